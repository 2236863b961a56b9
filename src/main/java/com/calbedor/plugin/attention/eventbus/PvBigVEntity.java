/*
 * Account pageview entity that also carries an objectid and writes it into the JSON from
 * getJsonData. The s value is always passed as an empty string.
 */
package com.calbedor.plugin.attention.eventbus;

import org.json.JSONException;
import org.json.JSONObject;

public class PvBigVEntity extends PvAccountEntity {

    protected int objectid;

    public PvBigVEntity(int id, int p, int t,  int objectid) {
        super(id, p, t, "");
        this.objectid = objectid;
    }

    @Override
    public JSONObject getJsonData() {
        // Builds a fresh object from id, p, t and objectid only; s is not written.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("p", p);
            jsonObject.put("t", t);
            jsonObject.put("objectid", objectid);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
