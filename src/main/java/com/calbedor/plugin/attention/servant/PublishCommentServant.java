/*
 * Posts a comment or reply-forward as a UTF-8 form. sendUpCommentData stores its arguments in
 * fields and calls getData. getPostParams builds the form from those fields plus the common
 * parameters, and parseData keeps only returncode and message. The fields hold one call's values
 * at a time, so a second call overwrites the first call's values.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.PublishCommentResult;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishCommentServant extends AbsBaseServant<ResultEntity<PublishCommentResult>> {

    /**
     * Request values copied from sendUpCommentData and read back by getPostParams.
     */
    private int objid, mediatype, targetReplyId, bbsid;


    private String txtcomment;



    public void sendUpCommentData(int objid, int mediatype, String txtcomment,
                                  int targetReplyId, int bbsid,
                                  ResponseListener<ResultEntity<PublishCommentResult>> listener) {
        // All fields are assigned before getData so that the form built from them matches this
        // call.
        this.objid = objid;
        this.mediatype = mediatype;
        this.txtcomment = txtcomment;
        this.targetReplyId = targetReplyId;
        this.bbsid = bbsid;

        String curUrl = "https://follow-api.example/concern_v9.4.5/reply/transpond";
        getData(curUrl, listener);
    }

    /*POST*/
    @Override
    public int getMethod() {
        return 1;
    }


    @Override
    public Map<String, String> getPostParams() {
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("objid", objid + ""));
        params.add(new BasicNameValuePair("mediatype", mediatype + ""));
        // A null comment text is sent as the string "null" because of the concatenation.
        params.add(new BasicNameValuePair("txtcomment", txtcomment + ""));
        params.add(new BasicNameValuePair("bbsid", bbsid + ""));
        // The targetReplyId field is sent under the lower-case key "targetreplyid".
        params.add(new BasicNameValuePair("targetreplyid", targetReplyId + ""));
        addCommonParams(params);
        return SignHelper.convertNameValuePairToMap(params);
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public ResultEntity<PublishCommentResult> parseData(String jsonTxt) throws ApiException {
        ResultEntity<PublishCommentResult> commentResult = new ResultEntity<PublishCommentResult>();
        try {
            JSONObject jsonRoot = new JSONObject(jsonTxt);
            // A missing returncode becomes -1 and a missing message becomes "".
            commentResult.setReturnCode(jsonRoot.optInt("returncode", -1));
            commentResult.setMessage(jsonRoot.optString("message"));

        } catch (JSONException e) {
            // A malformed body is only logged and does not throw; the entity returned carries
            // returncode -1, as for a missing returncode.
            e.printStackTrace();
            commentResult.setReturnCode(-1);
        }
        return commentResult;

    }

}
