// Stand-in for the maker's network constants: the user agent the host app sends.
package com.calbedor.mainlib.common.net;

public class NetConstant {
    public static final String USER_AGENT = "Android\t15\tautohome\t9.13.0\tAndroid";
}
