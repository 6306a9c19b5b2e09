/*
 * Shows one feed post, passed in as the "dynamic" extra, as a ListView header and pages its
 * comments beneath it. initHeader fills the header with the author, time, decoded text, place and
 * media. A type "1" post is a repost whose file_path holds the original post as JSON, and getChild
 * renders it. getComment loads up to COMMENT_SIZE comments after a given comment id (0 means the
 * first page) into datas, the list the adapter shares, and is triggered by pull-to-refresh, the
 * footer, scrolling to the end and a successful return from the comment screen. Buttons open the
 * repost and comment screens or send a like.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.CommentBean;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.DynamicClickableSpan;
import com.galtedex.uyudao.helper.FeedPhotoModel;
import com.galtedex.uyudao.ui.adapter.BaseViewHolder;
import com.galtedex.uyudao.ui.adapter.DynamicCommentAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.galtedex.uyudao.util.videoCach.VideoLoader;
import com.galtedex.uyudao.widget.FeedGridView;
import com.galtedex.uyudao.widget.FooterView;
import com.galtedex.uyudao.widget.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class DynamicDetailActivity extends Base2Activity {

    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.rotate_header_list_view)
    ListView listView;
    @BindView(R.id.dynamicdetail_pingluntext)
    ImageView tvPinglun;
    @BindView(R.id.dynamicdetail_zantext)
    ImageView tvZan;
    @BindView(R.id.dynamicdetail_zhuanfatext)
    ImageView tvZhuan;
    /**
     * This is the header's root view; getComment switches its background depending on whether any
     * comments are loaded.
     */
    private LinearLayout llRoot;
    /**
     * Built over datas itself, so every change to datas only needs notifyDataSetChanged.
     */
    DynamicCommentAdapter adapter;
    /**
     * Read from preferences with 0 as the default, and sent as "uid" with every request.
     */
    private int uid;
    private DynamicBean dynamicBean;
    private FooterView footerView;
    /**
     * This same list object is given to the adapter, so it is only cleared and appended to and
     * never reassigned.
     */
    private List<CommentBean> datas;
    private int totle;
    /**
     * The page size: a page shorter than this tells the footer and the scroll listener that
     * nothing more is left.
     */
    private static final int COMMENT_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = sp.getInt(Constants.USER_UID, 0);
        // The extra is required, because the next lines dereference it at once.
        dynamicBean = (com.galtedex.uyudao.entity.DynamicBean) getIntent().getSerializableExtra("dynamic");

        // The like icon mirrors is_agree, and zanClick switches it to the liked drawable after a
        // like.
        if (dynamicBean.getIs_agree() == 1) {
            tvZan.setImageResource(R.drawable.zan_lan);
        } else {
            tvZan.setImageResource(R.mipmap.icon_dianzan);
        }
        if (dynamicBean.getAgree_num() == 0) {
        }
        if (dynamicBean.getReplay_num() == 0) {
        }
        if (dynamicBean.getTrans_num() == 0) {
        }

        // The header and the footer are added before setAdapter, the order ListView needs on older
        // Android versions.
        initHeader();
        footerView = new FooterView(this);
        listView.addFooterView(footerView);
        datas = new ArrayList<>();
        adapter = new DynamicCommentAdapter(this, dynamicBean, datas);
        listView.setAdapter(adapter);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getComment(COMMENT_SIZE, 0);
            }
        });
        // With no comments, the footer requests the first page; otherwise it requests the page
        // after the last loaded comment's user_replay_id.
        footerView.setOnLoadingLishener(new FooterView.OnLoadingLishener() {
            @Override
            public void loading() {
                if (datas.size() <= 0) {
                    getComment(COMMENT_SIZE, 0);
                } else {
                    getComment(COMMENT_SIZE, datas.get(datas.size() - 1).getUser_replay_id());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Index of the last visible row, counting the header and the footer as rows of the
            // list.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs once scrolling stops with the last row visible, since getCount includes the
                // header and the footer.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex >= listView.getCount() - 1) {
                    // More is requested only when the size is a positive multiple of COMMENT_SIZE:
                    // 20 loaded comments request another page, while 23 means the last page was
                    // short, so nothing is sent.
                    if (datas.size() > 0 && datas.size() % COMMENT_SIZE == 0) {
                        getComment(COMMENT_SIZE, datas.get(datas.size() - 1).getUser_replay_id());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // 计算最后可见条目的索引
                lastItemIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Initial load of the first page (id 0).
        getComment(COMMENT_SIZE, 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dynamic_detail;
    }

    private void initHeader() {
        View headerView = View.inflate(this, R.layout.layout_dynamichead, null);
        llRoot = (LinearLayout) headerView.findViewById(R.id.item_dynamic_root);
        BaseViewHolder holder = new BaseViewHolder(headerView);
        holder.setHeadImage(R.id.item_dynamic_avater, dynamicBean.getHead())
                .setText(R.id.item_dynamic_nick, dynamicBean.getNick());
        // The 'T' separator in the timestamp is replaced with a space so the value matches the
        // "yyyy-MM-dd HH:mm:ss" pattern before it is reformatted.
        String timeStr1 = Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss",
                dynamicBean.getUser_message_cdt().replace("T", " "));
        holder.setText(R.id.item_dynamic_time, timeStr1);
        if (!TextUtils.isEmpty(dynamicBean.getContent())) {
            // The content is stored encoded and decoded with StringUtills.getFromBase64_2; empty
            // content clears the text view.
            holder.setText(R.id.item_dynamic_text,StringUtills.getFromBase64_2(dynamicBean.getContent()));
        } else {
            holder.setText(R.id.item_dynamic_text, "");
        }

        // A place is shown only for posts that are not reposts and have a non-empty address, state
        // and city; it is formatted as "state · city" followed by the address. getType must not be
        // null here.
        if (TextUtils.isEmpty(dynamicBean.getAddress()) || dynamicBean.getType().equals("1")
                || TextUtils.isEmpty(dynamicBean.getState())
                || TextUtils.isEmpty(dynamicBean.getCity())) {
            holder.setVisibility(R.id.item_dynamic_addr, View.GONE);
        } else {
            holder.setVisibility(R.id.item_dynamic_addr, View.VISIBLE);
            holder.setText(R.id.item_dynamic_addr,
                    dynamicBean.getState() + " · " + dynamicBean.getCity() + dynamicBean.getAddress());
        }

        // Repost: the frame shows the original post, which is parsed from the JSON in file_path,
        // and the video and photo views are hidden.
        if (dynamicBean.getType().equals("1")) {
            holder.setVisibility(R.id.item_dynamic_zhuanfall, View.VISIBLE);
            holder.setVisibility(R.id.item_dynamic_videofl, View.GONE);
            holder.setVisibility(R.id.item_dynamic_photo, View.GONE);
            FrameLayout rl = (FrameLayout) holder.view(R.id.item_dynamic_zhuanfall);
            // The frame is emptied first so that it holds only the child built below.
            rl.removeAllViews();
            // Any exception while parsing or building the child is caught and logged, which leaves
            // the frame empty.
            try {
                LogUtil.i("DynamicBeanq", dynamicBean.getFile_path());
                DynamicBean bean = null;
                bean = JSONObject.parseObject(dynamicBean.getFile_path(), DynamicBean.class);
                rl.addView(getChild(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.setVisibility(R.id.item_dynamic_zhuanfall, View.GONE);

            // A file_type of "1" shows the thumbnail from file_image_path, and a tap passes
            // file_path to VideoLoader.
            if ("1".equals(dynamicBean.getFile_type())) {
                FrameLayout fl = (FrameLayout) holder.view(R.id.item_dynamic_videofl);
                fl.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.item_dynamic_photo, View.GONE);
                holder.setVisibility(R.id.item_dynamic_videofl, View.VISIBLE);
                holder.setOnClickListener(R.id.item_dynamic_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        VideoLoader loader = new VideoLoader(DynamicDetailActivity.this);
                        loader.getVideo(dynamicBean.getFile_path());
                    }
                });
                Log.i("ttt", "------videoimage:" + dynamicBean.getFile_image_path());
                ImageCacheManager.displayImage(dynamicBean.getFile_image_path(),
                        holder.getImageView(R.id.item_dynamic_video));
            } else {
                holder.setVisibility(R.id.item_dynamic_videofl, View.GONE);

                if (TextUtils.isEmpty(dynamicBean.getFile_path())) {
                    holder.setVisibility(R.id.item_dynamic_photo, View.GONE);
                } else {
                    holder.setVisibility(R.id.item_dynamic_photo, View.VISIBLE);
                    // Here file_path is a '|'-separated list of image URLs, and the '|' is escaped
                    // because split takes a regex. For example, "a|b" gives two grid items, each
                    // using the same URL for both FeedPhotoModel arguments.
                    final String[] b = dynamicBean.getFile_path().split("\\|");
                    FeedGridView gridView = (FeedGridView) holder.view(R.id.item_dynamic_photo);
                    List<FeedPhotoModel> imgs = new ArrayList<>();
                    for (int i = 0; i < b.length; i++) {
                        FeedPhotoModel model = new FeedPhotoModel(b[i], b[i]);
                        imgs.add(model);
                    }
                    // The grid is laid out for the screen width minus 40 dp.
                    gridView.setPhotoAdapter(imgs, Utils.getScreenWidth(this) - Utils.dp2px(this, 40));
                    gridView.setOnItemClickLishener(new FeedGridView.OnItemClickLishener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            Intent intent =
                                    new Intent(DynamicDetailActivity.this, PictureViewActivity.class);
                            // The same URL array goes under both keys, and position picks the
                            // image the viewer opens on.
                            intent.putExtra("imgUrlLista", (Serializable) b);
                            intent.putExtra("imgUrlListb", (Serializable) b);
                            intent.putExtra("picsize", Constants.IMAGE_PIC_BIG);
                            intent.putExtra("oid", dynamicBean.getUid());
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }

                    });
                }
            }
        }
        // A tap on the avatar opens the author's profile, built from the uid, nick and head.
        holder.setOnClickListener(R.id.item_dynamic_avater, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserData data = new UserData();
                data.setUid(dynamicBean.getUid());
                data.setNick(dynamicBean.getNick());
                data.setHead(dynamicBean.getHead());
                Intent intent = new Intent(DynamicDetailActivity.this, YudaoDetailsActivity.class);
                intent.putExtra("user", data);
                startActivity(intent);
            }
        });
        listView.addHeaderView(headerView);
    }

    @OnClick(2131558717)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.dynamicdetail_zhuanfalayout)
    public void zhuanfaClick() {
        // Reposting a repost forwards the original post parsed from file_path. If the path is
        // empty or does not parse, bean stays null and a toast says the original may have been
        // deleted.
        if ("1".equals(dynamicBean.getType())) {
            DynamicBean bean = null;
            if (!TextUtils.isEmpty(dynamicBean.getFile_path())) {
                try {
                    LogUtil.i("DynamicBeanq", dynamicBean.getFile_path());
                    bean = JSONObject.parseObject(dynamicBean.getFile_path(), DynamicBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bean != null) {
                Intent intent = new Intent(this, TranspondActivity.class);
                intent.putExtra("dynamic", bean);
                startActivity(intent);
            } else {
                showToast("原动态可能已经被删除！");
            }
        } else {
            Intent intent = new Intent(this, TranspondActivity.class);
            intent.putExtra("dynamic", dynamicBean);
            startActivity(intent);
        }
    }

    @OnClick(R.id.dynamicdetail_pinglunlayout)
    public void pinglunClick() {
        // Started for a result, so a RESULT_OK on return reloads the first page of comments in
        // onActivityResult.
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("activity", 5);
        intent.putExtra("dynamic", dynamicBean);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.dynamicdetail_zanlayout)
    public void zanClick() {
        // An already-liked post only gets a toast, and no request is sent.
        if (dynamicBean.getIs_agree() == 1) {
            showToast("消息已经点过赞");
        } else {
            // Sends the viewer's uid, the author as "oid" and the post id as "messageId".
            OkHttpUtils.postJson()
                    .url(URLConstants.URL_SET_DYNAMIC_ZAN)
                    .addParams("uid", uid)
                    .addParams("oid", dynamicBean.getUid())
                    .addParams("messageId", dynamicBean.getUser_message_id())
                    .build()
                    .execute(new DialogCallback(this) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DynamicDetailActivity.this.showToast("网络异常");
                        }

                        @Override
                        public void onResponse(HttpResultBean resultBean) {
                            super.onResponse(resultBean);
                            if (resultBean.getIsError() == 0) {
                                DynamicDetailActivity.this.showToast("点赞成功");

                                // On success, the bean is marked liked and its count raised by one
                                // locally, so nothing is fetched again.
                                dynamicBean.setIs_agree(1);
                                int i = dynamicBean.getAgree_num();
                                dynamicBean.setAgree_num(i + 1);
                                tvZan.setImageResource(R.drawable.zan_lan);
                            } else {
                                // Error code 105 is handled like success, with the liked state and
                                // count updated locally, but the server's message is shown.
                                if (resultBean.getErrorCode() == 105) {
                                    dynamicBean.setIs_agree(1);
                                    tvZan.setImageResource(R.drawable.zan_lan);
                                    int i = dynamicBean.getAgree_num();
                                    dynamicBean.setAgree_num(i + 1);
                                    DynamicDetailActivity.this.showToast(resultBean.getErrorMessage());
                                } else {
                                    DynamicDetailActivity.this.showToast(resultBean.getErrorMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Here id is the user_replay_id of the last loaded comment, or 0 for the first page. The
     * callback's second argument is true only for that first page.
     */
    public void getComment(int pageSize, int id) {
        OkHttpUtils.get()
                .url(URLConstants.URL_GET_COMMENT)
                .addParams("uid", uid)
                .addParams("size", pageSize)
                .addParams("id", id)
                .addParams("mid", dynamicBean.getUser_message_id())
                .build()
                .execute(new DialogCallback(this, id == 0) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DynamicDetailActivity.this.showToast("网络异常");
                        ptrFrameLayout.refreshComplete();
                        footerView.loadComplete();
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        ptrFrameLayout.refreshComplete();
                        if (resultBean.getIsError() == 0) {
                            try {
                                org.json.JSONObject json = null;
                                // The data string is a JSON object whose "Total" holds a count and
                                // whose "Entity" holds the array of comments.
                                json = new org.json.JSONObject(resultBean.getData());
                                totle = json.optInt("Total");
                                List<CommentBean> newbeans =
                                        JSONObject.parseArray(json.getString("Entity"), CommentBean.class);
                                // An id of 0 replaces the list, as on a refresh or a reload after
                                // commenting; any other id appends the new page.
                                if (id == 0) {
                                    datas.clear();
                                    datas.addAll(newbeans);
                                } else {
                                    datas.addAll(newbeans);
                                }
                                adapter.notifyDataSetChanged();
                                // A short page sets the footer to "no more data"; a full page sets
                                // it to "load more".
                                if (newbeans.size() < COMMENT_SIZE) {
                                    footerView.setNormalText("暂无更多数据");
                                } else {
                                    footerView.setNormalText("加载更多");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Error code -995 is passed over without a toast; other errors show
                            // the server's message.
                            if (resultBean.getErrorCode() == -995) {

                            } else {
                                DynamicDetailActivity.this.showToast(resultBean.getErrorMessage());
                            }
                        }
                        ptrFrameLayout.refreshComplete();
                        footerView.loadComplete();
                        // The header gets the bg_dynamic_item background when there are no
                        // comments and bg_dynamichead otherwise.
                        if (datas.size() <= 0) {
                            llRoot.setBackgroundResource(R.drawable.bg_dynamic_item);
                        } else {
                            llRoot.setBackgroundResource(R.drawable.bg_dynamichead);
                        }
                    }
                });
    }

    /**
     * Builds the view of the original post inside a repost, with its video or photos, its
     * attributed text and its place.
     */
    private View getChild(final DynamicBean bean) {
        View view = View.inflate(this, R.layout.item_dynamic_child, null);
        TextView textView = (TextView) view.findViewById(R.id.item_dynamic_text);
        FeedGridView gridView = (FeedGridView) view.findViewById(R.id.item_dynamic_photo);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.item_dynamic_videofl);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_dynamic_video);
        TextView tvAddr = (TextView) view.findViewById(R.id.item_dynamic_addr);
        // Lifts any line limit so that the whole original text is shown.
        textView.setMaxLines(Integer.MAX_VALUE);
        if ("1".equals(bean.getFile_type())) {
            gridView.setVisibility(View.GONE);
            // The video frame is a square whose side is the screen width minus 110 dp, with a 5 dp
            // top margin.
            int wid = Utils.getScreenWidth(this) - Utils.dp2px(this, 110);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, wid);
            params.setMargins(0, Utils.dp2px(this, 5), 0, 0);
            frameLayout.setLayoutParams(params);
            ImageCacheManager.displayheadImage(bean.getFile_image_path(), imageView,
                    LoaderOptions.getHeadOptions(0));

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    VideoLoader loader = new VideoLoader(DynamicDetailActivity.this);
                    loader.getVideo(bean.getFile_path());
                }
            });
        } else {
            frameLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getFile_path())) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                final String[] b = bean.getFile_path().split("\\|");

                List<FeedPhotoModel> imgs = new ArrayList<>();
                for (int i = 0; i < b.length; i++) {
                    FeedPhotoModel model = new FeedPhotoModel(b[i], b[i]);
                    imgs.add(model);
                }
                gridView.setPhotoAdapter(imgs);
                gridView.setOnItemClickLishener(new FeedGridView.OnItemClickLishener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        Intent intent = new Intent(DynamicDetailActivity.this, PictureViewActivity.class);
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
        // The text reads "转自 ", then the nick, a space and the decoded content. With nick "Ann",
        // the grey span covers indices 0 to 3 (the prefix), and the DynamicClickableSpan covers
        // indices 3 to 6 (the nick).
        String text = "转自 " + bean.getNick() + " " + StringUtills.getFromBase64_2(bean.getContent());
        SpannableStringBuilder colorSpan = new SpannableStringBuilder(text);
        colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, "转自 ".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String name = bean.getNick() + " ";
        UserData data = new UserData();
        data.setUid(bean.getUid());
        data.setNick(bean.getNick());
        data.setCity(bean.getCity());
        data.setHead(bean.getHead());
        colorSpan.setSpan(new DynamicClickableSpan(name, DynamicDetailActivity.this, data),
                "转自 ".length(), "转自 ".length() + bean.getNick().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(colorSpan);
        // The place is shown when both state and city are non-empty.
        if (!TextUtils.isEmpty(bean.getState()) && !TextUtils.isEmpty(bean.getCity())) {
            tvAddr.setVisibility(View.VISIBLE);
            tvAddr.setText(bean.getState() + " · " + bean.getCity() + bean.getAddress());
        } else {
            tvAddr.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only pinglunClick starts an activity for a result here, so RESULT_OK means the comment
        // screen succeeded, and the first page is reloaded.
        if (resultCode == Activity.RESULT_OK) {
            getComment(COMMENT_SIZE, 0);
        }
    }

}
