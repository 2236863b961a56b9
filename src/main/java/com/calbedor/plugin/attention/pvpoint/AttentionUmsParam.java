/*
 * Builds the shared parameter map for this plugin's analytics events. It always adds a fixed
 * plugin name and version and the current user id. Only while FollowChannelFragment.IS_SHOWING is
 * true does it also add a follow flag, the page-view id and the hot-feed value, all read from
 * FeedsPresenter statics at construction time.
 */
package com.calbedor.plugin.attention.pvpoint;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.attention.core.presenter.FeedsPresenter;
import com.calbedor.plugin.attention.fragment.FollowChannelFragment;

public class AttentionUmsParam extends UmsParams {

    public AttentionUmsParam(){

        put("pluginname", "com.calbedor.plugin.attention");
        put("pluginversion", "10.3.5");
        put("userid", "" + UmsAnalytics.getUserId());
        if (FollowChannelFragment.IS_SHOWING) {

            // concernnum becomes "isfollow" as follows: -1 gives "-1", any positive count gives
            // "1", and 0 or another negative gives "0". For example, 3 gives "1".
            if (FeedsPresenter.concernnum == -1) {
                put("isfollow", "-1");
            } else if (FeedsPresenter.concernnum > 0) {
                put("isfollow", "1");
            } else {
                put("isfollow", "0");
            }
            put("pvid", "" + FeedsPresenter.pvId);
            put("hotFeedAB",""+FeedsPresenter.hotFeedAB);
        }
    }

}
