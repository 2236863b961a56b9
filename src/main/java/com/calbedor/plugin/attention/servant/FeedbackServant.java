/*
 * Sends a negative-feedback POST whose body holds the type given at construction plus the shared
 * common parameters, and reads only returncode and message from the reply.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackServant extends AbsBaseServant<ResultEntity<String>> {

    /**
     * Also serves as the cache key returned by getCacheKey.
     */
    public static final String TAG = "FeedbackServant";

    private int type;

    /**
     * The type is sent as its decimal string, so 3 becomes "3".
     */
    public FeedbackServant(int type) {
        this.type = type;
    }

    @Override
    public String getCacheKey() {

        return TAG;
    }

    /**
     * The URL has no query parameters; the request body comes from getPostParams.
     */
    public void feedback(final ResponseListener<ResultEntity<AccountEntity>> responseListener) {
        // 拼接url
        String url = "https://concern.app.calbedor.com.cn/concern_v9.4.5/extend/negative";
        LogUtil.i("hh", "----->请求地址: " + url);
        getData(url, responseListener);
    }

    @Override
    public Map<String, String> getPostParams() {
        // type is added first and addCommonParams appends the inherited shared fields; SignHelper
        // then turns the pair list into the post map.
        LinkedList<NameValuePair> postInfo = new LinkedList<>();
        postInfo.add(new BasicNameValuePair("type", "" + type));
        addCommonParams(postInfo);

        return SignHelper.convertNameValuePairToMap(postInfo);
    }

    // 1 = POST
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public ResultEntity<String> parseData(String data) throws Exception {
        ResultEntity<String> result = new ResultEntity<String>();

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
