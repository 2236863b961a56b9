/*
 * Wraps one value of any type so it can be posted as a publish event.
 */
package com.calbedor.plugin.attention.eventbus;

public class PublishEvent<T> {

    private T parameter;

    public PublishEvent(T parameter){
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }
}
