/*
 * ORMLite-mapped row of the local "friend" table, holding one friend or friend request. Each row
 * records whom it belongs to, the other person's id, profile text, the request note and time, a
 * status number and a read flag. The database assigns id on insert. toUser and getJidWithNoTag
 * turn the row into a UserData, so callers can reuse that class's display and addressing code.
 */
package com.galtedex.uyudao.entity;

import com.galtedex.uyudao.R;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 好友及好友申请。uid is the signed-in user the row belongs to, oid the other person.
 */
@DatabaseTable(tableName = "friend")
public class Friendbean extends Basebean {

    /**
     * Fixed serialVersionUID for Java serialization of this class.
     */
    public static final long serialVersionUID = 3358012946502214171L;
    /** Notification id of friend requests (the one every message notification is posted under). */
    public static final int NOTIFYCATION_NUM = R.layout.abc_alert_dialog_button_bar_material;

    /**
     * generatedId makes ORMLite fill id on insert; a new bean keeps 0 until then.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    int uid;
    @DatabaseField
    int oid;
    @DatabaseField
    String nick;
    @DatabaseField
    String head;
    @DatabaseField
    String sign;
    @DatabaseField
    String remark;
    @DatabaseField
    String description;     // 申请附言
    @DatabaseField
    String applytime;
    /**
     * status is stored as given; this class gives its values no meaning.
     */
    @DatabaseField
    int status;
    /**
     * isRead maps to its own column; setRead changes only the object until the row is updated.
     */
    @DatabaseField
    boolean isRead;

    public Friendbean() {
        super();
    }

    /** The other person as a UserData built from uid, nick, head, remark and sign. */
    public UserData toUser() {
        // uid goes in as the first constructor value and oid is set separately, so the returned
        // user carries both ids.
        UserData user = new UserData(uid, nick, head, remark);
        user.setOid(oid);
        user.setSign(sign);
        return user;
    }

    /** The other person's address on the message server. */
    public String getJidWithNoTag() {
        // Only oid is set on the blank UserData before asking it for the address.
        UserData other = new UserData();
        other.setOid(oid);
        return other.getJidWithNoTag();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
