/*
 * One doodle brush choice: the drawable resource shown for it and whether it is currently
 * selected, both plain fields.
 */
package com.galtedex.uyudao.entity;

/**
 * 涂鸦画笔
 */
public class TuyaBean2 extends Basebean {
    private int back;  // drawable
    private boolean checked;

    public TuyaBean2() {
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
