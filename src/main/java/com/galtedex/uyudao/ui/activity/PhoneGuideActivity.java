/*
 * Shows a screen of phone guide buttons. Each click opens WebActivity with a page address and a
 * Chinese title, passed as the "url" and "title" extras. The back button finishes the activity,
 * and getContentView supplies the layout id.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.galtedex.uyudao.R;

public class PhoneGuideActivity extends Base2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_guide;
    }

    /**
     * Click handlers are bound by name through PhoneGuideActivity_ViewBinding, so renaming one
     * requires that class to match.
     */
    @OnClick(R.id.back) public void backClick() {
        finish();
    }

    @OnClick(R.id.vivo) public void vivoClick() {
        // The guide handlers differ only in the two extras; the keys "url" and "title" must match
        // what WebActivity reads.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/theme/vivo.html");
        intent.putExtra("title", "vivo手机指南");
        startActivity(intent);
    }

    @OnClick(R.id.oppo) public void oppoClick() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/theme/oppo.html");
        intent.putExtra("title", "OPPO手机指南");
        startActivity(intent);
    }

    @OnClick(R.id.huawei) public void huaweiClick() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/theme/honner.html");
        intent.putExtra("title", "华为手机指南");
        startActivity(intent);
    }

    @OnClick(R.id.meizu) public void meizuClick() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/theme/mz.html");
        intent.putExtra("title", "魅族手机指南");
        startActivity(intent);
    }

    @OnClick(R.id.xiaomi) public void xiaomiClick() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/theme/mi.html");
        intent.putExtra("title", "小米手机指南");
        startActivity(intent);
    }
}
