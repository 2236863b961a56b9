/*
 * Content extension for a topic block: a "more" scheme, a "more" title and a list of TopicEntity
 * items.
 */
package com.calbedor.plugin.attention.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页·话题
 */
public class RecommendTopicContentExt extends BaseContentExt {
    private String morescheme;
    private String morestitle;
    private List<TopicEntity> list;

    public String getMorescheme() {
        return morescheme;
    }

    public void setMorescheme(String morescheme) {
        this.morescheme = morescheme;
    }

    public String getMorestitle() {
        return morestitle;
    }

    public void setMorestitle(String morestitle) {
        this.morestitle = morestitle;
    }

    /**
     * Never returns null. A missing list is replaced with an empty ArrayList that is kept in the
     * field, so items added through this getter stay in the object.
     */
    public List<TopicEntity> getList() {
        if(list == null){
            list = new ArrayList<>(0);
        }
        return list;
    }

    public void setList(List<TopicEntity> list) {
        this.list = list;
    }

}
