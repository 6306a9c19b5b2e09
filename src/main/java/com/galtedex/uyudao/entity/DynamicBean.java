/*
 * Plain data holder for one feed post. It carries the author (uid, nick, head, certification
 * level), the Base64 text, attached pictures or video, the place, counters for praises, replies
 * and forwards, whether the signed-in user praised it, and the creation time. The type field
 * changes how file_path is read: for a forward it holds another post as JSON rather than media
 * addresses. Every field is plain storage; no accessor checks or converts its value.
 */
package com.galtedex.uyudao.entity;

/**
 * 动态
 */
public class DynamicBean extends Basebean {
    /**
     * Post id, 0 until set.
     */
    private int user_message_id;
    private int uid;
    private String nick;
    private String head;
    private int isidentification;  // 2: video certified
    private String content;  // Base64 (StringUtills.stringToBase64_2)
    /**
     * For a forward, reading file_path as media would yield JSON text, so type has to be checked
     * before file_type.
     */
    private String type;  // "1" a forward: file_path then holds the forwarded DynamicBean as JSON
    private String file_type;  // "1" video
    /**
     * Readers must check type and file_type first, since this one field holds a picture list, a
     * video address or a JSON post.
     */
    private String file_path;  // pictures joined by "|", or the video
    private String file_image_path;  // video cover
    private String state;
    private String city;
    private String address;
    /**
     * Counts are stored as received; changing is_agree locally does not change agree_num, so both
     * must be set together.
     */
    private int agree_num;
    private int replay_num;
    private int trans_num;
    private int is_agree;  // 1: I praised it
    private String user_message_cdt;  // time, "yyyy-MM-ddTHH:mm:ss"

    /**
     * The no-argument constructor leaves numbers 0 and strings null, so an unset is_agree reads as
     * not praised.
     */
    public DynamicBean() {
    }

    public int getUser_message_id() {
        return user_message_id;
    }

    public void setUser_message_id(int user_message_id) {
        this.user_message_id = user_message_id;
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

    public int getIsidentification() {
        return isidentification;
    }

    public void setIsidentification(int isidentification) {
        this.isidentification = isidentification;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_image_path() {
        return file_image_path;
    }

    public void setFile_image_path(String file_image_path) {
        this.file_image_path = file_image_path;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAgree_num() {
        return agree_num;
    }

    public void setAgree_num(int agree_num) {
        this.agree_num = agree_num;
    }

    public int getReplay_num() {
        return replay_num;
    }

    public void setReplay_num(int replay_num) {
        this.replay_num = replay_num;
    }

    public int getTrans_num() {
        return trans_num;
    }

    public void setTrans_num(int trans_num) {
        this.trans_num = trans_num;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public String getUser_message_cdt() {
        return user_message_cdt;
    }

    public void setUser_message_cdt(String user_message_cdt) {
        this.user_message_cdt = user_message_cdt;
    }
}
