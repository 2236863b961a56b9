// Stand-in for the host's React Native bridge (not rebuilt): a registration, with the modules whose events it listens to.
package com.calbedor.mainlib.business.reactnative.module.event;

import java.util.List;

public class DispatcherBean {
    /** Modules this registration listens to; null or empty listens to all. */
    public List<String> moduleNameList;
    public IRNEventListener eventListener;
}
