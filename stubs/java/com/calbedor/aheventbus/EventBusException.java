// Stand-in for the maker's event-bus error: a subscriber without handlers, or registered twice.
package com.calbedor.aheventbus;

public class EventBusException extends RuntimeException {

    public EventBusException(String message) {
        super(message);
    }
}
