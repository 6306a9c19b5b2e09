/*
 * Pairs two lists that travel together, one of ImpressBean and one of AppraiseNum. Each list is
 * stored and returned by reference with no checks.
 */
package com.galtedex.uyudao.entity;

import java.util.ArrayList;

public class AppraiseLabelBean extends Basebean {
    /**
     * Both lists stay null until their setters run.
     */
    ArrayList<ImpressBean> labellist;
    ArrayList<AppraiseNum> calllist;

    public ArrayList<ImpressBean> getLabellist() {
        return labellist;
    }

    public ArrayList<AppraiseNum> getCalllist() {
        return calllist;
    }

    public void setLabellist(ArrayList<ImpressBean> labellist) {
        this.labellist = labellist;
    }

    public void setCalllist(ArrayList<AppraiseNum> calllist) {
        this.calllist = calllist;
    }


}
