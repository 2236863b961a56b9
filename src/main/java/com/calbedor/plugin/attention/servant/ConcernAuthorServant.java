/*
 * Fetches the signed-in user's profile info, parses it with Gson into a ResultEntity of
 * ConcernAuthorEntity and, for a logged-in user, stores a packed identity value through SPUtil.
 * getConcernAuthor sends userId 0 when nobody is logged in. parseData reads objtype, svLevel and
 * lotteryLevel from the result and packs them with the user id into one long under the key
 * user_identity_type_long. Each parse that yields a result for a logged-in user overwrites that
 * stored value.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ConcernAuthorEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.calbedor.plugin.attention.utils.SPUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人中心接口
 */

public class ConcernAuthorServant extends AbsBaseServant<ResultEntity<ConcernAuthorEntity>> {

    public static final String TAG = "PublishBubbleServant";

    public String getCacheKey() {
        return TAG;
    }


    public void getConcernAuthor(ResponseListener<ResultEntity<ConcernAuthorEntity>> responseListener) {
        int userId = 0;
        // Without a login the request still goes out, carrying userId 0.
        if(UserHelper.isLogin()){
            userId = UserHelper.getUser().getUserId();
        }
        String urlString = "https://qing.example/user/myinfo";
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        nameValuePairs.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        addCommonParams2(nameValuePairs);
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, nameValuePairs, urlString);
        String requestUrl = formatter.getFormatUrl();

        LogUtil.d("hh", requestUrl);
        getData(requestUrl, responseListener);
    }

    @Override
    public ResultEntity<ConcernAuthorEntity> parseData(String jsonData) throws Exception {
        ResultEntity<ConcernAuthorEntity> resultEntity = new ResultEntity<>();
        try {
            // The TypeToken keeps the generic ConcernAuthorEntity type, so Gson fills the nested
            // result. This replaces the entity created above, and a null from the parser is
            // returned as is.
            resultEntity = (ResultEntity<ConcernAuthorEntity>) GsonUtil.parseJson(jsonData, new TypeToken<ResultEntity<ConcernAuthorEntity>>() {}.getType());
            if(resultEntity!=null&&resultEntity.getResult()!=null){
                ConcernAuthorEntity authorEntity = resultEntity.getResult();
                int identityType = authorEntity.getObjtype();
                int svLevel = authorEntity.getSvLevel();
                int lotteryLevel = authorEntity.getLotteryLevel();
                // Packing happens only while logged in; otherwise the parsed entity is returned
                // and nothing is stored.
                if(UserHelper.isLogin()){
                    long userId = UserHelper.getUser().getUserId();
                    // userId | identityType(8位) | svLevel(8位) | lotteryLevel(8位)
                    userId = (userId << 8) | (identityType & 0xff);
                    userId = (userId << 8) | (svLevel & 0xff);
                    userId = (userId << 8) | (lotteryLevel & 0xff);
                    SPUtil.commitLong("user_identity_type_long", userId);
                }
            }
            return resultEntity;
        } catch (JsonSyntaxException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (Exception e) {
            // This wider catch also wraps errors from the login check or the preference write, so
            // every failure leaves this method as ApiException -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }


}
