/*
 * Builds its whole view in code: a root FrameLayout, dimmed by the popup background, holds a white
 * panel pinned to the bottom, with a cancel and confirm bar over three equal-width wheels. Each
 * wheel shows a NumberAdapter of consecutive numbers, and a wheel position maps back to a number
 * by adding the adapter's first value. One selection listener, shared by the three wheels, resizes
 * the day wheel when the year or month moves and redraws the wheel that moved so its selected row
 * is highlighted.
 */
package com.galtedex.uyudao.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DateBean;

import java.util.Calendar;
import java.util.Locale;

/**
 * Full-screen popup with year, month and day wheels in a panel at the bottom. It opens on today's
 * date; the day wheel always holds the days of the chosen month. The confirm button (id
 * select_confirm_date) calls the listener given to the constructor, which reads the choice with
 * {@link #getDate()}. Cancel, or a tap above the panel, closes the popup.
 */
public class SelectDatePopupWindow extends PopupWindow {

    /**
     * Year at wheel position 0; position p stands for year FIRST_YEAR + p.
     */
    private static final int FIRST_YEAR = 1900;

    private final Activity context;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final NumberAdapter yearAdapter;
    private final NumberAdapter monthAdapter;
    private final NumberAdapter dayAdapter;
    private final LinearLayout panel;

    public SelectDatePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // 15 dp of padding in pixels.
        int pad = (int) (15 * density);
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);

        final FrameLayout root = new FrameLayout(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#888888"));
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = new TextView(context);
        confirm.setId(R.id.select_confirm_date);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(Color.parseColor("#3d9df2"));
        confirm.setPadding(pad, pad, pad, pad);
        // Confirm hands the click straight to the caller's listener and does not dismiss the popup
        // itself.
        confirm.setOnClickListener(itemsOnClick);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        // Rows run from FIRST_YEAR to the current year, so a current year 120 after FIRST_YEAR
        // gives 121 rows.
        yearAdapter = new NumberAdapter(yearWheel, FIRST_YEAR, thisYear - FIRST_YEAR + 1, "年");
        monthAdapter = new NumberAdapter(monthWheel, 1, 12, "月");
        // The day wheel starts with as many rows as today's month has days.
        dayAdapter = new NumberAdapter(dayWheel, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), "日");
        WheelView[] all = {yearWheel, monthWheel, dayWheel};
        NumberAdapter[] adapters = {yearAdapter, monthAdapter, dayAdapter};
        for (int i = 0; i < all.length; i++) {
            all[i].setScrollCycle(false);
            all[i].setSoundEffectsEnabled(true);
            all[i].setAdapter(adapters[i]);
            wheels.addView(all[i], new LinearLayout.LayoutParams(0, (int) (250 * density), 1));
        }
        yearWheel.setSelection(thisYear - FIRST_YEAR);
        // Calendar.MONTH counts from 0, matching the wheel position, while DAY_OF_MONTH counts
        // from 1, hence the minus one.
        monthWheel.setSelection(today.get(Calendar.MONTH));
        dayWheel.setSelection(today.get(Calendar.DAY_OF_MONTH) - 1);
        TosAdapterView.OnItemSelectedListener listener = new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                // A new day never changes the month's length, so only year and month moves resize
                // the day wheel. Every move then refreshes the moved wheel so getView redraws
                // which row is styled as selected.
                if (parent != dayWheel) {
                    updateDays();
                }
                ((BaseAdapter) ((WheelView) parent).getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {
            }
        };
        yearWheel.setOnItemSelectedListener(listener);
        monthWheel.setOnItemSelectedListener(listener);
        dayWheel.setOnItemSelectedListener(listener);
        panel.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Taking every touch keeps them off the screen below; a release above the panel's top,
        // both in root coordinates, closes the popup.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) {
                    dismiss();
                }
                return true;
            }
        });

        setContentView(root);
        // Match-parent width and height make the root, and so the dimmed backdrop, cover the
        // screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input, such as Back, while open.
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation);
        // Translucent black backdrop behind the panel.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /** Keeps the day wheel to the length of the chosen month, e.g. 29 rows for February 2016. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear drops the time fields from getInstance, and the month wheel position is already
        // the 0-based Calendar month, e.g. position 1 in a leap year gives February with 29 days.
        c.clear();
        c.set(yearAdapter.valueAt(yearWheel.getSelectedItemPosition()),
                monthWheel.getSelectedItemPosition(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Only a change of length rebuilds the rows, so the chosen day stays put whenever it still
        // exists.
        if (days != dayAdapter.getCount()) {
            int day = dayWheel.getSelectedItemPosition();
            dayAdapter.setCount(days);
            // For example, day 31 (position 30) and a move to a 30-day month set position 29,
            // which is day 30.
            if (day >= days) {
                dayWheel.setSelection(days - 1);
            }
        }
    }

    /** The date on the wheels; datestring is the same date as yyyy-MM-dd. */
    public DateBean getDate() {
        DateBean bean = new DateBean();
        int year = yearAdapter.valueAt(yearWheel.getSelectedItemPosition());
        int month = monthAdapter.valueAt(monthWheel.getSelectedItemPosition());
        int day = dayAdapter.valueAt(dayWheel.getSelectedItemPosition());
        bean.setmCurYear(year);
        bean.setmCurMonth(month);
        bean.setmCurDate(day);
        // Locale.US keeps the digits ASCII whatever the device language; %04d pads the year, and
        // %02d pads the month and day.
        bean.setDatestring(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        return bean;
    }

    /** Rows of consecutive numbers with a unit, the selected one larger and darker. */
    private class NumberAdapter extends BaseAdapter {
        private final WheelView wheel;
        private final int first;
        private int count;
        private final String unit;
        private final int rowHeight;

        NumberAdapter(WheelView wheel, int first, int count, String unit) {
            this.wheel = wheel;
            this.first = first;
            this.count = count;
            this.unit = unit;
            rowHeight = (int) Utils.pixelToDp(context, 50);
        }

        void setCount(int count) {
            this.count = count;
            notifyDataSetChanged();
        }

        int valueAt(int position) {
            // Negative positions count as 0, so -1 maps to first.
            return first + Math.max(position, 0);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return valueAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                // Each row is a fixed rowHeight tall and fills the wheel's width.
                tv.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            tv.setText(valueAt(position) + unit);
            // Style is set at bind time from the wheel's selection, which is why the listener
            // calls notifyDataSetChanged after each move.
            boolean selected = wheel.getSelectedItemPosition() == position;
            tv.setTextSize(selected ? 20 : 16);
            tv.setTextColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            return tv;
        }
    }
}
