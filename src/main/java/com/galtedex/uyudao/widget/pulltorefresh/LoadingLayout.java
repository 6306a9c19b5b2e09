/*
 * Builds a centered horizontal row: a 20 dp indeterminate progress wheel, hidden at first, beside
 * a column holding a main label and a smaller sub-label that is also hidden. The owning pull view
 * calls reset, pullToRefresh, releaseToRefresh and refreshing as its state changes. Each of these
 * sets whether the wheel shows and copies one of three stored texts into the main label. The label
 * setters only replace the stored texts, so a new text appears at the next state call.
 */
package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a pull-to-refresh view: a progress wheel and a label telling the user
 * to pull, to release, or that the refresh is running.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar progress;
    private final TextView label;
    private final TextView subLabel;
    /**
     * These texts are shown only when a state method copies them into label.
     */
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp size is converted to pixels, e.g. 20 × density 2.0 gives a 40 px square wheel.
        int size = (int) (20 * density);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        // The wheel shows only while refreshing() is in effect.
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setTextSize(14);
        label.setTextColor(Color.parseColor("#666666"));
        subLabel = new TextView(context);
        subLabel.setTextSize(11);
        subLabel.setTextColor(Color.parseColor("#999999"));
        // It stays hidden until setLastUpdatedLabel receives non-empty text.
        subLabel.setVisibility(GONE);
        texts.addView(label);
        texts.addView(subLabel);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps a 10 dp gap between the wheel and the text column.
        lp.leftMargin = (int) (10 * density);
        addView(texts, lp);

        pullLabel = pull;
        releaseLabel = release;
        refreshingLabel = refreshing;
        // Runs after the three texts are stored, so the first text shown is the pull text.
        reset();
    }

    void reset() {
        progress.setVisibility(GONE);
        label.setText(pullLabel);
    }

    /**
     * Shows the same thing as reset(), the wheel hidden and the pull text.
     */
    void pullToRefresh() {
        progress.setVisibility(GONE);
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        progress.setVisibility(GONE);
        label.setText(releaseLabel);
    }

    void refreshing() {
        progress.setVisibility(VISIBLE);
        label.setText(refreshingLabel);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        progress.setIndeterminateDrawable(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty, and then the whole sub-label line is
        // hidden.
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
        subLabel.setTypeface(tf);
    }
}
