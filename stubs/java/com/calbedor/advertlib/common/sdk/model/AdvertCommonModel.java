// Stand-in for the advert SDK's advert request: no adverts are served, every request answers an empty list.
package com.calbedor.advertlib.common.sdk.model;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvertCommonModel {
    public void loadSDKAdvert(HashMap<String, String> params) {
        AdvertResultBean result = new AdvertResultBean();
        result.list = new ArrayList<>();
        onReceiveData(result, params);
    }

    public void cancelSDKAdvert() {
    }

    public void onReceiveData(AdvertResultBean advertResultBean, Object obj) {
    }
}
