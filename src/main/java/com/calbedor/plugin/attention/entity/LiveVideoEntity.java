/*
 * Parses a live-video record. After the base parse, it reads livestate, advancetime, playcount and
 * live_line from the nested "data" object, and takes each one only when its key is present.
 */
package com.calbedor.plugin.attention.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播视频实体
 */
public class LiveVideoEntity extends BaseEntity {
    public static final int STATE_ADVANCE = 0; // 直播预告
    public static final int STATE_PLAY = 1; // 直播中
    public static final int RE_PLAY = 2; // 重播
    public static final int PAUSE = 3; //暂停

    public int liveState;
    public String advanceTime;
    public String playcount;
    public int live_line;

    @Override
    public void parseJSON(JSONObject json) throws JSONException {
        super.parseJSON(json);
        // getJSONObject throws JSONException when "data" is missing or is not an object, so the
        // whole parse fails. A key that is absent below leaves its field at the previous value: 0
        // or null on a fresh object.
        JSONObject jsonObject = json.getJSONObject("data");
        if (jsonObject.has("livestate")) {
            liveState = jsonObject.getInt("livestate");
        }
        if (jsonObject.has("advancetime")) {
            advanceTime = jsonObject.getString("advancetime");
        }
        if (jsonObject.has("playcount")) {
            playcount = jsonObject.getString("playcount");
        }
        if (jsonObject.has("live_line")) {
            live_line = jsonObject.getInt("live_line");
        }
    }
}
