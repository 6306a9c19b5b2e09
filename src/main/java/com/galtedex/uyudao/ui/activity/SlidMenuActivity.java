package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.services.UpdateService;
import com.galtedex.uyudao.ui.fragments.ContactFragment;
import com.galtedex.uyudao.ui.fragments.DynamicFragment;
import com.galtedex.uyudao.ui.fragments.MineFragment;
import com.galtedex.uyudao.ui.fragments.YudaoFragment;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.GiftPopWindow;
import com.galtedex.uyudao.widget.HomeViewPager;
import com.galtedex.uyudao.widget.YDDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidMenuActivity extends Base2Activity implements View.OnClickListener {


    @BindView(R.id.home_pager)
    HomeViewPager homeViewPager;
    @BindView(R.id.tab_yudao)
    TextView ivYudao;
    @BindView(R.id.tab_find)
    TextView ivFind;
    @BindView(R.id.tab_message)
    TextView ivMessage;
    @BindView(R.id.tab_mine)
    TextView ivMine;
    @BindView(R.id.slid_tag_img)
    TextView tagImg;
    private GiftPopWindow giftPopWindow;
    private int giftOid;
    private Map<String, Fragment> fragments;
    private static final String TAG = SlidMenuActivity.class.getSimpleName();
    private static final String[] tabs = {"发现", "动态", "消息", "我的"};
    private UserData myData;
    private MessageReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplicasion.finishOld(this);
        BaseApplicasion.activitylist.add(this);
        fragments = new HashMap<>();
        homeViewPager.setAdapter(new HomeAdapter(getSupportFragmentManager()));
        homeViewPager.setOffscreenPageLimit(4);
        homeViewPager.setNoScroll(true);
        homeViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeBarback(position);
            }
        });
        myData = UserModel.getMyself(this);
        ivYudao.setOnClickListener(this);
        ivFind.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivMine.setOnClickListener(this);
        String type = Build.MODEL + Build.MANUFACTURER;
        checkVersion();
        getChatSetting();
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.HAVE_NEW_MSG);
        registerReceiver(receiver, filter);
    }

    private void getChatSetting() {
        OkHttpUtils.get().url(URLConstants.URL_GET_RESOURCE).addParams("code", 164).build().execute(new DialogCallback(this, false) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        int ret = jsonObject.getInt("val");
                        sp.edit().putInt(Constants.USER_CHATTYPE, ret).apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMsgTag();
        }
    }

    private class HomeAdapter extends FragmentPagerAdapter {

        public HomeAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(tabs[position]);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new YudaoFragment();
                        break;
                    case 1:
                        fragment = new DynamicFragment();
                        break;
                    case 2:
                        fragment = new ContactFragment();
                        break;
                    case 3:
                        fragment = new MineFragment();
                        break;
                }
                fragments.put(tabs[position], fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }

    private void checkVersion() {
        OkHttpUtils.get().url(URLConstants.URL_APP).addParams("type", 1).build().execute(new DialogCallback(this, false) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        boolean isNew = checkVersion(jsonObject.optString("version"));
                        if (isNew) {
                            showDialog(jsonObject);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void showDialog(final JSONObject jsonObject) {
        String content = jsonObject.optString("content").replace("\\n", "\n") + "\n ";
        new YDDialog.Builder(this).setTitle("更新提示").setMessage(content).setNegativeButton("取消", null).setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SlidMenuActivity.this, UpdateService.class);
                intent.putExtra("url", jsonObject.optString("url"));
                intent.putExtra("version", jsonObject.optString("version"));
                startService(intent);
            }
        }).create().show();
    }

    private boolean checkVersion(String version) {
        boolean isNew = true;
        String currentVersion = Tools.getAppVersionName(this);
        String[] newarray = version.split("\\.");
        String[] oldarray = currentVersion.split("\\.");
        int i = 0;
        LogUtil.i("ttt", "new: " + newarray.length + "--" + version);
        LogUtil.i("ttt", "old: " + oldarray.length + "--" + currentVersion);
        if (newarray.length > oldarray.length) {
            isNew = true;
            return isNew;
        }
        try {
            while (i < newarray.length) {
                int newversion = Integer.parseInt(newarray[i]);
                int oldtversion = Integer.parseInt(oldarray[i]);
                if (newversion > oldtversion) {
                    isNew = true;
                    return isNew;
                }
                if (newversion < oldtversion) {
                    isNew = false;
                    return isNew;
                }
                i++;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // equal versions or unparsable parts count as not newer
        isNew = false;
        return isNew;
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_content;
    }


    @Override
    protected void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            if (!DeviceUtils.miUISetStatusBarLightMode(getWindow(), true)) {
                if (!DeviceUtils.flymeSetStatusBarLightMode(getWindow(), true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
        }
    }


    public void showGiftPop(int oid) {
        if (giftPopWindow == null || giftOid != oid) {
            giftPopWindow = new GiftPopWindow(this, oid);
            giftOid = oid;
        }
        giftPopWindow.show();
    }

    public void refreshMsgTag() {
        LogUtil.i("receiveMsg", "SlidMenuActivity 刷新界面");
        if (tagImg != null) {
            ContactFragment fragment = (ContactFragment) fragments.get(tabs[2]);
            if (fragment != null) {
                fragment.refrshtag();
            }
            int messageNum = UserModel.getNotReadMsg(myData);
            if (messageNum > 0) {
                tagImg.setVisibility(View.VISIBLE);
                tagImg.setText(messageNum > 99 ? "99+" : messageNum + "");
            } else {
                tagImg.setVisibility(View.GONE);
            }
        }

    }

    public void refreshMsgTag(int privateMessageUnreadCount) {
        if (tagImg != null) {
            if (privateMessageUnreadCount > 0) {
                tagImg.setVisibility(View.VISIBLE);
                tagImg.setText(privateMessageUnreadCount > 99 ? "99+" : privateMessageUnreadCount + "");
            } else {
                tagImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_yudao:
                changeBarback(0);
                break;
            case R.id.tab_find:
                changeBarback(1);
                break;
            case R.id.tab_message:
                changeBarback(2);
                break;
            case R.id.tab_mine:
                changeBarback(3);
                break;
        }
    }

    @SuppressLint("NewApi")
    public void changeBarback(int position) {
        if (homeViewPager.getCurrentItem() == position) {
            // tapping the current message tab again triggers its right button action
            if (position == 2) {
                ContactFragment fragment = (ContactFragment) fragments.get(tabs[position]);
                if (fragment != null) {
                    fragment.rightBtClick();
                }
            }
            return;
        }
        homeViewPager.setCurrentItem(position, false);
        switch (position) {
            case 0:
                ivYudao.setTextColor(getResources().getColor(R.color.text_color_blue));
                ivFind.setTextColor(Color.parseColor("#7a8fac"));
                ivMessage.setTextColor(Color.parseColor("#7a8fac"));
                ivMine.setTextColor(Color.parseColor("#7a8fac"));
                PictureUtil.setDrawableTop(ivYudao, R.mipmap.yudao);
                PictureUtil.setDrawableTop(ivFind, R.mipmap.discover_n);
                PictureUtil.setDrawableTop(ivMessage, R.mipmap.messages_n);
                PictureUtil.setDrawableTop(ivMine, R.mipmap.user_n);
                break;
            case 1:
                ivYudao.setTextColor(Color.parseColor("#7a8fac"));
                ivFind.setTextColor(getResources().getColor(R.color.text_color_blue));
                ivMessage.setTextColor(Color.parseColor("#7a8fac"));
                ivMine.setTextColor(Color.parseColor("#7a8fac"));
                PictureUtil.setDrawableTop(ivYudao, R.mipmap.yudao_n);
                PictureUtil.setDrawableTop(ivFind, R.mipmap.discover);
                PictureUtil.setDrawableTop(ivMessage, R.mipmap.messages_n);
                PictureUtil.setDrawableTop(ivMine, R.mipmap.user_n);
                break;
            case 2:
                ivYudao.setTextColor(Color.parseColor("#7a8fac"));
                ivFind.setTextColor(Color.parseColor("#7a8fac"));
                ivMessage.setTextColor(getResources().getColor(R.color.text_color_blue));
                ivMine.setTextColor(Color.parseColor("#7a8fac"));
                PictureUtil.setDrawableTop(ivYudao, R.mipmap.yudao_n);
                PictureUtil.setDrawableTop(ivFind, R.mipmap.discover_n);
                PictureUtil.setDrawableTop(ivMessage, R.mipmap.messages);
                PictureUtil.setDrawableTop(ivMine, R.mipmap.user_n);
                break;
            case 3:
                ivYudao.setTextColor(Color.parseColor("#7a8fac"));
                ivFind.setTextColor(Color.parseColor("#7a8fac"));
                ivMessage.setTextColor(Color.parseColor("#7a8fac"));
                ivMine.setTextColor(getResources().getColor(R.color.text_color_blue));
                PictureUtil.setDrawableTop(ivYudao, R.mipmap.yudao_n);
                PictureUtil.setDrawableTop(ivFind, R.mipmap.discover_n);
                PictureUtil.setDrawableTop(ivMessage, R.mipmap.messages_n);
                PictureUtil.setDrawableTop(ivMine, R.mipmap.user);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                System.gc();
                moveTaskToBack(true);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplicasion.removeHandler("SlidMenuActivity");
        LogUtil.i(TAG, "退出去!!!!!!!!!!!!!!!!");
        unregisterReceiver(receiver);

    }
}
