/*
 * Registers a runtime broadcast receiver for the given actions and forwards one count-change
 * broadcast to a listener that it holds only through a weak reference. registerBroadCast builds
 * the filter and registers the receiver. unRegisterBroadCast unregisters it with the context
 * passed in, clears the weak reference and drops the receiver. The field keeps only the most
 * recently registered receiver, so unRegisterBroadCast reaches only that one.
 */
package com.calbedor.plugin.attention.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public class ReceiveBroadcastManager {

    private CustomReceiveBroadcast customReceiveBroadcast;

    public void registerBroadCast(Context context, OnReceiveBroadcastListener receivedBroadListener, String... actions){
        if(context == null || receivedBroadListener == null || actions == null){
            return;
        }
        // The receiver wraps the listener in a WeakReference, so a registered receiver does not by
        // itself keep the listener alive.
        customReceiveBroadcast = new CustomReceiveBroadcast(receivedBroadListener);
        IntentFilter intentFilter = new IntentFilter();
        for(String action : actions){
            intentFilter.addAction(action);
        }
        // This context is the one that unRegisterBroadCast must later be given, because Android
        // unregisters a receiver only through the context that registered it.
        context.registerReceiver(customReceiveBroadcast,intentFilter);
    }

    public void unRegisterBroadCast(Context context){
        if(context == null || customReceiveBroadcast == null){
            return;
        }

        // Any exception from unregistering is swallowed. recycle and the null assignment are then
        // skipped, so the field keeps the receiver.
        try{
            context.unregisterReceiver(customReceiveBroadcast);
            customReceiveBroadcast.recycle();
            customReceiveBroadcast = null;
        }catch (Exception e){

        }
    }

    private static class CustomReceiveBroadcast extends BroadcastReceiver{

        private WeakReference<OnReceiveBroadcastListener> receiveBroadcasWeakReference;

        public CustomReceiveBroadcast(OnReceiveBroadcastListener receiveBroadcasWeakReference) {
            this.receiveBroadcasWeakReference = new WeakReference<>(receiveBroadcasWeakReference);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with any other action are ignored, even if the filter passed them.
            if("com.calbedor.recivebroadcast.count_add".equals(action)){
                int type = intent.getIntExtra("type",0);
                // A missing "type" extra reads as the default 0, so broadcasts without a type are
                // dropped.
                if(type == 0){
                    return;
                }
                int keyId = intent.getIntExtra("id",0);
                int pageId = intent.getIntExtra("pageid",0);
                int mediaType = intent.getIntExtra("mediatype",0);
                // The listener may already have been garbage-collected, in which case the
                // broadcast is dropped silently.
                if(receiveBroadcasWeakReference.get() != null){
                    receiveBroadcasWeakReference.get().onReceiveCountChangedBroadcast(pageId,type,keyId,mediaType);
                }
            }
        }

        public void recycle(){
            if(receiveBroadcasWeakReference != null){
                receiveBroadcasWeakReference.clear();
                receiveBroadcasWeakReference = null;
            }
        }

    }

    public interface OnReceiveBroadcastListener{
        void onReceiveCountChangedBroadcast(int pageId,int type, int keyId,int mediaType);
    }
}
