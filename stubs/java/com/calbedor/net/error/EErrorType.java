// Stand-in for the maker's network library: the kind of failure of a request.
package com.calbedor.net.error;

public enum EErrorType {
    NET_NATIVE_ERROR,
    NET_NATIVE_TIMEOUT_ERROR,
    NET_HTTP_ERROR,
    CACHE_EMPTY_ERROR,
    DATA_CHECK_ERROR,
    DATA_PARSE_ERROR
}
