package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;

/**
 * Shows a web page inside the app: the "url" extra is loaded in the web view and the "title"
 * extra shown above it. Links on the page open in the same view.
 */
public class WebActivity extends Base2Activity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_title)
    TextView tvTtitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTtitle.setText(getIntent().getStringExtra("title"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.web_back)
    public void backClick() {
        finish();
    }
}
