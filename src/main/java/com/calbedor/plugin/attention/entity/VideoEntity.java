/*
 * Parses a video list item from either a wrapped object with a "data" child or a flat object,
 * sending both through parseRealEntity with the same keys. Several keys feed one field, and the
 * order of reads decides which value wins. Inherited fields such as imgurl, content, lasttime and
 * replycount are filled only where the empty checks allow.
 */
package com.calbedor.plugin.attention.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEntity extends BaseEntity {

    public String tabName, playcount;
    public String playtime, avatar;
    public String vid, publishtime;

    public int iscurplay;
    public String sessionid;

    @Override
    public void parseJSON(JSONObject jsonObject) throws JSONException {
        super.parseJSON(jsonObject);
        if (jsonObject.has("data")) {// 普通新闻有data节点
            JSONObject data = jsonObject.getJSONObject("data");
            //保存数据的字符串信息，用于存数据库
            jsonString = jsonObject.toString();
            parseRealEntity(data);

        } else {
            parseRealEntity(jsonObject);
        }

    }

    private void parseRealEntity(JSONObject data) throws JSONException {
        if (data.has("publishtime")) {
            publishtime = data.getString("publishtime");
        }
        if (data.has("playtime")) {
            playtime = data.getString("playtime");
        }
        if (data.has("playcount")) {
            playcount = data.getString("playcount");
        }
        if (data.has("videoid")) {
            vid = data.getString("videoid");
        } else if (data.has("vid")) {//多媒体返回的字段
            vid = data.getString("vid");
        }
        // content and lasttime take "indexdetail" and "lastid" only when the superclass parse left
        // them empty.
        if (TextUtils.isEmpty(content) &&data.has("indexdetail")){
            content = data.getString("indexdetail");
        }
        // "smallimg" fills only an empty imgurl, but "coverimg" at the end overwrites
        // unconditionally: with smallimg A and coverimg B the result is B.
        if (TextUtils.isEmpty(imgurl)) {
            if (data.has("smallimg")) {
                imgurl = data.getString("smallimg");
            }
        }
        if (TextUtils.isEmpty(lasttime)) {
            if (data.has("lastid")) {
                lasttime = data.getString("lastid");
            }
        }

        if (data.has("session_id")) {
            sessionid = data.getString("session_id");
        }
        if (data.has("iscurplay")) {
            iscurplay = data.getInt("iscurplay");
        }

        // "tabname" is preferred, then "authorname", then "authname"; with none present tabName
        // keeps its previous value.
        if (data.has("tabname")) {
            tabName = data.getString("tabname");
        } else if (data.has("authorname")) {
            tabName = data.getString("authorname");
        } else if (data.has("authname")) {
            tabName = data.getString("authname");
        }

        // Read after "session_id", so when both keys exist "sessionid" wins, the reverse of the
        // order in UVideoEntity.
        if (data.has("sessionid")) {
            sessionid = data.getString("sessionid");
        }
        // Overwrites any "playtime" read above, so "duration" wins when both exist.
        if (data.has("duration")) {
            playtime = data.getString("duration");
        }
        if (data.has("avatar")) {
            avatar = data.getString("avatar");
        }
        if (data.has("commentcount")) {
            replycount = data.getString("commentcount");
        }
        if (data.has("coverimg")) {
            imgurl = data.getString("coverimg");
        }
    }
}
