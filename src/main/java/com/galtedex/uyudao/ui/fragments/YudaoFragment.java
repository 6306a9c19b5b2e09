/*
 * Shows a paged grid of users under a header that holds a banner, four list tabs and a sex filter
 * popup, and its toolbar buttons open search, rank and a random voice call screen. When the view
 * is created, the grid, header and adapter are wired up, then initData shows any list cached in
 * preferences before it requests page 1. Every list load goes through getUserDataHttp, whose
 * request is built from the shared fields type and sexSelect plus a page number. Tab and filter
 * clicks reset currentPage to 0 and start a pull-from-start refresh, which onPullDownToRefresh
 * turns into a page 1 request. Reaching the last item starts a pull-from-end refresh that asks for
 * currentPage + 1; page 1 replaces the list and later pages append to it.
 */
package com.galtedex.uyudao.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.BannerBean;
import com.galtedex.uyudao.entity.CallData;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.ListBean;
import com.galtedex.uyudao.entity.RandomCalldata;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.activity.CertiPhotoActivity;
import com.galtedex.uyudao.ui.activity.GoddessActivity;
import com.galtedex.uyudao.ui.activity.PhoneGuideActivity;
import com.galtedex.uyudao.ui.activity.RandomCallActivity;
import com.galtedex.uyudao.ui.activity.RankActivity;
import com.galtedex.uyudao.ui.activity.SearchUserActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.WebActivity;
import com.galtedex.uyudao.ui.adapter.UserAdapter;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.URLTools;
import com.galtedex.uyudao.widget.HeaderGridView;
import com.galtedex.uyudao.widget.YDBanner;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 遇到
 */
@SuppressLint("ResourceAsColor")
public class YudaoFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    @BindView(R.id.pull_refresh_grid)
    PullToRefreshGridView gridrefreshView;
    @BindView(R.id.loading)
    LinearLayout llLoading;
    /**
     * Read back from FILTRATE_SUPER in initData, and stays -1 when nothing is stored.
     */
    int choice = -1;
    /**
     * Last page loaded for the current tab and filter; 0 means nothing has loaded since the last
     * reset, so a pull-up then asks for page 1.
     */
    private int currentPage = 0;
    private View emtyView;
    private HeaderGridView gridView;
    private UserAdapter mGridAdapter;
    private LayoutInflater inflater;
    private List<UserData> userList = new ArrayList<UserData>();
    private SlidMenuActivity activity;
    private final static int PAGE_SIZE = 24; // 分页，每页显示数量
    /**
     * 1 when the stored user sex is "f" or missing, 2 for any other value; initData writes it to
     * FILTRATE_SEX.
     */
    private int filtrate_sex;
    /**
     * Values of type, sent unchanged as the list request's type parameter.
     */
    private final static int TYPE_RECOMMEND = 1, TYPE_HOT = 2, TYPE_SAQUARE = 3, TYPE_FOCUS = 4, TYPE_NEW = 5;
    /**
     * Starts at TYPE_RECOMMEND, so clicking the recommend tab does nothing until another tab has
     * been chosen.
     */
    private int type = 1;
    private ImageView ivSelect;
    private TextView tvRecommand, tvAquare, tvFocus, tvNew;
    private View vRecommand, vAquare, vFocus, vNew;
    private PopupWindow selectPop;
    private TextView tvBoy, tvGirl;
    /**
     * Sex filter: 0 all, 1 male, 2 female; getUserDataHttp maps it to the sex parameter, and it is
     * restored from SELECT_SEX.
     */
    private int sexSelect = 0;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        // The cast throws ClassCastException unless the host activity is a SlidMenuActivity; the
        // adapter and the random call flow use this reference.
        activity = (SlidMenuActivity) getActivity();

        // Inflated without a parent; the grid shows it only while the adapter is empty.
        emtyView = inflater.inflate(R.layout.emty_view_layout, null);

        // The reload button in the empty view asks for page 1 again through onClick.
        emtyView.findViewById(R.id.load_again).setOnClickListener(this);
        //初始化GridView
        gridrefreshView.setIscreatHeaderGridView(true);//创建HeaderGridView
        // BOTH lets the user pull down to reload and pull up for the next page.
        gridrefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        gridrefreshView.setOnRefreshListener(this);
        // Must run before initHead, which adds the header view to this grid.
        gridView = (HeaderGridView) gridrefreshView.getRefreshableView();

        initHead();

        gridrefreshView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Forces the end mode so that the refresh started here reaches onPullUpToRefresh
                // and loads the next page.
                gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置模式
                gridrefreshView.setRefreshing();
            }
        });

        // Created before initData, because initData pushes cached rows into this adapter.
        mGridAdapter = new UserAdapter(userList, activity);
        gridView.setAdapter(mGridAdapter);
        gridView.setEmptyView(emtyView);
        initData();
    }

    private void initData() {
        // For example, a stored "f" gives 1, while "m" gives 2, and so does an empty value.
        filtrate_sex = sp.getString(Constants.USER_SEX, "f").equals("f") ? 1 : 2;
        sp.edit().putInt(Constants.FILTRATE_SEX, filtrate_sex).apply();
        choice = sp.getInt(Constants.FILTRATE_SUPER, -1);
        sexSelect = sp.getInt(Constants.SELECT_SEX, 0);
        // Holds the entity string of the most recent successful list response, which may be any
        // page.
        String strCache = sp.getString(Constants.USER_YUDAO, "");
        if (!TextUtils.isEmpty(strCache)) {
            List<UserData> cacheUserList = JSONObject.parseArray(strCache, UserData.class);
            // Cached rows are appended without clearing the list; the page 1 request below clears
            // it when its response arrives.
            if (null != cacheUserList && cacheUserList.size() > 0) {
                userList.addAll(cacheUserList);
                mGridAdapter.setList(userList);
            }
            // Ends any refresh state and swaps the loading view for the grid, so cached rows are
            // visible while the network request runs.
            gridrefreshView.onRefreshComplete();
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
            if (gridrefreshView.getVisibility() == View.INVISIBLE) {
                gridrefreshView.setVisibility(View.VISIBLE);
            }
        }

        // Always requests page 1, whether or not a cache was shown.
        getUserDataHttp(1);
    }

    private void initHead() {
        // The header is inflated on its own and added as a grid header, so it scrolls with the
        // user list.
        View view = View.inflate(getContext(), R.layout.layout_yudaohead, null);
        YDBanner banner = (YDBanner) view.findViewById(R.id.banner);
        ivSelect = (ImageView) view.findViewById(R.id.head_select);
        tvRecommand = (TextView) view.findViewById(R.id.head_recommand);
        tvNew = (TextView) view.findViewById(R.id.head_new);
        tvFocus = (TextView) view.findViewById(R.id.head_focus);
        tvAquare = (TextView) view.findViewById(R.id.head_square);
        vRecommand = view.findViewById(R.id.head_l_recommand);
        vNew = view.findViewById(R.id.head_l_new);
        vFocus = view.findViewById(R.id.head_l_focus);
        vAquare = view.findViewById(R.id.head_l_square);
        tvRecommand.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvAquare.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        // The header view is added before the adapter is set in onViewCreated.
        gridView.addHeaderView(view);

        getBannerData(banner);
    }

    public void getBannerData(YDBanner banner) {
        // Fixed parameters type 1 and system 2 choose which banner set the server returns.
        OkHttpUtils.get().url(URLConstants.URL_GET_BANNER).addParams("type", 1).addParams("system", 2)
                .build().execute(new DialogCallback(getContext(), false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // If the request fails, the banner is hidden rather than left empty.
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    final List<BannerBean> banners = JSONObject.parseArray(resultBean.getData(), BannerBean.class);
                    // URLs are added in the same order as banners, so the click position indexes
                    // banners directly.
                    List<String> imgesUrl = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        imgesUrl.add(banners.get(i).getPics());
                    }
                    banner.setImagesUrl(imgesUrl);
                    banner.setOnItemClickListener(new YDBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // A link of "1" branches on the stored identification state: 2 opens
                            // CertiPhotoActivity, 1 only shows a toast, and any other value opens
                            // GoddessActivity.
                            if ("1".equals(banners.get(position).getLinks())) {//申请女神
                                int identification = sp.getInt(Constants.USER_IDENTIFICATION, 0);
                                if (identification == 2) {//实名认证
                                    Intent intent = new Intent(getContext(), CertiPhotoActivity.class);
                                    startActivity(intent);
                                } else if (identification == 1) {//认证中
                                    ToastUtils.showToast(getActivity(), "认证中");
                                } else {
                                    Intent intent = new Intent(getContext(), GoddessActivity.class);
                                    startActivity(intent);
                                }
                            } else if ("2".equals(banners.get(position).getLinks())) {//推荐好友
                                startActivity(PhoneGuideActivity.class);
                            } else {//去网页
                                // Any other non-empty link is opened as a URL in WebActivity with
                                // the banner title; an empty link makes the click do nothing.
                                if (!TextUtils.isEmpty(banners.get(position).getLinks())) {
                                    Intent intent = new Intent(getContext(), WebActivity.class);
                                    intent.putExtra("url", banners.get(position).getLinks());
                                    intent.putExtra("title", banners.get(position).getTitle());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        // Layout inflated by BaseFragment; it has to contain pull_refresh_grid, loading and the
        // three iv_find_* buttons bound in this class.
        return R.layout.find_grid_layout;
    }

    @OnClick(R.id.iv_find_user)
    public void listBtClick() {
        startActivity(new Intent(activity, SearchUserActivity.class));
    }

    @OnClick(R.id.iv_find_rank)
    public void rankClick() {
        startActivity(new Intent(getActivity(), RankActivity.class));
    }

    @OnClick(R.id.iv_find_boy)
    public void randomClick() {
        // The phone number is only logged and is not sent with the request.
        String phone = sp.getString(Constants.USER_CELL, "");
        LogUtil.i("电话号码", phone);
        UserModel.getRandomNumber(activity, new DialogCallback(activity) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(activity, "网络异常，请重试");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            RandomCalldata randomCalldata = JSON.parseObject(resultBean.getData(), RandomCalldata.class);
                            int audioCost = 0;
                            String minsStr = "";
                            boolean isShow = false;
                            // An entry of type 1 sets the audio cost and any other type sets the
                            // per-minute text and the show flag; when several entries share a
                            // type, the last one wins.
                            for (CallData da : randomCalldata.getCallData()) {
                                if (da.getType() == 1) {
                                    audioCost = da.getCost();
                                } else {
                                    minsStr = da.getStringmins();
                                    // Only a nonzero code sets isShow, and it stays true once set.
                                    if (da.getCode() != 0) {
                                        isShow = true;
                                    }
                                }
                            }
                            UserData userBean = randomCalldata.getUser();
                            // The cost is stored on the user object, so RandomCallActivity
                            // receives it as part of the "user" extra.
                            userBean.setCallcost(audioCost);
                            Intent intent = new Intent(activity, RandomCallActivity.class);
                            // Starts an outgoing, charged audio call (ISVIDEO false, CALL_OUT
                            // true, chargeCallingType 1).
                            intent.putExtra(Constants.ISVIDEO, false);
                            intent.putExtra(Constants.CALL_OUT, true);
                            intent.putExtra("isCharge", true);
                            intent.putExtra("chargeCallingType", 1);
                            intent.putExtra("isShow", isShow);
                            intent.putExtra("user", userBean);
                            // Builds the rate line shown to the caller from minsStr, which stays
                            // empty when no entry other than type 1 was returned.
                            intent.putExtra("expenses", "聊天标准  " + minsStr + "遇豆/分钟");
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(activity, resultBean.getErrorMessage());
                        }
                    }
                }

        );
    }

    @Override
    public void onClick(View v) {
        // Handles the reload button, the four header tabs, the filter icon and the three popup
        // rows, all of which register this fragment as their listener.
        switch (v.getId()) {
            case R.id.load_again:
                getUserDataHttp(1);
                break;
            case R.id.head_recommand:
                // Clicking the tab that is already active does nothing; otherwise the tab is
                // highlighted, the others are greyed, the page is reset and a refresh from the top
                // loads page 1 for the new type.
                if (type != TYPE_RECOMMEND) {
                    tvRecommand.setTextColor(getResources().getColor(R.color.text_color_blue));
                    tvNew.setTextColor(getResources().getColor(R.color.gray));
                    tvFocus.setTextColor(getResources().getColor(R.color.gray));
                    tvAquare.setTextColor(getResources().getColor(R.color.gray));
                    vRecommand.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    vNew.setBackgroundColor(0);
                    vFocus.setBackgroundColor(0);
                    vAquare.setBackgroundColor(0);
                    // The sex filter icon is shown only on the square tab.
                    ivSelect.setVisibility(View.INVISIBLE);
                    type = TYPE_RECOMMEND;
                    currentPage = 0;
                    // Setting the mode before setRefreshing makes the refresh go to
                    // onPullDownToRefresh.
                    gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    gridrefreshView.setRefreshing();
                }
                break;
            case R.id.head_square:
                if (type != TYPE_SAQUARE) {
                    tvRecommand.setTextColor(getResources().getColor(R.color.gray));
                    tvNew.setTextColor(getResources().getColor(R.color.gray));
                    tvFocus.setTextColor(getResources().getColor(R.color.gray));
                    tvAquare.setTextColor(getResources().getColor(R.color.text_color_blue));
                    vRecommand.setBackgroundColor(0);
                    vNew.setBackgroundColor(0);
                    vFocus.setBackgroundColor(0);
                    vAquare.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    // The square tab is the only one that makes the filter icon visible.
                    ivSelect.setVisibility(View.VISIBLE);
                    type = TYPE_SAQUARE;
                    currentPage = 0;
                    gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    gridrefreshView.setRefreshing();
                }
                break;
            case R.id.head_new:
                if (type != TYPE_NEW) {
                    tvNew.setTextColor(getResources().getColor(R.color.text_color_blue));
                    tvRecommand.setTextColor(getResources().getColor(R.color.gray));
                    tvFocus.setTextColor(getResources().getColor(R.color.gray));
                    tvAquare.setTextColor(getResources().getColor(R.color.gray));
                    vNew.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    vRecommand.setBackgroundColor(0);
                    vFocus.setBackgroundColor(0);
                    vAquare.setBackgroundColor(0);
                    ivSelect.setVisibility(View.INVISIBLE);
                    type = TYPE_NEW;
                    currentPage = 0;
                    gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    gridrefreshView.setRefreshing();
                }
                break;
            case R.id.head_focus:
                if (type != TYPE_FOCUS) {
                    tvRecommand.setTextColor(getResources().getColor(R.color.gray));
                    tvNew.setTextColor(getResources().getColor(R.color.gray));
                    tvFocus.setTextColor(getResources().getColor(R.color.text_color_blue));
                    tvAquare.setTextColor(getResources().getColor(R.color.gray));
                    vRecommand.setBackgroundColor(0);
                    vNew.setBackgroundColor(0);
                    vAquare.setBackgroundColor(0);
                    vFocus.setBackgroundColor(getResources().getColor(R.color.text_color_blue));
                    ivSelect.setVisibility(View.INVISIBLE);
                    // The focus tab has no paging, as onPullUpToRefresh shows.
                    type = TYPE_FOCUS;
                    currentPage = 0;
                    gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    gridrefreshView.setRefreshing();
                }
                break;
            case R.id.head_select:
                showSelectPop(v);
                break;
            case R.id.pop_all:
                // The popup rows set the filter, reload from page 1 and close the popup; the
                // choice is saved under SELECT_SEX so initData restores it.
                sexSelect = 0;
                currentPage = 0;
                gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridrefreshView.setRefreshing();
                selectPop.dismiss();
                // Saved after the refresh has started; the new request already reads the updated
                // sexSelect field.
                sp.edit().putInt(Constants.SELECT_SEX, 0).apply();
                break;
            case R.id.pop_boy:
                sexSelect = 1;
                currentPage = 0;
                gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridrefreshView.setRefreshing();
                selectPop.dismiss();
                sp.edit().putInt(Constants.SELECT_SEX, 1).apply();
                break;
            case R.id.pop_girl:
                sexSelect = 2;
                currentPage = 0;
                gridrefreshView.setmCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                gridrefreshView.setRefreshing();
                selectPop.dismiss();
                sp.edit().putInt(Constants.SELECT_SEX, 2).apply();
                break;
        }
    }


    private void showSelectPop(View v) {
        // The popup and its text views are created once, on first use, and reused afterwards.
        if (selectPop == null) {
            View view = View.inflate(getContext(), R.layout.pop_yudaoselect, null);
            tvBoy = (TextView) view.findViewById(R.id.pop_boy_tv);
            tvGirl = (TextView) view.findViewById(R.id.pop_girl_tv);
            view.findViewById(R.id.pop_all).setOnClickListener(this);
            view.findViewById(R.id.pop_boy).setOnClickListener(this);
            view.findViewById(R.id.pop_girl).setOnClickListener(this);
            selectPop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            selectPop.setOutsideTouchable(true);
            selectPop.setFocusable(true);
            // A transparent background, together with outside-touchable and focusable, lets a tap
            // outside the popup close it.
            selectPop.setBackgroundDrawable(new ColorDrawable(0));

            // Each way of closing the popup, whether a row click, an outside tap or the toggle,
            // resets the filter icon here.
            selectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ivSelect.setImageResource(R.mipmap.xuanze_n);
                }
            });
        }
        // A second tap on the icon while the popup is open closes it.
        if (selectPop.isShowing()) {
            selectPop.dismiss();
        } else {
            ivSelect.setImageResource(R.mipmap.xuanze_p);
            // Highlights the active filter: 0 leaves both rows dark, 1 turns the male row blue,
            // and 2 turns the female row orange.
            if (sexSelect == 0) {
                tvBoy.setTextColor(getResources().getColor(R.color.text_black_dark));
                PictureUtil.setDrawableLeft(tvBoy, R.mipmap.male_normal);
                tvGirl.setTextColor(getResources().getColor(R.color.text_black_dark));
                PictureUtil.setDrawableLeft(tvGirl, R.mipmap.femal);
            } else if (sexSelect == 1) {
                tvBoy.setTextColor(getResources().getColor(R.color.text_color_blue));
                PictureUtil.setDrawableLeft(tvBoy, R.mipmap.male_blue);
                tvGirl.setTextColor(getResources().getColor(R.color.text_black_dark));
                PictureUtil.setDrawableLeft(tvGirl, R.mipmap.femal);
            } else {
                tvBoy.setTextColor(getResources().getColor(R.color.text_black_dark));
                PictureUtil.setDrawableLeft(tvBoy, R.mipmap.male_normal);
                tvGirl.setTextColor(getResources().getColor(R.color.text_color_orange));
                PictureUtil.setDrawableLeft(tvGirl, R.mipmap.female_orange);
            }
            // Shown under the icon and shifted 80dp to the left.
            selectPop.showAsDropDown(v, DeviceUtils.dipToPX(getContext(), -80.0F), 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 1.0 is opaque and smaller values make it
        // more transparent.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    void getUserDataHttp(final int pageNum) {
        // For example, sexSelect 2 sends "f", 1 sends "m", and 0 or any other value sends "-1".
        String sex = "-1";
        if (2 == sexSelect) {
            sex = "f";
        } else if (1 == sexSelect) {
            sex = "m";
        }
        // The page number and the shared type and sex fields are read when the request is built,
        // so a tab change during a request affects only later requests.
        OkHttpUtils.get().url(URLConstants.URL_GET_FIND_USER_DATA).addParams("uid", UserModel.getMyUid(getContext()))
                .addParams("page", pageNum).addParams("size", PAGE_SIZE).addParams("sex", sex)
                .addParams("type", type).addParams("source", ChannelUtil.getChannel(getContext()))
                .build().execute(new DialogCallback(getContext(), false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the refresh is ended and the grid shown, but the list is left as it
                // was.
                gridrefreshView.onRefreshComplete();
                if (llLoading.getVisibility() == View.VISIBLE) {
                    llLoading.setVisibility(View.GONE);
                }
                if (gridrefreshView.getVisibility() == View.INVISIBLE) {
                    gridrefreshView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                // Runs before the result check, so the refresh indicator stops on both success and
                // server error.
                gridrefreshView.onRefreshComplete();
                if (llLoading.getVisibility() == View.VISIBLE) {
                    llLoading.setVisibility(View.GONE);
                }
                if (gridrefreshView.getVisibility() == View.INVISIBLE) {
                    gridrefreshView.setVisibility(View.VISIBLE);
                }

                if (resultBean.getIsError() == 0) {
                    ListBean listBean = URLTools.getResultList(resultBean.getData());
                    if (null != listBean) {
                        // Writes the raw entity string to the cache on each successful load, so
                        // the next launch shows this page.
                        sp.edit().putString(Constants.USER_YUDAO, listBean.getEntity()).apply();
                        List<UserData> temp = JSONObject.parseArray(listBean.getEntity(), UserData.class);

                        if (null != temp) {
                            // Page 1 replaces the list, while later pages append to it.
                            if (pageNum == 1) {
                                userList.clear();
                            }
                            userList.addAll(temp);
                            // currentPage moves only when rows were parsed, so a failed page is
                            // requested again on the next pull-up.
                            currentPage = pageNum;
                            mGridAdapter.setList(userList);
                        }
                    }
                } else {
                    // For error code -995 with no page loaded since the last reset, the list is
                    // emptied so rows from the previous tab or filter are not left on screen.
                    if (resultBean.getErrorCode() == -995 && currentPage == 0) {
                        userList.clear();
                        mGridAdapter.setList(userList);
                    }
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-down and any start-mode refresh always reload from page 1.
        getUserDataHttp(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The focus tab loads only one page, so a pull-up there just ends the refresh.
        if (type == TYPE_FOCUS) {
            gridrefreshView.onRefreshComplete();
        } else {
            // For example, after page 2 has loaded this asks for page 3.
            getUserDataHttp(currentPage + 1);
        }
    }

}
