/*
 * Plain topic holder whose constructor takes and sets every public field, which callers can still
 * change directly afterwards.
 */
package com.calbedor.plugin.attention.entity;

public class TopicInfo {
    public int id;
    public String name;
    public String scheme;
    public int topicId;
    public int livestatus;

    public TopicInfo(int id, String name, String scheme, int topicId, int livestatus) {
        this.id = id;
        this.name = name;
        this.scheme = scheme;
        this.topicId = topicId;
        this.livestatus = livestatus;//直播状态 0普通话题  1直播中
    }
}
