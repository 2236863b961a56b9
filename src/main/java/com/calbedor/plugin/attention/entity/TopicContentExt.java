/*
 * Content extension carrying a post's topic data. It holds a topic name, topic ids as both an
 * array and a string, video info and id, mentioned users keyed by user id, and links keyed by url,
 * each map with its raw JSON beside it. It also holds topic and series lists, series pv ids, vote
 * info and a lottery. The map and list getters create and keep empty containers when unset, so
 * callers can add to them directly; the other getters return the stored value, which may be null.
 */
package com.calbedor.plugin.attention.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题实体扩展
 */
public class TopicContentExt extends BaseContentExt {
    private String tname;               // 话题名
    /**
     * topicIds and topicIdsStr are set independently; nothing in this class keeps them in step.
     */
    private String[] topicIds;              // 话题id数组
    private String topicIdsStr;             // 话题id字符串
    private String videoInfo;           // 视频详细信息
    private int videoid;                // 视频id
    /**
     * atusersJson starts as "", while linksJson starts as null.
     */
    private String atusersJson = "";    // 提醒用户信息
    private Map<String, AccountEntity> atusers; // key用户id
    private String linksJson;           // 链接结构json
    private Map<String, String> links;  // key:url

    /**
     * Setting either list to null makes its getter create a fresh empty ArrayList on the next
     * call.
     */
    private List<TopicInfo> topicInfos;
    private List<TopicInfo> seriesList;
    private String pvSeriesIds;
    private TopicVoteInfo voteInfo;
    private Lottery lottery;

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String[] getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String[] topicIds) {
        this.topicIds = topicIds;
    }

    public String getTopicIdsStr() {
        // A null value is replaced with "" and stored.
        if (topicIdsStr == null) {
            topicIdsStr = "";
        }
        return topicIdsStr;
    }

    public void setTopicIdsStr(String topicIdsStr) {
        this.topicIdsStr = topicIdsStr;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public String getAtusersJson() {
        return atusersJson;
    }

    public void setAtusersJson(String atusersJson) {
        this.atusersJson = atusersJson;
    }

    public Map<String, AccountEntity> getAtusers() {
        // Creates and keeps an empty HashMap, so entries put through the returned map stay in this
        // object.
        if (atusers == null) {
            atusers = new HashMap<>(0);
        }
        return atusers;
    }

    public void setAtusers(Map<String, AccountEntity> atusers) {
        this.atusers = atusers;
    }

    public String getLinksJson() {
        return linksJson;
    }

    public void setLinksJson(String linksJson) {
        this.linksJson = linksJson;
    }

    public Map<String, String> getLinks() {
        // Same lazy creation as for atusers; the map is kept in the field.
        if (links == null) {
            links = new HashMap<>(0);
        }
        return links;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    public List<TopicInfo> getTopicInfos() {
        // The new list is stored, so additions through the getter persist.
        if (topicInfos == null) {
            topicInfos = new ArrayList<>();
        }
        return topicInfos;
    }

    public void setTopicInfos(List<TopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }

    public List<TopicInfo> getSeriesList() {
        // Same lazy creation as for topicInfos.
        if (seriesList == null) {
            seriesList = new ArrayList<>();
        }
        return seriesList;
    }

    public void setSeriesList(List<TopicInfo> seriesList) {
        this.seriesList = seriesList;
    }

    public String getPvSeriesIds() {
        return pvSeriesIds;
    }

    public void setPvSeriesIds(String pvSeriesIds) {
        this.pvSeriesIds = pvSeriesIds;
    }

    public TopicVoteInfo getVoteInfo() {
        // Returns null when no vote info was set.
        return voteInfo;
    }

    public void setVoteInfo(TopicVoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public Lottery getLottery() {
        // Returns null when no lottery was set.
        return lottery;
    }

    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
    }
}
