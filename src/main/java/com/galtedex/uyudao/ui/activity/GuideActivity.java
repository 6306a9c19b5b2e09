package com.galtedex.uyudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.Constants;

/**
 * First-run screen. Its start button records that the guide was seen, so the start screen goes
 * straight to sign-in next time, and opens sign-in.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(GuideActivity.this).edit()
                        .putBoolean(Constants.IS_FIRST_RUNING, false).apply();
                Intent intent = new Intent(GuideActivity.this, Login2Activity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
