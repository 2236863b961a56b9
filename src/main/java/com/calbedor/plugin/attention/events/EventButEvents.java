/*
 * Groups event marker classes that carry no fields, so only the type matters.
 */
package com.calbedor.plugin.attention.events;

public class EventButEvents {
    /**
     * 发布动态成功事件
     */
    public static class PublishSuccessEvent {

    }
}
