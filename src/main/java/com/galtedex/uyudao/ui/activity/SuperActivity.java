/*
 * Lets the user pick up to three labels from a server list and save them. Previously saved labels
 * are read as JSON from preferences into superset, then the full list is fetched into beans and
 * items whose id matches a saved label are flagged as chosen. The list adapter shows beans and the
 * grid adapter shows superset. Choosing and deleting keep the chosen flags in beans in step with
 * superset, and a successful upload writes superset back to preferences and closes with RESULT_OK.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.SuperBean;
import com.galtedex.uyudao.ui.adapter.SuperAdapter;
import com.galtedex.uyudao.ui.adapter.SuperGridadapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class SuperActivity extends Base2Activity {

    @BindView(R.id.super_list)
    GridView list;

    @BindView(R.id.super_grid)
    GridView grid;

    /**
     * All labels from the server; the getSuperHttp callback replaces this list.
     */
    List<SuperBean> beans = new ArrayList<SuperBean>();
    /**
     * Labels the user has chosen, at most three, matched to beans by id.
     */
    List<SuperBean> superset = new ArrayList<SuperBean>();
    SuperAdapter superAdapter;
    SuperGridadapter superagridadapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored string is a JSON array of SuperBean; an empty string means nothing was saved
        // yet.
        String labels = sp.getString(Constants.USER_LABELS, "");
        if (StringUtills.isNotEmpty(labels)) {
            superset = JSON.parseArray(labels, SuperBean.class);
        } else {
            superset = new ArrayList<>();
        }
        // superset must be set first, because initView builds the grid adapter from it.
        initView();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_super;
    }


    @OnClick(R.id.back_bt)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.titile_edite)
    public void commitClick() {
        // Sends the chosen labels as pretty-printed JSON; an empty selection is sent as an empty
        // array.
        setSuperHttp(JSON.toJSONString(superset, true));
    }

    public void chioceSuper(SuperBean superBean) {
        // With three chosen the toast shows and nothing changes; below three, an id already in
        // superset returns without adding it again.
        if (superset.size() < 3) {
            for (SuperBean bean : superset) {
                if (bean.getId() == superBean.getId()) {
                    return;
                }
            }
            superset.add(superBean);
            superBean.setChoice(true);
            superAdapter.refresh(beans);
            superagridadapter.refresh(superset);
        } else {
            showToast("最多选择3种，如需更改请先删除");
        }
    }

    public void deleteSuper(int position) {

        // Nothing can be removed when either list is empty, so the adapters are not refreshed
        // either.
        if (beans.size() == 0 || superset.size() == 0) {
            return;
        }
        // A position past the end removes nothing, but beans is still sorted and both adapters
        // refreshed.
        if (position < superset.size()) {
            for (SuperBean superBean : beans) {
                if (superBean.getId() == superset.get(position).getId()) {
                    superBean.setChoice(false);
                }
            }
            superset.remove(position);
        }
        // Sorting uses SuperBean's own ordering, which keeps the list in a stable order after a
        // chosen flag is cleared.
        Collections.sort(beans);
        superAdapter.refresh(beans);
        superagridadapter.refresh(superset);
    }

    /**
     * 初始化
     */
    private void initView() {
        // Both grids get 50 px left and right padding and a selector drawn with color 0, which is
        // fully transparent.
        list.setPadding(50, 0, 50, 0);
        list.setSelector(new ColorDrawable(0));
        grid.setPadding(50, 0, 50, 0);
        superagridadapter = new SuperGridadapter(this, superset);
        superAdapter = new SuperAdapter(this, beans);
        list.setAdapter(superAdapter);
        grid.setAdapter(superagridadapter);
        grid.setSelector(new ColorDrawable(0));
        getSuperHttp();
    }

    private void getSuperHttp() {
        OkHttpUtils.get()
                .url(URLConstants.URL_GET_SUPER)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        if (resultBean.getIsError() == 0) {
                            // The new list replaces beans, so chosen flags from saved labels are
                            // set again below; for example saved ids {2,5} against fetched ids
                            // {1,2,3} flag only id 2.
                            beans = resultBean.getResultParam(SuperBean.class);
                            if (superset == null) {
                                superset = new ArrayList<SuperBean>();
                            } else {
                                if (superset.size() != 0) {
                                    for (int i = 0; i < superset.size(); i++) {
                                        for (int j = 0; j < beans.size(); j++) {
                                            if (superset.get(i).getId() == beans.get(j).getId()) {
                                                beans.get(j).setChoice(true);
                                            }
                                        }
                                    }
                                }

                            }
                            // Passing the new list is required because the adapter was built with
                            // the earlier beans list.
                            superAdapter.refresh(beans);
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    private void setSuperHttp(String labels) {

        OkHttpUtils.postJson()
                .url(URLConstants.URL_SET_SUPER)
                .addParams("uid", sp.getInt(Constants.USER_UID, -1) + "")
                .addParams("labels", labels)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("上传失败");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        if (resultBean.getIsError() == 0) {
                            showToast("设置成功");
                            SharedPreferences.Editor editor = sp.edit();
                            // Preferences are only updated after the server accepts the change, so
                            // a failed upload leaves the earlier saved labels in place.
                            editor.putString(Constants.USER_LABELS, JSON.toJSONString(superset, true));
                            editor.apply();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

}
