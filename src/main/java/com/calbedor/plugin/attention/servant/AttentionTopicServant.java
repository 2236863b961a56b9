/*
 * Follows or unfollows a topic by id and parses only the status code and message of the reply.
 * attentionTopic picks one of two endpoints from the boolean, adds the tid and the second set of
 * shared parameters, formats the URL and hands it to getData. parseData fills a ResultEntity that
 * never carries a result object.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionTopicServant extends AbsBaseServant<ResultEntity> {

    public static final String TAG = "AttentionAccountServant";

    public String getCacheKey() {
        return TAG;
    }

    /**
     * type为true关注话题，否则取消关注
     */
    public void attentionTopic(boolean type,int tid, ResponseListener<ResultEntity> responseListener) {
        LinkedList<NameValuePair> nameValuePairs = new LinkedList<>();
        // The int id becomes a string by concatenation; for example, 42 becomes "42".
        nameValuePairs.add(new BasicNameValuePair("tid", tid+""));
        addCommonParams2(nameValuePairs);
        // Here the flag selects the endpoint rather than adding an operate parameter: true follows
        // and false cancels.
        String url = type?"https://qing.example/topic/follow":"https://qing.example/topic/cancelfollow";
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nameValuePairs, url);
        String formatUrl = urlFormatter.getFormatUrl();
        LogUtil.i("xxc","----->请求地址: "+ formatUrl);
        getData(formatUrl, responseListener);
    }


    @Override
    public ResultEntity parseData(String jsonData) throws Exception {
        ResultEntity<Object> resultEntity = new ResultEntity<>();
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("returncode")) {
                resultEntity.setReturnCode(json.getInt("returncode"));
            }
            if (json.has("message")) {
                resultEntity.setMessage(json.getString("message"));
            }
            // A missing returncode or message key leaves the entity's default in place; a reply
            // that is not valid JSON throws ApiException instead.
            return resultEntity;
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
