/*
 * Requests the image upload configuration. requestUploadConfig builds a GET URL from the common
 * parameters and calls getData. parseData lets Gson map the whole reply onto a ResultEntity
 * holding an UploadConfigResultEntity.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.entity.UploadConfigResultEntity;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 上传Token获取
 */
public class RequestUploadTokenServant extends AbsBaseServant<ResultEntity<UploadConfigResultEntity>> {
    private static final String TAG = "UploadImageServant";

    /*请求图片上传配置*/
    public void requestUploadConfig(ResponseListener<ResultEntity<UploadConfigResultEntity>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        addCommonParams2(params);
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, "https://content-api.example/system/get_upload_img_config");
        getData(formatter.getFormatUrl(), responseListener);

    }

    @Override
    public ResultEntity<UploadConfigResultEntity> parseData(String jsonTxt) throws ApiException {
        ResultEntity<UploadConfigResultEntity> resultObj = null;
        try {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a typed
            // UploadConfigResultEntity rather than a generic map.
            Type type = new TypeToken<ResultEntity<UploadConfigResultEntity>>() {
            }.getType();
            resultObj = (ResultEntity<UploadConfigResultEntity>) GsonUtil.parseJson(jsonTxt, type);
        } catch (JsonSyntaxException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (Exception e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultObj;
    }

}
