/*
 * Like-state accessors; BaseFeedsEntity backs them with isLike and likecount.
 */
package com.calbedor.plugin.attention.entity;

public interface IPraiseEntity {
    boolean isPraised();

    void setIsPraised(boolean isPraised);

    String getLikeNumber();

    void setLikeNumber(String likeNumber);
}
