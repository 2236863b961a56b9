/*
 * Keeps one broadcast receiver per Context, keyed by its hashCode, listening for
 * ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when system dialogs are asked to close, as
 * on a home-key press. Each broadcast goes to a swappable listener. registerListener creates and
 * registers the receiver once per context, unRegisterListener only detaches the listener, and
 * release detaches it, forgets it and unregisters it.
 */
package com.calbedor.plugin.attention.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.calbedor.plugin.attention.video.listener.SystemKeyReceiver;

/**
 * Description: 监听home键
 */
public class SystemKeyObserver {

    private SparseArray<SystemKeyReceiver> keyReceivers = new SparseArray<>();

    private static SystemKeyObserver instance;

    public static SystemKeyObserver getInstance() {
        if (instance == null) {
            instance = new SystemKeyObserver();
        }
        return instance;
    }

    private SystemKeyObserver() {

    }

    public void registerListener(Context context, SystemKeyReceiver.KeyListener listener) {
        if (context != null && listener != null) {
            SystemKeyReceiver keyReceiver = keyReceivers.get(context.hashCode());
            if (keyReceiver == null) {
                keyReceiver = new SystemKeyReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.registerReceiver(keyReceiver, intentFilter);
                keyReceivers.put(context.hashCode(), keyReceiver);
            }
            // A second call for the same context only replaces the listener, so the receiver is
            // not registered twice.
            keyReceiver.setKeyListener(listener);
        }
    }

    public void unRegisterListener(Context context) {
        if (context != null) {
            SystemKeyReceiver keyReceiver = keyReceivers.get(context.hashCode());
            if (keyReceiver != null) {
                // The receiver stays registered with the context, so release is still needed to
                // unregister it.
                keyReceiver.setKeyListener(null);
            }
        }
    }

    public void release(Context context) {
        if (context != null) {
            SystemKeyReceiver keyReceiver = keyReceivers.get(context.hashCode());
            if (keyReceiver != null) {
                keyReceiver.setKeyListener(null);
                keyReceivers.remove(context.hashCode());
                context.unregisterReceiver(keyReceiver);
            }
        }
    }
}
