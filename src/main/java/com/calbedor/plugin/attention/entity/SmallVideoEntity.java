/*
 * Parses a short-video record. After the base parse, it reads from a nested "data" object when one
 * exists, and otherwise from the top level. It fills vid and the inherited content, imgurl,
 * lasttime and replycount from alternate key names.
 */
package com.calbedor.plugin.attention.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoEntity extends BaseEntity {
    public String vid = "";

    @Override
    public void parseJSON(JSONObject json) throws JSONException {
        super.parseJSON(json);
        JSONObject jsonObject;
        if (json.has("data")) {
            jsonObject = json.getJSONObject("data");
            // The full outer JSON text is kept only on the "data" path; the top-level path leaves
            // jsonString as the base parse set it.
            jsonString = json.toString();
            parseRealEntity(jsonObject);
        } else {
            parseRealEntity(json);
        }
    }

    private void parseRealEntity(JSONObject jsonObject) throws JSONException {
        // "videoid" takes precedence over "vid" when both exist; when neither exists, vid keeps
        // its current value, "" on a fresh object.
        if (jsonObject.has("videoid")) {
            vid = jsonObject.optString("videoid");
        } else if (jsonObject.has("vid")) {
            vid = jsonObject.optString("vid");
        }
        // content, imgurl and lasttime are filled here only when the base parse left them empty,
        // so values from the base parse win.
        if (TextUtils.isEmpty(content)) {
            if (jsonObject.has("indexdetail")) {
                content = jsonObject.optString("indexdetail");
            }
        }
        if (TextUtils.isEmpty(imgurl)) {
            if (jsonObject.has("smallimg")) {
                imgurl = jsonObject.optString("smallimg");
            }
        }
        if (TextUtils.isEmpty(lasttime)) {
            if (jsonObject.has("lastid")) {
                lasttime = jsonObject.optString("lastid");
            }
        }
        // commentcount overwrites replycount whenever the key is present.
        if (jsonObject.has("commentcount")) {
            replycount = jsonObject.optString("commentcount");
        }
        // Unlike smallimg, coverimg overwrites imgurl unconditionally, so it beats both the base
        // value and smallimg.
        if (jsonObject.has("coverimg")) {
            imgurl = jsonObject.optString("coverimg");
        }
    }
}
