/*
 * Sends a follow or unfollow request for another user and turns the JSON reply into a ResultEntity
 * holding an AccountEntity. attentionAccount collects the target and extra parameters in order,
 * adds the shared parameters, formats the list into a request URL and passes it with the listener
 * to getData. parseData reads returncode and message, and copies the result object field by field
 * only when the entity reports success. Any JSON error becomes an ApiException.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionAccountServant extends AbsBaseServant<ResultEntity<AccountEntity>> {

    public static final String TAG = "AttentionAccountServant";

    /**
     * Returns the TAG constant, so every instance of this class shares one cache key.
     */
    public String getCacheKey() {
        return TAG;
    }


    /**
     * 关注/取消关注
     * @param type  true关注 false取消
     * @param fuserid  要操作者
     * @param fusertype  要操作者类型，与fuserid对应
     */
    public void attentionAccount(boolean type, String fuserid,String fusertype,String onemore,String onemoretype,ResponseListener<ResultEntity<AccountEntity>> responseListener) {
        LinkedList<NameValuePair> nameValuePairs = new LinkedList<>();
        nameValuePairs.add(new BasicNameValuePair("fuserid",fuserid));
        nameValuePairs.add(new BasicNameValuePair("fusertype",fusertype));
        // The boolean becomes the operate value: true sends "1" to follow and false sends "2" to
        // cancel, as the Javadoc above describes.
        nameValuePairs.add(new BasicNameValuePair("operate",type?"1":"2"));
        nameValuePairs.add(new BasicNameValuePair("onemore",onemore));
        nameValuePairs.add(new BasicNameValuePair("onemoretype",onemoretype));
        // The shared parameters go in after the five request-specific pairs, so the list is
        // complete before URLFormatter is built from it.
        addCommonParams(nameValuePairs);
        String url = "https://concern.app.example/concern_v9.4.5/concern/follow";
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nameValuePairs, url);
        String formatUrl = urlFormatter.getFormatUrl();
        LogUtil.i("xxc","----->请求地址: "+ formatUrl);
        getData(formatUrl, responseListener);
    }


    @Override
    public ResultEntity<AccountEntity> parseData(String jsonData) throws Exception {
        ResultEntity<AccountEntity> resultEntity = new ResultEntity<AccountEntity>();
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("returncode")) {
                // getInt throws JSONException if returncode is not numeric, and the catch below
                // turns that into ApiException; when the key is absent, the entity keeps its
                // default code.
                resultEntity.setReturnCode(json.getInt("returncode"));
            }
            if (json.has("message")) {
                resultEntity.setMessage(json.getString("message"));
            }
            // The result object is read only on success; on failure the returned entity carries
            // just the code and message, with no result set.
            if (resultEntity.isSuccess()&&json.has("result")) {
                JSONObject obj = json.optJSONObject("result");
                AccountEntity topicEntity = new AccountEntity();
                // The org.json opt getters fall back to 0 or an empty string for missing keys, so
                // an absent field never stops parsing.
                topicEntity.setId(obj.optInt("id"));
                topicEntity.setConcerntype(obj.optInt("concerntype"));
                topicEntity.setCount(obj.optString("count"));
                topicEntity.setIsconcerned(obj.optInt("isconcerned"));
                topicEntity.setIdentity(obj.optString("identity"));
                topicEntity.setTags(obj.optString("tags"));
                topicEntity.setImage(obj.optString("image"));
                topicEntity.setObjextid(obj.optInt("objextid"));
                topicEntity.setObjid(obj.optInt("objid"));
                topicEntity.setLevel(obj.optInt("level"));
                topicEntity.setObjtype(obj.optInt("objtype"));
                topicEntity.setPosition(obj.optInt("position"));
                topicEntity.setScheme(obj.optString("scheme"));
                topicEntity.setTitle(obj.optString("title"));
                topicEntity.setReason(obj.optString("reason"));
                topicEntity.setExtend(obj.optString("extend"));
                // The class id is fixed at 2 for every account parsed here, whatever the reply
                // contains.
                topicEntity.setClassId(2);
                resultEntity.setResult(topicEntity);
            }
            return resultEntity;
        } catch (JSONException e) {
            // Any JSON syntax or type error reaches callers as ApiException with code -20002, with
            // the original exception kept as the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
