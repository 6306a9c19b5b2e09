/*
 * Forwards the dynamic post passed in the "dynamic" extra together with the user's own comment.
 * onCreate builds a preview of the original and adds it to a frame. The preview is a video
 * thumbnail or a photo grid, plus a line naming the original author and text. On commit the typed
 * text is encoded with StringUtills.stringToBase64_2 and posted as JSON, with the original post,
 * to the forward endpoint. A successful post closes the screen with RESULT_OK.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.DynamicClickableSpan;
import com.galtedex.uyudao.helper.FeedPhotoModel;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.galtedex.uyudao.widget.FeedGridView;
import com.galtedex.uyudao.widget.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostJsonBuilder;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TranspondActivity extends Base2Activity {

    private DynamicBean bean;
    private FrameLayout layout;
    @BindView(R.id.deliver_activity_edit_text)
    EditText contentEdit;
    private String content;
    String carid = "";
    private List<UserData> resultlist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (DynamicBean) getIntent().getSerializableExtra("dynamic");
        layout = (FrameLayout) findViewById(R.id.transpond_dynamic);
        layout.addView(getChild(bean));
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_transpond;
    }

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.commit)
    public void commitClick() {
        content = contentEdit.getText().toString();
        content = StringUtills.stringToBase64_2(content);
        send(content);

    }

    public void send(String content) {
        // carid is replaced only when resultlist has users. Each user becomes an object with "id"
        // taken from getOid and "nick", so two users give a two-element JSON array string.
        if (resultlist.size() != 0) {
            JSONArray array = new JSONArray();

            for (int i = 0; i < resultlist.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", resultlist.get(i).getOid());
                    jsonObject.put("nick", resultlist.get(i).getNick());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(jsonObject);
            }
            carid = array.toString();
        }
        // uid is the stored current user, oid the original author and messageId the original post.
        // filePath carries the whole original bean serialized by fastjson, and city and state are
        // sent empty.
        Map<String, String> map = new HashMap<>();
        map.put("uid", sp.getInt(Constants.USER_UID, 0) + "");
        map.put("oid", bean.getUid() + "");
        map.put("messageId", bean.getUser_message_id() + "");
        map.put("content", content);
        map.put("filePath", com.alibaba.fastjson.JSONObject.toJSONString(bean).toString());
        map.put("city", "");
        map.put("care_id", carid);
        map.put("state", "");
        ((PostJsonBuilder) OkHttpUtils
                .postJson()
                .url(URLConstants.URL_SET_DYNAMIC_ZHUANFA))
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
                        // isError 0 means the forward succeeded. The caller gets RESULT_OK with no
                        // data, and any other value shows the server's message and keeps the
                        // screen open.
                        if (resultBean.getIsError() == 0) {
                            showToast("转发成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * file_type "1" selects the video layout, with a thumbnail loaded from file_image_path. Any
     * other value uses the photo layout, whose grid is hidden when file_path is empty. Both
     * layouts are expected to contain yudao_details_item_content, which receives the author line.
     */
    private View getChild(DynamicBean bean) {
        View view;
        if ("1".equals(bean.getFile_type())) {
            view = LayoutInflater.from(this).inflate(R.layout.transpond_child_video, null);
            ImageView image1 = (ImageView) view.findViewById(R.id.yudao_item_imag1);
            ImageCacheManager.displayheadImage(bean.getFile_image_path(), image1, LoaderOptions.getHeadOptions(0));
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.transpond_child, null);
            FeedGridView gridView = (FeedGridView) view.findViewById(R.id.item_dynamic_photo);
            if (TextUtils.isEmpty(bean.getFile_path())) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                // file_path is split on "|", escaped because split takes a regex. For example,
                // "a.jpg|b.jpg" gives two grid cells, each FeedPhotoModel built with the same URL
                // twice.
                final String b[] = bean.getFile_path().split("\\|");
                List<FeedPhotoModel> imgs = new ArrayList<>();
                for (int i = 0; i < b.length; i++) {
                    FeedPhotoModel model = new FeedPhotoModel(b[i], b[i]);
                    imgs.add(model);
                }
                // The grid width passed is the screen width minus 40 dp.
                gridView.setPhotoAdapter(imgs, Utils.getScreenWidth(this) - Utils.dp2px(this, 40.0F));
                gridView.setOnItemClickLishener(new FeedGridView.OnItemClickLishener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(TranspondActivity.this, PictureViewActivity.class);
                        // The same array b is sent under both image-list keys, along with the
                        // tapped position and the author's uid.
                        intent.putExtra("imgUrlLista", (Serializable) b);
                        intent.putExtra("imgUrlListb", (Serializable) b);
                        intent.putExtra("picsize", Constants.IMAGE_PIC_BIG);
                        intent.putExtra("oid", bean.getUid());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }
        }
        TextView content = (TextView) view.findViewById(R.id.yudao_details_item_content);
        // The line is built from three parts. First comes a gray "转自" label parsed from HTML. Next
        // is the author's nick as a clickable span carrying a UserData with only uid, nick, city
        // and head. Last come a colon and the decoded post text.
        String text = "<font color=\"#707070\"> 转自 </font>";
        String name = bean.getNick() + " ";
        SpannableStringBuilder style = new SpannableStringBuilder(name);

        UserData data = new UserData();
        data.setUid(bean.getUid());
        data.setNick(bean.getNick());
        data.setCity(bean.getCity());
        data.setHead(bean.getHead());
        // The span covers the nick and its trailing space, since name.length() includes it.
        style.setSpan(new DynamicClickableSpan(name, this, data), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        content.setText(Html.fromHtml(text));
        content.append(style);
        // The content is decoded with getFromBase64_2, the counterpart of the encoding commitClick
        // applies before sending.
        content.append(":" + StringUtills.getFromBase64_2(bean.getContent()));
        return view;
    }


}
