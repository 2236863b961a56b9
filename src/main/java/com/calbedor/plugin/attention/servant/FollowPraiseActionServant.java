/*
 * Sends a like action as a signed GET request and reads only returncode and message from the
 * reply. requestData collects device, client version, auth, object and user identifiers plus a
 * timestamp, computes a signature with SignHelper, and builds the URL from a second parameter list
 * that carries that signature.
 */
package com.calbedor.plugin.attention.servant;

import android.util.Log;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.result.DataResult;

import java.net.URLEncoder;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowPraiseActionServant extends FollowBaseServant<DataResult> {
    public String TAG = getClass().getSimpleName().toString();


    /**
     * The arguments are sent exactly as given, with no null or empty handling, and the same
     * timestamp appears in both the signed list and the request.
     */
    public void requestData(String userToken, String userid, String objId, String objType, ResponseListener<DataResult> responseListener) {

        LinkedList<NameValuePair> urlInfo = new LinkedList<NameValuePair>();
        LinkedList<NameValuePair> signInfo = new LinkedList<>();
        String deviceId = AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
        urlInfo.add(new BasicNameValuePair("did", deviceId));
        urlInfo.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
        urlInfo.add(new BasicNameValuePair("auth", userToken));
        urlInfo.add(new BasicNameValuePair("appid", "2"));
        urlInfo.add(new BasicNameValuePair("pm", "2"));
        urlInfo.add(new BasicNameValuePair("objid", objId));
        urlInfo.add(new BasicNameValuePair("objtype", objType));
        urlInfo.add(new BasicNameValuePair("userid", userid));
        String _timestamp = TimeStampHelper.getTimeStamp();
        urlInfo.add(new BasicNameValuePair("_timestamp", _timestamp));

        Log.i("xxc", "requestData: " + NetConstant.USER_AGENT);
        // If encoding throws, ua stays an empty string and the signature covers an empty ua. The
        // one-argument URLEncoder.encode uses the platform default charset.
        String ua = "";
        try {
            ua = URLEncoder.encode(NetConstant.USER_AGENT);
        } catch (Exception ee) {
        }
        Log.i("xxc", "requestData: ua=>" + ua);
        // the sign is computed over the encoded ua, the request carries the raw ua
        signInfo.addAll(urlInfo);
        signInfo.add(new BasicNameValuePair("ua", NetConstant.USER_AGENT));
        urlInfo.add(new BasicNameValuePair("ua", ua));
        // After this line urlInfo is used for nothing else; only signInfo, with the raw ua and the
        // new _sign, becomes the request URL.
        String _sign = SignHelper.getInterfaceSign(urlInfo);
        signInfo.add(new BasicNameValuePair("_sign", _sign));


        // 拼接url
        String baseurl = "https://concern.app.calbedor.com.cn/concern_v9.4.5/like/set";
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, signInfo, baseurl);

        String url = formatter.getFormatUrl();

        LogUtil.i("xxc", "----->请求地址: " + baseurl);

        getData(url, responseListener);
    }

    @Override
    public DataResult parseData(String data) throws Exception {
        Log.i("xxc", "FollowPraiseActionServant parseData: data=>" + data);
        DataResult result = new DataResult();
        try {
            JSONObject obj = new JSONObject(data);

            if (obj.has("returncode")) {
                result.setReturnCode(obj.getInt("returncode"));
            }
            if (obj.has("message")) {
                result.setMessage(obj.getString("message"));
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }


}
