/*
 * Holds one page of feed results: the parsed entities plus paging, tracking and display values.
 * lastid starts as "0" and isLoadMore as true until they are filled in.
 */
package com.calbedor.plugin.attention.entity.result;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.plugin.attention.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面返回结果
 *
 */
public class DataResult extends CommonResultEntity {
    /**
     * Both lists start empty rather than null, so callers can iterate them without a null check.
     */
    public List<BaseEntity> dataList = new ArrayList<>();
    //添加一个辅助的列表，注意在重试的时候要清空这个列表
    public List<BaseEntity> otherList = new ArrayList<>();

    public String lastid = "0";
    public String toastmsg = "";
    public String pageid = "";
    public boolean isLoadMore = true;
    public BaseEntity splitLineEntity;
    public String feedPvId = "";
    public int hotFeedAB;
    public int concernnum;
    public int feedBucketId;
    public int topicRedDot;
    public int topNavAB;
}
