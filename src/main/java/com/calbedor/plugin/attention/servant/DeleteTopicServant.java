/*
 * Deletes one post identified by pid and reports only the server's status code and message.
 * deleteTopic adds pid and the second set of shared parameters, formats the request URL, logs it
 * and passes it to getData with the listener. parseData fills a ResultEntity<String> whose result
 * is never set.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除某个话题
 */

public class DeleteTopicServant extends AbsBaseServant<ResultEntity<String>> {

    public static final String TAG = "DeleteTopicServant";

    public String getCacheKey() {
        return TAG;
    }


    public void deleteTopic(String pid, ResponseListener<ResultEntity<String>> responseListener) {
        String urlString = "https://qing.example/post/delete";
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        // pid is passed through as given, with no check here for null or empty.
        nameValuePairs.add(new BasicNameValuePair("pid", pid));
        addCommonParams2(nameValuePairs);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nameValuePairs, urlString);
        String requestUrl = formatter.getFormatUrl();

        LogUtil.d("hh", requestUrl);
        getData(requestUrl, responseListener);
    }

    @Override
    public ResultEntity<String> parseData(String jsonData) throws Exception {
        ResultEntity<String> resultEntity = new ResultEntity<>();
        try {
            // A reply that is not a JSON object throws JSONException here, which is rethrown below
            // as ApiException -20002; a missing key just leaves the default in place.
            JSONObject json = new JSONObject(jsonData);
            if (json.has("returncode")) {
                resultEntity.setReturnCode(json.getInt("returncode"));
            }
            if (json.has("message")) {
                resultEntity.setMessage(json.getString("message"));
            }
            return resultEntity;
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
