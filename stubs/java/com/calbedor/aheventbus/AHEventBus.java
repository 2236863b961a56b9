// Stand-in for the maker's event-bus entry point; its default bus is EventBus's default bus.
package com.calbedor.aheventbus;

public class AHEventBus {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
