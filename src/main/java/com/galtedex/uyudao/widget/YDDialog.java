/*
 * Builds the app's confirm dialog entirely in code. The Builder only stores texts and listeners.
 * create then lays out a rounded white card with an optional title, the message, a separating line
 * and a row of zero to two buttons, and show is create followed by showing the result. The window
 * behind the card is made transparent so the card's rounded corners show.
 */
package com.galtedex.uyudao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: an optional title, a message and up to two buttons, built with
 * {@link Builder}. Either button closes the dialog and then calls its listener, if any.
 */
public class YDDialog extends Dialog {

    public YDDialog(Context context) {
        super(context);
        // The window feature has to be requested before content is set, and create sets the
        // content only after constructing the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener still gives a working button that only closes the dialog; a null text
         * leaves the button out.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current fields, so one builder can make several.
         */
        public YDDialog create() {
            final YDDialog dialog = new YDDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            // This is 16dp in pixels, truncated: at density 2.5 it is 40.
            int pad = (int) (16 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * density);
            root.setBackgroundDrawable(bg);
            // At density 3 the card is at least 840 px wide.
            root.setMinimumWidth((int) (280 * density));

            // The title is checked with isEmpty, but the button texts are checked only for null,
            // so an empty string still yields a button while an empty title is left out.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTextColor(Color.parseColor("#222222"));
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                // There is no bottom padding here because the message below brings its own top
                // padding, so title and message are 16dp apart.
                titleView.setPadding(pad, pad, pad, 0);
                root.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The message view is always added, even with no message set, and so is the line below
            // it.
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setTextColor(Color.parseColor("#4a4a4a"));
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(pad, pad, pad, pad);
            root.addView(messageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#e0e0e0"));
            // The line is one pixel tall at every density.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative goes on the left, positive on the right.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, Color.parseColor("#888888"),
                        negativeListener, DialogInterface.BUTTON_NEGATIVE, pad));
            }
            // The divider appears only when both buttons do.
            if (negativeText != null && positiveText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, Color.parseColor("#3d9df2"),
                        positiveListener, DialogInterface.BUTTON_POSITIVE, pad));
            }
            // With neither button set, this row is empty.
            root.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        public YDDialog show() {
            YDDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private TextView button(final YDDialog dialog, String text, int color,
                                final DialogInterface.OnClickListener listener, final int which, int pad) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            // Vertical padding is three quarters of pad in integer math: pad 40 gives 30 px above
            // and below.
            button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
            // Width 0 with weight 1 makes two buttons share the row equally, while the 1 px
            // divider keeps its fixed width.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener is called, which then receives
                    // this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE as which.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
