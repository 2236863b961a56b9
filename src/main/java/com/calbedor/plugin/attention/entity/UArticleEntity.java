/*
 * Adds author name and picture URLs to BaseEntity parsing, reading them from the object's "data"
 * child after the superclass parse; absent keys leave fields as they were.
 */
package com.calbedor.plugin.attention.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UArticleEntity extends BaseEntity {

    public String authname;
    public String picinfo, picinfo4x3, headimg;

    @Override
    public void parseJSON(JSONObject jsonObject) throws JSONException {
        super.parseJSON(jsonObject);

        // org.json's getJSONObject throws JSONException when "data" is missing, so only the
        // wrapped form parses; "authname" wins over "authorname" when both exist.
        JSONObject data = jsonObject.getJSONObject("data");
        if (data.has("authname")) {
            authname = data.getString("authname");
        } else if (data.has("authorname")) {
            authname = data.getString("authorname");
        }
        if (data.has("picinfo")) {
            picinfo = data.getString("picinfo");
        }
        if (data.has("picinfo4x3")) {
            picinfo4x3 = data.getString("picinfo4x3");
        }
        if (data.has("headimg")) {
            headimg = data.getString("headimg");
        }
    }
}
