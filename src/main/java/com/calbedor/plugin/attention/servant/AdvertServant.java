/*
 * Receives advert results and sorts them into two SparseArrays keyed by list position: one for ads
 * that get statistics tracking and one for ads with display data. onReceiveData builds both arrays
 * and hands them to the OnCallBack given at construction. cancelSDKAdvert drops that callback, so
 * results that arrive later are not delivered.
 */
package com.calbedor.plugin.attention.servant;

import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;

import java.util.List;

/**
 * 广告请求
 */

public class AdvertServant extends AdvertCommonModel {

    public interface OnCallBack {

        void onResultAdvertDatas(SparseArray<AdvertItemBean> statisticsAds, SparseArray<AdvertItemBean> viewAds);

    }

    private OnCallBack callBack;

    public AdvertServant(OnCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void cancelSDKAdvert() {
        super.cancelSDKAdvert();
        if(callBack != null){
            callBack = null;
        }
    }

    /**
     * Turns a 1-based posindex into a 0-based index, with a floor of 0: 3 gives 2, while 1, 0 or
     * -5 all give 0.
     */
    protected int getRealInsertPosition(int insertPos) {
        int pos = insertPos - 1;
        if (pos < 0) {
            pos = 0;
        }
        return pos;
    }

    public void onReceiveData(AdvertResultBean advertResultBean, Object obj) {
        List<AdvertItemBean> advertList;

        if (advertResultBean == null) {
            advertList = null;
        }else{
            advertList= advertResultBean.list;
        }

        // A null result or an empty list returns without calling back.
        if(advertList != null && advertList.size() > 0){
            int realPos;
            SparseArray<AdvertItemBean> statisticsAds = new SparseArray<>();
            SparseArray<AdvertItemBean> viewAds = new SparseArray<>();
            for(int i = 0;i < advertList.size();i++){
                AdvertItemBean bean = advertList.get(i);
                // Ads with an empty areaid are skipped; when two ads land on the same position,
                // the later one replaces the earlier in each array.
                if(bean != null && !TextUtils.isEmpty(bean.areaid)){
                    realPos = getRealInsertPosition(bean.posindex);//-1
                    //判断是否增加点击监控条件
                    if (isAddStatistics(bean)) {
                        statisticsAds.put(realPos, bean);
                    }
                    //添加广告信息
                    if (bean.addata != null) {
                        viewAds.put(realPos, bean);
                    }
                }
            }
            if(callBack != null){
                callBack.onResultAdvertDatas(statisticsAds, viewAds);
            }
        }
    }

    //是否增加点击统计 现在默认全部允许上报监测
    protected boolean isAddStatistics(AdvertItemBean advertItemBean) {
        return true;
    }
}
