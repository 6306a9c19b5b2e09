/*
 * Plain data holder for a call that never connected: the other side's nick, the time, which side
 * missed it and whether it was video or voice. CallActivity builds one through the four-argument
 * constructor, turns it into JSON and then Base64, and stores the result as a message body.
 */
package com.galtedex.uyudao.entity;

/**
 * 未接通话的消息内容（JSON 后 Base64 存为消息正文）
 */
public class CallCancel extends Basebean {
    private String nick;
    private String time;  // "yyyy-MM-dd HH:mm:ss"
    private String type;  // "1" my call was not answered, "2" a call to me was missed
    private String callType;  // "1" video, else voice

    public CallCancel() {
    }

    public CallCancel(String nick, String time, String type, String callType) {
        this.nick = nick;
        this.time = time;
        this.type = type;
        this.callType = callType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
