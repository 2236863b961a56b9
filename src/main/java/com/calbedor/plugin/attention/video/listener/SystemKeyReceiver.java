/*
 * Maps the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS broadcasts to KeyListener codes and
 * forwards each code to the single listener given to setKeyListener. PlayListController is one
 * such listener.
 */
package com.calbedor.plugin.attention.video.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemKeyReceiver extends BroadcastReceiver {
    protected final String SYSTEM_DIALOG_REASON_KEY = "reason";
    protected final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    protected final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    protected final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    protected final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    protected final String SYSTEM_DIALOG_REASON_GLOBAL = "globalactions";
    private KeyListener listener;

    public SystemKeyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, a missing reason and unrecognised reasons are all ignored.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (null != reason) {
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    this.onReceiveKey(KeyListener.KEY_HOME);
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    this.onReceiveKey(KeyListener.KEY_RECENT_APPS);
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    this.onReceiveKey(KeyListener.KEY_LOCK);
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    this.onReceiveKey(KeyListener.KEY_ASSIST);
                } else if (SYSTEM_DIALOG_REASON_GLOBAL.equals(reason)) {
                    this.onReceiveKey(KeyListener.KEY_GLOBAL);
                }
            }
        }

    }

    private void onReceiveKey(int keyValue) {
        // With no listener set, the code is dropped.
        if (this.listener != null) {
            this.listener.onKeyReceive(keyValue);
        }

    }

    public void setKeyListener(KeyListener listener) {
        this.listener = listener;
    }


    /**
     * Five distinct codes from 1 to 5, one for each reason string. PlayListController treats home,
     * lock and recent apps alike and the other two as no pause trigger.
     */
    public interface KeyListener {
        int KEY_HOME = 2;
        int KEY_RECENT_APPS = 1;
        int KEY_LOCK = 3;
        int KEY_ASSIST = 4;
        int KEY_GLOBAL = 5;

        void onKeyReceive(int keyValue);
    }
}
