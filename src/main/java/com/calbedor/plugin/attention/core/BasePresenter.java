/*
 * Declares the one teardown call that every presenter contract extends.
 */
package com.calbedor.plugin.attention.core;

public interface BasePresenter {

    void onDestroy();
}
