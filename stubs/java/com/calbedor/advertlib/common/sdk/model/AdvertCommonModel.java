// Stand-in for the advert SDK's advert request: it answers with the adverts the host serves (none unless it calls serve).
package com.calbedor.advertlib.common.sdk.model;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdvertCommonModel {
    private static List<AdvertItemBean> served = new ArrayList<>();

    /** Sets the adverts every later request answers; no arguments serves none again. */
    public static synchronized void serve(AdvertItemBean... adverts) {
        served = new ArrayList<>(Arrays.asList(adverts));
    }

    public void loadSDKAdvert(HashMap<String, String> params) {
        AdvertResultBean result = new AdvertResultBean();
        synchronized (AdvertCommonModel.class) {
            result.list = new ArrayList<>(served);
        }
        onReceiveData(result, params);
    }

    public void cancelSDKAdvert() {
    }

    public void onReceiveData(AdvertResultBean advertResultBean, Object obj) {
    }
}
