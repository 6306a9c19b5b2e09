/*
 * Shows download progress. The starting percentage comes from the launching intent's "count"
 * extra. Later values arrive as broadcasts with action com.galtedex.uyudao.UPDATE_PROGRESS
 * carrying a "progress" extra. Both paths update the same progress bar and label, and they reveal
 * the cancel button once the value goes above 99. The receiver is registered in onCreate and
 * unregistered in onDestroy, so broadcasts reach the views only while the activity exists.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;

public class UpdateAppActivity extends Base2Activity {

    @BindView(R.id.n_progress)
    ProgressBar mBar;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.progree_title)
    TextView tvtitle;
    @BindView(R.id.progres_text)
    TextView tvProgress;

    private ProgressReceiver receiver;
    private int progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0. The bound views are used right after super.onCreate, so they
        // must already be bound by then.
        progress = getIntent().getIntExtra("count",0);
        mBar.setProgress(progress);
        tvtitle.setText(getString(R.string.update_load_txt));
        tvProgress.setText("下载进度：" + progress + "%");
        // Only 100 or more shows the button. For example, 99 keeps it invisible, though it still
        // takes up its layout space.
        if (progress>99){
            cancelBtn.setVisibility(View.VISIBLE);
        }else{
            cancelBtn.setVisibility(View.INVISIBLE);
        }

        IntentFilter intentFilter = new IntentFilter("com.galtedex.uyudao.UPDATE_PROGRESS");
        receiver = new ProgressReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // receiver is null only if onCreate stopped before it registered one.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.notification_version;
    }

    @OnClick(R.id.cancel_btn)
    public void cancelClick() {
        finish();
    }

    private class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Values of 0 or less, including a missing extra, are ignored. The button is shown
            // above 99 but is never hidden again here.
            int count = intent.getIntExtra("progress", 0);
            if (count > 0) {
                mBar.setProgress(count);
                tvProgress.setText("下载进度：" + count + "%");
                if (count>99){
                    cancelBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
