/*
 * Builds a bottom popup for sending one gift to the user identified by oid. The constructor fills
 * a fixed list of fourteen gifts and splits it across two grid pages in a paging view: the first
 * ten on page one, the rest on page two. Tapping a cell clears every selection flag, marks the
 * tapped gift and remembers it. The confirm button posts that gift to the send-gift endpoint and,
 * on success, stores and shows the returned coin balance. show dims the activity behind the popup,
 * and dismiss restores it and clears the selection.
 */
package com.galtedex.uyudao.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.SongliBean;
import com.galtedex.uyudao.ui.activity.TopUpActivity;
import com.galtedex.uyudao.ui.adapter.SongliAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DensityUtil;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPopWindow extends PopupWindow {

    Activity context;
    /**
     * Id of the receiving user; each gift request sends it as both the oid and the to parameter.
     */
    int oid;

    private View rootView;

    private TagViewPager viewPager;

    private SongliAdapter padapter1;
    private SongliAdapter padapter2;

    private SharedPreferences sp;

    private TextView gift_much;
    private TextView songli_yd;

    /**
     * Gift chosen in either grid, or null when none is chosen; the confirm button will not send
     * while it is null, and dismiss resets it.
     */
    private SongliBean selectPresent;

    /**
     * Created on the first successful send and shown again on later sends, rather than built anew
     * each time.
     */
    private Toast toast;

    public GiftPopWindow(Activity con, int oid) {
        super(con);
        context = con;
        this.oid = oid;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Must run before initView, which takes subLists of present1 and throws
        // IndexOutOfBoundsException if it holds fewer than ten gifts.
        initGiftData();

        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.popuwindow_songli, null);

        viewPager = (TagViewPager) rootView.findViewById(R.id.myviewpager);
        gift_much = (TextView) rootView.findViewById(R.id.songli_much);
        songli_yd = (TextView) rootView.findViewById(R.id.songli_yd);
        songli_yd.setText(sp.getInt(Constants.USER_COIN, 0) + "");

        final List<View> presentList = new ArrayList<View>();

        View page1 = View.inflate(context, R.layout.songli_item, null);
        NoScroolGridView gridView1 = (NoScroolGridView) page1.findViewById(R.id.grid);
        View page2 = View.inflate(context, R.layout.songli_item, null);
        NoScroolGridView gridView2 = (NoScroolGridView) page2.findViewById(R.id.grid);

        // Page one gets indices 0 to 9 and page two the rest, which is 10 and 4 cells with the
        // gifts from initGiftData. The sublists are views over present1, so a flag set on an
        // element shows on either page after a refresh.
        padapter1 = new SongliAdapter(context, present1.subList(0, 10));
        padapter2 = new SongliAdapter(context, present1.subList(10, present1.size()));

        gridView1.setAdapter(padapter1);
        gridView2.setAdapter(padapter2);

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one gift may be selected at a time, so every flag is cleared before the
                // tapped one is set.
                for (int i = 0; i < present1.size(); i++) {
                    present1.get(i).setSelect(false);
                }
                present1.get(position).setSelect(true);
                padapter1.refresh(present1);
                padapter2.refresh(present1.subList(10, present1.size()));
                selectPresent = present1.get(position);
                gift_much.setText(StringUtills.getPresentMuch(selectPresent, context));
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < present1.size(); i++) {
                    present1.get(i).setSelect(false);
                }
                // Grid positions on page two start at 0, so 10 is added to map back into present1;
                // tapping its second cell selects present1 index 11.
                present1.get(position + 10).setSelect(true);
                padapter1.refresh(present1);
                padapter2.refresh(present1.subList(10, present1.size()));
                selectPresent = present1.get(position + 10);
                gift_much.setText(StringUtills.getPresentMuch(selectPresent, context));
            }
        });
        presentList.add(page1);
        presentList.add(page2);

        viewPager.init(R.drawable.songli_hong, R.drawable.songli_hui, 20, 5, 2, 20);

        viewPager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(ViewGroup container, int position) {
                // Pages are inflated up front, so the pager only attaches the stored view for the
                // requested position.
                container.addView(presentList.get(position));
                return presentList.get(position);
            }
        });
        viewPager.setAdapter(presentList.size());
        setContentView(rootView);

        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sized for two rows of cells, each a fifth of the display width plus 42dp; if
        // getDisplayWidth gives 1080 and dip2px gives 126, the pager is (216 + 126) * 2 = 684
        // pixels tall.
        lp.height = (DensityUtil.getDisplayWidth(context) / 5 + DensityUtil.dip2px(context, 42)) * 2;
        rootView.findViewById(R.id.songli_topup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance label is not reread here; it changes again only through show,
                // updateCoin or a successful send.
                Intent intent = new Intent(context, TopUpActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        rootView.findViewById(R.id.songli_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPresent != null) {
                    sendgiftHttp(selectPresent.getGid());
                } else {
                    ToastUtils.showToast(context, "请选择礼物");
                }
            }
        });
        setOutsideTouchable(true);
        // Focusable so the popup receives key events, which the back-key listener below relies on.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation2);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gift_pop_bg2));
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: //监听back键
                        dismiss();
                        break;
                    default:
                        break;
                }
                // Every key is reported as handled, though only back has an effect.
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        // Undoes the 0.5 dimming from show, then clears the selection so the next opening starts
        // with no gift picked and the default prompt text.
        super.dismiss();
        Tools.backgroundAlpha(context, 1);
        selectPresent = null;
        for (int i = 0; i < present1.size(); i++) {
            present1.get(i).setSelect(false);
        }
        padapter1.refresh(present1);
        padapter2.refresh(present1.subList(10, present1.size()));
        gift_much.setText("礼轻情意重，请你送一送:)");
    }

    /**
     * Master gift list shared by both grid pages; the selection state lives in its elements.
     */
    List<SongliBean> present1 = new ArrayList<>();

    /**
     * Appends fourteen gifts in display order, and that order decides which ten land on page one;
     * each further call appends another fourteen.
     */
    public void initGiftData() {
        present1.add(new SongliBean(false, 1, false, Constants.GIFT_1, Constants.GIFT_N_1, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 6, false, Constants.GIFT_6, Constants.GIFT_N_6, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 7, false, Constants.GIFT_7, Constants.GIFT_N_7, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 8, false, Constants.GIFT_8, Constants.GIFT_N_8, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 9, false, Constants.GIFT_9, Constants.GIFT_N_9, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 10, false, Constants.GIFT_10, Constants.GIFT_N_10, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 11, false, Constants.GIFT_11, Constants.GIFT_N_11, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 12, false, Constants.GIFT_12, Constants.GIFT_N_12, Constants.GIFT_U_1));

        present1.add(new SongliBean(false, 13, false, Constants.GIFT_13, Constants.GIFT_N_13, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 14, false, Constants.GIFT_14, Constants.GIFT_N_14, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 15, false, Constants.GIFT_15, Constants.GIFT_N_15, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 16, false, Constants.GIFT_16, Constants.GIFT_N_16, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 17, false, Constants.GIFT_17, Constants.GIFT_N_17, Constants.GIFT_U_1));
        present1.add(new SongliBean(false, 18, false, Constants.GIFT_18, Constants.GIFT_N_18, Constants.GIFT_U_1));
    }

    public void sendgiftHttp(int gid) {
        // Requests one unit of the gift, sending the sender's stored uid, head and nick with oid
        // as the receiver; absent preference values fall back to the given defaults.
        OkHttpUtils.postJson().url(URLConstants.URL_SEND_GIFT)
                .addParams("uid", sp.getInt(Constants.USER_UID, 0))
                .addParams("oid", oid)
                .addParams("to", oid)
                .addParams("gid", gid)
                .addParams("num", 1)
                .addParams("head",sp.getString(Constants.USER_HEAD,""))
                .addParams("nick",sp.getString(Constants.USER_NICK,""))
                .addParams("plat", "1")
                .build().execute(new DialogCallback(context) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(GiftPopWindow.this.context, "赠送失败请重试！");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                // An isError of 0 means success; any other value shows the server's error message
                // instead.
                if (resultBean.getIsError() == 0) {
                    if (toast == null) {
                        toast = ToastUtils.showToastS(GiftPopWindow.this.context, "赠送成功");
                    }
                    toast.show();
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        LogUtil.i("result", jsonObject.toString());
                        // The outgifts value is discarded, but getString throws if the key is
                        // absent, which skips the balance update below.
                        jsonObject.getString("outgifts");
                        // The new balance goes to preferences and to the label, so later openings
                        // start from it.
                        int coin = jsonObject.getInt("coin");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(Constants.USER_COIN, coin);
                        songli_yd.setText(coin + "");
                        editor.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(GiftPopWindow.this.context, resultBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Rereads the stored balance into the label without reopening the popup.
     */
    public void updateCoin() {
        songli_yd.setText(sp.getInt(Constants.USER_COIN, 0) + "");
    }

    /**
     * Refreshes the balance, anchors the popup at the bottom centre of the activity's decor view
     * and dims the activity to half opacity; dismiss sets it back to 1.
     */
    public void show() {

        songli_yd.setText(sp.getInt(Constants.USER_COIN, 0) + "");
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Tools.backgroundAlpha(context, 0.5f);
    }
}
