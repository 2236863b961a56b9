/*
 * Serializable holder for a post id, a topic id string, a topic list, a message, a jump schema and
 * a BaseEntity. Only the jump schema and the base entity have setters here; the other fields can
 * only be read.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishOkEntity implements Serializable {
    private String topicIds;
    private int postId;
    private ArrayList<TopicInfo> topicInfos;
    private String message;
    private String jumpSchema;
    private BaseEntity baseEntity;

    public String getTopicIds() {
        return topicIds;
    }

    public int getPostId() {
        return postId;
    }

    /**
     * Returns the stored list itself, which can be null.
     */
    public ArrayList<TopicInfo> getTopicInfoList() {
        return topicInfos;
    }

    public String getMessage() {
        // A null message is replaced with "" and stored, so getMessage never returns null.
        if (message == null) {
            message = "";
        }
        return message;
    }

    public String getJumpSchema() {
        return jumpSchema;
    }

    public void setJumpSchema(String jumpSchema) {
        this.jumpSchema = jumpSchema;
    }

    public BaseEntity getBaseEntity() {
        return baseEntity;
    }

    public void setBaseEntity(BaseEntity baseEntity) {
        this.baseEntity = baseEntity;
    }

    /**
     * Serializable id-and-name pair; the getters are named getTopicId and getTopicName, while the
     * setters use setId and setName.
     */
    public static class TopicInfo implements Serializable {
        private int id;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTopicId() {
            return id;
        }

        public String getTopicName() {
            return name;
        }
    }
}
