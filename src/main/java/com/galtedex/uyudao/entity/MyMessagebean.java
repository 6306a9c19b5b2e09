/*
 * ORMLite-mapped row of the message table: each annotated field is a column and messageID is the
 * id column. Instances are built either by ORMLite through the empty constructor when reading
 * rows, or by the thirteen-argument constructor when code creates a message. The accessors read
 * and write the columns without checks, and toString prints most of them.
 */
package com.galtedex.uyudao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 对应着消息表的实体
 */
@DatabaseTable(tableName = "message")
public class MyMessagebean extends Basebean {


    /**
     * isRead is a boolean column that defaults to false, and the full constructor leaves it false.
     */
    @DatabaseField
    private boolean isRead;
    /**
     * The default of 1 holds only for objects from the empty constructor, because the full
     * constructor always overwrites it with isSucess.
     */
    @DatabaseField
    private int issendSucess = 1; // 消息是否发送成功，默认消息发送成功
    @DatabaseField
    private int uid;    //  我的ID
    @DatabaseField
    private int type;
    @DatabaseField
    private String body;
    @DatabaseField
    private int chatType;
    /**
     * Unlike the other columns this field is package-private, and the constructor fills it from
     * the parameter named from.
     */
    @DatabaseField
    int form;   //  消息属于谁的
    @DatabaseField
    private int voiceDuration;
    @DatabaseField
    private String msgtime;
    /**
     * As the id column, messageID must be unique per row, so two messages with the same value map
     * to the same row.
     */
    @DatabaseField(id = true)
    private long messageID;
    @DatabaseField
    private int oid;    // 对方的ID
    @DatabaseField
    private String nick;
    @DatabaseField
    private String head;
    /**
     * filePath is a column separate from body and stays null unless set.
     */
    @DatabaseField
    private String filePath;


    public MyMessagebean() {
    }

    /**
     * The parameters come in a different order from the field declarations, e.g. head comes third
     * and oid last, so callers must follow this signature exactly.
     */
    public MyMessagebean(int uid, int from, String head, int type, String body,
                         int chatType, long messageID, int voiceDuration, String nick,
                         int isSucess, String msgTime, String filepath, int oid) {
        super();
        this.uid = uid;
        this.form = from;
        this.type = type;
        this.body = body;
        this.chatType = chatType;
        this.messageID = messageID;
        this.voiceDuration = voiceDuration;
        this.head = head;
        this.nick = nick;
        this.issendSucess = isSucess;
        msgtime = msgTime;
        this.filePath = filepath;
        this.oid = oid;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getMessageID() {
        return messageID;
    }

    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getIssendSucess() {
        return issendSucess;
    }

    public void setIssendSucess(int issendSucess) {
        this.issendSucess = issendSucess;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    /**
     * Leaves out isRead and form, and the prefix reads MyMessagebeanq, so log searches should use
     * that text.
     */
    @Override
    public String toString() {
        return "MyMessagebeanq [oid=" + oid + ", type=" + type
                + ", chatType=" + chatType + ", messageID=" + messageID
                + ", voiceDuration=" + voiceDuration + ", body=" + body
                + ", msgtime=" + msgtime + ", nick=" + nick + ", uid="
                + uid + ", head=" + head + ", issendSucess=" + issendSucess
                + ", filePath=" + filePath + "]";
    }


}
