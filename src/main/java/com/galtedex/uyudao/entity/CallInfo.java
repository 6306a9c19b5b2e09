/*
 * Groups a cancall integer with two separate lists of CallData, all held by reference and printed
 * together by toString.
 */
package com.galtedex.uyudao.entity;

import java.util.ArrayList;

public class CallInfo extends Basebean {

    public int cancall;
    /**
     * Both lists start null and nothing here creates them, so callers must set them or check for
     * null before iterating.
     */
    public ArrayList<CallData> callVoiceData;
    public ArrayList<CallData> callVideoData;

    public int getCancall() {
        return cancall;
    }


    public ArrayList<CallData> getCallVoiceData() {
        return callVoiceData;
    }

    public ArrayList<CallData> getCallVideoData() {
        return callVideoData;
    }

    public void setCancall(int cancall) {
        this.cancall = cancall;
    }

    public void setCallVoiceData(ArrayList<CallData> callVoiceData) {
        this.callVoiceData = callVoiceData;
    }

    public void setCallVideoData(ArrayList<CallData> callVideoData) {
        this.callVideoData = callVideoData;
    }

    /**
     * ArrayList.toString prints each element through CallData.toString, so the output grows with
     * list size.
     */
    @Override
    public String toString() {
        return "CallInfo{" +
                "cancall=" + cancall +
                ", callVoiceData=" + callVoiceData +
                ", callVideoData=" + callVideoData +
                '}';
    }


}
