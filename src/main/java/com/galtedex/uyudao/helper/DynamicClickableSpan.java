/*
 * Span that draws its text in a fixed blue and, on a tap, opens YudaoDetailsActivity for the
 * UserData it holds.
 */
package com.galtedex.uyudao.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;

public class DynamicClickableSpan extends ClickableSpan {

    Context context;
    UserData data;
    String string;

    public DynamicClickableSpan(String string, Context context, UserData ud) {
        this.string = string;
        this.context = context;
        this.data = ud;
    }

    /**
     * Doesn't call the ClickableSpan default, so the text gets only the colour and no underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置文本颜色
        ds.setColor(Color.parseColor("#1880e6"));
    }




    /**
     * The UserData goes to the new screen as the "user" extra.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, YudaoDetailsActivity.class);
        intent.putExtra("user",data);
        context.startActivity(intent);
    }
}
