/*
 * Searches users by nickname and lists them in a pull-to-refresh list that loads further pages
 * when pulled up from the end. getUserData is the one path to the server: the search button, the
 * keyboard's search key and pull-up all go through it. These paths share keyword, page and
 * userList, which the adapter shows. A new search clears the list and restarts at page 1, and each
 * parsed response appends its users and advances page. The search field's text callbacks switch
 * the button between search and cancel, and tapping a row opens YudaoDetailsActivity with that
 * user.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.adapter.SearchAdapter;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.OnSearchEditTextChageLensenter;
import com.galtedex.uyudao.widget.SearchView;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserActivity extends Base2Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,OnSearchEditTextChageLensenter {

    @BindView(R.id.search_bar)
    SearchView searchEdit;
    @BindView(R.id.nick_user_list)
    PullToRefreshListView mListView;
    @BindView(R.id.search_btn)
    Button searchBtn;
    private SearchAdapter mAdapter;

    /**
     * Backing list handed to the adapter; only a new search clears it.
     */
    private List<UserData> userList = new ArrayList<>();
    /**
     * Next page to request; it is 1 after a new search and goes up by one after each parsed
     * response.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only pulling from the end is enabled, which is why onPullDownToRefresh has no body.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(this);
        mAdapter = new SearchAdapter(userList, this);
        mListView.setAdapter(mAdapter);
        searchEdit.setSearchList(this);
        // While the field has focus its hint is hidden and kept in the view's tag; losing focus
        // puts the hint back from the tag.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchEdit.setHint(searchEdit.getTag().toString());
                } else {
                    String hint = searchEdit.getHint().toString();
                    searchEdit.setTag(hint);
                    searchEdit.setHint("");
                    searchEdit.setCursorVisible(true);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key acts like the search button, starting a fresh search
                // from page 1.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    getUserData(searchEdit.getText().toString().trim(),true);
                    return true;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchUserActivity.this, YudaoDetailsActivity.class);
                // The row position indexes userList directly, and the user is passed to the
                // details screen as a Serializable extra named user.
                intent.putExtra("user", (Serializable) userList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.search_layout;
    }

    /**
     * Last keyword sent, reused by pull-up paging. It is null before the first search, so a
     * pull-up then only shows the empty-input toast and ends the refresh.
     */
    String keyword;
    private void getUserData(String keyword, final boolean isBtnClick) {
        // A null or empty keyword stops here with a toast, before any paging state changes.
        if (TextUtils.isEmpty(keyword)){
            ToastUtils.showToast(this, "搜索条件不能为空");
            return;
        }
        // A fresh search drops earlier results and restarts from page 1 before the request is
        // sent; paging calls keep both.
        if(isBtnClick){
            userList.clear();
            page=1;
        }
        this.keyword = keyword;
        OkHttpUtils.get()
                .url(URLConstants.URL_SEARCH)
                .addParams("nick",keyword)
                .addParams("page",page)
                .build()
                .execute(new DialogCallback(this){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                        // On both error and response, the refresh indicator is closed after a 1000
                        // ms delay.
                        mListView.onRefreshDeleyCompelete(1000);
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        mListView.onRefreshDeleyCompelete(1000);
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            try {
                                // data is a JSON string whose Entity field holds the user array,
                                // which fastjson turns into UserData objects.
                                JSONObject data = new JSONObject(resultBean.getData());
                                List<UserData> list = com.alibaba.fastjson.JSONObject.parseArray(data.optString("Entity")
                                        , UserData.class);

                                // New users are appended when the list is empty or a later page
                                // arrived. For example, a new search sends page 1 into an empty
                                // list, adds the users and sets page to 2. A pull-up then sends
                                // page 2, appends its users, and page becomes 3.
                                if (list!=null && (userList.size()==0 || page!=1))
                                    userList.addAll(list);

                                mAdapter.setList(userList);
                                page++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast(resultBean.getErrorMessage());
                            }
                        } else {
                            // On a fresh search the list was already cleared, so the adapter is
                            // refreshed to drop the old rows before the error toast.
                            if(isBtnClick){
                                mAdapter.setList(userList);
                            }
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.search_btn)
    public void searchClick(){
        // When the button reads cancel (取消), as set by OnNullText, it closes the screen; otherwise
        // it searches the trimmed text.
        if(!"取消".equals(searchBtn.getText().toString().trim())){
            String s = searchEdit.getText().toString().trim();
            getUserData(s,true);
        }else{
            finish();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (TextUtils.isEmpty(keyword)) {
            mListView.onRefreshDeleyCompelete(1000);
        }
        // Passing false keeps the current results and page, so the next page is appended.
        getUserData(keyword,false);
    }

    @Override
    public void OnTextChaged(String s) {
        // SearchView calls these after setSearchList(this): typed text turns the button into
        // search, and empty text turns it into cancel.
        searchBtn.setText("搜索");
    }

    @Override
    public void OnNullText() {
        searchBtn.setText("取消");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.hideSoftKeyboard(this);
    }
}
