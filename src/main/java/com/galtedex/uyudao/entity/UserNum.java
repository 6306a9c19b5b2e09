/*
 * A plain data holder, built on Basebean, for one profile record and the settings that go with it:
 * media, post and city strings, numeric switches and costs, call-time counters, relation flags, a
 * label list and a gift list. It has no logic of its own beyond lazy list creation, so every value
 * reads back exactly as set, and unset fields read as 0 or null. The two list getters never return
 * null, so callers can iterate or add without a check; Gift is a small inner bean for gift
 * entries.
 */
package com.galtedex.uyudao.entity;

import java.util.ArrayList;
import java.util.List;

public class UserNum extends Basebean{

	private int uid;
	/**
	 * pics, movs and posts are single Strings rather than lists; nothing here splits or checks
	 * them.
	 */
	private String pics;
	private String movs;
	private String posts;
	private String city;
	private int age;
	private String head;
	private String nick;
	/**
	 * The ...open switches and the ...cost and callmins values are plain ints with no range check;
	 * a field that is never set reads as 0.
	 */
	private int infoopen;
	private int postopen;
	private int messopen;
	private int callopen;
	private int vedioopen;
	private int backopen;
	private int callcost;
	private int vediocost;
	private int callmins;
	/**
	 * starttime and endtime stay as raw Strings; nothing here parses them or checks that one comes
	 * before the other.
	 */
	private String starttime;
	private String endtime;
	/**
	 * Created empty by the constructor, but setLabels can still replace it with null, so getLabels
	 * re-creates it when needed.
	 */
	private List<Lablebean> labels;
	private int praise_rate;
	private int totalTime;
	private int latelyTime;
	private int averageTime;
	private int thirtyEnd;
	private int noanswer;
	private String sex;
	private String cares;
	private String getgifts;
	private String kiss;
	private int iscare;
	private int isfriend;
	private int oid;
	private String sign;
	private int fame;
	private int rich;
	private int isidentity;
	private int isidentification;
	private int timeType;
	private String zsign;
	private int replay_call_num;
	private String sign_voice;
	private int friendOpen;
	/**
	 * Unlike labels this list starts null, and only getUsergift creates it.
	 */
	private List<PresentInfo> usergift;
	private int freeBackOpen;
	private int uidisdisturbing;
	private int oidisdisturbing;
	private int nofriendopen;

	/**
	 * Only labels is set up here, so a fresh instance returns an empty label list, while usergift
	 * waits for its first read.
	 */
	public UserNum(){
		labels=new ArrayList<>();
	}

	public void setSign_voice(String sign_voice) {
		this.sign_voice = sign_voice;
	}

	public String getSign_voice() {
		return sign_voice;
	}

	public void setIsidentification(int isidentification) {
		this.isidentification = isidentification;
	}

	public int getIsidentification() {
		return isidentification;
	}



	public void setPraise_rate(int praise_rate) {
		this.praise_rate = praise_rate;
	}

	public int getPraise_rate() {
		return praise_rate;
	}

	public void setReplay_call_num(int replay_call_num) {
		this.replay_call_num = replay_call_num;
	}

	public int getReplay_call_num() {
		return replay_call_num;
	}

	public void setZsign(String zsign) {
		this.zsign = zsign;
	}

	public String getZsign() {
		return zsign;
	}


	public int getFriendOpen() {
		return friendOpen;
	}

	public int getNofriendopen() {
		return nofriendopen;
	}

	public void setNofriendopen(int nofriendopen) {
		this.nofriendopen = nofriendopen;
	}

	public int getUidisdisturbing() {
		return uidisdisturbing;
	}

	public void setUidisdisturbing(int uidisdisturbing) {
		this.uidisdisturbing = uidisdisturbing;
	}

	public int getOidisdisturbing() {
		return oidisdisturbing;
	}

	public void setOidisdisturbing(int oidisdisturbing) {
		this.oidisdisturbing = oidisdisturbing;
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

	public int getIsidentity() {
		return isidentity;
	}

	public void setIsidentity(int isidentity) {
		this.isidentity = isidentity;
	}

	/**
	 * Creates the list on first read and keeps it, so later reads return that same list and
	 * changes made through it stay in this object.
	 */
	public List<PresentInfo> getUsergift() {
		if(usergift==null)
			usergift = new ArrayList<>();
		return usergift;
	}

	/**
	 * Stores the caller's list itself, not a copy, and accepts null; the next getUsergift call
	 * then swaps in a new empty list.
	 */
	public void setUsergift(List<PresentInfo> usergift) {
		this.usergift = usergift;
	}

	/**
	 * A non-static inner class, so each Gift holds a reference to its enclosing UserNum and can
	 * only be built from one, for example outer.new Gift().
	 */
	public class Gift extends Basebean{
		int gid;
		String name;
		int num;

		public int getGid() {
			return gid;
		}

		public void setGid(int gid) {
			this.gid = gid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
	public int getRich() {
		return rich;
	}

	public void setRich(int rich) {
		this.rich = rich;
	}

	public int getFame() {
		return fame;
	}

	public void setFame(int fame) {
		this.fame = fame;
	}

	public int getAverageTime() {
		return averageTime;
	}

	public void setAverageTime(int averageTime) {
		this.averageTime = averageTime;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getCallopen() {
		return callopen;
	}

	public void setCallopen(int callopen) {
		this.callopen = callopen;
	}

	public int getInfoopen() {
		return infoopen;
	}

	public void setInfoopen(int infoopen) {
		this.infoopen = infoopen;
	}

	public int getPostopen() {
		return postopen;
	}

	public void setPostopen(int postopen) {
		this.postopen = postopen;
	}

	public int getMessopen() {
		return messopen;
	}

	public void setMessopen(int messopen) {
		this.messopen = messopen;
	}

	public int getVedioopen() {
		return vedioopen;
	}

	public void setVedioopen(int vedioopen) {
		this.vedioopen = vedioopen;
	}

	public int getVediocost() {
		return vediocost;
	}

	public void setVediocost(int vediocost) {
		this.vediocost = vediocost;
	}

	public int getBackopen() {
		return backopen;
	}

	public void setBackopen(int backopen) {
		this.backopen = backopen;
	}

	public int getCallcost() {
		return callcost;
	}

	public void setCallcost(int callcost) {
		this.callcost = callcost;
	}

	public int getCallmins() {
		return callmins;
	}

	public void setCallmins(int callmins) {
		this.callmins = callmins;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getLatelyTime() {
		return latelyTime;
	}

	public void setLatelyTime(int latelyTime) {
		this.latelyTime = latelyTime;
	}

	public int getThirtyEnd() {
		return thirtyEnd;
	}

	public void setThirtyEnd(int thirtyEnd) {
		this.thirtyEnd = thirtyEnd;
	}

	public int getNoanswer() {
		return noanswer;
	}

	public void setNoanswer(int noanswer) {
		this.noanswer = noanswer;
	}

	/**
	 * Rebuilds an empty list if setLabels stored null, so callers always get a live list they can
	 * add to.
	 */
	public List<Lablebean> getLabels() {
		if(labels==null)labels = new ArrayList<Lablebean>();
		return labels;
	}

	/**
	 * Keeps the passed reference as is; null is allowed and is turned into an empty list on the
	 * next getLabels.
	 */
	public void setLabels(List<Lablebean> labels) {
		this.labels = labels;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}

	public int getIscare() {
		return iscare;
	}

	public void setIscare(int iscare) {
		this.iscare = iscare;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCares() {
		return cares;
	}

	public void setCares(String cares) {
		this.cares = cares;
	}

	public String getGetgifts() {
		return getgifts;
	}

	public void setGetgifts(String getgifts) {
		this.getgifts = getgifts;
	}

	public String getKiss() {
		return kiss;
	}

	public void setKiss(String kiss) {
		this.kiss = kiss;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getMovs() {
		return movs;
	}

	public void setMovs(String movs) {
		this.movs = movs;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
