/*
 * Shows top-up packages fetched from the server in a three-column grid and opens PayModeActivity
 * with the tapped package. onCreate creates the empty beans list and the adapter before getList
 * runs. The adapter reads beans directly, so appending the parsed response and notifying is all it
 * takes to fill the grid. Each card shows the money cost and the coin amount, with a background
 * chosen by position.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.PayBean;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TopUpActivity extends Base2Activity {
    @BindView(R.id.topup_list)
    RecyclerView recyclerView;
    /**
     * Shared by getList and TopUpAdapter. It starts empty, so the grid shows nothing until the
     * request succeeds.
     */
    private List<PayBean> beans;
    private TopUpAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // beans must exist before the adapter is attached, because getItemCount reads its size
        // during layout.
        beans = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TopUpAdapter();
        recyclerView.setAdapter(adapter);
        getList();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topup;
    }

    @OnClick(2131558876)
    public void backClick() {
        this.finish();
    }

    /**
     * The response is appended rather than replacing the list, so each successful call adds the
     * server's packages after any already shown. When isError is not 0, the server's message is
     * shown and the list is left unchanged.
     */
    private void getList() {
        OkHttpUtils
                .get()
                .url(URLConstants.URL_TOPUP_lIST)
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
                            beans.addAll(JSON.parseArray(resultBean.getData(), PayBean.class));
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Holds one card's views: the buy button, the coin text, the price text and the background
     * layout, which is also clickable.
     */
    private class TopUpViewHolder extends RecyclerView.ViewHolder {
        Button but;
        TextView textdou,rmb;
        RelativeLayout pay_dou;

        public TopUpViewHolder(View itemView) {
            super(itemView);
            but = (Button) itemView.findViewById(R.id.topup_item_but);
            textdou = (TextView) itemView.findViewById(R.id.topup_item_text);
            rmb = (TextView) itemView.findViewById(R.id.topup_item_rmb);
            pay_dou= (RelativeLayout) itemView.findViewById(R.id.pay_dou);
        }
    }

    private class TopUpAdapter extends RecyclerView.Adapter<TopUpViewHolder> {

        @Override
        public TopUpViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new TopUpViewHolder(View.inflate(parent.getContext(), R.layout.item_topup, null));
        }

        @Override
        public void onBindViewHolder(final TopUpViewHolder holder, final int position) {
            // Positions 0 to 5 map to topup_1 through topup_6, and positions 6, 7 and 8 all use
            // topup_7. No case sets a background for a later position.
            switch (position) {
                case 0:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_1);
                    break;
                case 1:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_2);
                    break;
                case 2:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_3);
                    break;
                case 3:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_4);
                    break;
                case 4:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_5);
                    break;
                case 5:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_6);
                    break;
                case 6:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_7);
                    break;
                case 7:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_7);
                    break;
                case 8:
                    holder.pay_dou.setBackgroundResource(R.mipmap.topup_7);
                    break;
            }
            // bean is final, so both click listeners capture the package bound to this position.
            final PayBean bean = beans.get(position);
            TextPaint tp = holder.but.getPaint();
            // Fake bold is applied to the paint of the button and the coin text on every bind.
            tp.setFakeBoldText(true);
            holder.rmb.setText("花费人民币 "+bean.getMoney()+"元");

            TextPaint tp2 = holder.textdou.getPaint();
            tp2.setFakeBoldText(true);
            holder.textdou.setText(bean.getCoin() + "遇豆");

            // The button and the card background both start PayModeActivity with the same package
            // under the "pay" extra, so a tap on either buys that package.
            holder.but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TopUpActivity.this, PayModeActivity.class);
                    intent.putExtra("pay", bean);
                    startActivity(intent);
                }
            });
            holder.pay_dou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TopUpActivity.this, PayModeActivity.class);
                    intent.putExtra("pay", bean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows beans, so it changes only after getList appends to it and
            // notifies.
            return beans.size();
        }
    }


}
