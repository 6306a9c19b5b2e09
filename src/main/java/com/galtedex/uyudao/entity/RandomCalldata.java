/*
 * Result of a random-call match: the matched user plus a list of CallData rates; both stay null
 * until set, so readers must check before use.
 */
package com.galtedex.uyudao.entity;

import java.util.List;

/**
 * 随机通话的对象及资费
 */
public class RandomCalldata extends Basebean {
    private List<CallData> callData;
    private UserData user;

    public RandomCalldata() {
    }

    public List<CallData> getCallData() {
        return callData;
    }

    public void setCallData(List<CallData> callData) {
        this.callData = callData;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }
}
