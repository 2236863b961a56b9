/*
 * Presenter for a full-screen image browser. parseIntent reads the image URLs, starting index, ids
 * and an x/y/w/h rectangle, either from the query of a URI with a host or from Intent extras. It
 * wraps each URL in a PictureEntity and hands the list and index to the view, but only when at
 * least one URL was found. The view then reads the ids, rectangle and count back through getters.
 * downloadImage saves the chosen picture to storage and reports the result through the view with
 * string resources.
 */
package com.calbedor.plugin.attention.core.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.core.contract.PictrueBrowserContract;
import com.calbedor.plugin.attention.core.repositories.PictrueBrowserRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictrueBrowserPresenter implements PictrueBrowserContract.Presenter{
    private PictrueBrowserContract.View view;
    private PictrueBrowserRepository repository;
    private boolean isDestroy = false;
    /**
     * Index of the image to show first: the "index" query parameter or the POSITION extra,
     * defaulting to 0 on the extras path.
     */
    private int clickePositio = 0;
    private List<PictureEntity> picEntities = new ArrayList<>();
    private String topicId = "";
    private String objId = "";

    private int x;
    private int y;
    private int w;
    private int h;
    public PictrueBrowserPresenter(PictrueBrowserContract.View view){
        this.view= view;
        repository = new PictrueBrowserRepository();
    }

    @Override
    public void parseIntent(Intent intent) {
        try {
            List<String> urls = new ArrayList<>();
            Uri uri = intent.getData();
            // A URI without a host falls through to the Intent-extras path.
            if(uri != null && uri.getHost() != null){
                String images = uri.getQueryParameter("images");
                if(!TextUtils.isEmpty(images)){
                    // "images" is a JSON array of objects, and only each object's "url" field is
                    // used.
                    JSONArray array =  new JSONArray(images);
                    for (int i=0;i<array.length();i++) {
                        JSONObject json = array.optJSONObject(i);
                        urls.add(json.optString("url"));
                    }
                }
                // Unlike the extras path there is no default here. A missing or non-numeric index
                // throws, the catch below ends parsing, and the view is never given the images.
                clickePositio = Integer.parseInt(uri.getQueryParameter("index"));
                topicId = uri.getQueryParameter("topicid");
                objId = uri.getQueryParameter("objid");
                String xStr = uri.getQueryParameter("x");
                String yStr = uri.getQueryParameter("y");
                String wStr = uri.getQueryParameter("w");
                String hStr = uri.getQueryParameter("h");
                // The rectangle is taken only when all four values are present; otherwise x, y, w
                // and h stay at 0.
                if(!TextUtils.isEmpty(xStr)&&!TextUtils.isEmpty(yStr)&&!TextUtils.isEmpty(wStr)&&!TextUtils.isEmpty(hStr)){
                    x = Integer.parseInt(xStr);
                    y = Integer.parseInt(yStr);
                    w = Integer.parseInt(wStr);
                    h = Integer.parseInt(hStr);
                }

            }else{
                String[] urlArray = intent.getStringArrayExtra("IMAGE_LIST");
                if(urlArray!=null){
                    urls.addAll(Arrays.asList(urlArray));
                }
                clickePositio = intent.getIntExtra("POSITION", 0);
                topicId = intent.getStringExtra("topicid");
                objId = intent.getStringExtra("objid");
                // The extras path takes absolute values of the rectangle, while the URI path
                // stores the parsed numbers as given.
                x = Math.abs(intent.getIntExtra("x", 0));
                y = Math.abs(intent.getIntExtra("y", 0));
                w = Math.abs(intent.getIntExtra("w", 0));
                h = Math.abs(intent.getIntExtra("h", 0));
            }
            if (urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    String imagUrl = urls.get(i);
                    PictureEntity pictureEntity = new PictureEntity();
                    pictureEntity.setBigImageUrl(imagUrl);
                    picEntities.add(pictureEntity);
                }
                view.initBrowserImageDatas(picEntities,clickePositio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * x, y, w and h are 0 unless parseIntent found them.
     */
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    @Override
    public void downloadImage(Context context, int position) {
        // The storage flag must equal 1 and free space must be available before any URL is looked
        // up; each failure shows its own message.
        if (DataCache.getIsHaveSDCARD() != 1) {
            view.showSaveImageMsg(R.string.save_sdcard_fail, false);
        } else if (!DiskUtil.sdCardHaveSpace()) {
            view.showSaveImageMsg(R.string.save_image_fail, false);
        } else {
            String imageUrl = "";
            // An index out of range leaves the URL empty, which is reported as a save failure.
            if (position >= 0 && position < picEntities.size()) {
                PictureEntity pictureEntity = picEntities.get(position);
                // Uses the high-resolution URL when the entity allows HD, and otherwise the big
                // image URL set in parseIntent.
                if (pictureEntity.isEnableHD()) {
                    imageUrl = pictureEntity.getHighPic();
                } else {
                    imageUrl = pictureEntity.getBigImageUrl();
                }
            }
            if (TextUtils.isEmpty(imageUrl)) {
                view.showSaveImageMsg(R.string.save_image_fail, false);
            } else {
                File localImageFile = repository.saveBitmap2SDCard(context, imageUrl);
                // Success is reported only if the file returned by the repository exists. Only
                // then is its path inserted into the content provider so other apps can see the
                // image.
                if (localImageFile != null && localImageFile.exists()) {
                    view.showSaveImageMsg(R.string.save_image_success, true);
                    repository.insertImageToContentProvider(context, localImageFile.getAbsolutePath());
                } else {
                    view.showSaveImageMsg(R.string.save_image_fail, false);
                }
            }
        }
    }

    @Override
    public String getTopicId() {
        // Replaces a missing id with an empty string and stores it, so later calls return ""
        // directly; getObjId works the same way.
        if (topicId == null) {
            topicId = "";
        }
        return topicId;
    }

    @Override
    public String getObjId() {
        if (objId == null) {
            objId = "";
        }
        return objId;
    }

    @Override
    public int getImagesTatalSize() {
        return picEntities.size();
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
    }
}
