/*
 * Fetches a list of recommended accounts to follow. getRecommendAccount builds a GET URL from the
 * common parameters and calls getData. parseData turns the JSON array under "result" into a list
 * of AccountEntity objects in array order. Every entity gets the same class id, which is set in
 * code rather than read from the reply.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *推荐大V
 */
public class RecommendAccountServant extends AbsBaseServant<ResultEntity<List<AccountEntity>>> {
    public static final String TAG = "RecommendAccountServant";

    /**
     * Returns the fixed TAG, so every instance reports the same key.
     */
    @Override
    public String getCacheKey() {
        return TAG;
    }

    public void getRecommendAccount(ResponseListener<ResultEntity<List<AccountEntity>>> responseListener) {
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        addCommonParams(params);
        String url_head = "https://follow-api.example/concern_v9.4.5/find/getGuideFollowList";
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, url_head);
        String url = formatter.getFormatUrl();
        LogUtil.i("hh", "----->请求地址: " + url);
        getData(url, responseListener);
    }

    @Override
    public ResultEntity<List<AccountEntity>> parseData(String data) throws Exception {
        ResultEntity<List<AccountEntity>> result = new ResultEntity<List<AccountEntity>>();
        try {
            JSONObject root = new JSONObject(data);
            if (root.has("returncode")) {
                int returncode = root.getInt("returncode");
                result.setReturnCode(returncode);
            }
            if (root.has("message")) {
                result.setMessage(root.getString("message"));
            }
            // The list is set only on success. If "result" is not an array, optJSONArray returns
            // null and the ResultEntity keeps no list at all, while an empty array yields an empty
            // list.
            if (result.isSuccess() && root.has("result")) {
                JSONArray array = root.optJSONArray("result");
                if (array != null) {
                    List<AccountEntity> accountEntities = new ArrayList<AccountEntity>();
                    // Each element becomes one entity in the same position, so reply element i
                    // becomes list entry i.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        AccountEntity entity = new AccountEntity();
                        // Through the opt getters, missing numeric keys read as 0 and missing
                        // string keys as "".
                        entity.setId(json.optInt("id"));
                        entity.setConcerntype(json.optInt("concerntype"));
                        entity.setCount(json.optString("count"));
                        entity.setCount(json.optString("count"));
                        entity.setIdentity(json.optString("identity"));
                        entity.setTags(json.optString("tags"));
                        entity.setImage(json.optString("image"));
                        entity.setObjextid(json.optInt("objextid"));
                        entity.setLevel(json.optInt("level"));
                        entity.setObjid(json.optInt("objid"));
                        entity.setObjtype(json.optInt("objtype"));
                        entity.setPosition(json.optInt("position"));
                        entity.setScheme(json.optString("scheme"));
                        entity.setTitle(json.optString("title"));
                        entity.setReason(json.optString("reason"));
                        entity.setExtend(json.optString("extend"));
                        /*账号类型*/
                        entity.setClassId(20);
                        accountEntities.add(entity);
                    }
                    result.setResult(accountEntities);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON is rethrown as ApiException carrying the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }

}
