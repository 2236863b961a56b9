/*
 * Measures play time against a start time fixed at construction: onPause, onStop and
 * onPlayComplete each subtract that start from the bean's time and report the difference, with the
 * bean's ids, through PVUtil.recordVideoPlayTimesStatusClickPV.
 */
package com.calbedor.plugin.attention.pvpoint;

import com.calbedor.plugin.attention.entity.VideoPlayedTimerPVBean;

public class VideoPlayedTimeRecorder {

/**
 * Set once in the constructor and never advanced, so every report from one instance counts from
 * the same start.
 */
private long mStartTime;

    public VideoPlayedTimeRecorder(long time, int pageType, String sessionId) {
        mStartTime = time;
    }

    /**
     * Reports bean.time minus the start: a start of 1000 and a bean time of 4500 give 3500, and a
     * bean time before the start gives a negative value.
     */
    public void onPause(VideoPlayedTimerPVBean bean) {
        long playedTime = bean.time - mStartTime;
        PVUtil.recordVideoPlayTimesStatusClickPV(
                bean.pvid, bean.objectId, bean.sessionId,
                bean.typeId, bean.mode, playedTime);
    }

    /**
     * Maps a page type code to a readable label; any code not listed gives an empty string.
     */
    private String getPageType(int pageType) {
        String sType = "";
        switch (pageType){
            case 4:
                sType = "channel list page";
                break;
            case 84:
                sType = "video list page";
                break;
            case 48:
                sType = "detail page";
                break;
            case 448:
                sType = "small window";
                break;
            case 8:
                sType = "immersive page";
                break;
        }
        return sType;
    }

    public void onStop(VideoPlayedTimerPVBean bean) {
        long playedTime = bean.time - mStartTime;
        PVUtil.recordVideoPlayTimesStatusClickPV(
                bean.pvid,bean.objectId, bean.sessionId,
                bean.typeId, bean.mode,playedTime);
    }

    public void onPlayComplete(VideoPlayedTimerPVBean bean) {
        long playedTime = bean.time - mStartTime;
        PVUtil.recordVideoPlayTimesStatusClickPV(
                bean.pvid,bean.objectId, bean.sessionId,
                bean.typeId, bean.mode,playedTime);
    }

}
