/*
 * Impression tag that also carries countnum_label, a count kept beside the inherited name and
 * colour.
 */
package com.galtedex.uyudao.entity;

/**
 * 印象标签及其次数
 */
public class ImpressBean extends Impress {
    private int countnum_label;

    public ImpressBean() {
    }

    public int getCountnum_label() {
        return countnum_label;
    }

    public void setCountnum_label(int countnum_label) {
        this.countnum_label = countnum_label;
    }
}
