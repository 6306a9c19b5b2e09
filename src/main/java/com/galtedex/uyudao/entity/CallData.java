/*
 * Data holder for one call entry: caller and called ids, integer status fields, several strings,
 * and a nick and head string for each side. Public fields and the accessors reach the same
 * storage, and toString lists all thirteen fields for logging.
 */
package com.galtedex.uyudao.entity;

public class CallData extends Basebean {
    /**
     * Every field is public, so code may read or write it directly and skip the accessors. The
     * setters add no checks, so both routes behave the same.
     */
    public int called;
    public int caller;
    public int code;
    public int cost;
    public int iscall;
    /**
     * mins and stringmins are separate strings, and setting one does not change the other.
     */
    public String mins;
    public int type;
    public String data;
    public String stringmins;
    /**
     * The called and caller sides each have a nick and a head string, mirroring the called and
     * caller int fields above.
     */
    public String callednick;
    public String callernick;
    public String callerhead;
    public String calledhead;

    public String getCallednick() {
        return callednick;
    }

    public String getCallernick() {
        return callernick;
    }

    public String getCallerhead() {
        return callerhead;
    }

    public String getCalledhead() {
        return calledhead;
    }

    public void setCallednick(String callednick) {
        this.callednick = callednick;
    }

    public void setCallernick(String callernick) {
        this.callernick = callernick;
    }

    public void setCallerhead(String callerhead) {
        this.callerhead = callerhead;
    }

    public void setCalledhead(String calledhead) {
        this.calledhead = calledhead;
    }

    public String getStringmins() {
        return stringmins;
    }

    public void setStringmins(String stringmins) {
        this.stringmins = stringmins;
    }

    public int getCalled() {
        return called;
    }

    public void setCalled(int called) {
        this.called = called;
    }

    public int getCaller() {
        return caller;
    }

    public void setCaller(int caller) {
        this.caller = caller;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getIscall() {
        return iscall;
    }

    public void setIscall(int iscall) {
        this.iscall = iscall;
    }

    public String getMins() {
        return mins;
    }

    public void setMins(String mins) {
        this.mins = mins;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Quotes the string fields but not the ints. A null string therefore prints as 'null' inside
     * quotes, which is distinct from an empty string printed as ''.
     */
    @Override
    public String toString() {
        return "CallData{" +
                "called=" + called +
                ", caller=" + caller +
                ", code=" + code +
                ", cost=" + cost +
                ", iscall=" + iscall +
                ", mins='" + mins + '\'' +
                ", type=" + type +
                ", data='" + data + '\'' +
                ", stringmins='" + stringmins + '\'' +
                ", callednick='" + callednick + '\'' +
                ", callernick='" + callernick + '\'' +
                ", callerhead='" + callerhead + '\'' +
                ", calledhead='" + calledhead + '\'' +
                '}';
    }
}
