/*
 * Shows the user's balance figures fetched from the server and offers withdraw, bill list and
 * top-up actions. onCreate reads the uid, starts getData, and applies a custom asset font to the
 * four figure views when it loads. getData fills depositBean and the views, and also writes two of
 * the figures to shared preferences. Withdrawal opens only once depositBean is loaded, and a
 * result code of 2 clears it and fetches again.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DepositBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

/**
 * 我的押金
 */
public class DepositActivity extends Base2Activity {

    @BindView(R.id.deposit_all)
    TextView tvAll;
    @BindView(R.id.deposit_day)
    TextView tvDay;
    @BindView(R.id.deposit_mothe)
    TextView tvMonth;
    @BindView(R.id.deposit_money)
    TextView tvMoney;
    private int uid;
    /**
     * Null until a successful getData response, and set back to null while a refresh runs after
     * result code 2; the withdraw button checks it.
     */
    private DepositBean depositBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = sp.getInt(Constants.USER_UID, 0);
        getData();
        // A missing or unreadable font file is swallowed below, leaving typeFace null so the views
        // keep their default font.
        Typeface typeFace=null;
        try {
            typeFace = Typeface.createFromAsset(getAssets(),"fonts/DINCond-Regular-Regular.ttf");
        }catch (Exception e){

        }

        if(typeFace!=null){
            tvAll.setTypeface(typeFace);
            tvMonth.setTypeface(typeFace);
            tvDay.setTypeface(typeFace);
            tvMoney.setTypeface(typeFace);
        }

    }

    @OnClick(R.id.deposit_bakc)
    public void backClick() {
        finish();
    }

    /**
     * Without loaded data the page shows a toast and closes instead of opening the withdraw
     * screen; request code 1 is passed, but onActivityResult does not check it.
     */
    @OnClick(R.id.deposit_withdraw)
    public void tixianClick() {
        if (depositBean != null) {
            Intent intent = new Intent(this, WithdrawActivity.class);
            intent.putExtra("DepositBean", depositBean);
            startActivityForResult(intent, 1);
        } else {
            showToast("获取绑定信息失败，请重试");
            finish();
        }
    }

    @OnClick(R.id.deposit_txt)
    public void billClick() {
        Intent intent = new Intent(this, BillListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.deposit_topup)
    public void topupClick() {
        Intent intent = new Intent(this, TopUpActivity.class);
        startActivity(intent);
    }

    public void getData() {
        OkHttpUtils
                .get()
                .url(URLConstants.URL_GET_BILL)
                .addParams("uid", uid).build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean httpResultBean) {
                        super.onResponse(httpResultBean);
                        if (httpResultBean.getIsError() == 0)
                        {
                            depositBean = JSONObject.parseObject(httpResultBean.getData(), DepositBean.class);
                            // getAll and getMoney return ints, since they go to putInt, and
                            // appending "" turns each figure into text; a bare int would be taken
                            // by setText as a resource id.
                            tvAll.setText(depositBean.getAll() + "");
                            tvDay.setText(depositBean.getDay() + "");
                            tvMonth.setText(depositBean.getMonth() + "");
                            tvMoney.setText(depositBean.getMoney() + "");
                            //重置余额和可提现数额
                            SharedPreferences.Editor edt=sp.edit();
                            // The total is stored under USER_COIN and the withdrawable money under
                            // USER_MAXMONEY; apply queues the write without blocking the main
                            // thread.
                            edt.putInt(Constants.USER_COIN, depositBean.getAll());
                            edt.putInt(Constants.USER_MAXMONEY, depositBean.getMoney());
                            edt.apply();
                        }
                        else
                        {
                            showToast(httpResultBean.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity launched for a result that returns code 2 triggers this, whatever the
        // request code; clearing depositBean first blocks withdrawal until the new data arrives.
        if (resultCode == 2) {
            depositBean = null;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
