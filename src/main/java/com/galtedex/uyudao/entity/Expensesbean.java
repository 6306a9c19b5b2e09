/*
 * Pairs a cancall integer with a list of CallData, held by reference.
 */
package com.galtedex.uyudao.entity;

import java.util.List;

public class Expensesbean extends Basebean {

    private int cancall;
    private List<CallData> callData;

    public void setCancall(int cancall) {
        this.cancall = cancall;
    }

    public int getCancall() {
        return cancall;
    }

    public List<CallData> getCallData() {
        return callData;
    }

    public void setCallData(List<CallData> callData) {
        this.callData = callData;
    }

    /**
     * Prints cancall under the label onLine, so log lines show that label instead of the field
     * name.
     */
    @Override
    public String toString() {
        return "Expensesbean [onLine=" + cancall + ", callData=" + callData + "]";
    }


}
