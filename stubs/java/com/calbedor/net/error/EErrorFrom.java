// Stand-in for the maker's network library: the stage at which a request failed.
package com.calbedor.net.error;

public enum EErrorFrom {
    NET_ERROR,
    CACHE_ERROR,
    CHECK_ERROR,
    PARSE_ERROR
}
