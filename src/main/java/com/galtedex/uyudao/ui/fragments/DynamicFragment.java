/*
 * Shows a pull-to-refresh feed of DynamicBean items, with two title tabs and, on the left tab, a
 * popup filter. onCreateView keeps the inflated root and the default SharedPreferences, then
 * onViewCreated calls initView, which inflates the ViewStub, binds the views, fills the list from
 * a cached JSON first page and starts a fresh request. Every load goes through getDynamicHttp,
 * which sends the fields type and setype plus a paging id. Its callback drops replies whose tab or
 * filter no longer match; otherwise it replaces the list on a first-page reply and appends on
 * later pages. The footer's loading callback, a pull-down and a refresh after posting all end in
 * that same request path.
 */
package com.galtedex.uyudao.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.ui.activity.DeliverActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.adapter.DynamicAdapter;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.FooterView;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DynamicFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final int DY_TYPE_P = 0;
    public final int DY_TYPE_A = 1;
    /**
     * Current tab: 1 after the left button, 2 after the right one. It is sent as the "type"
     * parameter and checked against each reply in the response callback.
     */
    private int type = 1;
    /**
     * Filter code from the popup, one of 0 to 4. It is sent only while type is 1, and it keeps its
     * value while the right tab is shown, so leftBtClick can reuse it.
     */
    private int setype = 0;
    @BindView(R.id.dynamic_content_root)
    FrameLayout flContent;
    @BindView(R.id.loading)
    LinearLayout llLoading;
    @BindView(R.id.dynamic_list)
    PullToRefreshListView refreshListView;
    /**
     * Inner ListView of refreshListView, taken in initView; the adapter and the footer are
     * attached to it rather than to the wrapper.
     */
    ListView listView;
    private DynamicAdapter itemAdapter;
    /**
     * List shared with itemAdapter; it is created only in initView and afterwards cleared and
     * refilled in place, so the adapter keeps working on the same instance.
     */
    private List<DynamicBean> beans;

    @BindView(R.id.dynamic_fragment_left_slidmenu)
    ImageView titleLeft;
    @BindView(R.id.fragment_title_leftbtn)
    TextView leftBut;
    @BindView(R.id.fragment_title_rightbtn)
    TextView rightBut;


    @BindView(R.id.dynamic_empty)
    LinearLayout llEmpty;
    @BindView(R.id.dynamic_null_1)
    TextView text1;
    @BindView(R.id.dynamic_null_2)
    TextView text2;
    @BindView(R.id.dynamic_null_3)
    TextView text3;
    private FooterView footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic2, container, false);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // initView, run later from onViewCreated, reads both sp and rootView, so they must be
            // set here first.
            sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            this.rootView = rootView;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stub is looked up on the view passed in, before initView inflates it.
        viewStub = (ViewStub) view.findViewById(R.id.dynamic_content);
        initView();
    }

    View rootView;
    ViewStub viewStub;
    private SharedPreferences sp;
    private int uid;

    private void initView() {
        // The stub must be inflated before binding, so that its layout is part of rootView when
        // ButterKnife searches rootView for the views bound above.
        viewStub.inflate();
        ButterKnife.bind(this, rootView);
        // Gives -1 when no uid is stored; the value is sent unchanged as the "uid" parameter of
        // every request.
        uid = sp.getInt(Constants.USER_UID, -1);
        beans = new ArrayList<>();
        // Only pull-down is enabled on the list itself; further pages come through the footer
        // instead.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setEmptyView(llEmpty);
        listView = refreshListView.getRefreshableView();
        itemAdapter = new DynamicAdapter(getActivity(), beans, 0);
        listView.setAdapter(itemAdapter);

        // The footer and the last-item listener form the paging chain: when the last row becomes
        // visible the footer is put into its loading state, and its loading callback calls
        // onPullUpToRefresh with a null view, which requests the page after the last row.
        footerView = new FooterView(getContext());
        listView.addFooterView(footerView);

        footerView.setOnLoadingLishener(new FooterView.OnLoadingLishener() {
            @Override
            public void loading() {
                onPullUpToRefresh(null);
            }
        });

        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                footerView.loading();
            }
        });

        // Default empty-view text, kept until the cache or a reply sets another message.
        text1.setText("点击加载");

        // Holds the raw data string of the last successful first-page reply for type 1 with filter
        // 0, which the response callback writes. Showing it first puts rows on screen before the
        // network answers.
        String content = sp.getString(Constants.USER_DYNAMIC, "");
        if (!TextUtils.isEmpty(content)) {
            List<DynamicBean> resultParam = JSONObject.parseArray(content, DynamicBean.class);
            beans.addAll(resultParam);
            // An empty cached array shows the prompt pointing to the discover action, with the
            // middle word underlined.
            if (beans.size() == 0) {
                text1.setText("你还没有任何关注哦，快去");
                text2.setText("发现");
                text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                text3.setText("一下吧^_^");
            } else {
                llEmpty.setVisibility(View.GONE);
            }
            itemAdapter.refresh(1);
        }
        // The first page is fetched even after the cache was shown. Because the id is "0", its
        // reply clears the cached rows instead of appending to them.
        getDynamicHttp(type, 0);
    }

    private PopupWindow mPop;

    /**
     * Builds the filter popup. selectorClick calls this only while mPop is null and reuses the
     * popup afterwards.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dynamic, null);
        mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With outside touch, focus and a background drawable all set, a tap outside the popup
        // dismisses it.
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0xffffffff));

        final TextView tvAll = (TextView) view.findViewById(R.id.menu_all);
        final TextView tvMine = (TextView) view.findViewById(R.id.menu_mine);
        final TextView tvToday = (TextView) view.findViewById(R.id.menu_today);
        final TextView tvBoy = (TextView) view.findViewById(R.id.menu_boy);
        final TextView tvGirl = (TextView) view.findViewById(R.id.menu_girl);

        // The tapped item gets the filled oval and white text, and the other four are reset to the
        // outlined style and blue text. It then passes its filter code: menu_all 0, menu_boy 1,
        // menu_girl 2, menu_mine 3, menu_today 4.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.menu_all:
                        tvAll.setBackgroundResource(R.drawable.bg_oval_blue);
                        tvMine.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvToday.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvBoy.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvGirl.setBackgroundResource(R.drawable.bg_oval_blue_bor);

                        tvAll.setTextColor(getResources().getColor(R.color.white));
                        tvMine.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvToday.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvBoy.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvGirl.setTextColor(getResources().getColor(R.color.text_color_blue));
                        changePopupList(0);
                        break;
                    case R.id.menu_mine:
                        tvAll.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvMine.setBackgroundResource(R.drawable.bg_oval_blue);
                        tvToday.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvBoy.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvGirl.setBackgroundResource(R.drawable.bg_oval_blue_bor);

                        tvAll.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvMine.setTextColor(getResources().getColor(R.color.white));
                        tvToday.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvBoy.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvGirl.setTextColor(getResources().getColor(R.color.text_color_blue));
                        changePopupList(3);
                        break;
                    case R.id.menu_today:
                        tvAll.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvMine.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvToday.setBackgroundResource(R.drawable.bg_oval_blue);
                        tvBoy.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvGirl.setBackgroundResource(R.drawable.bg_oval_blue_bor);

                        tvAll.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvMine.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvToday.setTextColor(getResources().getColor(R.color.white));
                        tvBoy.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvGirl.setTextColor(getResources().getColor(R.color.text_color_blue));
                        changePopupList(4);
                        break;
                    case R.id.menu_boy:
                        tvAll.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvMine.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvToday.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvBoy.setBackgroundResource(R.drawable.bg_oval_blue);
                        tvGirl.setBackgroundResource(R.drawable.bg_oval_blue_bor);

                        tvAll.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvMine.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvToday.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvBoy.setTextColor(getResources().getColor(R.color.white));
                        tvGirl.setTextColor(getResources().getColor(R.color.text_color_blue));
                        changePopupList(1);
                        break;
                    case R.id.menu_girl:
                        tvAll.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvMine.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvToday.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvBoy.setBackgroundResource(R.drawable.bg_oval_blue_bor);
                        tvGirl.setBackgroundResource(R.drawable.bg_oval_blue);

                        tvAll.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvMine.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvToday.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvBoy.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvGirl.setTextColor(getResources().getColor(R.color.white));
                        changePopupList(2);
                        break;
                }
            }
        };
        tvAll.setOnClickListener(listener);
        tvMine.setOnClickListener(listener);
        tvToday.setOnClickListener(listener);
        tvBoy.setOnClickListener(listener);
        tvGirl.setOnClickListener(listener);
    }

    @OnClick(R.id.fragment_title_rightbtn)
    public void rightBtClick() {
        // On the right tab the request carries filter 0, while setype keeps its value for the left
        // tab.
        type = 2;
        titleLeft.setVisibility(View.GONE);
        rightBut.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
        rightBut.setTextColor(getResources().getColor(R.color.white));
        leftBut.setBackgroundColor(0);
        leftBut.setTextColor(getResources().getColor(R.color.text_color_blue));
        // Stops any running refresh, empties the list and hides the content behind the loading
        // view until a reply arrives. A reply still pending for the left tab is then dropped by
        // the type check in the callback.
        refreshListView.onRefreshComplete();
        beans.clear();
        itemAdapter.notifyDataSetChanged();
        flContent.setVisibility(View.INVISIBLE);
        llLoading.setVisibility(View.VISIBLE);
        getDynamicHttp(type, 0);
    }

    @OnClick(R.id.fragment_title_leftbtn)
    public void leftBtClick() {
        // Sends the stored setype, so a filter chosen earlier applies again when the user returns
        // to this tab.
        type = 1;
        titleLeft.setVisibility(View.VISIBLE);
        leftBut.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
        leftBut.setTextColor(getResources().getColor(R.color.white));
        rightBut.setBackgroundColor(0);
        rightBut.setTextColor(getResources().getColor(R.color.text_color_blue));
        refreshListView.onRefreshComplete();
        beans.clear();
        itemAdapter.notifyDataSetChanged();
        flContent.setVisibility(View.INVISIBLE);
        llLoading.setVisibility(View.VISIBLE);
        getDynamicHttp(type, setype);
    }

    @OnClick(R.id.fragment_title_right_search)
    public void findClick() {
        //点击发现
        ((SlidMenuActivity) getActivity()).changeBarback(0);
    }

    @OnClick(R.id.dynamic_fragment_title_selector)
    public void selectorClick(View v) {
        if (mPop == null) {
            initPopupWindow();
        }
        // Shown below the selector view and shifted 20 pixels to the right.
        mPop.showAsDropDown(v, 20, 0);
    }

    @OnClick(R.id.title_left_btn)
    public void menuClick() {
        Intent intent = new Intent(getActivity(), DeliverActivity.class);
        // onActivityResult does not check request code 10002; any RESULT_OK from any request
        // starts a refresh.
        startActivityForResult(intent, 10002);
    }

    //哪一个列表
    public void changePopupList(int position) {
        // Stores the filter and puts the list into its refreshing state from the top; no request
        // is sent here. onPullDownToRefresh reads the new setype when a refresh reaches it.
        setype = position;
        refreshListView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setRefreshing(true);
        if (mPop != null && mPop.isShowing())
            mPop.dismiss();
    }

    /**
     * Sets the alpha of the whole host window, from 0 (transparent) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void getDynamicHttp(final int type, final int settype) {
        // An id of "0" asks for the first page.
        getDynamicHttp(type, settype, "0");
    }

    private void getDynamicHttp(final int type, final int settype, final String id) {
        // The empty view is hidden while a request runs; onError shows it again if the list is
        // still empty.
        llEmpty.setVisibility(View.GONE);
        OkHttpUtils
                .get()
                .url(URLConstants.URL_DYNAMIC)
                .addParams("uid", uid + "")
                .addParams("type", type + "")
                .addParams("stype", settype + "")
                .addParams("id", TextUtils.isEmpty(id) ? "0" : id)
                .addParams("source", ChannelUtil.getChannel(getContext()))
                .build()
                .execute(new DialogCallback(getActivity(), false) {
                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        // A reply for a tab or filter that is no longer selected is dropped.
                        if (type != DynamicFragment.this.type || settype != (DynamicFragment.this.type == 1 ? setype : 0)) {
                            return;
                        }
                        // Both loading indicators are ended on every current reply, success or error.
                        footerView.loadComplete();
                        refreshListView.onRefreshComplete();
                        if (resultBean.getIsError() == 0) {
                            // A first-page reply, with the id empty or "0", clears the list before
                            // adding rows; a later page appends after the existing rows.
                            if (TextUtils.isEmpty(id) || id.equals("0")) {
                                beans.clear();
                                // Only first-page replies are cached, so the cache always starts
                                // from the newest items of the left tab's unfiltered feed.
                                if (type == 1 && settype == 0) {
                                    sp.edit().putString(Constants.USER_DYNAMIC, resultBean.getData()).apply();
                                }
                            }
                            // The rows are parsed from the same reply whose raw data string may
                            // have been cached above.
                            List<DynamicBean> resultParam = resultBean.getResultParam(DynamicBean.class);
                            beans.addAll(resultParam);
                            if (beans.size() == 0) {
                                // Filter 3 gets the prompt to post something; every other filter
                                // gets the prompt to go to discover.
                                if (settype == 3) {
                                    text1.setText("你关注的人没有发表动态哦，快去");
                                    text2.setText("发表");
                                    text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    text3.setText("一下吧^_^");
                                } else {
                                    text1.setText("你还没有任何关注哦，快去");
                                    text2.setText("发现");
                                    text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    text3.setText("一下吧^_^");
                                }
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                            itemAdapter.refresh(1);
                        } else {
                            // Error code -995 ends paging. On the first page it empties the list
                            // and shows the empty prompt. On a later page it only shows a toast
                            // and keeps the rows. For example, after scrolling past the last page
                            // the request carries the last row's id, gets -995, and the list stays
                            // unchanged.
                            if (-995 == resultBean.getErrorCode()) {
                                if (TextUtils.isEmpty(id) || id.equals("0")) {
                                    beans.clear();
                                    itemAdapter.refresh(1);
                                    if (settype == 3) {
                                        text1.setText("你关注的人没有发表动态哦，快去");
                                        text2.setText("发表");
                                        text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        text3.setText("一下吧^_^");
                                    } else {
                                        text1.setText("你还没有任何关注哦，快去");
                                        text2.setText("发现");
                                        text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        text3.setText("一下吧^_^");
                                    }
                                } else {
                                    showToast("没有更多");
                                }
                            } else {
                                // Any other server error keeps the current rows, puts the network
                                // message in the empty view and shows the server's message as a
                                // toast.
                                itemAdapter.refresh(1);

                                text1.setText("网络异常下拉重新加载!");
                                text2.setText("");
                                text3.setText("");
                                showToast(resultBean.getErrorMessage());
                            }
                        }

                        // After every reply that passed the tab check, the content is shown and
                        // the loading view hidden, which undoes the state set by the tab buttons.
                        // Dropped replies return before this point, so the loading view stays
                        // until a matching reply arrives.
                        if (flContent.getVisibility() != View.VISIBLE) {
                            flContent.setVisibility(View.VISIBLE);
                        }
                        if (llLoading.getVisibility() == View.VISIBLE) {
                            llLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure both indicators end and the empty text switches
                        // to the network message. The empty view is made visible only when there
                        // are no rows, so rows already shown stay on screen.
                        footerView.loadComplete();
                        refreshListView.onRefreshComplete();
                        text1.setText("网络异常下拉重新加载!");
                        text2.setText("");
                        text3.setText("");
                        if (beans.size() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }

                        if (flContent.getVisibility() != View.VISIBLE) {
                            flContent.setVisibility(View.VISIBLE);
                        }
                        if (llLoading.getVisibility() == View.VISIBLE) {
                            llLoading.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the same filter expression as the callback's check, so the reply to this request is
        // never dropped as stale.
        getDynamicHttp(type, type == 1 ? setype : 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pages by the last row's id. For example, if the last row has user_message_id 120, the
        // request carries id "120" for the rows after it. With no rows, the first page is
        // requested instead. refreshView is null when the footer calls this method, and it is not
        // used.
        if (beans != null && beans.size() > 0) {
            getDynamicHttp(type, type == 1 ? setype : 0, "" + beans.get(beans.size() - 1).getUser_message_id());
        } else {
            getDynamicHttp(type, type == 1 ? setype : 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Starts a refresh from the top so that a post made in the launched activity can
            // appear.
            refreshListView.setRefreshing(true);
        }
    }
}
