/*
 * Holds plugin-wide request constants. The user-agent string is assembled once at class load by
 * joining the OS version from DeviceHelper and the client version from AHClientConfig with tab
 * characters.
 */
package com.calbedor.plugin.attention.constant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;

/**
 * 用于服务端接口代码和每个业务共用的常量里
 */

public class Platform {
    /**
     * 插件包名
     */
    public static final String packageName = "com.calbedor.plugin.attention";
    /**
     * 请求使用的UA
     */
    public static final String AUTOHOMEUA = "Android" + "\t" + DeviceHelper.getOSVersion() + "\t" + "autohome"
            + "\t" + AHClientConfig.getInstance().getAhClientVersion()+"\t" + "Android";

    /**
     * 服务端接口里需要用到APP_ID
     */
    public static final String APP_ID = "ugcfollow";

    public static final String PM = "2";

    /**
     * 项目的版本
     */
    public static class Version {
        /**
         * FOLLOW equals the concern_v9.4.5 prefix in URLConstant.Path only as text, so editing one
         * leaves the other unchanged.
         */
        public static final String VERSION = "10.3.5";
        /**
         * 关注接口版本
         */
        public static final String FOLLOW = "9.4.5";
    }

    public static final boolean IS_DEBUG = false;
}
