package com.calbedor.plugin.attention.eventbus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shown item for the page-view statistics: its id, position p, type t and extra s. Items are
 * collected in sets, so two entities of the same class with the same four values count once.
 */
public class PvIdPTSBaseEntity {

    protected int id;

    protected int p;

    protected int t;

    protected String s;

    public PvIdPTSBaseEntity(int id, int p, int t, String s) {
        this.id = id;
        this.p = p;
        this.t = t;
        this.s = s;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    /**
     * The pv payload {id, p, t, s}.
     */
    public JSONObject getJsonData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("p", p);
            jsonObject.put("t", t);
            jsonObject.put("s", s);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PvIdPTSBaseEntity that = (PvIdPTSBaseEntity) o;

        if (id != that.id || p != that.p || t != that.t) return false;
        return s != null ? s.equals(that.s) : that.s == null;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + p;
        result = 31 * result + t;
        result = 31 * result + (s != null ? s.hashCode() : 0);
        return result;
    }
}
