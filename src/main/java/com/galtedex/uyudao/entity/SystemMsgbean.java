/*
 * Plain data holder for one system message: who sent it, a numeric type, the related feed id, a
 * date text and encoded content.
 */
package com.galtedex.uyudao.entity;

/**
 * 系统消息（评论、点赞、充值到账）; content is Base64 text (StringUtills.getFromBase64_2).
 */
public class SystemMsgbean extends Basebean {
    private int uid;
    private String nick;
    private String head;
    /**
     * type is a plain int; the setter accepts values outside the three noted, so readers must
     * handle them.
     */
    private int type;       // 15 comment, 16 praise, 18 top-up
    private int messageid;  // the feed the comment or praise belongs to
    private String date;
    private String content;

    public SystemMsgbean() {
    }

    /** The sender as a UserData. */
    public UserData getUser() {
        // Builds a fresh UserData from the sender fields on each call, so later changes to the
        // returned user don't reach this bean.
        return new UserData(uid, nick, head);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessageid() {
        return messageid;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
