/*
 * Loads the current posting-hint activity configuration. getPublishBubble builds a GET URL from
 * the common parameters alone and calls getData. parseData maps the reply into a BubbleEntity
 * inside a ResultEntity. On a successful reply, parseData also writes four of the hint texts to
 * shared preferences through SPUtil, so parsing has a lasting effect beyond the returned entity.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.constant.Constants;
import com.calbedor.plugin.attention.entity.BubbleEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.utils.SPUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *发帖提示气泡信息
 */
public class PublishBubbleServant extends AbsBaseServant<ResultEntity<BubbleEntity>> {
    public static final String TAG = "PublishBubbleServant";

    @Override
    public String getCacheKey() {
        return TAG;
    }

    /**
     * There are no request-specific parameters; the query carries only what addCommonParams2 adds.
     */
    public void getPublishBubble(ResponseListener<ResultEntity<BubbleEntity>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        addCommonParams2(params);
        String url_head = "https://content-api.example/activity/wlttopic";
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, url_head);
        String url = formatter.getFormatUrl();
        LogUtil.d("hh", url);
        getData(url, responseListener);
    }

    @Override
    public ResultEntity<BubbleEntity> parseData(String data) throws Exception {
        ResultEntity<BubbleEntity> resultData = new ResultEntity<BubbleEntity>();
        try {
            JSONObject root = new JSONObject(data);
            if (root.has("returncode")) {
                int returncode = root.getInt("returncode");
                resultData.setReturnCode(returncode);
            }
            if (root.has("message")) {
                resultData.setMessage(root.getString("message"));
            }
            // Only a reply that reports success and has "result" fills the entity. The opt getters
            // turn missing keys into "", 0 or 0L.
            if (resultData.isSuccess() && root.has("result")) {
                JSONObject result = root.optJSONObject("result");
                BubbleEntity resultEntity = new BubbleEntity();
                resultEntity.setTopicName(result.optString("topicName"));
                resultEntity.setTopicId(result.optInt("topicId"));
                resultEntity.setActivityLetter(result.optString("activityLetter"));
                resultEntity.setButtonLetter(result.optString("buttonLetter"));
                // discussCount is read as a string, while topicId is read as an int.
                resultEntity.setDiscussCount(result.optString("discussCount"));
                resultEntity.setPublishBtnText(result.optString("publishBtnText"));
                resultEntity.setActivityEndTime(result.optLong("activityEndTime"));
                resultEntity.setGuideLetter(result.optString("guideLetter"));
                resultEntity.setIssueLetter(result.optString("issueLetter"));
                resultEntity.setChooseTopicLetter(result.optString("chooseTopicLetter"));
                resultEntity.setAddTagLetter(result.optString("addTagLetter"));
                /*保存整个活动配置值*/
                resultEntity.setResultJson(result.toString());
                resultData.setResult(resultEntity);
                // These four writes use the getter values just set. A key missing from the reply
                // therefore stores an empty string under its Constants key.
                SPUtil.commitString(Constants.GUIDE_LETTER, resultEntity.getGuideLetter());
                SPUtil.commitString(Constants.ISSUE_LETTER, resultEntity.getIssueLetter());
                SPUtil.commitString(Constants.CHOOSE_TOPIC_LETTER, resultEntity.getChooseTopicLetter());
                SPUtil.commitString(Constants.ADD_TAG_LETTER, resultEntity.getAddTagLetter());
            }

        } catch (JSONException e) {
            // Malformed JSON is rethrown as ApiException carrying the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultData;
    }
}
