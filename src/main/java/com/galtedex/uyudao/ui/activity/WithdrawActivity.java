/*
 * Runs the withdrawal screen. It reads the balance from the DepositBean extra, loads the
 * withdrawal limits and the saved payout methods from the server, and posts a withdrawal request.
 * onCreate starts getMuch and getData together. getMuch fills withdrawBean, whose boundary is the
 * minimum used by the live input check and by tixianClick. getData puts the first saved method
 * into tixianBean, or opens TixianListActivity under request code 101 when none exist, and
 * onActivityResult replaces the selection from that screen's result. A successful submit lowers
 * the cached USER_MAXMONEY preference by the amount, sets result code 2 and shows a popup whose
 * button closes the screen.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DepositBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.TixianBean;
import com.galtedex.uyudao.entity.WithdrawBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.SimpleTextWatcher;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 提现
 */
public class WithdrawActivity extends Base2Activity {

    @BindView(R.id.withdraw_type)
    TextView tvType;

    @BindView(R.id.withdraw_zhifubao)
    RelativeLayout llZhifubao;

    @BindView(R.id.withdraw_name)
    TextView tvName;

    @BindView(R.id.withdraw_card)
    TextView tvCard;

    @BindView(R.id.withdraw_count)
    EditText etCount;

    @BindView(R.id.withdraw_errorcount)
    TextView tvError;

    @BindView(R.id.withdraw_info)
    TextView tvInfo;

    @BindView(R.id.withdraw_tips)
    TextView tvTips;


    /**
     * Balance passed in by the caller. onCreate dereferences it at once, so the "DepositBean"
     * extra must be present. getMoney is the upper bound for every amount check.
     */
    private DepositBean depositBean;
    /**
     * Last text read from etCount. It is written by both the watcher and tixianClick, and the
     * submit callback parses it again to update the cached maximum.
     */
    private String countStr;
    /**
     * Read from shared preferences in onCreate before either request is sent; it is 0 when no user
     * id is stored.
     */
    private int uid;
    /**
     * Payout methods from the list request or from TixianListActivity; addClick hands them back to
     * that screen as the "tixian" extra.
     */
    ArrayList<TixianBean> datas;
    /**
     * The selected payout method. Its drawingid is sent with the withdrawal, and while it is null
     * tixianBean blocks submission.
     */
    private TixianBean tixianBean;

    int isgetcode = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        depositBean = (DepositBean) getIntent().getSerializableExtra("DepositBean");
        // These stay blank until getData or onActivityResult picks a method.
        tvType.setText("");
        tvName.setText("");
        tvCard.setText("");
        tvInfo.setText("你当前拥有" + depositBean.getAll() + "遇豆，可提现" + (depositBean.getMoney()) + "元人民币");
        tvError.setVisibility(View.INVISIBLE);
        uid = sp.getInt(Constants.USER_UID, 0);


        // Input is validated only once getMuch has set withdrawBean; before that, typing changes
        // nothing. Empty text resets the colour and hides the error. With boundary 10 and money
        // 50, typing 5 or 60 turns the text red and shows the range message, and typing 30 clears
        // it.
        etCount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (null != withdrawBean){
                    countStr = etCount.getText().toString();
                    if (TextUtils.isEmpty(countStr)) {
                        etCount.setTextColor(Color.BLACK);
                        tvError.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // Text that is not an int, or is beyond int range, lands in the empty catch
                    // and leaves the colour and error view as they were.
                    try {
                        int count = Integer.parseInt(countStr);
                        if (count > depositBean.getMoney() || count < withdrawBean.getBoundary()) {
                            etCount.setTextColor(Color.RED);
                            tvError.setVisibility(View.VISIBLE);
                        } else {
                            etCount.setTextColor(Color.BLACK);
                            tvError.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

            }
        });

        // The IP sent with the withdrawal comes from the Wi-Fi connection info when Wi-Fi is on,
        // converted from its packed int by Tools.intToIp; otherwise it comes from
        // Tools.getLocalIpAddress.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = Tools.intToIp(ipAddress);
        } else {
            ip = Tools.getLocalIpAddress();
        }


        // Both requests run at once and may finish in either order, so each user of their results
        // checks for null.
        getMuch();
        getData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw;
    }

    /**
     * Passes the current datas, which may be null, and uses request code 101, the only code
     * onActivityResult handles.
     */
    @OnClick(R.id.bt_add)
    public void addClick() {
        Intent intent = new Intent(this, TixianListActivity.class);
        intent.putExtra("tixian", datas);
        startActivityForResult(intent, 101);
    }

    /**
     * Tapping the method row does the same as the add button.
     */
    @OnClick(R.id.withdraw_zhifubao)
    public void selectClick() {
        addClick();
    }

    @OnClick(R.id.cancel)
    public void backClick() {
        finish();
    }

    /**
     * Checks run in a fixed order before posting: a method must be chosen, the limits must be
     * loaded, the balance must reach the minimum, and the input must parse to an int within
     * boundary..money. With boundary 10 and money 50, an input of 60 gets the maximum message and
     * 30 is posted.
     */
    @OnClick(R.id.update_compelet_tv)
    public void tixianClick() {

        if (tixianBean == null) {
            showToast("请选择提现方式");
            return;
        }

        // Without the limits no range check is possible, so the screen reports failure and closes
        // rather than waiting for getMuch.
        if (withdrawBean == null) {
            showToast("提现失败");
            finish();
            return;
        }

        // This runs before the input is read, so a balance below the minimum is reported whatever
        // was typed.
        if (depositBean.getMoney() < withdrawBean.getBoundary()) {
            showToast("可提现金额小于" + withdrawBean.getBoundary() + "元");
            return;
        }

        countStr = etCount.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            showToast("请输入提现金额");
            return;
        }
        int count;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {
            showToast("请输入提现金额");
            return;
        }

        if (count < withdrawBean.getBoundary()) {
            showToast("最少提现" + withdrawBean.getBoundary() + "元");
            return;
        }

        if (count > depositBean.getMoney()) {
            showToast("最多可提现" + depositBean.getMoney() + "元");
            return;
        }


        // Every value is sent as a string; systype is fixed to 1 and ip is the address found in
        // onCreate.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid + "");
        map.put("drawingid", tixianBean.getDrawingid() + "");
        map.put("systype", "1");
        map.put("money", count + "");
        map.put("ip", ip);
        OkHttpUtils.postJson().url(URLConstants.URL_WITHDROW_MONEY)
                .params(map)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            ToastUtils.showToast(WithdrawActivity.this, "提交成功");
                            // Subtracts the submitted amount from the cached maximum; a cached 100
                            // and a withdrawal of 30 store 70. A missing key counts as 0.
                            int maxMoney = sp.getInt(Constants.USER_MAXMONEY, 0);
                            int withdrawCount = Integer.parseInt(countStr);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putInt(Constants.USER_MAXMONEY,maxMoney - withdrawCount);
                            edit.apply();
                            // Result code 2 has the deposit screen reload its figures.
                            setResult(2);
                            // The popup's button finishes the activity, so the result set above
                            // reaches the caller only then.
                            showDialog();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Kept as a field so the confirm button's listener can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Shows a full-screen popup centred over the decor view; its confirm button dismisses it and
     * then finishes the activity.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_tixian, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        Button btComfirm = (Button) view.findViewById(R.id.dialog_confirm);
        btComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * Withdrawal limits from getMuch. They stay null until that request succeeds, which turns off
     * the typed-input check and makes tixianClick close the screen.
     */
    WithdrawBean withdrawBean;
    boolean isGetBund = false;

    /**
     * Fetches the limits for uid. A network error is ignored, leaving withdrawBean null.
     */
    void getMuch() {
        OkHttpUtils
                .get()
                .url(URLConstants.URL_WITHDROW_MUCH)
                .addParams("uid", uid)
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);

                        if (resultBean.getIsError() == 0) {
                            // Writes the minimum into the tips text and sets tvError's message.
                            // When boundary exceeds money it is the balance-too-low text;
                            // otherwise it is the range, e.g. boundary 10 and money 50 give
                            // "10~50".
                            withdrawBean = JSON.parseObject(resultBean.getData(), WithdrawBean.class);
                            isGetBund = true;
                            if (withdrawBean != null) {
                                tvTips.setText("温馨提示：提现金额须大于" + withdrawBean.getBoundary() +
                                        "元\n预计1个工作日到账");

                                if (withdrawBean.getBoundary() > depositBean.getMoney()) {
                                    tvError.setText("余额不足最低提现金额");
                                } else {
                                    tvError.setText("可提现金额" + withdrawBean.getBoundary() + "~" +
                                            depositBean.getMoney() + "元");
                                }
                            }
                        }
                    }
                });
    }

    /*
   * 获取列表
   * */
    public void getData() {
        // Loads the saved payout methods and selects the first. An empty list, or error code -995,
        // sends the user straight to TixianListActivity to add one.
        OkHttpUtils
                .get()
                .url(URLConstants.URL_WITHDROW_LIST)
                .addParams("uid", uid)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);

                        if (resultBean.getIsError() == 0) {
                            datas = (ArrayList<TixianBean>) JSON.parseArray(resultBean.getData(), TixianBean.class);
                            if (datas != null && datas.size() > 0) {
                                tixianBean = datas.get(0);
                                // Only paytype 1 shows the holder's name and account, masked by
                                // StringUtills.getXinghao; other types show just a label and a
                                // different background.
                                if (tixianBean.getPaytype() == 1) {
                                    llZhifubao.setBackgroundResource(R.mipmap.zhifubaotiao);
                                    tvType.setText("支付宝");
                                    tvName.setText(StringUtills.getXinghao(tixianBean.getRealname()));
                                    tvCard.setText(StringUtills.getXinghao(tixianBean.getAlipayno()));
                                } else {
                                    llZhifubao.setBackgroundResource(R.mipmap.weixin);
                                    tvType.setText("微信");
                                }
                            } else {
                                addClick();
                            }
                        } else if (resultBean.getErrorCode() == -995) {
                            addClick();
                        }
                    }
                });
    }

    /**
     * Set once in onCreate and sent with every withdrawal request.
     */
    String ip;

    /**
     * Handles only RESULT_OK from request 101. The "tixian" extra replaces the selection before
     * the list is checked. An empty "list" then only shows a toast, and a null selection falls
     * back to the first entry. The method row is redrawn as in getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 101) {
            tixianBean = (TixianBean) data.getSerializableExtra("tixian");
            datas = (ArrayList<TixianBean>) data.getSerializableExtra("list");
            if (datas == null || datas.size() == 0) {
                showToast("请添加提现方式");
                return;
            }
            if (tixianBean == null) {
                tixianBean = datas.get(0);
            }
            if (tixianBean.getPaytype() == 1) {
                llZhifubao.setBackgroundResource(R.mipmap.zhifubaotiao);
                tvType.setText("支付宝");
                tvName.setText(StringUtills.getXinghao(tixianBean.getRealname()));
                tvCard.setText(StringUtills.getXinghao(tixianBean.getAlipayno()));
            } else {
                llZhifubao.setBackgroundResource(R.mipmap.weixin);
                tvType.setText("微信");
            }
        }
    }
}
