/*
 * Uploads one image file as a multipart request and parses the reply with Gson into
 * UploadImageResult. setConfigEntity must be called before uploadImage, because getPostParams
 * reads the source and token from configEntity. uploadImage stores filePath, and both
 * getPostParams (for the extension) and getPostParts (for the file part) read it. The request also
 * adds a Connection: close header and uses AH3rdDataChecker as its data checker.
 */
package com.calbedor.plugin.attention.servant;

import com.calbedor.ahshare.req.AH3rdDataChecker;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.attention.entity.UploadConfigResultEntity;
import com.calbedor.plugin.attention.entity.UploadImageResult;
import com.calbedor.plugin.attention.utils.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * @ClassName: UploadImageServant
 * @Description: 上传话题图片
 */
public class UploadImageServant extends AbsBaseServant<UploadImageResult> {

    private static final String TAG = "UploadImageServant";

    /**
     * Set by uploadImage before getData; both form building and the file part depend on it being
     * non-null.
     */
    private String filePath;
    /**
     * Must be set through setConfigEntity before a request, or getPostParams dereferences null.
     */
    private UploadConfigResultEntity configEntity;

    int valbum_id = 0;

    public void setConfigEntity(UploadConfigResultEntity configEntity) {
        this.configEntity = configEntity;
    }

    public void uploadImage(String filePath, ResponseListener<UploadImageResult> responseListener) {
        this.filePath = filePath;
        String url = "https://afs.files.example/service/fastUp";
        getData(url, responseListener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<>();
        // TreeMap keeps the form keys sorted by name. Only this map is returned, so postParams
        // is copied into it below.
        Map<String, String> allParams = new TreeMap<>();

        allParams.put("source", configEntity.getUpload_source());

        // 这个上传图片类型，具体可能需要根据实际情况来确定
        allParams.put("exName", filePath.substring(filePath.lastIndexOf(".") + 1));
        allParams.put("token", configEntity.getToken());

        // The common parameters are copied in after the three fixed keys, so a common parameter
        // with the same name overwrites source, exName or token.
        addCommonParams2(postParams);
        for (NameValuePair pair : postParams) {
            allParams.put(pair.getName(), pair.getValue());
        }
        return allParams;
    }

    @Override
    public Map<String, FilePart> getPostParts() {
        File uploadFile = new File(filePath);
        LogUtil.d(TAG, "上传图片---filePath=" + filePath);
        //最后参数为指定上传文件的ContentType类型
        FilePart sourceFile = new FilePart(uploadFile.getName(), uploadFile.getPath(), "image/*");

        Map<String, FilePart> fileParts = new TreeMap<>();
        // The single upload is sent under the part name "file".
        fileParts.put("file", sourceFile);
        return fileParts;
    }

    @Override
    public UploadImageResult parseData(String jsonTxt) throws ApiException {
        // Both Gson syntax errors and any other parse failure end as ApiException -20002, keeping
        // the original exception as cause.
        try {
            return (UploadImageResult) GsonUtil.parseJson(jsonTxt, new TypeToken<UploadImageResult>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            //不支持的数据格式(既不是Object格式，还不是array)
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (Exception e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

    }

    @Override
    public Map<String, String> getHeaders() {

        // Reuses the base class headers when there are any, and starts a new map only when the
        // base returns null.
        Map<String, String> headersMap = super.getHeaders();
        if (headersMap == null) {
            headersMap = new HashMap<>();
        }

        headersMap.put("Connection", "close");
        return headersMap;

    }

    @Override
    public int getSocketTimeOut() {
        return 120;
    }

    @Override
    public IDataChecker getDataChecker() {
        return new AH3rdDataChecker();
    }
}
