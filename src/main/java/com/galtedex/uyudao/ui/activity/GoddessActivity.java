/*
 * Simple screen with two buttons: one opens CertiPhoneActivity and the other closes this screen.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.galtedex.uyudao.R;

public class GoddessActivity extends Base2Activity {
    @Override
    protected int getContentView() {
        return R.layout.activity_goddess;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.but)
    public void to(){
        // The new activity is started without finishing this one, so this screen stays beneath it
        // and is shown again on return.
        Intent intent = new Intent(this, CertiPhoneActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }
}
