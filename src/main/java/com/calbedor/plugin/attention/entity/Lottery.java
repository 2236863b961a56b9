/*
 * Serializable holder for a topic's lottery settings, filled through setters. getLotteryFormatTime
 * renders the stored long time as text. uploadData packs every field except resultUrl into a new
 * JSONObject through GsonUtil.put.
 */
package com.calbedor.plugin.attention.entity;

import com.calbedor.plugin.attention.utils.CommonUtil;
import com.calbedor.plugin.attention.utils.GsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 话题中抽奖信息
 */
public class Lottery implements Serializable {
    private int type;
    private String lotteryName;
    private String lotteryCode;
    private String detailUrl;
    /**
     * Raw long time value, read only by getLotteryFormatTime and uploadData; its unit is whatever
     * CommonUtil.longToString expects.
     */
    private long lotteryTime;
    private int drawCondition;
    private int prizeCount;
    private String resultUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getLotteryTime() {
        return lotteryTime;
    }

    /**
     * Delegates to CommonUtil.longToString with pattern "yyyy-MM-dd HH:mm", so the text has minute
     * precision and seconds are dropped.
     */
    public String getLotteryFormatTime(){
        return CommonUtil.longToString("yyyy-MM-dd HH:mm", lotteryTime);
    }

    public void setLotteryTime(long lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public int getDrawCondition() {
        return drawCondition;
    }

    public void setDrawCondition(int drawCondition) {
        this.drawCondition = drawCondition;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    /**
     * Builds a new JSONObject on each call. Null strings are replaced with "" before being handed
     * to GsonUtil.put. The int and long fields go in as stored, which is 0 when never set.
     */
    public JSONObject uploadData() {
        JSONObject jsonObject = new JSONObject();
        GsonUtil.put(jsonObject,"type",type);
        GsonUtil.put(jsonObject,"lotteryName",lotteryName == null ? "" : lotteryName);
        GsonUtil.put(jsonObject,"lotteryCode",lotteryCode == null ? "" : lotteryCode);
        GsonUtil.put(jsonObject,"detailUrl",detailUrl == null ? "" : detailUrl);
        GsonUtil.put(jsonObject,"lotteryTime",lotteryTime);
        GsonUtil.put(jsonObject,"drawCondition",drawCondition);
        GsonUtil.put(jsonObject,"prizeCount",prizeCount);

        return jsonObject;
    }
}
