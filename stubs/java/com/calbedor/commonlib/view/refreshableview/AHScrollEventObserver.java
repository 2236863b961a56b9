// Stand-in for the maker's page-to-page message channel: a listener registered under a code receives the events sent to that code.
package com.calbedor.commonlib.view.refreshableview;

import java.util.HashMap;
import java.util.Map;

public class AHScrollEventObserver {

    public static class AHEvent {
        /** hashCode of the sender. */
        public int sendCode;
        /** JSON text: {"event": name, "params": {...}}. */
        public String message;
    }

    public interface ScrollEventListener {
        void handleEvent(AHEvent event);
    }

    private static final Map<Integer, ScrollEventListener> LISTENERS = new HashMap<>();

    /** Registers listener under code (a later registration under the same code replaces it). */
    public static synchronized void register(int code, ScrollEventListener listener) {
        LISTENERS.put(code, listener);
    }

    /** Hands event to the listener registered under code, on the calling thread; false when there is none. */
    public static boolean notify(int code, AHEvent event) {
        ScrollEventListener listener;
        synchronized (AHScrollEventObserver.class) {
            listener = LISTENERS.get(code);
        }
        if (listener == null) {
            return false;
        }
        listener.handleEvent(event);
        return true;
    }
}
