/*
 * Full-screen popup holding a scroll wheel of bill-type labels, with the wheel panel taking half
 * the screen height over a translucent dark background. The labels come from mDateData, either the
 * four defaults or an array passed to the second constructor. Scrolling the wheel stores the
 * selected position in bean and redraws the rows so text size follows the selection. The caller's
 * listener on the confirm button reads that position through getBean, and cancel or a touch above
 * the panel dismisses the popup.
 */
package com.galtedex.uyudao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;

public class SelectBillTypePopup extends PopupWindow {

    private View mMenuView;
    private TextView btn_cancel;
    private TextView btn_confirm;
    private Context context;
    private int bean;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    String shengxiao = "不限";
    int[] mData = {-1, 0, 1, 3};
    String[] mDateData = {"全部", "支出", "收入","提现"};
    WheelView mAgeWheel = null;
    private NumberAdapter mAdapter;
    /**
     * Runs on each wheel selection change; notifying the adapter re-runs getView so every row's
     * text size is recomputed against the new selection.
     */
    private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view,
                                   int position, long id) {
            mAdapter.notifyDataSetChanged();
            formatData(position);
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };

    public SelectBillTypePopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        init(context, itemsOnClick);
    }

    public SelectBillTypePopup(Activity context, String[] datas, View.OnClickListener onClickListener) {
        super(context);
        // The labels must be replaced before init builds the adapter and picks the starting row
        // from them.
        mDateData = datas;
        init(context,onClickListener);
    }

    /**
     * Position of the last selected label; it stays 0 until a selection event reaches formatData.
     */
    public int getBean() {
        return bean;
    }

    private void init(Activity con, View.OnClickListener itemsOnClick) {
        context = con;
        mMenuView = con.getLayoutInflater().inflate(R.layout.select_shengxiao, null);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        btn_cancel = (TextView) mMenuView
                .findViewById(R.id.select_cancel);
        btn_confirm = (TextView) mMenuView
                .findViewById(R.id.dialog_sureTv);

        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

        mAgeWheel = (WheelView) mMenuView.findViewById(R.id.wheel_shengxiao);
        mAgeWheel.setOnItemSelectedListener(mListener);
        mAgeWheel.setSoundEffectsEnabled(true);
        mAdapter = new NumberAdapter();
        mAgeWheel.setAdapter(mAdapter);
        // The starting row is the first label containing the stored string, or 0 when none does;
        // the fallback value matches none of the default labels, so by default the wheel starts on
        // row 0.
        shengxiao = preferences.getString(Constants.SHENGXIAO, "不限");
        int position = getOldPosison(shengxiao);
        mAgeWheel.setSelection(position);
        mAdapter.notifyDataSetChanged();
        mAgeWheel.setScrollCycle(false);

        // 设置按钮监听
        btn_confirm.setOnClickListener(itemsOnClick);

        // 获取屏幕宽高
        int width = DeviceUtils.getScreenWidth(con);
        int height = DeviceUtils.getScreenHeight(con);
        LinearLayout linearParams = (LinearLayout) mMenuView.findViewById(R.id.select_shengxiao);
        // The panel is half the screen tall while the popup fills the whole height; the rest shows
        // the translucent background and acts as the tap-to-dismiss area.
        linearParams.getLayoutParams().height = height / 2;
        linearParams.setBackgroundColor(Color.parseColor("#ffffffff"));
        // 设置弹出窗体的布局界面
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽度
        this.setWidth(width);
        // 设置弹出窗体的高度
        this.setHeight(height);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Animation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch that ends above the panel's top edge closes the popup; if the panel's
                // top is at 960, releasing at y = 500 dismisses. Returning true consumes every
                // touch reaching mMenuView.
                int height = mMenuView.findViewById(R.id.select_shengxiao)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }


    /**
     * Linear search using contains, so a stored value that is only part of a label still matches;
     * the first match wins.
     */
    private int getOldPosison(String sx) {
        int re = 0;
        for (int i = 0; i < mDateData.length; i++) {
            if (mDateData[i].contains(sx)) {
                re = i;
                break;
            }
        }
        return re;
    }

    private void formatData(int position) {
        LogUtil.i("位置", position);
        bean = position;
    }

    private class NumberAdapter extends BaseAdapter {
        /**
         * A width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so each row spans the wheel;
         * the height is converted once in the constructor.
         */
        int mHeight = 50;
        int mWidth = -1;
        public NumberAdapter() {
            mHeight = (int) Utils.pixelToDp(context, mHeight);
        }
        public int getCount() {
            LogUtil.i("数组长度", mDateData.length);
            return mDateData != null ? mDateData.length : 0;
        }
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return 0;
        }
        /**
         * Rows are reused through ViewHolder, and the text is set on every call because a reused
         * row may have shown another label.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.text_layout, null);
                holder.spacialtv = (TextView) convertView.findViewById(R.id.spacal_text);
                convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.spacialtv.setText(mDateData[position]);
            // Text shrinks with distance from the selected row: 20 on it, 16 one row away, 12
            // further out; with row 1 selected, rows 0 and 2 get 16 and row 3 gets 12.
            int curent = mAgeWheel.getSelectedItemPosition();
            if (curent == position) {
                LogUtil.i("当前项", curent + "@@" + position);
                holder.spacialtv.setTextSize(20);
            } else if (Math.abs(curent - position) == 1) {
                holder.spacialtv.setTextSize(16);
            } else if (Math.abs(curent - position) > 1) {
                holder.spacialtv.setTextSize(12);
            }
            return convertView;
        }

        class ViewHolder {
            TextView spacialtv;
        }
    }


}
