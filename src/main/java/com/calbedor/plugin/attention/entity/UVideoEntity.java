/*
 * Adds video fields last in the UArticleEntity and UAudioEntity parse chain, so keys read here can
 * overwrite values the earlier levels set on the shared inherited fields.
 */
package com.calbedor.plugin.attention.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UVideoEntity extends UAudioEntity {

    public int ident, iscurplay;

    public String sessionid;

    @Override
    public void parseJSON(JSONObject jsonObject) throws JSONException {
        super.parseJSON(jsonObject);

        JSONObject data = jsonObject.getJSONObject("data");

        if (data.has("ident")) {
            ident = data.getInt("ident");
        }
        if (data.has("iscurplay")) {
            iscurplay = data.getInt("iscurplay");
        }

        // "session_id" is preferred; "sessionid" is read only when the first is absent.
        if (data.has("session_id")) {
            sessionid = data.getString("session_id");
        } else if (data.has("sessionid")) {
            sessionid = data.getString("sessionid");
        }
        
        // Runs after UAudioEntity read "playtime", so when both keys exist "duration" wins.
        if (data.has("duration")) {
            playtime = data.getString("duration");
        }
        if (data.has("commentcount")) {
            replycount = data.getString("commentcount");
        }
        
        // imgurl is inherited; "coverimg" fills it only when the earlier parse left it empty.
        if (TextUtils.isEmpty(imgurl) && data.has("coverimg")) {
        	imgurl = data.getString("coverimg");
        }
    }
}
