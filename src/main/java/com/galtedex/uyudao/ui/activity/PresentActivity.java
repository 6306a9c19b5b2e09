/*
 * Shows the user's received or sent gifts in a grid, switched by two title buttons. topTag selects
 * the mode: true requests type "1" (received) and false requests type "0" (sent). getDataHttp
 * empties the grid, fetches the list for the stored uid and type, clears each item's checked flag,
 * sums the item counts into the header total and refreshes the adapter. setTopTag then redraws the
 * header text and button styles. Tapping a gift opens PresentDetailsActivity with the current mode
 * as its type.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.PresentInfo;
import com.galtedex.uyudao.ui.adapter.PresentGridViewAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PresentActivity extends Base2Activity {
    @BindView(R.id.present_title_leftbtn)
    TextView leftBtn;
    @BindView(R.id.present_title_rightbtn)
    TextView rightBtn;
    @BindView(R.id.present_from)
    TextView from_text;
    @BindView(R.id.present_explain)
    TextView explain;
    @BindView(R.id.present_grid)
    GridView gridView;
    private PresentGridViewAdapter gridViewAdapter;
    /**
     * Sums of getNum over the fetched lists, shown in the header; they keep their last value when
     * a fetch fails.
     */
    private int receive_num;
    private int given_num;
    /**
     * true shows received gifts and false shows sent gifts; the title buttons, header and request
     * type all follow it.
     */
    private boolean topTag;
    private List<PresentInfo> receive;
    private List<PresentInfo> given;


    @Override
    protected int getContentView() {
        return R.layout.activity_present;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the launching intent to carry extras; a missing "present" key reads as false,
        // i.e. sent gifts.
        topTag = getIntent().getExtras().getBoolean("present");
        if (topTag) { //收到的礼物
            // The adapter receives its data later, through refresh inside getDataHttp's callback.
            gridViewAdapter = new PresentGridViewAdapter(receive, this);
            getDataHttp("1");
        } else { //送出的礼物
            gridViewAdapter = new PresentGridViewAdapter(given, this);
            getDataHttp("0");
        }
        // Styles the header right away so the active tab shows before the response arrives, with
        // the count still 0.
        setTopTag();
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the mode is passed on as type 1 or 0; the tapped position and gift are not.
                if (topTag) {
                    Intent intent = new Intent(PresentActivity.this, PresentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PresentActivity.this, PresentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    @OnClick(R.id.present_bakc)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.present_title_leftbtn)
    public void leftBtnClick() {
        // Refetches only when switching modes; tapping the already active tab does nothing.
        if (!topTag) { //收到礼物
            topTag = true;
            getDataHttp("1");
        }
    }

    @OnClick(R.id.present_title_rightbtn)
    public void rightBtnClick() {
        if (topTag) { //送出礼物
            topTag = false;
            getDataHttp("0");
        }
    }

    /*切换值*/
    void setTopTag() {
        if (topTag) {
            from_text.setText("共收到" + receive_num + "件礼物");
            explain.setText("点击礼物可查看赠送人哦！");
            leftBtn.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
            leftBtn.setTextColor(getResources().getColor(R.color.white));
            rightBtn.setBackgroundColor(Color.TRANSPARENT);
            rightBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
        } else {
            from_text.setText("共送出" + given_num + "件礼物");
            explain.setText("点击礼物可查看礼物去向！");
            rightBtn.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
            rightBtn.setTextColor(getResources().getColor(R.color.white));
            leftBtn.setBackgroundColor(Color.TRANSPARENT);
            leftBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
        }
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Clears the grid first so the previous mode's gifts are not shown while the request runs; the
     * uid comes from preferences and is -1 when absent.
     */
    public void getDataHttp(final String type) {
        gridViewAdapter.refresh(new ArrayList<PresentInfo>());
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", sp.getInt(Constants.USER_UID, -1) + "");
        map.put("type", type);
        OkHttpUtils.get().url(URLConstants.URL_GET_USER_PRESENT)
                .params(map).build().execute(new DialogCallback(PresentActivity.this) {

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常请重试");
                // topTag has already been switched by the button, so the header restyles to the
                // new mode but shows the old count.
                setTopTag();
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                if (resultBean.getIsError() == 0) {
                    if (type.equals("1")) {
                        receive = resultBean.getResultParam(PresentInfo.class);
                        for (int i = 0; i < receive.size(); i++) {
                            // Resets selection state so no gift appears checked after a reload.
                            receive.get(i).setChecked(false);
                        }
                        int num = 0;
                        // Total pieces, not distinct gifts: entries with nums 2 and 3 give
                        // receive_num 5.
                        for (int i = 0; i < receive.size(); i++) {
                            num += receive.get(i).getNum();
                        }
                        receive_num = num;
                        gridViewAdapter.refresh(receive);
                    } else {
                        given = resultBean.getResultParam(PresentInfo.class);
                        for (int i = 0; i < given.size(); i++) {
                            given.get(i).setChecked(false);
                        }
                        int num = 0;
                        for (int i = 0; i < given.size(); i++) {
                            num += given.get(i).getNum();
                        }
                        given_num = num;
                        gridViewAdapter.refresh(given);
                    }
                }
                // Runs even when isError is nonzero, so button styles always follow topTag while
                // counts keep their previous values.
                setTopTag();
            }
        });

    }


}
