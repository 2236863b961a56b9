/*
 * Carries the text and topic data for a publish prompt bubble, with accessors that read null text
 * as empty. The guide, issue, choose-topic and add-tag getters replace a null field with "" and
 * store it, so they never return null. getActivityHint uses the activity text when it is non-empty
 * and otherwise a fixed built-in hint. Unlike the feed entities, this class is not Serializable.
 */
package com.calbedor.plugin.attention.entity;

import android.text.TextUtils;

public class BubbleEntity {
	private String activityLetter;
	private String buttonLetter;
	private String discussCount;
	private String publishBtnText;
	private long activityEndTime;
	private String resultJson;
	private String topicName;
	private int topicId;
	private String guideLetter;
	private String issueLetter;
	private String chooseTopicLetter;
    private String addTagLetter;

	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public String getActivityLetter() {
		return activityLetter;
	}
	public void setActivityLetter(String activityLetter) {
		this.activityLetter = activityLetter;
	}
	public String getButtonLetter() {
		return buttonLetter;
	}
	public void setButtonLetter(String buttonLetter) {
		this.buttonLetter = buttonLetter;
	}
	public String getDiscussCount() {
		return discussCount;
	}
	public void setDiscussCount(String discussCount) {
		this.discussCount = discussCount;
	}
	public String getPublishBtnText() {
		return publishBtnText;
	}
	public void setPublishBtnText(String publishBtnText) {
		this.publishBtnText = publishBtnText;
	}
	public long getActivityEndTime() {
		return activityEndTime;
	}
	
	/**
	 * TextUtils.isEmpty treats both null and "" as missing, so either one yields the built-in
	 * hint; the field itself is not changed.
	 */
	public String getActivityHint(){
		return TextUtils.isEmpty(activityLetter) ? "上传6张图片和15个文字可得积分" : activityLetter; 
	}
	public String getResultJson() {
		return resultJson;
	}
	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}
	public void setActivityEndTime(long activityEndTime) {
		this.activityEndTime = activityEndTime;
	}
	public String getGuideLetter() {
		// The "" is written back to the field, so a later setter call is the only way to make it
		// null again.
		if(guideLetter == null){
			guideLetter = "";
		}
		return guideLetter;
	}
	public void setGuideLetter(String guideLetter) {
		this.guideLetter = guideLetter;
	}
	public String getIssueLetter() {
		if(issueLetter == null){
			issueLetter = "";
		}
		return issueLetter;
	}
	public void setIssueLetter(String issueLetter) {
		this.issueLetter = issueLetter;
	}
	public String getChooseTopicLetter() {
		if(chooseTopicLetter == null){
			chooseTopicLetter = "";
		}
		return chooseTopicLetter;
	}
	public void setChooseTopicLetter(String chooseTopicLetter) {
		this.chooseTopicLetter = chooseTopicLetter;
	}
	public String getAddTagLetter() {
		if(addTagLetter == null){
			addTagLetter = "";
		}
		return addTagLetter;
	}
	public void setAddTagLetter(String addTagLetter) {
		this.addTagLetter = addTagLetter;
	}

}
