// Stand-in for the advert SDK's visibility statistics of list adverts: no adverts are served, so it keeps and reports nothing.
package com.calbedor.advertsdk.common.adapter;

import android.util.SparseArray;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class AdvertVisFuncPlugin {
    public void setUnbindScrapViewInSamePosition(boolean unbind) {
    }

    public void setVisibleStatisticsTag(String tag) {
    }

    public void setData(SparseArray<AdvertItemBean> data) {
    }

    public void setData(AdvertItemBean item) {
    }

    public void packVisibilityFunction(int position, View view, boolean force) {
    }

    public void unBindVisibilityFunction(int position, View view) {
    }
}
