// Stand-in for the maker's anti-hijack switch; requests here go straight to their host.
package com.calbedor.net.antihijack;

public class AntiHijackConfigs {
    private static final AntiHijackConfigs INSTANCE = new AntiHijackConfigs();

    public static AntiHijackConfigs getInstance() {
        return INSTANCE;
    }

    public void setEnableAntiHijack(boolean enable) {
    }
}
