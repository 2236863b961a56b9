/*
 * Sets up the whole process when the plugin runs as its own APK: loading a native library,
 * configuring network and logging, and initialising the map, cache, media player, page-view log
 * and advert SDKs, plus night-mode resources. The static block loads the library before any
 * instance exists, and attachBaseContext installs MultiDex. onCreate then runs the remaining setup
 * in order after the base application's own setup. Debug builds switch off the network layer's
 * anti-hijack, HTTP DNS and reverse-proxy features. The last step sets ContextUtil.isUsedAsApk.
 */
package com.calbedor.plugin.attention;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.framework.core.PluginSkinHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.stroage.InitDataHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mediaplayer.widget.AHMediaPlayerConfig;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.antihijack.AntiHijackConfigs;
import com.calbedor.plugin.attention.utils.ContextUtil;
import com.baidu.mapapi.SDKInitializer;
import com.miravex.autohome.logsystem.AHLogSystem;

import java.net.URLEncoder;

public class Application extends AHBaseApplication {
    static {
        System.loadLibrary("sk");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // In debug builds the network features are switched off here. The two log switches cleared
        // here are set again below from the same debug flag, so in debug builds both logs end up
        // on.
        if (AHClientConfig.getInstance().isDebug()) {
            AntiHijackConfigs.getInstance().setEnableAntiHijack(false);
            AHNetConfigs.getInstance().enableDebugLog(false);
            AHNetConfigs.getInstance().setAntiHijackEnable(false);
            AHNetConfigs.getInstance().setHttpDNSEnable(false);
            AHNetConfigs.getInstance().setReverseProxyEnable(false);
            AHNetConfigs.getInstance().enableRuntimeLog(false);
            UmsAnalytics.setDebug(true);
        }
        SDKInitializer.initialize(PluginContext.getInstance().getContext());
        AHNetConfigs.getInstance().regist(getContext());
        AHNetConfigs.getInstance().enableRuntimeLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableDebugLog(AHClientConfig.getInstance().isDebug());
        InitDataHelper.getInstance().initCache();
        AHMediaPlayerConfig.getInstance().debug(AHClientConfig.getInstance().isDebug());
        String channel = "PVLog";
        String imei = AHDeviceUtils.getDeviceId(this);
        String provinceId = LocationHelper.getInstance().getCurrentProvinceId(false);
        // Location lookups can return an empty value. Province and city then fall back to "0", so
        // the log system never receives an empty or null id.
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = "0";
        }
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        AHLogSystem.getInstance().init(getApplicationContext(), channel, URLEncoder.encode(NetConstant.USER_AGENT), imei, provinceId, cityId, "0",
                Integer.parseInt("2"), null, "2");
        AdvertSDKUtil.initAdvertSDK(this);
        // Night mode is pushed to ResUtil only when it is active; in day mode this setting is left
        // as it is.
        if (PluginSkinHelper.isNightMode(getApplicationContext())) {
            ResUtil.setNightMode(getApplicationContext(), 1);
        }
        ContextUtil.isUsedAsApk = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so that classes in the secondary
        // dex files can be loaded.
        MultiDex.install(this);
    }
}
