// Stand-in for the host's React Native event bridge (React Native is not rebuilt): a message sent
// reaches, on the sender's thread, every registration of that event that listens to the module.
package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHRNEventManger {
    private static final AHRNEventManger INSTANCE = new AHRNEventManger();

    private final Map<String, List<DispatcherBean>> registrations = new HashMap<>();

    public static AHRNEventManger getInstance() {
        return INSTANCE;
    }

    public synchronized void registerMessage(String event, DispatcherBean bean) {
        List<DispatcherBean> beans = registrations.get(event);
        if (beans == null) {
            beans = new ArrayList<>();
            registrations.put(event, beans);
        }
        if (!beans.contains(bean)) {
            beans.add(bean);
        }
    }

    public synchronized void unRegisterMessage(String event, DispatcherBean bean) {
        List<DispatcherBean> beans = registrations.get(event);
        if (beans != null) {
            beans.remove(bean);
        }
    }

    public void sendMessage(String event, String moduleName, Bundle bundle) {
        List<DispatcherBean> targets;
        synchronized (this) {
            List<DispatcherBean> beans = registrations.get(event);
            targets = beans == null ? new ArrayList<DispatcherBean>() : new ArrayList<>(beans);
        }
        for (DispatcherBean bean : targets) {
            boolean listens = bean.moduleNameList == null || bean.moduleNameList.isEmpty()
                    || bean.moduleNameList.contains(moduleName);
            if (listens && bean.eventListener != null) {
                bean.eventListener.onReceiveEvent(event, bundle);
            }
        }
    }
}
