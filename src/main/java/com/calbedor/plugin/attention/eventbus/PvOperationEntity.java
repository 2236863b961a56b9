/*
 * Describes a user operation identified by type, with optional user, topic and car ids and a
 * follow flag. The constructor sets only type; the other fields are filled by setters afterwards
 * and stay 0 or false if never set.
 */
package com.calbedor.plugin.attention.eventbus;

public class PvOperationEntity {

    private int type;

    private int userId;

    private int topicId;

    private int carId;

    private boolean isFollow;

    public PvOperationEntity(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public int getTopicId() {
        return topicId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public int getCarId() {
        return carId;
    }
}
