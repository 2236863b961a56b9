/*
 * Holds a series id, spec id and media type for a recommendation event. All three are set once in
 * the constructor and have no setters.
 */
package com.calbedor.plugin.attention.eventbus;

public class PvRecommendEntity {

    private int seriesid;

    private int specid;

    private int mediatype;

    public PvRecommendEntity(int seriesid, int specid, int mediatype) {
        this.seriesid = seriesid;
        this.specid = specid;
        this.mediatype = mediatype;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public int getSpecid() {
        return specid;
    }

    public int getMediatype() {
        return mediatype;
    }
}
