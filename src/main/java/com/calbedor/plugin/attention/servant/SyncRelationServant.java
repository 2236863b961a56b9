/*
 * Sends an account-relation sync request to a fixed endpoint and turns the JSON reply into a
 * ResultEntity<String>. syncAccount starts the request through getData. getPostParams supplies a
 * form that holds only the common parameters, and parseData reads the reply's status fields.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;

import java.util.LinkedList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SyncRelationServant
 * @Description: 同步账号关系的接口请求类
 */
public class SyncRelationServant extends AbsBaseServant<ResultEntity<String>> {

    /**
     * Not static, so each instance takes the simple name of its runtime class, and a subclass
     * would get its own name.
     */
    public String TAG = getClass().getSimpleName().toString();
 
    public void syncAccount(ResponseListener<ResultEntity<String>> responseListener) {
        String url = "https://concern.app.example/concern_v9.4.5/concern/syncRelation";
        LogUtil.i("hh", "----->请求地址: " + url);
        getData(url, responseListener);
    }

    @Override
    public Map<String, String> getPostParams() {
        // No request-specific fields are added; the form is only what addCommonParams puts into
        // the list, converted to a map.
        LinkedList<NameValuePair> relationParameters = new LinkedList<>();
        addCommonParams(relationParameters);

        return SignHelper.convertNameValuePairToMap(relationParameters);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPostParamEncoding() {
        return "utf-8";
    }

    @Override
    public ResultEntity<String> parseData(String jsonTxt) throws Exception {
        ResultEntity<String> resultData = new ResultEntity<>();
        try {
            JSONObject json = new JSONObject(jsonTxt);

            int returnCode;
            if (json.has("returncode")) {
                returnCode = json.getInt("returncode");
                resultData.setReturnCode(returnCode);
            }
            if (json.has("message")) {
                String message = json.getString("message");
                resultData.setMessage(message);
            }
            
        } catch (JSONException e) {
            //不支持的数据格式(既不是Object格式，还不是array)
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return resultData;
    }
}
