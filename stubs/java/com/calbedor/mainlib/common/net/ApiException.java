// Stand-in for the maker's main library: the error a servant's parseData throws; its code reaches AHError.errorcode.
package com.calbedor.mainlib.common.net;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
