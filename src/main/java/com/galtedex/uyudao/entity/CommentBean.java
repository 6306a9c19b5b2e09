/*
 * Serializable comment record of int ids, strings and a parent_id, with getters, setters and
 * toString. It implements Serializable directly instead of extending Basebean.
 */
package com.galtedex.uyudao.entity;

import java.io.Serializable;

public class CommentBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable across rebuilds while the fields
     * stay compatible, instead of relying on a computed value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All int ids default to 0, so an unset parent_id reads the same as 0.
     */
    private int uid, oid, user_replay_id, parent_id;
    /**
     * care_id is a String while the other ids are ints.
     */
    private String head, unick, onick, cdt, replay_content, care_id;

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * parent_id is left out of this output.
     */
    @Override
    public String toString() {
        return "CommentBean [uid=" + uid + ", oid=" + oid + ", unick=" + unick
                + ", onick=" + onick + ", head=" + head + ", cdt=" + cdt
                + ", user_replay_id=" + user_replay_id + ", replay_content="
                + replay_content + ", care_id=" + care_id + "]";
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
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

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public String getOnick() {
        return onick;
    }

    public void setOnick(String onick) {
        this.onick = onick;
    }

    public int getUser_replay_id() {
        return user_replay_id;
    }

    public void setUser_replay_id(int user_replay_id) {
        this.user_replay_id = user_replay_id;
    }

    public String getReplay_content() {
        return replay_content;
    }

    public void setReplay_content(String replay_conten) {
        this.replay_content = replay_conten;
    }

    public String getCare_id() {
        return care_id;
    }

    public void setCare_id(String care_id) {
        this.care_id = care_id;
    }


}
