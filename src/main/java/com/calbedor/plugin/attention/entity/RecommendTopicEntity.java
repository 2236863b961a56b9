/*
 * Holds topic lists grouped by tab title. setTopicCatalogue copies the map's keys into tabs, and
 * index lookups go from tab index to title to list. It also keeps a page-level report flag and a
 * record of which tab indexes have been reported, so each index reports once.
 */
package com.calbedor.plugin.attention.entity;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页接口返回实体
 */
public class RecommendTopicEntity extends BaseEntity {
    private boolean isReportPV = false;
    private Map<String, List<TopicEntity>> topicCatalogue; // key标题  value 话题列表
    private SparseBooleanArray isReportIndex = new SparseBooleanArray(); // 记录已经曝光的滑动位置
    private List<String> tabs;

    public Map<String, List<TopicEntity>> getTopicCatalogue() {
        // When unset, returns a new empty map that is not stored, so writes to it are lost.
        return topicCatalogue == null ? new HashMap<>(0) : topicCatalogue;
    }

    public void setTopicCatalogue(Map<String, List<TopicEntity>> topicCatalogue) {
        this.topicCatalogue = topicCatalogue;
        if (topicCatalogue != null) {
            // Tab order follows the map's key iteration order. A LinkedHashMap keeps insertion
            // order, while a HashMap gives no fixed order. Passing null leaves the earlier tabs in
            // place.
            tabs = new ArrayList<>(this.topicCatalogue.keySet());
        }
    }

    /**
     * 根据标签索引查新标签内容
     *
     * @param index 索引
     * @return 标签
     */
    public String getTabWithIndex(int index) {
        // Yields "" when tabs is null or empty, or when the index is outside 0..size-1. For
        // example, with 3 tabs, index 3 or -1 gives "".
        String tab = "";
        if (tabs == null) {
            tab = "";
        } else {
            int size = tabs.size();
            if (size == 0) {
                tab = "";
            } else {
                if (index >= 0 && index < size) {
                    tab = tabs.get(index);
                } else {
                    tab = "";
                }
            }
        }
        return tab;
    }

    public List<String> getTabs() {
        if(tabs == null){
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    /**
     * 根据标签索引查新标签内容
     *
     * @param index 索引
     * @return 话题列表
     */
    public List<TopicEntity> getList(int index) {
        // An out-of-range index becomes the "" tab, which returns null unless the catalogue holds
        // a "" key.
        String tab = getTabWithIndex(index);
        return getList(tab);
    }

    /**
     * 根据标签内容查新话题列表
     *
     * @param tab 标签内容
     * @return 话题列表
     */
    public List<TopicEntity> getList(String tab) {
        // Returns an empty list only when the catalogue is unset; for a tab with no entry it
        // returns the map's null.
        List<TopicEntity> list;
        if (topicCatalogue == null) {
            list = new ArrayList<>(0);
        } else {
            list = topicCatalogue.get(tab);
        }
        return list;
    }

    public boolean isReportPV() {
        return isReportPV;
    }

    public void setReportPV(boolean reportPV) {
        isReportPV = reportPV;
    }

    /**
     * 判断已经曝光的标签
     *
     * @param index 标签索引下标
     * @return 是否未曝光
     */
    public boolean setReportIndex(int index) {
        // Returns true the first time an index is seen and records it; later calls with that index
        // return false. For example, 2 gives true, then 2 again gives false.
        boolean result = true;
        boolean isReport = isReportIndex.get(index);
        if (!isReport) {
            // SparseBooleanArray.append is tuned for keys larger than all existing ones and falls
            // back to put otherwise, so any order of indexes still works.
            isReportIndex.append(index, true);
        } else {
            result = false;
        }
        return result;
    }
}
