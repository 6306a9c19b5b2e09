/*
 * Lets the user write a short comment on a post, or a reply to an existing comment, and posts it
 * to the server. onCreate reads the mode and the objects from the launching Intent. initView then
 * caps input at 70 characters and raises the soft keyboard. The send button validates and converts
 * the text and picks the parent and owner ids by mode. send then makes the JSON request, and on
 * success returns RESULT_OK to the caller and closes.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.CommentBean;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

/**
 * 说点什么
 */

public class CommentActivity extends Base2Activity {

    @BindView(R.id.comment_edit)
    EditText editText;
    @BindView(R.id.comment_title_text)
    TextView text;
    /**
     * dynamic is needed in both modes, since send always reads its message id; comment is set only
     * when type is 2.
     */
    DynamicBean dynamic;
    CommentBean comment;
    /**
     * Mode from the "activity" Intent extra, 0 when absent; only the value 2 means reply mode, and
     * every other value is treated as a comment on the post.
     */
    int type;
    /**
     * Created when the activity is constructed on the main thread, so the delayed keyboard request
     * runs on that thread too.
     */
    private Handler handler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("activity", 0);
        if (type == 2) {
            dynamic = (DynamicBean) getIntent().getSerializableExtra("dynamic");
            comment = (CommentBean) getIntent().getSerializableExtra("comment");
        } else {
            dynamic = (DynamicBean) getIntent().getSerializableExtra("dynamic");
        }

        initView();
    }

    @OnClick(R.id.comment_bakc)
    public void backClick() {
        finish();
    }

    /**
     * Whitespace-only input counts as empty after trim. In reply mode, parent_id is the comment's
     * getUser_replay_id as text and the owner is the comment's uid; a reply id of 15 gives
     * parent_id "15". Otherwise parent_id is "0" and the owner is the post's uid, and care_id is
     * always sent empty.
     */
    @OnClick(R.id.comment_send)
    public void sendClick() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
        } else {
            content = StringUtills.stringToBase64_2(content);
            if (type == 2) {
                send(content, comment.getUser_replay_id() + "", "", comment.getUid());
            } else {
                send(content, "0", "",dynamic.getUid());
            }
        }
    }

    public void initView() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is granted here because showSoftInput acts on the focused view.
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text calls this watcher again. The cut text is no longer than the
                // limit, so that pass changes nothing.
                if (s.length() > 70) {
                    showToast("最多输入70个文字");
                    // The limit counts char units, so pasting 75 plain characters keeps only the
                    // first 70.
                    editText.setText(s.subSequence(0, 70));
                    // Moves the cursor to the end of the kept text, so the next typed character is
                    // appended.
                    editText.setSelection(editText.getText().length());
                }
            }
        });

        if (type == 2) {
            // Only reply mode changes the title, showing the nickname of the comment's author
            // after the prefix.
            text.setText("回复：" + comment.getUnick());
        }

        // The 400 ms delay lets the window come up after requestFocus before the keyboard is
        // requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 400);
    }

    /**
     * content arrives already converted; uid comes from the stored preferences and is 0 when the
     * key is missing, and messagesId always comes from dynamic.
     */
    public void send(String content, String parent_id, String careid,int oid) {
        OkHttpUtils
                .postJson()
                .url(URLConstants.URL_SET_COMMENT)
                .addParams("uid", sp.getInt(Constants.USER_UID, 0))
                .addParams("oid", oid)
                .addParams("messagesId", dynamic.getUser_message_id())
                .addParams("replayContent", content)
                .addParams("parent_id", parent_id)
                .addParams("care_id", careid).build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            ToastUtils.showToast(CommentActivity.this, "发表成功");
                            // The result is set before finish so that the launching screen
                            // receives RESULT_OK; any nonzero isError leaves the page open and
                            // shows the server's message.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }
}
