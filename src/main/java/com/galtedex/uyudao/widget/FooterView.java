/*
 * A list footer that moves among three states, normal, loading and no more, by changing its text
 * and whether its progress bar shows. A click on the content area or a call to loading() enters
 * the loading state and notifies the OnLoadingLishener, and loadComplete moves it back to normal
 * or to no more. A repeated loading() while already loading only logs, so the listener is not
 * called twice for one load.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.uyudao.R;

public class FooterView extends LinearLayout {

    public static final int STATUS_NORMAL = 0;//正常状态
    public static final int STATUS_LOADING = 1;//加载中
    public static final int STATUS_NOMORE = 2;//没有更多

    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Starts at 0, which is STATUS_NORMAL, since an int field defaults to zero.
     */
    private int status;//footer的当前状态

    /**
     * loadComplete(true) shows this text again, and setNormalText replaces it.
     */
    private String normalText = "加载更多";

    private OnLoadingLishener loadingLishener;

    public FooterView(Context context) {
        super(context);
        init();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_footer, this);

        linearLayout = (LinearLayout) findViewById(R.id.footer_content);
        progressBar = (ProgressBar) findViewById(R.id.footer_progress);
        textView = (TextView) findViewById(R.id.footer_text);

        // Only STATUS_LOADING is guarded, so a click in the no-more state also starts a new load.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
            }
        });
    }

    public void loading() {
        if (status == STATUS_LOADING) {
            Log.i("ttt","loading");
        } else {
            setVisibility(VISIBLE);//显示footer view
            textView.setText("正在加载...");
            progressBar.setVisibility(VISIBLE);
            status = STATUS_LOADING;
            // The listener is optional; without one, only the view changes.
            if (loadingLishener != null) {
                loadingLishener.loading();
            }
        }
    }

    /**
     * Leaves status unchanged, and a later loading() or loadComplete shows the footer again.
     */
    public void hide(){
        setVisibility(GONE);
    }

    public void setOnLoadingLishener(OnLoadingLishener lishener) {
        this.loadingLishener = lishener;
    }

    public void loadComplete() {
        loadComplete(true);//默认有更多数据
    }

    public void setNormalText(String text){
        // Null or empty text is ignored, keeping the previous label.
        if (!TextUtils.isEmpty(text)){
            this.normalText = text;
            textView.setText(normalText);
        }
    }

    /**
     * Both branches make the progress bar INVISIBLE rather than GONE, so its space in the layout
     * stays.
     */
    public void loadComplete(boolean isMore) {
        setVisibility(VISIBLE);//显示footer view
        if (isMore) {
            status = STATUS_NORMAL;
            textView.setText(normalText);
            progressBar.setVisibility(INVISIBLE);
        } else {
            status = STATUS_NOMORE;
            textView.setText("暂无更多数据");
            progressBar.setVisibility(INVISIBLE);
        }
    }

    public interface OnLoadingLishener {
        void loading();
    }
}
