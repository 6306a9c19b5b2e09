/*
 * Binds a list of feed posts to two row layouts, one for text and picture posts and one for video
 * posts, and wires each row's buttons to actions. getItemViewType picks the layout and getView
 * inflates or reuses a row, fills it from the DynamicBean and attaches click listeners that call
 * the private action methods. Likes and deletions go to the server through OkHttpUtils; on success
 * they change the shared datas list or the bean in place and call notifyDataSetChanged so getView
 * rebinds. A post of type "1" is a forward: its file_path holds the original post as JSON, which
 * getChild renders as a nested view.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.DynamicClickableSpan;
import com.galtedex.uyudao.helper.FeedPhotoModel;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.activity.DynamicDetailActivity;
import com.galtedex.uyudao.ui.activity.FriendGroupActivity;
import com.galtedex.uyudao.ui.activity.PictureViewActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.TranspondActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.ui.activity.YudaoDynamic;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.galtedex.uyudao.util.videoCach.VideoLoader;
import com.galtedex.uyudao.widget.FeedGridView;
import com.galtedex.uyudao.widget.Utils;
import com.galtedex.uyudao.widget.YDDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostJsonBuilder;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Adapter for the feed list; the list it is given is held by reference, so removals made by
 * deleteClick are seen by whoever else holds that list.
 */
public class DynamicAdapter extends BaseAdapter {
    Activity context;
    int dynamicType;
    List<DynamicBean> datas;
    private final LayoutInflater inflater;
    private final int uid;

    public DynamicAdapter(Activity context, List<DynamicBean> beans, int dynamicType) {
        this.context = context;
        this.datas = beans;
        this.dynamicType = dynamicType;
        this.inflater = LayoutInflater.from(context);
        // The current user's id, read once at construction; it is -1 when nothing is stored, so no
        // post matches it as "own" until a new adapter is built.
        uid = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(Constants.USER_UID, -1);

    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DynamicBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns 1 (video layout) only for a non-forward post whose file_type is "1"; every forward
     * uses layout 0 because its media is drawn inside the nested child view. Example: type "0"
     * with file_type "1" gives 1, while type "1" with file_type "1" gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        DynamicBean item = getItem(position);
        if (!item.getType().equals("1") && "1".equals(item.getFile_type())) {
            return 1;

        } else {
            return 0;
        }
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), so the list
     * recycles a row only into a position of the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every listener and every visibility is set again on each call, because a recycled row still
     * carries the previous item's listeners and visible sections.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final BaseViewHolder holder;
        if (view == null) {
            if (getItemViewType(i) == 0) {
                view = inflater.inflate(R.layout.item_dynamic, viewGroup, false);
                holder = new BaseViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.item_dynamic_video, viewGroup, false);
                holder = new BaseViewHolder(view);
            }
        } else {
            // The cast expects the reused row's tag to be its BaseViewHolder; thanks to the two
            // view types, the reused row already has the layout this position needs.
            holder = (BaseViewHolder) view.getTag();
        }
        final DynamicBean item = getItem(i);
        holder.setHeadImage(R.id.item_dynamic_avater, item.getHead()).
                setText(R.id.item_dynamic_nick, item.getNick());
        // The stored time has a "T" between date and time, and replacing it makes the string fit
        // the "yyyy-MM-dd HH:mm:ss" input pattern before it is reformatted.
        String timeStr1 = Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", item.getUser_message_cdt().replace("T", " "));
        holder.setText(R.id.item_dynamic_time, timeStr1);
        holder.setText(R.id.item_dynamic_id, "(ID:" + item.getUid() + ")");
        // Only the value 2 shows the badge; INVISIBLE rather than GONE keeps the row's layout the
        // same width either way.
        if (item.getIsidentification() == 2) {
            holder.setVisibility(R.id.item_dynamic_renzheng, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_dynamic_renzheng, View.INVISIBLE);
        }
        // The same condition is checked again in the click handler below, so the icon shown and
        // the action run always agree: delete for the post's owner or a manager, gift for anyone
        // else.
        if (uid == item.getUid() || UserModel.isManagerUser(context)) {
            holder.setImage(R.id.item_delete, R.mipmap.btn_delete);
        } else {
            holder.setImage(R.id.item_delete, R.mipmap.btn_gift);
        }

        if (this.getItemViewType(i) == 0) {
            TextView textView = (TextView) holder.view(R.id.item_dynamic_text);
            if (!TextUtils.isEmpty(item.getContent())) {
                textView.setText(StringUtills.getFromBase64_2(item.getContent()));
            } else {
                textView.setText("");
            }
            // The copy on long press takes the content through the same getFromBase64_2 call as
            // the displayed text, so what is copied matches what is shown.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Tools.copyText(context, StringUtills.getFromBase64_2(item.getContent()));
                    return true;
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoDetaile(item);
                }
            });

            // The address line needs address, state and city all non-empty and the post not to be
            // a forward; the text joins state and city with " · " and puts the address straight
            // after city with no separator.
            if (!TextUtils.isEmpty(item.getAddress()) && !item.getType().equals("1") && !TextUtils.isEmpty(item.getState()) && !TextUtils.isEmpty(item.getCity())) {
                holder.setVisibility(R.id.item_dynamic_addr, View.VISIBLE);
                holder.setText(R.id.item_dynamic_addr, item.getState() + " · " + item.getCity() + item.getAddress());
            } else {
                holder.setVisibility(R.id.item_dynamic_addr, View.GONE);
            }
            // For a forward, file_path is the JSON of the original post; the frame is emptied
            // first so a recycled row does not keep the previous child, and if parsing or getChild
            // throws, the frame stays empty.
            if (item.getType().equals("1")) {
                holder.setVisibility(R.id.item_dynamic_zhuanfall, View.VISIBLE);
                holder.setVisibility(R.id.item_dynamic_photo, View.GONE);
                FrameLayout rl = (FrameLayout) holder.view(R.id.item_dynamic_zhuanfall);
                rl.removeAllViews();
                try {
                    DynamicBean bean = JSONObject.parseObject(item.getFile_path(), DynamicBean.class);
                    rl.addView(getChild(bean));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                holder.setVisibility(R.id.item_dynamic_zhuanfall, View.GONE);
                if (TextUtils.isEmpty(item.getFile_path())) {
                    holder.setVisibility(R.id.item_dynamic_photo, View.GONE);

                } else {
                    holder.setVisibility(R.id.item_dynamic_photo, View.VISIBLE);
                    // For ordinary posts file_path is a '|'-separated list of image paths; for
                    // example "a.jpg|b.jpg" gives two grid cells. The same path is passed as both
                    // FeedPhotoModel arguments.
                    final String[] paths = item.getFile_path().split("\\|");
                    FeedGridView gridView = (FeedGridView) holder.view(R.id.item_dynamic_photo);
                    List<FeedPhotoModel> imgs = new ArrayList<>();
                    for (int j = 0; j < paths.length; j++) {
                        FeedPhotoModel model = new FeedPhotoModel(paths[j], paths[j]);
                        imgs.add(model);
                    }
                    // The grid is given the screen width minus 40 dp as its available width.
                    gridView.setPhotoAdapter(imgs, Utils.getScreenWidth(context) - Utils.dp2px(context, 40));
                    gridView.setOnItemClickLishener(new FeedGridView.OnItemClickLishener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, PictureViewActivity.class);
                            // A String[] is Serializable, so the array goes through the Intent as
                            // is; the viewer gets the same array under both keys, plus the tapped
                            // cell's position so it opens on that picture.
                            intent.putExtra("imgUrlLista", (Serializable) paths);
                            intent.putExtra("imgUrlListb", (Serializable) paths);
                            intent.putExtra("picsize", Constants.IMAGE_PIC_BIG);
                            intent.putExtra("oid", item.getUid());
                            intent.putExtra("position", position);
                            context.startActivity(intent);

                        }
                    });
                }
            }
        } else {
            // When there is no content, the long-press listener is cleared so a recycled row
            // cannot copy the text of the post it showed before, while a tap still opens the
            // detail page.
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.setText(R.id.item_dynamic_text_video, StringUtills.getFromBase64_2(item.getContent()));
                holder.setOnLongClickListener(R.id.item_dynamic_text_video, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Tools.copyText(context, StringUtills.getFromBase64_2(item.getContent()));
                        return true;
                    }
                });
                holder.setOnClickListener(R.id.item_dynamic_text_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoDetaile(item);
                    }
                });
            } else {
                holder.setText(R.id.item_dynamic_text_video, "");
                holder.view(R.id.item_dynamic_text_video).setOnLongClickListener(null);
                holder.setOnClickListener(R.id.item_dynamic_text_video, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoDetaile(item);
                    }
                });
            }
            if (!TextUtils.isEmpty(item.getAddress()) && !item.getType().equals("1") && !TextUtils.isEmpty(item.getState()) && !TextUtils.isEmpty(item.getCity())) {
                holder.setVisibility(R.id.item_dynamic_addr_video, View.VISIBLE);
                holder.setText(R.id.item_dynamic_addr_video, item.getState() + " · " + item.getCity() + item.getAddress());
            } else {
                // In the video layout a missing address uses INVISIBLE, keeping its space, whereas
                // the text layout uses GONE.
                holder.setVisibility(R.id.item_dynamic_addr_video, View.INVISIBLE);
            }

            // file_image_path is shown as the video's cover image, while file_path is what the
            // play button hands to VideoLoader.
            ImageCacheManager.displayImage(item.getFile_image_path(), holder.getImageView(R.id.item_dynamic_video));
            holder.setOnClickListener(R.id.item_dynamic_play, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    VideoLoader loader = new VideoLoader(context);
                    loader.getVideo(item.getFile_path());
                }
            });
        }

        TextView textView = holder.getTextView(R.id.item_tv_dianzan);
        ImageView imageView = holder.getImageView(R.id.item_iv_dianzan);
        // is_agree of 1 means the current user has already liked the post and switches the icon
        // and count colour; zanClick sets this flag after a like so the next rebind shows it.
        if (item.getIs_agree() == 1) {
            imageView.setImageResource(R.mipmap.btn_dianzan_2);
            textView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
        } else {
            imageView.setImageResource(R.mipmap.icon_dianzan);
            textView.setTextColor(context.getResources().getColor(R.color.text_color_blue_p));
        }
        // A count of 0 shows the fixed label instead of the number; the comment count below
        // follows the same rule.
        if (item.getAgree_num() == 0) {
            textView.setText("赞");
        } else {
            textView.setText(item.getAgree_num() + "");
        }
        if (item.getReplay_num() == 0) {
            holder.setText(R.id.item_tv_comment, "评论");
        } else {
            holder.setText(R.id.item_tv_comment, item.getReplay_num() + "");
        }

        holder.setOnClickListener(R.id.item_share, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                zhuanfaClick(item);
            }
        });
        holder.setOnClickListener(R.id.item_comment, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoDetaile(item);
            }
        });
        holder.setOnClickListener(R.id.item_dynamic_root, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoDetaile(item);

            }
        });
        holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mirrors the icon choice above: a non-owner who is not a manager gets the gift
                // action, and everyone else gets the delete confirmation.
                if (uid != item.getUid() && !UserModel.isManagerUser(context)) {
                    liwuClick(item);
                } else {
                    deleteClick(item);
                }

            }
        });
        holder.setOnClickListener(R.id.item_dynamic_avater, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoUserDetaile(item);
            }
        });
        final BaseViewHolder finalHolder = holder;
        // The like handler reads the bean through the item captured for this bind, so a later
        // rebind of the row with another item installs a new handler rather than reusing this one.
        holder.setOnClickListener(R.id.item_dianzan, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                zanClick(finalHolder.getTextView(R.id.item_tv_dianzan), item);
            }
        });


        return view;
    }

    /**
     * Asks for confirmation, then posts the delete with the current uid and the post's message id
     * in the query string. Only when isError is 0 is the bean removed from datas, so a failed
     * request leaves the list unchanged and shows the server's message.
     */
    private void deleteClick(final DynamicBean item) {
        new YDDialog.Builder(context)
                .setMessage("确认删除该条动态吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        OkHttpUtils.post().url(URLConstants.URL_DELETE_DYNAMIC + "?uid=" + uid + "&mid=" + item.getUser_message_id()).build()
                                .execute(new DialogCallback(context) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showToast(context, "网络异常");
                                    }

                                    @Override
                                    public void onResponse(HttpResultBean resultBean) {
                                        super.onResponse(resultBean);
                                        if (resultBean.getIsError() == 0) {
                                            datas.remove(item);
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtils.showToast(context, resultBean.getErrorMessage());
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Forwarding a forward passes on the original post parsed from file_path, so the new forward
     * points at the original rather than at the intermediate post; if file_path is empty or does
     * not parse, a toast is shown and nothing opens.
     */
    private void zhuanfaClick(DynamicBean item) {
        if ("1".equals(item.getType())) {
            DynamicBean bean = null;
            if (!TextUtils.isEmpty(item.getFile_path())) {
                try {
                    LogUtil.i("DynamicBeanq", item.getFile_path());
                    bean = JSONObject.parseObject(item.getFile_path(), DynamicBean.class);
                } catch (Exception e) {
                }
            }
            if (bean != null) {
                Intent intent = new Intent(context, TranspondActivity.class);
                intent.putExtra("dynamic", bean);
                context.startActivity(intent);
            } else {
                ToastUtils.showToast(context, "原动态可能已经被删除！");
            }

        } else {
            Intent intent = new Intent(context, TranspondActivity.class);
            intent.putExtra("dynamic", item);
            context.startActivity(intent);
        }
    }

    /**
     * Already-liked posts produce only a toast, with no request. Otherwise the JSON body carries
     * uid, oid (the post's author) and messageId.
     */
    private void zanClick(TextView textView, final DynamicBean bean) {
        if (bean.getIs_agree() == 1) {
            ToastUtils.showToast(context, "消息已经点过赞");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid + "");
            map.put("oid", bean.getUid() + "");
            map.put("messageId", bean.getUser_message_id() + "");
            ((PostJsonBuilder) OkHttpUtils.postJson().
                    url(URLConstants.URL_SET_DYNAMIC_ZAN))
                    .params(map).build().execute(new DialogCallback(context) {
                @Override

                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showToast(context, "网络异常，请重试！");
                }

                @Override
                public void onResponse(HttpResultBean resultBean) {
                    // Success and error code 105 are both treated as liked: the flag is set and
                    // the count goes up by one, so a count of 3 becomes 4 and the rebind shows "4"
                    // in the liked colour. Code 105 also shows the server's message, and any other
                    // error only shows the message.
                    if (resultBean.getIsError() == 0) {
                        ToastUtils.showToast(context, "点赞成功");
                        bean.setIs_agree(1);
                        int i = bean.getAgree_num();
                        bean.setAgree_num(++i);
                        notifyDataSetChanged();
                    } else {
                        if (resultBean.getErrorCode() == 105) {
                            bean.setIs_agree(1);
                            int i = bean.getAgree_num();
                            bean.setAgree_num(++i);
                            notifyDataSetChanged();
                            ToastUtils.showToast(context, resultBean.getErrorMessage());
                        } else {
                            ToastUtils.showToast(context, resultBean.getErrorMessage());
                        }
                    }
                }
            });

        }
    }

    /**
     * Opens the detail page with the whole bean as the "dynamic" extra; text taps, the comment
     * button and the row root all lead here.
     */
    private void gotoDetaile(DynamicBean bean) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("dynamic", bean);
        context.startActivity(intent);
    }

    /**
     * Builds a UserData holding only uid, nick and head from the post, enough for the profile page
     * to open before it loads anything else.
     */
    private void gotoUserDetaile(DynamicBean item) {
        UserData data = new UserData();
        data.setUid(item.getUid());
        data.setNick(item.getNick());
        data.setHead(item.getHead());
        Intent intent = new Intent(context, YudaoDetailsActivity.class);
        intent.putExtra("user", data);
        context.startActivity(intent);
    }

    //送礼
    private void liwuClick(DynamicBean item) {
        Log.i("ttt", "---" + item.getUid() + "---" + item.getNick());
        // Which gift action runs depends on the hosting activity: SlidMenuActivity gets the
        // author's uid, YudaoDynamic gets no argument and FriendGroupActivity gets the whole post.
        // Any other host does nothing on the gift button.
        if (context instanceof SlidMenuActivity) {
            ((SlidMenuActivity) context).showGiftPop(item.getUid());
        } else if (context instanceof YudaoDynamic) {
            ((YudaoDynamic) context).showGift();
        } else if (context instanceof FriendGroupActivity) {
            ((FriendGroupActivity) context).showGift(item);
        }
    }

    /**
     * Only stores the new type and rebinds; the list itself is not changed.
     */
    public void refresh(int dynamicType) {
        this.dynamicType = dynamicType;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference, so later deletions remove items from this new list rather
     * than the old one.
     */
    public void refresh(List<DynamicBean> beans, int dynamicType) {
        this.datas = beans;
        this.dynamicType = dynamicType;
        notifyDataSetChanged();
    }

    /**
     * Builds the nested view of an original post inside a forward row. It returns a detached view
     * that the caller adds to its frame, and it creates a new view on every bind rather than
     * reusing one.
     */
    private View getChild(DynamicBean bean) {
        View view = inflater.inflate(R.layout.item_dynamic_child, null);
        TextView textView = (TextView) view.findViewById(R.id.item_dynamic_text);
        FeedGridView gridView = (FeedGridView) view.findViewById(R.id.item_dynamic_photo);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.item_dynamic_videofl);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_dynamic_video);
        TextView tvAddr = (TextView) view.findViewById(R.id.item_dynamic_addr);
        // Here file_type "1" alone selects the video display, whatever the original's type.
        if ("1".equals(bean.getFile_type())) {
            gridView.setVisibility(View.GONE);
            // The video frame is made square: the screen width minus 110 dp on both sides. On a
            // 1080-pixel-wide screen where 110 dp is 330 pixels, the frame is 750 by 750, with 5
            // dp of top margin.
            int wid = Utils.getScreenWidth(context) - Utils.dp2px(context, 110);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, wid);
            params.setMargins(0, Utils.dp2px(context, 5), 0, 0);
            frameLayout.setLayoutParams(params);
            ImageCacheManager.displayheadImage(bean.getFile_image_path(), imageView, LoaderOptions.getHeadOptions(0));
            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    VideoLoader loader = new VideoLoader(context);
                    loader.getVideo(bean.getFile_path());
                }
            });
        } else {
            frameLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getFile_path())) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                // Same '|'-separated path handling as in getView, but setPhotoAdapter is called
                // without a width here.
                final String[] paths = bean.getFile_path().split("\\|");
                List<FeedPhotoModel> imgs = new ArrayList<>();
                for (int j = 0; j < paths.length; j++) {
                    FeedPhotoModel model = new FeedPhotoModel(paths[j], paths[j]);

                    imgs.add(model);
                }
                gridView.setPhotoAdapter(imgs);
                gridView.setOnItemClickLishener(new FeedGridView.OnItemClickLishener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        Intent intent = new Intent(context, PictureViewActivity.class);
                        intent.putExtra("imgUrlLista", (Serializable) paths);
                        intent.putExtra("imgUrlListb", (Serializable) paths);
                        intent.putExtra("picsize", Constants.IMAGE_PIC_BIG);
                        intent.putExtra("oid", bean.getUid());
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            }
        }

        // The text is the fixed prefix, a space, the original author's nick, a space, then the
        // content, so the nick starts at the prefix length, which is 3 characters.
        String text = "转自 " + bean.getNick() + " " + StringUtills.getFromBase64_2(bean.getContent());
        SpannableStringBuilder colorSpan = new SpannableStringBuilder(text);// 创建一个SpannableStringBuilder对象
        colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, "转自 ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置前景色
        // The clickable span covers only the nick's characters: with prefix length 3 and the nick
        // "abc", it spans offsets 3 to 6. The clicked span gets a UserData built from the original
        // author's uid, nick, city and head.
        String name = bean.getNick() + " ";
        UserData data = new UserData();
        data.setUid(bean.getUid());
        data.setNick(bean.getNick());
        data.setCity(bean.getCity());
        data.setHead(bean.getHead());
// 并设置被点击后的处理事件
        colorSpan.setSpan(new DynamicClickableSpan(name, context, data),
                ("转自 ").length(),
                ("转自 ").length()
                        + bean.getNick().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(colorSpan);
        // Unlike the main row, the child's address line needs only state and city; the address
        // text is appended after the city whatever its value.
        if (!TextUtils.isEmpty(bean.getState()) && !TextUtils.isEmpty(bean.getCity())) {
            tvAddr.setVisibility(View.VISIBLE);
            tvAddr.setText(bean.getState() + " · " + bean.getCity() + bean.getAddress());
        } else {
            tvAddr.setVisibility(View.GONE);
        }


        return view;
    }
}
