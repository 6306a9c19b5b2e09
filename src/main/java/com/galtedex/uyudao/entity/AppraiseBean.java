/*
 * Plain data holder for one appraisal record. Its package-private fields are set and read through
 * paired accessors, with no validation, defaults or derived values, and it is serializable through
 * the empty Basebean parent.
 */
package com.galtedex.uyudao.entity;

import java.util.List;

public class AppraiseBean extends Basebean {

    /**
     * The ids and the integer praise_rate stay 0 when their setter is never called, so 0 cannot be
     * told apart from a missing value.
     */
    int uid, callid;
    String nick, replay_content, cdt, head;
    int praise_rate;
    /**
     * Holds whatever reference setLabels received, so getLabels returns null until it is set, and
     * later changes to that list show through here.
     */
    List<Impress> labels;

    public void setHead(String head) {
        this.head = head;
    }

    public String getHead() {
        return head;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCallid(int callid) {
        this.callid = callid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setReplay_content(String replay_content) {
        this.replay_content = replay_content;
    }

    public void setPraise_rate(int praise_rate) {
        this.praise_rate = praise_rate;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public void setLabels(List<Impress> labels) {
        this.labels = labels;
    }

    public int getUid() {
        return uid;
    }

    public int getCallid() {
        return callid;
    }

    public String getNick() {
        return nick;
    }

    public String getReplay_content() {
        return replay_content;
    }

    public int getPraise_rate() {
        return praise_rate;
    }

    public String getCdt() {
        return cdt;
    }

    public List<Impress> getLabels() {
        return labels;
    }


}
