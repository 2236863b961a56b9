/*
 * Submits a vote for one option of a topic and parses the reply into a ResultEntity holding a
 * TopicVoteInfo tally. vote stores topicId and voteId before getData, and getPostParams reads them
 * into the form together with the current user id. parseData always copies the return code and
 * message. Only when the entity reports success and a result object is present does it build the
 * TopicVoteInfo, with options, summed counts and a status adjusted against the end time.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: VoteServant
 * @Description: 话题投票
 */
public class VoteServant extends AbsBaseServant<ResultEntity<TopicVoteInfo>> {


    /**
     * Sent as the "pid" form field; set by vote before the request starts.
     */
    private int topicId;

    /**
     * 选项的id
     */
    private int voteId;
    public static final String TAG = "VoteServant";

    /**
     * Returns the constant TAG, so every vote request uses the same cache key whatever the topic
     * or option.
     */
    @Override
    public String getCacheKey() {
        return TAG;
    }

    public void vote(int topicId, int voteId, ResponseListener<ResultEntity<TopicVoteInfo>> responseListener) {
        this.topicId = topicId;
        this.voteId = voteId;
        String format = "https://vote.example/vote/commit";
        LogUtil.d("hh",format);
        getData(format, responseListener);
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<>();

        // A user who is not logged in is sent as userId 0.
        int userid = 0;
        if(UserHelper.isLogin()){
            userid = UserHelper.getUser().getUserId();
        }
        postParams.add(new BasicNameValuePair("userId",String.valueOf(userid)));
        // Topic and option ids go out as decimal strings under pid and op. The common parameters
        // are appended after them.
        postParams.add(new BasicNameValuePair("pid",""+topicId));
        postParams.add(new BasicNameValuePair("op",""+voteId));
        addCommonParams2(postParams);
        return SignHelper.convertNameValuePairToMap(postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public ResultEntity<TopicVoteInfo> parseData(String jsonTxt) throws Exception {
        ResultEntity<TopicVoteInfo> resultData = new ResultEntity<>();
        try {
            JSONObject json = new JSONObject(jsonTxt);
            if (json.has("returncode")) {
                int returnCode = json.getInt("returncode");
                resultData.setReturnCode(returnCode);
            }

            if (json.has("message")) {
                String message = json.getString("message");
                resultData.setMessage(message);
            }

            // The vote details are parsed only when the status fields mark success; otherwise the
            // result stays unset.
            if (resultData.isSuccess()) {
                if (json.has("result")) {
                    JSONObject resultJson = json.optJSONObject("result");
                    String endTime = resultJson.optString("endTime");
                    String title = resultJson.optString("title");
                    // endTime arrives as a string and is parsed with Long.parseLong. It is later
                    // compared with System.currentTimeMillis, so it is read as epoch milliseconds.
                    TopicVoteInfo topicVoteInfo = new TopicVoteInfo(title, Long.parseLong(endTime));
                    JSONArray resultOptions = resultJson.optJSONArray("options");
                    // The total is the sum of the option counts, so options with 3 and 5 give 8.
                    // Each rate is taken from the reply as it is and not recomputed.
                    int totalCount = 0;

                    // Without an options array, neither the option list nor totalCount is set.
                    if (resultOptions != null) {
                        List<TopicVoteInfo.VoteEntity> entities = new ArrayList<>();
                        for (int i = 0; i < resultOptions.length(); i++) {
                            TopicVoteInfo.VoteEntity entity = new TopicVoteInfo.VoteEntity();
                            JSONObject temp = resultOptions.optJSONObject(i);
                            entity.setTitle(temp.optString("opText"));
                            entity.setCount(temp.optInt("count"));
                            entity.setRate(temp.optInt("rate"));
                            totalCount += entity.getCount();
                            entities.add(entity);
                        }
                        topicVoteInfo.setOptions(entities);
                        topicVoteInfo.setTotalCount(totalCount);
                    }

                    topicVoteInfo.setStatus(resultJson.optInt("status"));
                    // Only status 0 can change: once the current time is past endTime it becomes
                    // 1. For example, with endTime 1000 and now 2000 it becomes 1; any other
                    // status is kept.
                    if (topicVoteInfo.getStatus() == 0 && System.currentTimeMillis() > topicVoteInfo.getEndTime()) {
                        topicVoteInfo.setStatus(1);
                    }

                    topicVoteInfo.setPid(resultJson.optInt("pid"));
                    topicVoteInfo.setVoteIndex(resultJson.optInt("voteIndex"));
                    topicVoteInfo.setMessage(resultJson.optString("message"));
                    resultData.setResult(topicVoteInfo);
                }
            }
        } catch (JSONException e) {
            //不支持的数据格式(既不是Object格式，还不是array)
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return resultData;
    }

}
