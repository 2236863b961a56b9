// Stand-in for the maker's network library: the error handed to ResponseListener.onFailure.
package com.calbedor.net.error;

public class AHError {
    /** HTTP status for a server error, the ApiException code for a parse error, -1 for no connection. */
    public int errorcode;
    public String errorMsg;
    public EErrorType errorType;
    public EErrorFrom errorFrom;

    public AHError() {
    }

    public AHError(int errorcode, String errorMsg, EErrorType errorType, EErrorFrom errorFrom) {
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
        this.errorFrom = errorFrom;
    }

    @Override
    public String toString() {
        return "AHError{errorcode=" + errorcode + ", errorMsg=" + errorMsg + ", errorType=" + errorType
                + ", errorFrom=" + errorFrom + "}";
    }
}
