// Stand-in for the maker's client configuration: version and debug flag of the host app.
package com.calbedor.mainlib.common.constant;

public class AHClientConfig {
    private static final AHClientConfig INSTANCE = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return Boolean.getBoolean("ah.debug");
    }

    public String getAhClientVersion() {
        return "9.13.0";
    }
}
