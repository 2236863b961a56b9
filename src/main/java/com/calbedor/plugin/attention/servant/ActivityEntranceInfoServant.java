/*
 * Fetches the activity entrance info and turns the JSON reply into a ResultEntity holding an
 * ActivityEntity. get adds the signed common parameters, formats them with the fixed address, and
 * requests it through getData. The reply goes to parseData, which fills in mission, activity and
 * the activity's optional dialog when each is present.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ActivityEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEntranceInfoServant extends AbsBaseServant<ResultEntity<ActivityEntity>> {

    public static final String TAG = "ActivityEntranceInfoServant";
    private int type;

    public ActivityEntranceInfoServant(int type) {
        this.type = type;
    }

    /**
     * Returns the constant TAG, so every instance shares one cache key whatever its type.
     */
    public String getCacheKey() {
        return TAG;
    }

    public void get(ResponseListener<ResultEntity<ActivityEntity>> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        // addCommonParams appends the signed shared fields to the empty list, so these are the
        // only parameters sent.
        addCommonParams(params);
        String url = "https://concern.app.example/concern_v9.4.5/extend/getActivityEntranceInfoV2";
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, url);
        String requestUrl = urlFormatter.getFormatUrl();
        // Logs the base address, not requestUrl with its parameters.
        LogUtil.i("hh", "----->请求地址: " + url);
        getData(requestUrl, responseListener);
    }

    @Override
    public ResultEntity<ActivityEntity> parseData(String response) throws Exception {
        ResultEntity<ActivityEntity> resultEntity = new ResultEntity<>();
        try {
            JSONObject object = new JSONObject(response);
            // returncode and message are read only when present, so a reply without them leaves
            // the ResultEntity defaults in place.
            if (object.has("returncode")) {
                resultEntity.setReturnCode(object.getInt("returncode"));
            }
            if (object.has("message")) {
                resultEntity.setMessage(object.getString("message"));
            }

            // The result object is parsed only when isSuccess holds for the return code just read;
            // a failing code returns the entity with its code and message and no result.
            if (resultEntity.isSuccess() && object.has("result")) {
                JSONObject jResult = object.optJSONObject("result");
                ActivityEntity activityEntity = new ActivityEntity();
                // Mission and activity are each filled only when their key exists, and the opt
                // getters give 0 or an empty string for any missing inner field.
                if (jResult.has("mission")) {
                    JSONObject jMission = jResult.optJSONObject("mission");
                    ActivityEntity.Mission mission = new ActivityEntity.Mission();
                    mission.setState(jMission.optInt("state"));
                    mission.setType(jMission.optInt("type"));
                    mission.setName(jMission.optString("name"));
                    mission.setImgUrl(jMission.optString("imgUrl"));
                    mission.setScheme(jMission.optString("scheme"));
                    activityEntity.setMission(mission);
                }
                if (jResult.has("activity")) {
                    JSONObject jActivity = jResult.optJSONObject("activity");
                    ActivityEntity.Activity activity = new ActivityEntity.Activity();
                    activity.setState(jActivity.optInt("state"));
                    activity.setType(jActivity.optInt("type"));
                    activity.setName(jActivity.optString("name"));
                    activity.setImgUrl(jActivity.optString("imgUrl"));
                    activity.setScheme(jActivity.optString("scheme"));
                    // The dialog sits inside activity, not at the result level, and stays unset
                    // when absent.
                    if (jActivity.has("dialog")) {
                        JSONObject jDialog = jActivity.optJSONObject("dialog");
                        ActivityEntity.Dialog dialog = new ActivityEntity.Dialog();
                        dialog.setTitle(jDialog.optString("title"));
                        dialog.setContent(jDialog.optString("content"));
                        dialog.setAgreeButton(jDialog.optString("agreeButton"));
                        dialog.setAgreeScheme(jDialog.optString("agreeScheme"));
                        dialog.setCancelButton(jDialog.optString("cancelButton"));
                        activity.setDialog(dialog);
                    }
                    activityEntity.setActivity(activity);
                }
                resultEntity.setResult(activityEntity);
            }
            return resultEntity;
        } catch (JSONException e) {
            // Malformed JSON is rethrown as ApiException code -20002, with the cause attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
