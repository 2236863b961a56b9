/*
 * Handles a click on an advert view by ignoring null views and rapid repeat taps, picking a
 * landing URL, passing the view and URL to the SDK-wide click listener, and then sending the
 * advert's report links. The URL and the link list are read from the common part bean first. They
 * fall back to the item bean only when isNeedTopParam is set.
 */
package com.calbedor.plugin.attention.advert;

import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertClickUtil;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.util.List;

/**
 * 点击工具类
 */

public class AdvertClickUtils {

    /**
     * The fast-double-click check comes first, so a repeat tap neither opens the page nor reports
     * again. The listener gets the URL before any reporting, and the links handed to
     * sendReportOnce may be null.
     */
    public static void onClickView(View v, AdvertItemBean advertItemBean, AdvertCommonPartBean commonPartBean, boolean isNeedTopParam) {

        if (v == null || AdvertClickUtil.isFastDoubleClick()) {
            return;
        }

        String land = getLand(advertItemBean, commonPartBean, isNeedTopParam);

        onViewClicked(v, land);

        List<String> links = getLinks(advertItemBean, commonPartBean, isNeedTopParam);
        AdvertReporter.sendReportOnce(links);
    }

    /**
     * If no listener is set in AdvertSDKConfig, the click is not forwarded, but onClickView still
     * sends the report.
     */
    private static void onViewClicked(View v, String url) {
        if (AdvertSDKConfig.sAdvertViewClickListener != null) {
            AdvertSDKConfig.sAdvertViewClickListener.onClick(v, url);
        }
    }

    /**
     * With a common part whose land is empty and isNeedTopParam true, the item's land is used.
     * With isNeedTopParam false, the common part's land is returned unchanged, so the result can
     * be null or empty.
     */
    private static String getLand(AdvertItemBean advertItemBean, AdvertCommonPartBean commonPartBean, boolean isNeedTopParam) {
        String land = "";
        if (commonPartBean == null) {
            if (isNeedTopParam && advertItemBean != null) {
                land = advertItemBean.land;
            }
        } else {
            land = commonPartBean.land;
            if (isNeedTopParam && TextUtils.isEmpty(land)) {
                if (advertItemBean != null) {
                    land = advertItemBean.land;
                } else {
                    land = "";
                }
            }
        }
        L.d("ad-sdk", "landing url=" + land);
        return land;
    }

    /**
     * Like getLand, this falls back when the common list is null or empty, and the result
     * may be null.
     */
    private static List<String> getLinks(AdvertItemBean advertItemBean, AdvertCommonPartBean commonPartBean, boolean isNeedTopParam) {
        List<String> links = null;
        if (commonPartBean == null) {
            if (isNeedTopParam && advertItemBean != null) {
                links = advertItemBean.links;
            }
        } else {
            links = commonPartBean.links;
            if (isNeedTopParam && (links == null || links.isEmpty())) {
                if (advertItemBean != null) {
                    links = advertItemBean.links;
                } else {
                    links = null;
                }
            }
        }
        return links;
    }

}
