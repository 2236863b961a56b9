/*
 * Keeps one in-progress post draft for the whole process behind a lazily created shared instance:
 * its text, picked images, topics, mentioned accounts, a per-image filter-and-crop map, a car
 * series, a vote, links and a lottery. Callers either hand over a ready Draft or pass the parts to
 * setDraft. That method builds the Draft on first use and afterwards overwrites its fields in
 * place, so a caller still holding the earlier Draft reference sees the new values.
 */
package com.calbedor.plugin.attention.helper;

import android.util.Pair;

import com.calbedor.mainlib.business.view.serieslistview.CarSeriesEntity;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.Lottery;
import com.calbedor.plugin.attention.entity.SearchResultEntity;
import com.calbedor.plugin.attention.entity.TopicVoteInfo;
import com.calbedor.plugin.attention.entity.photos.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DraftHelper {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static DraftHelper mInstance;

    /**
     * Null until either setDraft overload runs, so getDraft returns null before that.
     */
    private Draft mDraft;

    public static DraftHelper getInstance() {

        if (mInstance == null) {
            mInstance = new DraftHelper();
        }
        return mInstance;
    }

    public Draft getDraft() {
        return mDraft;
    }

    public void setDraft(Draft draft) {
        mDraft = draft;
    }

    public void setDraft(String content, ArrayList<Image> images, ArrayList<SearchResultEntity.Entity> topicEntities,
                         Map<String, AccountEntity> atUsers, HashMap<String, Pair<String, String>> filterAndCropMap,
                         CarSeriesEntity carSeriesEntity, TopicVoteInfo topicVoteInfo, Map<String, String> allLinkEntities,
                         Lottery lottery) {
        // Reuses the existing Draft instead of replacing it, so a Draft fetched earlier through
        // getDraft stays current. Every argument is stored by reference, including null, so
        // passing null clears that part, and later changes to a passed collection show up in the
        // draft.
        if (mDraft == null) {
            mDraft = new Draft(content, images, topicEntities, atUsers, filterAndCropMap, carSeriesEntity, topicVoteInfo,
                    allLinkEntities, lottery);
        } else {
            mDraft.content = content;
            mDraft.mImages = images;
            mDraft.atUsers = atUsers;
            mDraft.mTopicEntities = topicEntities;
            mDraft.mFilterAndCropMap = filterAndCropMap;
            mDraft.mCarSeriesEntity = carSeriesEntity;
            mDraft.mTopicVoteInfo = topicVoteInfo;
            mDraft.lottery = lottery;
            mDraft.links = allLinkEntities;
        }
    }

    /**
     * Plain holder of the draft parts with no setters, so outside DraftHelper its values change
     * only through DraftHelper.setDraft.
     */
    public static class Draft {

        private String content;
        private ArrayList<Image> mImages;
        private String mTopicName;
        private ArrayList<SearchResultEntity.Entity> mTopicEntities;
        private Map<String, AccountEntity> atUsers;
        /**
         * Keyed by String with a pair of Strings per entry, stored and returned as given without
         * checks.
         */
        private HashMap<String, Pair<String, String>> mFilterAndCropMap;
        private CarSeriesEntity mCarSeriesEntity;
        private TopicVoteInfo mTopicVoteInfo;
        private Map<String, String> links;
        private Lottery lottery;

        public Draft(String content, ArrayList<Image> images, ArrayList<SearchResultEntity.Entity> topicEntities,
                     Map<String, AccountEntity> atUsers, HashMap<String, Pair<String, String>> filterAndCropMap,
                     CarSeriesEntity carSeriesEntity, TopicVoteInfo topicVoteInfo, Map<String, String> links,
                     Lottery lottery) {

            this.content = content;
            mImages = images;
            this.atUsers = atUsers;
            mFilterAndCropMap = filterAndCropMap;
            mTopicEntities = topicEntities;
            mCarSeriesEntity = carSeriesEntity;
            mTopicVoteInfo = topicVoteInfo;
            this.links = links;
            this.lottery = lottery;
        }

        public String getContent() {
            return content;
        }

        /**
         * These getters return the stored objects themselves, so changing a returned list or map
         * changes the draft.
         */
        public ArrayList<Image> getImages() {
            return mImages;
        }

        @Deprecated
        public String getTopicName() {
            return mTopicName;
        }

        public ArrayList<SearchResultEntity.Entity> getTopicEntities() {
            return mTopicEntities;
        }

        public Map<String, AccountEntity> getAtUsers() {
            return atUsers;
        }

        public Map<String, String> getLinks() {
            return links;
        }

        public HashMap<String, Pair<String, String>> getFilterAndCropMap() {
            return mFilterAndCropMap;
        }

        public CarSeriesEntity getCarSeriesEntity() {
            return mCarSeriesEntity;
        }

        public TopicVoteInfo getTopicVoteInfo() {
            return mTopicVoteInfo;
        }

        public Lottery getLottery() {
            return lottery;
        }
    }
}
