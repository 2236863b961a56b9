// Stand-in for the host's React Native bridge (not rebuilt): a receiver of bridge events.
package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

public interface IRNEventListener {
    void onReceiveEvent(String event, Bundle bundle);
}
