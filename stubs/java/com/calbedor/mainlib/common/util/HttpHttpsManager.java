// Stand-in for the maker's main library: picks http or https for the app's hosts; here every URL keeps its scheme.
package com.calbedor.mainlib.common.util;

public class HttpHttpsManager {
    private static final HttpHttpsManager INSTANCE = new HttpHttpsManager();

    public static HttpHttpsManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUrl(String url) {
        return url;
    }
}
