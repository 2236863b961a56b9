// Stand-in for the host's storage set-up; the plug-in's own caches are created where they are used.
package com.calbedor.mainlib.common.stroage;

public class InitDataHelper {
    private static final InitDataHelper INSTANCE = new InitDataHelper();

    public static InitDataHelper getInstance() {
        return INSTANCE;
    }

    public void initCache() {
    }
}
