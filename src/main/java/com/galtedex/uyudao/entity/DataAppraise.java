/*
 * Page of AppraiseBean records with Page, Size and Total counters. The capitalized fields differ
 * from the lowercase parameter names, so the setters need no this.
 */
package com.galtedex.uyudao.entity;

import java.util.List;

public class DataAppraise extends Basebean {

    int Page, Size, Total;
    /**
     * Entity stays null until setEntity is called.
     */
    List<AppraiseBean> Entity;

    public void setPage(int page) {
        Page = page;
    }

    public void setSize(int size) {
        Size = size;
    }

    public void setTotal(int total) {
        Total = total;
    }


    public void setEntity(List<AppraiseBean> entity) {
        Entity = entity;
    }

    public int getPage() {
        return Page;
    }

    public int getSize() {
        return Size;
    }

    public int getTotal() {
        return Total;
    }


    public List<AppraiseBean> getEntity() {
        return Entity;
    }


}
