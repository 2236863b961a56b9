/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.calbedor.plugin.attention.interfaces;

public interface TopicRemovalCallback {
    void onTopicRemoved();
}
