/*
 * Asks for the number of new posts in the followed feed for a given page. getNewContentCount puts
 * fixed and page-specific values into the query string of a GET URL, passes it through
 * HttpHttpsManager to get the final URL, and hands that to getData. parseData turns the reply into
 * a ResultEntity holding an Integer.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求关注列表最新帖子数量
 */
public class NewContentCountServant extends AbsBaseServant<ResultEntity<Integer>> {
    /**
     * Set once per instance, in the constructor, to the simple class name
     * "NewContentCountServant".
     */
    public String TAG;

    public NewContentCountServant() {
        TAG = this.getClass().getSimpleName().toString();
    }

    public void getNewContentCount(String pageid, ResponseListener<ResultEntity<Integer>> responseListener) {
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("oprtype", "2"));
        // cityid, num and backdata are sent with empty values, and oprtype is fixed at "2".
        params.add(new BasicNameValuePair("cityid", ""));
        params.add(new BasicNameValuePair("num", ""));
        params.add(new BasicNameValuePair("backdata", ""));
        params.add(new BasicNameValuePair("pageid", pageid));
        addCommonParams(params);
        String url_head = "https://follow-api.example/concern_v9.4.5/refresh/num";
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                params, url_head);
        String url = formatter.getFormatUrl();

        // The string returned by getCurrentUrl, not the formatted one, is what gets requested.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        LogUtil.i("xxc", "----->请求地址: " + url);
        getData(url, responseListener);
    }

    @Override
    public ResultEntity<Integer> parseData(String data) throws Exception {
        ResultEntity<Integer> result = new ResultEntity<Integer>();
        try {
            JSONObject root = new JSONObject(data);
            if (root.has("returncode")) {
                int returncode = root.getInt("returncode");
                result.setReturnCode(returncode);
            }
            if (root.has("message")) {
                result.setMessage(root.getString("message"));
            }
            // Unlike the parsers that check returncode first, this one stores the count whenever
            // "result" exists. optInt yields 0 if the value is not a number.
            if (root.has("result")) {
                Integer num = root.optInt("result");
                result.setResult(num);
            }

        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }

}
