// Stand-in for the host's permission library (not rebuilt): a callback with the permissions concerned.
package com.calbedor.business.permission;

public interface Action<T> {
    void onAction(T data);
}
