// Stand-in for the maker's network library: receives a servant's result or error on the main thread.
package com.calbedor.net.core;

import com.calbedor.net.error.AHError;

public abstract class ResponseListener<T> {

    public abstract void onReceiveData(T data, EDataFrom from, Object tag);

    /** Default failure handling: nothing beyond the log. */
    public void onFailure(AHError error, Object tag) {
    }
}
