/*
 * Sends a piece of text as a POST form to a car-series recognition endpoint and turns the JSON
 * reply into a ResultEntity holding one CarSeriesEntity. nlpCarSeries stores the text in a field
 * and starts the request. getPostParams reads that field and the login state to build the signed
 * form map, and parseData maps the reply. Because the text is kept as instance state, each
 * instance carries the text of its most recent call.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.business.view.serieslistview.CarSeriesEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据文本识别车系
 */
public class GetCarSeriesServant extends AbsBaseServant<ResultEntity<CarSeriesEntity>> {
    /**
     * Text to recognise, written by nlpCarSeries and read by getPostParams. It starts as "", so a
     * body built before any call sends an empty text.
     */
    private String content="";
    public static final String TAG = "OwnerTopicServant";

    @Override
    public String getCacheKey() {
        return TAG;
    }

    /**
     * The field is written before getData so the text is already in place when the form is built.
     */
    public void nlpCarSeries(String content, ResponseListener<ResultEntity<CarSeriesEntity>> responseListener) {
        this.content=content;
        String url="https://content-api.example/nlp/carSeries";
        LogUtil.d("hh",url);
        getData(url, responseListener);
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
             /*用户userId*/
        int userid=0;
       if(UserHelper.isLogin()) {
           userid = UserHelper.getUser().getUserId();
       }
            params.add(new BasicNameValuePair("userId", String.valueOf(userid)));
       params.add(new BasicNameValuePair("text", content));
        addCommonParams2(params);
        // Common parameters are appended after userId and text, then SignHelper converts the whole
        // list to the form map.
        return SignHelper.convertNameValuePairToMap(params);
    }

    /*POST*/
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public ResultEntity<CarSeriesEntity> parseData(String data) throws Exception {
        LogUtil.d("hh",data);
        ResultEntity<CarSeriesEntity> resultData = new ResultEntity<CarSeriesEntity>();
        try {
            JSONObject root = new JSONObject(data);
            // Code and message are copied only when present. The entity is filled only on a
            // successful reply that has "result"; optString and optInt turn missing keys into ""
            // or 0.
            if(root.has("returncode")){
                int returncode = root.getInt("returncode");
               resultData.setReturnCode(returncode);
            }
              if(root.has("message")){
                  resultData.setMessage(root.getString("message"));
              }
            if(resultData.isSuccess() && root.has("result")){
                JSONObject result = root.optJSONObject("result");
                CarSeriesEntity seriesEntity=new CarSeriesEntity();
                seriesEntity.setBrandId(result.optString("brandId"));
                seriesEntity.setName(result.optString("carTopic"));
                seriesEntity.setId(result.optInt("seriesId"));
                resultData.setResult(seriesEntity);
            }

        }catch(JSONException e){
            // Malformed JSON is rethrown as ApiException with the original exception attached as
            // its cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultData;
    }


}
