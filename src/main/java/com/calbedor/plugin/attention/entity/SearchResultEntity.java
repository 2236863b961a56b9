/*
 * Serializable search result holding two lists of Entity: hot topics and related topics. Both
 * getters create and keep empty lists when unset. Entity equality and hashing use only topicName,
 * so entries with the same name but different ids or types are treated as one in sets, maps and
 * contains checks.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题搜索／输入实体
 */

public class SearchResultEntity implements Serializable {
    public static final int DATA_TYPE_TITLE = 1;
    public static final int DATA_TYPE_TAG = 2;
    public static final int DATA_TYPE_CREATE = 3;
    public static final int DATA_TYPE_LOADING = 4;

    /**
     * 热门话题
     */
    private List<Entity> hotTopic;

    /**
     * 相关话题
     */
    private List<Entity> topics;

    /**
     * One topic row. Its string fields start as "", so they are non-null unless a setter passes
     * null.
     */
    public static class Entity implements Serializable {
        private int topicId;
        private int dataType;
        private String topicName = "";
        private String topicDesc = "";
        private String topicImg = "";
        private int discussCount;
        private int pvParam; // pv参数
        private long insertDate;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getTopicDesc() {
            return topicDesc;
        }

        public void setTopicDesc(String topicDesc) {
            this.topicDesc = topicDesc;
        }

        public String getTopicImg() {
            return topicImg;
        }

        public void setTopicImg(String topicImg) {
            this.topicImg = topicImg;
        }

        public int getDiscussCount() {
            return discussCount;
        }

        public void setDiscussCount(int discussCount) {
            this.discussCount = discussCount;
        }

        public int getPvParam() {
            return pvParam;
        }

        public void setPvParam(int pvParam) {
            this.pvParam = pvParam;
        }

        public long getInsertDate() {
            return insertDate;
        }

        public void setInsertDate(long insertDate) {
            this.insertDate = insertDate;
        }

        /**
         * Two entries are equal when they are the same class and have equal topicName, or both
         * names are null. Id, data type, counts and dates are ignored; for example, ids 5 and 9
         * both named "A" are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means an instance of a subclass never equals a plain Entity.
            if (o == null || getClass() != o.getClass()) return false;

            Entity entity = (Entity) o;

            return topicName != null ? topicName.equals(entity.topicName) : entity.topicName == null;
        }

        /**
         * Hashes on topicName alone to stay consistent with equals; a null name hashes to 0.
         */
        @Override
        public int hashCode() {
            return topicName != null ? topicName.hashCode() : 0;
        }
    }

    public List<Entity> getHotTopic() {
        // The empty list is stored in the field, so items added through the returned list persist.
        if (hotTopic == null) {
            hotTopic = new ArrayList<Entity>(0);
        }
        return hotTopic;
    }

    public void setHotTopic(List<Entity> hotTopic) {
        this.hotTopic = hotTopic;
    }

    public List<Entity> getTopics() {
        // Same lazy creation as for hotTopic; the new list is kept.
        if (topics == null) {
            topics = new ArrayList<Entity>(0);
        }
        return topics;
    }

    public void setTopics(List<Entity> topics) {
        this.topics = topics;
    }
}
