// Stand-in for the host's share helper (sharing is not rebuilt): it builds the shared URL with extra query parameters.
package com.calbedor.mainlib.business.view.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class AHShare {

    public AHShare(Context context) {
    }

    /** Appends each entry as a query parameter; an empty URL is returned as it is. */
    public String generateUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
