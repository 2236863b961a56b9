/*
 * Base for request classes; it appends the shared query fields to a parameter list the caller has
 * already filled, changing that list in place. addCommonParams and addCommonParams2 add device,
 * user and time fields and finish with a _sign computed by SignHelper over every pair in the list
 * at that point. addCommonPostParams adds its fields with no timestamp and no signature.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.attention.constant.Platform;

import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Servant的基类
 */
public abstract class AbsBaseServant<T> extends BaseServant<T> {

    /**
     * A null list returns with nothing done. When no one is logged in, auth and userid are sent as
     * empty strings, and a logged-in user with a null token also sends an empty auth.
     */
    public void addCommonParams(List<NameValuePair> params){
        if (params == null) {
            return;
        }
        String token = "";
        String userId = "";
        if(UserHelper.isLogin()){
            token = UserHelper.getUser().getUserToken();
            if(token == null){
                token = "";
            }
            userId = "" + UserHelper.getUser().getUserId();
        }
        params.add(new BasicNameValuePair("did", AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext())));
        params.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("auth", token));
        params.add(new BasicNameValuePair("appid", "2"));
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("nt", ""));// 当前网络状态
        params.add(new BasicNameValuePair("ischk", "0"));
        // The timestamp is added before signing so that _sign covers it.
        String stamp = TimeStampHelper.getTimeStamp();
        params.add(new BasicNameValuePair("_timestamp", stamp));
        String userAgentStr = NetConstant.USER_AGENT;
        String ua = "";
        // The user agent is URL-encoded before it joins the list; if encoding throws, ua is sent
        // as an empty string.
        try{
            ua = URLEncoder.encode(userAgentStr);
        }catch (Exception e){

        }

        params.add(new BasicNameValuePair("ua", ua));
        // Signing must be the last step: _sign covers only the pairs present at this point, so any
        // pair added after this call is outside it.
        String inSign = SignHelper.getInterfaceSign(params);
        params.add(new BasicNameValuePair("_sign", inSign));
    }


    /**
     * 增加通用参数
     */
    public void addCommonParams2(List<NameValuePair> params){
        if (params == null) {
            return;
        }
        // The user token fills both popuclub and uc_ticket, or both are empty when logged out. A
        // fresh random UUID is added on every call, so two calls never build the same list.
        params.add(new BasicNameValuePair("popuclub", UserHelper.isLogin()?UserHelper.getUser().getUserToken():""));
        params.add(new BasicNameValuePair("uc_ticket", UserHelper.isLogin()?UserHelper.getUser().getUserToken():""));
        params.add(new BasicNameValuePair("_autohomeua", Platform.AUTOHOMEUA));
        params.add(new BasicNameValuePair("imei", AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext())));
        params.add(new BasicNameValuePair("netmode", NetUtil.getNetworkType(PluginContext.getInstance().getContext())));
        params.add(new BasicNameValuePair("_appid", "ugcfollow"));
        params.add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
        String stamp = TimeStampHelper.getTimeStamp();
        params.add(new BasicNameValuePair("_timestamp", stamp));
        String inSign = SignHelper.getInterfaceSign(params);
        params.add(new BasicNameValuePair("_sign", inSign));
    }


    /**
     * Adds the same fields as addCommonParams2 up to _random, but no _timestamp or _sign; a null
     * list is ignored.
     */
    public void addCommonPostParams(List<NameValuePair> params){
        if (params == null) {
            return;
        }
        params.add(new BasicNameValuePair("popuclub", UserHelper.isLogin()?UserHelper.getUser().getUserToken():""));
        params.add(new BasicNameValuePair("uc_ticket", UserHelper.isLogin()?UserHelper.getUser().getUserToken():""));
        params.add(new BasicNameValuePair("_autohomeua", Platform.AUTOHOMEUA));
        params.add(new BasicNameValuePair("imei", AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext())));
        params.add(new BasicNameValuePair("netmode", NetUtil.getNetworkType(PluginContext.getInstance().getContext())));
        params.add(new BasicNameValuePair("_appid", "ugcfollow"));
        params.add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
    }
}
