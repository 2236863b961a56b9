// Stand-in for the maker's network library: where a delivered result came from.
package com.calbedor.net.core;

public enum EDataFrom {
    FromNet,
    FromCache
}
