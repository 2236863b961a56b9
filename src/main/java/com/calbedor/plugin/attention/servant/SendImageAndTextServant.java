/*
 * Publishes a post. sendContent stores the text, location, topic names, type and forwarding values
 * in fields and calls getData on the issue endpoint. getPostParams turns those fields into a
 * key-sorted form map, and parseData lets Gson map the reply onto a ResultEntity holding a
 * PublishOkEntity. The request is a POST, adds a "Connection: close" header to the base headers,
 * and reports a socket timeout value of 120.
 */
package com.calbedor.plugin.attention.servant;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.attention.entity.PublishOkEntity;
import com.calbedor.plugin.attention.entity.ResultEntity;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发帖
 */
public class SendImageAndTextServant extends AbsBaseServant<ResultEntity<PublishOkEntity>> {
    private int contentType = 0;
    private String tNames;
    private String content;
    private String lbsContent;
    /**
     * 0 means the post is not a forward; any positive value marks it as a forward of that post id.
     */
    private int originPostId = 0;
    private String fromSource;
    private int media_type = 0;
    private int is_live;

    private static final String TAG = "UploadImageServant";

    /**
     * Fields are set before getData so that getPostParams sees this call's values; a second call
     * replaces them.
     */
    public void sendContent(@NonNull String content, String lbsInfo, @NonNull String tNames, int contentType, int originPostId, String fromSource, int mediatype, ResponseListener<ResultEntity<PublishOkEntity>> listnener) {
        this.content = content;
        this.lbsContent = lbsInfo;
        this.contentType = contentType;
        this.tNames = tNames;
        this.originPostId = originPostId;
        this.fromSource = fromSource;
        this.media_type = mediatype;
        getData("https://content-api.example/topic/issue", listnener);
    }


    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // TreeMap orders the form by key name, and a name added twice keeps only its last value.
        Map<String, String> map = new TreeMap<String, String>();
        params.add(new BasicNameValuePair("content_json", content));
        params.add(new BasicNameValuePair("tname", tNames));
        // lbs_json is left out entirely when the location text is null or empty.
        if (!TextUtils.isEmpty(lbsContent)) {
            params.add(new BasicNameValuePair("lbs_json", lbsContent));
        }
        /*设备型号*/
        params.add(new BasicNameValuePair("device_name", DeviceHelper.getDeviceMode()));
        /*内容的类型*/
        params.add(new BasicNameValuePair("content_type", String.valueOf(contentType)));
            /*是否转发： 0: 否 1: 是*/
        params.add(new BasicNameValuePair("post_type", originPostId > 0 ? "1" : "0"));
            /*媒体类型*/
        params.add(new BasicNameValuePair("media_type", String.valueOf(media_type)));
            /*来源，默认为0*/
        if (TextUtils.isEmpty(fromSource)) {
            // The default is written back into the field, so it also applies to later builds from
            // this instance.
            fromSource = "0";
        }
        params.add(new BasicNameValuePair("ts", fromSource));
        params.add(new BasicNameValuePair("is_live", is_live + ""));
        // Example: originPostId 123 sends post_type "1" and origin_post_id "123". An originPostId
        // of 0 or below sends post_type "0" and no origin_post_id.
        if (originPostId > 0) {
            params.add(new BasicNameValuePair("origin_post_id", String.valueOf(originPostId)));
        }
        // Common parameters are added last, so if one shares a name with an earlier pair, its
        // value is the one kept in the TreeMap.
        addCommonParams2(params);
        for (NameValuePair pair : params) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    @Override
    public ResultEntity<PublishOkEntity> parseData(String jsonTxt) throws ApiException {
        ResultEntity<PublishOkEntity> resultObj = null;
        try {
            Type type = new TypeToken<ResultEntity<PublishOkEntity>>() {
            }.getType();
            // The TypeToken keeps PublishOkEntity typed inside the ResultEntity, and any parse
            // failure becomes an ApiException.
            resultObj = (ResultEntity<PublishOkEntity>) GsonUtil.parseJson(jsonTxt, type);
        } catch (JsonSyntaxException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (Exception e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultObj;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Base headers are kept. A null from the base is replaced by a new map so the extra header
        // can always be added.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put("Connection", "close");
        return headers;
    }

    /*POST*/
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public int getSocketTimeOut() {
        return 120;
    }
}
