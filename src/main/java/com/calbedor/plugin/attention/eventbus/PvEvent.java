/*
 * Wraps one value of any type so it can be posted as a pageview event.
 */
package com.calbedor.plugin.attention.eventbus;

public class PvEvent<T> {

    private T parameter;

    public PvEvent(T parameter){
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }
}
