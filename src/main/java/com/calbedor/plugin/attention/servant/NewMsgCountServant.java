/*
 * Fetches the count and latest preview of new messages since a given time. getNewMsgCount builds a
 * GET URL from lasttime plus the common parameters and calls getData. parseData turns the JSON
 * reply into a ResultEntity holding a NewMsgEntity.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.NewMsgEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *获取新消息数量
 */
public class NewMsgCountServant extends AbsBaseServant<ResultEntity<NewMsgEntity>> {
    public static final String TAG = "AttentionAccountServant";

    /**
     * Returns the fixed TAG, so every instance reports the same key.
     */
    @Override
    public String getCacheKey() {
        return TAG;
    }

    public void getNewMsgCount(String lasttime, ResponseListener<ResultEntity<NewMsgEntity>> responseListener) {
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        // Concatenating with "" turns a null lasttime into the text "null" instead of failing.
        params.add(new BasicNameValuePair("lasttime", lasttime + ""));
        addCommonParams(params);


        String url_head = "https://follow-api.example/concern_v9.4.5/message/getCount";
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, url_head);
        String url = formatter.getFormatUrl();

        LogUtil.i("hh", "----->请求地址: " + url);

        getData(url, responseListener);
    }

    @Override
    public ResultEntity<NewMsgEntity> parseData(String data) throws Exception {
        ResultEntity<NewMsgEntity> result = new ResultEntity<NewMsgEntity>();
        try {
            JSONObject root = new JSONObject(data);
            if (root.has("returncode")) {
                int returncode = root.getInt("returncode");
                result.setReturnCode(returncode);
            }
            if (root.has("message")) {
                result.setMessage(root.getString("message"));
            }
            // The entity is built only when the reply reports success and carries "result". The
            // opt getters turn missing fields into "" or 0.
            if (result.isSuccess() && root.has("result")) {
                JSONObject json = root.optJSONObject("result");
                NewMsgEntity entity = new NewMsgEntity();
                entity.setTimestamp(json.optString("timestamp"));
                entity.setContent(json.optString("content"));
                entity.setImage(json.optString("image"));
                entity.setScheme(json.optString("scheme"));
                entity.setCount(json.optInt("count"));
                result.setResult(entity);
            }

        } catch (JSONException e) {
            // Malformed JSON is rethrown as ApiException with the parse error as its cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }

}
