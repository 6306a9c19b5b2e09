/*
 * Lists the withdrawal accounts passed in the "tixian" extra and returns the chosen one, or an
 * updated list, to the caller through setResult. Position 0 of the pull list opens AlipayActivity
 * for a result, and data rows start at position 1, so every index into datas subtracts one.
 * Swiping a row reveals a delete item that posts a delete request. On success it removes the row
 * and sets the shorter list as the result. A successful return from request 101 reloads the whole
 * list from the server.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.TixianBean;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.TixianAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenu;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuCreator;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TixianListActivity extends Base2Activity {
    @BindView(R.id.listview)
    CBPullRefreshListView listView;
    private TixianAdapter adapter;
    ArrayList<TixianBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives an empty list, so the adapter and later removals still have a list
        // object to work on.
        datas = (ArrayList<TixianBean>) getIntent().getSerializableExtra("tixian");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter = new TixianAdapter(this, datas, sp.getInt(Constants.USER_UID, 0));
        listView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both turned off. Only swiping is enabled, for the
        // delete menu.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadMoreEnable(false);
        listView.setSwipeEnable(true);
        listView.showTobSearchBar(false);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // View type 0 gets no menu item, so rows of that type show nothing when swiped.
                // Every other type gets one delete item 60 dp wide.
                if (menu.getViewType() != 0) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(TixianListActivity.this);
                    deleteItem.setBackground(getResources().getDrawable(R.mipmap.btn_delete2));
                    deleteItem.setWidth(Tools.dp2px(TixianListActivity.this, 60));
                    deleteItem.setTitle("");
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);// 添加删除
                }
            }
        });
        listView.setOnItemClickListener(new CBPullRefreshListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 starts AlipayActivity under request code 101. Any other position maps
                // to datas[position - 1]. For example, position 3 returns the element at index 2
                // together with the full list, then closes the screen.
                if (position == 0) {
                    startActivityForResult(new Intent(TixianListActivity.this, AlipayActivity.class), 101);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tixian", datas.get(position - 1));
                    intent.putExtra("list", datas);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        listView.setOnMenuItemClickListener(new CBPullRefreshListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Position 0 is not a data row, so swipes there never delete. Other positions are
                // passed unchanged, and delete subtracts the offset itself.
                if (position != 0) {
                    delete(position);
                }
            }
        });
    }


    /**
     * position is the list position, one more than the index in datas. The request carries the uid
     * and the drawing id in the query string. On success the row is removed locally and the
     * caller's result is replaced with the shorter list, but the screen stays open.
     */
    private void delete(final int position) {
        OkHttpUtils
                .post()
                .url(URLConstants.URL_WITHDROW_DETELE + "?uid=" + UserModel.getMyUid(this) + "&did=" + datas.get(position - 1).getDrawingid())
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        // isError 0 marks success. Any other value shows the server's message and
                        // leaves datas untouched.
                        if (resultBean.getIsError() == 0) {
                            showToast("删除成功");
                            datas.remove(position - 1);
                            adapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            intent.putExtra("list", datas);
                            setResult(RESULT_OK, intent);
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_tixian_list;
    }

    @OnClick(R.id.bt_back)
    public void backClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1成功 0失败
        if (resultCode == RESULT_OK && requestCode == 101) {
            bindTixian();
        }
    }

    /**
     * Fetches the list for the stored uid. When parsing yields a list, datas is cleared and
     * refilled in place, so the adapter and the result intent keep working on the same list
     * object. A null parse keeps the old rows, and a server error only shows its message.
     */
    private void bindTixian() {
        OkHttpUtils
                .get()
                .url(URLConstants.URL_WITHDROW_LIST)
                .addParams("uid", sp.getInt(Constants.USER_UID, 0) + "")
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
                            List<TixianBean> beans = JSONObject.parseArray(resultBean.getData(), TixianBean.class);
                            if (beans != null) {
                                datas.clear();
                                datas.addAll(beans);
                                adapter.setDatas(datas);
                                Intent intent = new Intent();
                                intent.putExtra("list", datas);
                                setResult(RESULT_OK, intent);
                            }
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }
}
