/*
 * Describes one row of the ORMLite table record, an entry that ties uid to oid with the latest
 * message, its callTime and the other side's nick, head and remark. Factory methods build fixed
 * system and service entries, and getUser turns an entry into a UserData. compareTo orders entries
 * by parsed callTime, so a sorted list shows the newest first.
 */
package com.galtedex.uyudao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.Tools;

/**
 * 会话记录
 */
@DatabaseTable(tableName = "record")
public class Recordbean extends Basebean implements Comparable<Recordbean>{

	public static final long serialVersionUID = 5229224497507843973L;

	/**
	 * The database assigns id when the row is created, so a new record built in memory keeps id 0
	 * until it is saved.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	int uid;
	@DatabaseField
	int oid;
	@DatabaseField
	String callTime;
	@DatabaseField
    String newmsg;
	@DatabaseField
	int recordType;
	@DatabaseField
	String nick;
	@DatabaseField
	String head;
	@DatabaseField
    String remark;
	private int notReadMsg;

	public Recordbean(int recordType, int uid, int oid, String callTime, String newmsg, String nick, String head) {
		super();
		this.uid = uid;
		this.oid = oid;
		this.newmsg = newmsg;
		this.callTime = callTime;
		this.recordType = recordType;
		this.nick = nick;
		this.head = head;
	}
	public Recordbean() {
		super();
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getNick() {
		return nick;
	}
	public String getHead() {
		return head;
	}
	/**
	 * Builds a system entry with oid 10000, an empty callTime and the default system text; the
	 * overload below takes the time and message instead.
	 */
	public  static Recordbean getSystemRecord(int uid) {
		Recordbean record=new Recordbean(Constants.XTXX_TYPE, uid, 10000, "", Constants.SYSXX_MSG, "系统消息",Constants.SYSXX_HEAD);
		return record;
	}
	public  static Recordbean getSystemRecord(int uid,String calltime,String msg) {
		Recordbean record=new Recordbean(Constants.XTXX_TYPE, uid, 10000, calltime, msg, "系统消息",Constants.SYSXX_HEAD);
		return record;
	}
	/**
	 * Same shape as the system factories, but with type KEFU_TYPE, oid 950 and the service head
	 * and text.
	 */
	public  static Recordbean getServiceRecord(int uid) {
		Recordbean record=new Recordbean(Constants.KEFU_TYPE, uid, 950, "", Constants.KEFU_MSG, "客服消息",Constants.KFXX_HEAD);
		return record;
	}
	public  static Recordbean getServiceRecord(int uid,String calltime,String msg) {
		Recordbean record=new Recordbean(Constants.KEFU_TYPE, uid, 950, calltime, msg, "客服消息",Constants.KFXX_HEAD);
		return record;
	}
	public int getNotReadMsg() {
		return notReadMsg;
	}
	public void setNotReadMsg(int notReadMsg) {
		this.notReadMsg = notReadMsg;
	}

	public int getRecordType() {
		return recordType;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNewmsg() {
		return newmsg;
	}
	public void setNewmsg(String newmsg) {
		this.newmsg = newmsg;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public int getOid() {
		return oid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * Builds a new UserData on each call with uid set to this record's oid, so edits to the result
	 * never touch the record. For example oid 42 gives a user whose getUid returns 42.
	 */
	public UserData getUser(){
		UserData user=new UserData(oid,nick,head,remark);
		return user;
	}
	@Override
	public String toString() {
		return "Recordbean [id=" + id + ", newmsg=" + newmsg + ", callTime="
				+ callTime + ", oid=" + oid + ", recordType=" + recordType
				+ ", notReadMsg=" + notReadMsg + "]";
	}
	
	// Newest first; records without a time go last
	@Override
	public int compareTo(Recordbean another) {
		// A null argument keeps this -1, so this record ranks before null.
		int out = -1;
		if (another != null) {
			// Both times are parsed with the same pattern, and a result of 0 counts as no time.
			// Example: this at 10:00 and another at 09:00 gives date1 > date2, so the result is -1
			// and this entry sorts first.
			long date1 = Tools.getDateFromString(this.callTime, "yyyy-MM-dd HH:mm:ss");
			long date2 = Tools.getDateFromString(another.getCallTime(), "yyyy-MM-dd HH:mm:ss");
			if (date1 == 0 && date2 == 0) {
				out = 0;
			} else if (date1 == 0) {
				out = 1;
			} else if (date2 == 0) {
				out = -1;
			} else if (date1 > date2) {
				out = -1;
			} else if (date1 == date2) {
				out = 0;
			} else {
				out = 1;
			}
		}
		return out;
	}

}
