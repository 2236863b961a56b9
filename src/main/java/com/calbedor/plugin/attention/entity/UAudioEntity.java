/*
 * Adds audio fields on top of the article fields: the superclass parse runs first, then this
 * method reads the same "data" object again for publish time, play count, play time and id.
 */
package com.calbedor.plugin.attention.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UAudioEntity extends UArticleEntity {

    public String playcount;
    public String playtime;
    public String vid, publishtime;

    @Override
    public void parseJSON(JSONObject jsonObject) throws JSONException {
        super.parseJSON(jsonObject);

        JSONObject data = jsonObject.getJSONObject("data");

        if (data.has("publishtime")) {
            publishtime = data.getString("publishtime");
        }
        if (data.has("playcount")) {
            playcount = data.getString("playcount");
        }
        if (data.has("playtime")) {
            playtime = data.getString("playtime");
        }
        // "videoid" takes priority; "vid" is read only when "videoid" is absent, and with neither
        // key vid keeps its previous value.
        if (data.has("videoid")) {
            vid = data.getString("videoid");
        } else if (data.has("vid")){//多媒体返回的字段
        	vid = data.getString("vid");
        }
    }

}
