/*
 * Carries a block of call and video setting values, mostly int flags and costs, plus start and end
 * times kept as strings. It implements Serializable directly and has no logic beyond getters and
 * setters that store and return values unchanged. No range or format is checked here: the times
 * are never parsed, and int fields read 0 until set.
 */
package com.galtedex.uyudao.entity;

import java.io.Serializable;

//语音视频设置参数
public class SettingBean implements Serializable{
	
	/**
	 * Fixed version id, so serialized copies stay readable while field types stay compatible;
	 * changing it makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5895821451756629089L;
	/**
	 * Plain strings that nothing in this class parses or validates, so whatever format the caller
	 * writes comes back as is.
	 */
	private String endTime;
	private String startTime;
	private String headidentification;
	private String vedioidentification;
	/**
	 * Every int setting from here down is 0 on a new instance, so a flag that is never set reads
	 * as 0.
	 */
	private int callMins;
	private int messOpen;
	private int infoOpen;
	private int callCost;
	private int callOpen;
	private int postOpen;
	private int vedioOpen;
	private int vedioCost;
	private int backOpen;
	private int identification;
	private int friendOpen;// 	允许好友电话
	private int nofriendopen;// 	允许非好友电话
	private int freeBackOpen;// 	允许接通后免费回访
	private int timeType;
	
	
	public String getHeadidentification() {
		return headidentification;
	}
	public void setHeadidentification(String headidentification) {
		this.headidentification = headidentification;
	}
	public String getVedioidentification() {
		return vedioidentification;
	}
	public void setVedioidentification(String vedioidentification) {
		this.vedioidentification = vedioidentification;
	}
	public int getNofriendopen() {
		return nofriendopen;
	}
	public void setNofriendopen(int nofriendopen) {
		this.nofriendopen = nofriendopen;
	}
	public int getFriendOpen() {
		return friendOpen;
	}
	public void setFriendOpen(int friendOpen) {
		this.friendOpen = friendOpen;
	}
	public int getFreeBackOpen() {
		return freeBackOpen;
	}
	public void setFreeBackOpen(int freeBackOpen) {
		this.freeBackOpen = freeBackOpen;
	}
	public int getTimeType() {
		return timeType;
	}
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getCallMins() {
		return callMins;
	}
	public void setCallMins(int callMins) {
		this.callMins = callMins;
	}
	public int getMessOpen() {
		return messOpen;
	}
	public void setMessOpen(int messOpen) {
		this.messOpen = messOpen;
	}
	public int getInfoOpen() {
		return infoOpen;
	}
	public void setInfoOpen(int infoOpen) {
		this.infoOpen = infoOpen;
	}
	public int getCallCost() {
		return callCost;
	}
	public void setCallCost(int callCost) {
		this.callCost = callCost;
	}
	public int getCallOpen() {
		return callOpen;
	}
	public void setCallOpen(int callOpen) {
		this.callOpen = callOpen;
	}
	public int getPostOpen() {
		return postOpen;
	}
	public void setPostOpen(int postOpen) {
		this.postOpen = postOpen;
	}
	public int getVedioOpen() {
		return vedioOpen;
	}
	public void setVedioOpen(int vedioOpen) {
		this.vedioOpen = vedioOpen;
	}
	public int getVedioCost() {
		return vedioCost;
	}
	public void setVedioCost(int vedioCost) {
		this.vedioCost = vedioCost;
	}
	public int getBackOpen() {
		return backOpen;
	}
	public void setBackOpen(int backOpen) {
		this.backOpen = backOpen;
	}
	
	public int getIdentification() {
		return identification;
	}
	public void setIdentification(int identification) {
		this.identification = identification;
	}
	/**
	 * Prints every int setting and both times but leaves out headidentification,
	 * vedioidentification and identification. Two beans that differ only in those three print the
	 * same.
	 */
	@Override
	public String toString() {
		return "SettingBean [endTime=" + endTime + ", startTime=" + startTime
				+ ", callMins=" + callMins + ", messOpen=" + messOpen
				+ ", infoOpen=" + infoOpen + ", callCost=" + callCost
				+ ", callOpen=" + callOpen + ", postOpen=" + postOpen
				+ ", vedioOpen=" + vedioOpen + ", vedioCost=" + vedioCost
				+ ", backOpen=" + backOpen + ", friendOpen=" + friendOpen
				+ ", nofriendopen=" + nofriendopen + ", freeBackOpen="
				+ freeBackOpen + ", timeType=" + timeType + "]";
	}
	
	

}
