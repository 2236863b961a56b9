// Stand-in for the maker's event bus: register subscribers, post events, deliver them to @Subscribe methods.
package com.calbedor.aheventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final boolean mainThread;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, boolean mainThread) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.mainThread = mainThread;
        }
    }

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registers every public one-argument @Subscribe method of subscriber (its superclasses' too).
     * Throws EventBusException when it has none or is registered already.
     */
    public synchronized void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered");
        }
        List<Subscription> found = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Subscribe.class) || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Modifier.isPublic(method.getModifiers())
                        || Modifier.isStatic(method.getModifiers())) {
                    throw new EventBusException("@Subscribe method " + type.getName() + "." + method.getName()
                            + " must be public, non-static and take one argument");
                }
                // A method overridden in a subclass is registered once, from the subclass.
                String key = method.getName() + ">" + params[0].getName();
                if (seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                method.setAccessible(true);
                found.add(new Subscription(subscriber, method, params[0], method.getName().endsWith("MainThread")));
            }
        }
        if (found.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " has no public @Subscribe methods");
        }
        subscriptions.addAll(found);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    /** Stops deliveries to subscriber, including those already queued for another thread. */
    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscription.active = false;
                subscriptions.remove(subscription);
            }
        }
    }

    /** Delivers event to every handler whose parameter type accepts it, each on the thread it asks for. */
    public void post(final Object event) {
        if (event == null) {
            throw new NullPointerException("event");
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription subscription : subscriptions) {
            if (!subscription.eventType.isInstance(event)) {
                continue;
            }
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    invoke(subscription, event);
                }
            };
            if (subscription.mainThread && !onMain) {
                mainHandler().post(delivery);
            } else {
                delivery.run();
            }
        }
    }

    private void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        // A failing handler is logged; the poster and the other handlers go on.
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Handler " + subscription.method + " failed on " + event.getClass().getName(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Cannot call " + subscription.method, e);
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
