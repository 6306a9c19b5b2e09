/*
 * Binds a one-to-one chat history to a list, one row per message, choosing among twelve row
 * layouts by whether the current user sent the message and by its chat type. getItemViewType picks
 * the type. getView inflates that layout once into a ViewHolder, then on each call rebinds the
 * timestamp, avatar, body, send-status bar and tap handlers for the row. System rows decode their
 * body into a JSON map and build styled call or gift notices with the add...Notic helpers. Voice
 * rows fetch their file through VoiceLoader and play it in palyVoice, which keeps one MediaPlayer
 * and the playing row's index as adapter-wide state, so starting one clip stops another;
 * closeVoice ends playback from outside the list.
 */
package com.galtedex.uyudao.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.entity.Basebean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.PointInfo;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.activity.ApplyFriendAcitivty;
import com.galtedex.uyudao.ui.activity.PictureViewActivity;
import com.galtedex.uyudao.ui.activity.PointMapActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DensityUtil;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.imageCach.cach.AbstractFileCache;
import com.galtedex.uyudao.util.imageCach.cach.FileCache;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.galtedex.uyudao.util.videoCach.VoiceCalback;
import com.galtedex.uyudao.util.videoCach.VoiceLoader;
import com.galtedex.uyudao.widget.MyShaderImageView;
import com.galtedex.uyudao.widget.emotion.EmoticonsTextView;
import com.galtedex.uyudao.widget.emotion.HandyTextView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与人聊天数据显示
 *
 */
public class ChatAdapter extends BaseObjectListAdapter {
    private static final int ITEM_POSITION = -1;
    /**
     * View-type ids returned by getItemViewType and used by getView's two switches. The list sorts
     * recycled rows into bins by this id, so every value must lie in 0..getViewTypeCount()-1. The
     * twelve ids here fill 0 to 11 exactly, so adding a type means raising getViewTypeCount too.
     * LEFT ids are rows from the friend; RIGHT ids are rows sent by the current user.
     */
    private static final int TYPE_LEFT_TEXT = 0;
    //系统消息类型
    private static final int SYSTEM_MSG_TYPE = 8;
    /**
     * Fallback type for any message whose chat type is not 11, 13, 14 or 15 and that the sender
     * switch does not map. It is drawn on the send-side template.
     */
    private static final int SYSTEM_MSG_TYPE_RIGHT = 9;
    /**
     * Chat type 200. Received rows load the picture from the local file at getFilePath. Sent rows
     * look that same field up as a name in BaseApplicasion's parallel name and id lists and show a
     * bundled drawable.
     */
    private static final int TYPE_LEFT_IMAGE = 1;
    /**
     * Chat type 900. Unlike TYPE_LEFT_IMAGE, the picture address is the message body, and tapping
     * the picture opens a full-screen viewer.
     */
    private static final int TYPE_LEFT_IMA = 10;
    /**
     * Chat type 300. The clip is fetched by VoiceLoader before palyVoice plays it.
     */
    private static final int TYPE_LEFT_VOICE = 2;
    /**
     * Chat type 800. The body is JSON for a PointInfo and the file path is the address of the map
     * snapshot image.
     */
    private static final int TYPE_LEFT_MAP = 3;
    private static final int TYPE_RIGHT_TEXT = 4;
    private static final int TYPE_RIGHT_IMAGE = 5;
    private static final int TYPE_RIGHT_VOICE = 6;
    private static final int TYPE_RIGHT_MAP = 7;
    /**
     * Sent-side counterpart of TYPE_LEFT_IMA, for chat type 900.
     */
    private static final int TYPE_RIGHT_IMA = 11;
    private static String TAG = "SZU_ChatAdapter";
    /**
     * myData is the logged-in user: getItemViewType compares each message's sender id with its
     * uid, and right rows show its avatar. friendbean is the other party, used for left avatars,
     * the profile screen and the friend request.
     */
    private UserData myData, friendbean;
    /**
     * Only one clip plays at a time across all rows. palyVoice, its completion listener and
     * closeVoice stop, release and null this player and clear isPlay together, and isPlay is set
     * only after prepare succeeds, so isPlay true means mMediaPlayer is non-null.
     */
    private MediaPlayer mMediaPlayer;
    private boolean isPlay = false;
    private Bitmap mImageContentBitmap;
    private final VoiceLoader loader;
    /**
     * Per-row flag keyed by list index. putMapfirst resets every index to false, and getView sets
     * an index to true when it binds that row into a recycled view.
     */
    private Map<Integer, Boolean> isLoadMap = new HashMap<Integer, Boolean>();
    /**
     * Index of the row whose clip palyVoice last started. It is compared with a newly tapped row
     * to decide between stopping and switching, and it is separate from getView's parameter of the
     * same name.
     */
    private int position = 0;
    /**
     * Voice icon views started by palyVoice, keyed by row index, so that the previous row's icon
     * can be reset when playback stops or switches.
     */
    private Map<Integer, ImageView> playingimgMap = new HashMap<Integer, ImageView>();
    /**
     * Idle voice drawable of the row held in position. It is restored on that row's icon when
     * another tap stops its playback.
     */
    private int resid;
    /**
     * Kept as an Activity because the picture viewer is started with startActivityForResult.
     */
    private Activity context;
    private int sW;
    /**
     * Maps a voice file path to its cached local File for palyVoice.
     */
    public AbstractFileCache fileCache;

    /**
     * Builds the adapter over an existing message list. putMapfirst gets the same list passed to
     * the base constructor, so the per-row flags line up with its indices. One VoiceLoader and one
     * FileCache serve all rows of this adapter.
     */
    public ChatAdapter(Activity context, List<? extends Basebean> datas,
                       UserData myData, UserData friendbean) {
        super(context, datas);
        this.context = context;
        this.myData = myData;
        this.friendbean = friendbean;
        this.sW = DensityUtil.getDisplayWidth(context);
        putMapfirst(datas);
        loader = new VoiceLoader(context);
        fileCache = new FileCache(context);
    }

    /**
     * Rebuilds isLoadMap with one false entry for each index 0..size-1, and a null list leaves it
     * empty. Example: three messages give {0:false, 1:false, 2:false}.
     */
    void putMapfirst(List<? extends Basebean> datas) {
        isLoadMap.clear();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                isLoadMap.put(i, false);
            }
        }
    }

    @Override
    /***
     * set data
     */
    public void setData(List<? extends Basebean> datas) {
        // Swaps the backing list, resets the per-row flags to match it and asks the list to rebind
        // every visible row. A clip that is already playing is not stopped here.
        mDatas = datas;
        putMapfirst(datas);
        notifyDataSetChanged();
    }

    /**
     * True for chat types 11, 13, 14 and 15, which getItemViewType draws as left-side system rows
     * whoever sent them. Any other type that the sender switch does not map falls to the
     * right-side system row.
     */
    private boolean getSysMsgType(MyMessagebean msg) {
        return msg.getChatType() == 15 || msg.getChatType() == 13
                || msg.getChatType() == 11 || msg.getChatType() == 14;
    }

    /**
     * Binds one message row in two stages: it inflates a layout or reuses a recycled view, then
     * sets type-specific content. After that come the shared parts: timestamp visibility, send
     * status on send-side rows, avatar and map tap handlers, and a status rewrite for stale
     * messages. The holder must exist before any of the binding runs.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The casts here and in getItemViewType require every list element to be a MyMessagebean.
        final MyMessagebean msg = (MyMessagebean) getItem(position);
        int messageType = getItemViewType(position);
        ViewHolder holder;
        // Fresh view: inflate the receive or send template for this type, inflate the content
        // layout, cache the child views in a ViewHolder and add the content to the message
        // container. The holder gets only the fields its type needs and the rest stay null, which
        // is why later code checks mIvLeftAvatar, mIvRightAvatar and mapImage for null.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (messageType) {
                /* 显示左侧图片 */
                case TYPE_LEFT_TEXT:
                    convertView = mInflater.inflate(
                            R.layout.message_group_receive_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.left_message_layout_messagecontainer);
                    holder.mView = mInflater.inflate(R.layout.message_text, null);
                    holder.mIvLeftAvatar = (ImageView) convertView
                            .findViewById(R.id.left_message_iv_userphoto);
                    holder.mEtvTextContent = (EmoticonsTextView) holder.mView.findViewById(R.id.message_etv_msgtext);
                    // Received text is dark grey and sent text, on the send template, is white.
                    // Text width is capped at 60% of the screen, for example 648 px on a 1080 px
                    // screen.
                    holder.mEtvTextContent.setTextColor(Color.parseColor("#4a4a4a"));
                    holder.mEtvTextContent.setMaxWidth((int) (DeviceUtils
                            .getScreenWidth(mContext) * 0.6));
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_LEFT_IMAGE:
                    convertView = mInflater.inflate(
                            R.layout.message_group_receive_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.left_message_layout_messagecontainer);
                    // Color 0 is fully transparent, so the container draws no background behind
                    // the picture.
                    holder.mLayoutMessageContainer.setBackgroundColor(0);
                    holder.mView = mInflater.inflate(R.layout.message_image, null);
                    holder.mIvLeftAvatar = (ImageView) convertView
                            .findViewById(R.id.left_message_iv_userphoto);
                    holder.mIvImageContent = (MyShaderImageView) holder.mView.findViewById(R.id.message_iv_msgimage);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_LEFT_VOICE:
                    convertView = mInflater.inflate(
                            R.layout.message_group_receive_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.left_message_layout_messagecontainer);
                    holder.mView = mInflater.inflate(R.layout.message_voice,
                            null);
                    // The voice layout carries a duration label on each side. The bind step shows
                    // one and hides the other according to who sent the clip.
                    holder.voiceRightTimeTv = (TextView) holder.mView.findViewById(R.id.voice_message_iv_righttimeTv);
                    holder.voiceLeftTimeTv = (TextView) holder.mView.findViewById(R.id.voice_message_iv_timeTv);
                    holder.mIvLeftAvatar = (ImageView) convertView
                            .findViewById(R.id.left_message_iv_userphoto);
                    holder.mIvVoiceImage = (ImageView) holder.mView.findViewById(R.id.voice_message_iv_msgimage);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_LEFT_MAP:
                    convertView = mInflater.inflate(
                            R.layout.message_group_receive_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.left_message_layout_messagecontainer);
                    holder.mIvLeftAvatar = (ImageView) convertView
                            .findViewById(R.id.left_message_iv_userphoto);
                    holder.mView = mInflater.inflate(R.layout.map_layout,
                            null);
                    holder.mapImage = (ImageView) holder.mView.findViewById(R.id.bmapView);
                    holder.describleTv = (TextView) holder.mView.findViewById(R.id.place_describletion_tv);
                    // The map snapshot is half the screen wide and a quarter of it high, for
                    // example 540 by 270 px on a 1080 px screen. The caption is later given the
                    // same width.
                    LinearLayout.LayoutParams itempm = new LinearLayout.LayoutParams(DeviceUtils
                            .getScreenWidth(mContext) / 2, (DeviceUtils
                            .getScreenWidth(mContext) / 4));
                    holder.mapImage.setLayoutParams(itempm);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                /* 显示右侧图片 */
                case TYPE_RIGHT_TEXT:
                    convertView = mInflater.inflate(
                            R.layout.message_group_send_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.right_message_layout_messagecontainer);
                    holder.mView = mInflater.inflate(R.layout.message_text, null);
                    // Send-side templates also supply the progress bar, the status view, the
                    // refusal bar, its add button and its notice. The send-status section after
                    // the bind step relies on all of these being set for types 4, 5, 6, 7, 9 and
                    // 11, and each of those cases sets them.
                    holder.proBar = convertView.findViewById(R.id.msg_progress_Bar);
                    holder.isSucessTv = convertView.findViewById(R.id.chatting_status);
                    holder.mIvRightAvatar = (ImageView) convertView
                            .findViewById(R.id.right_message_iv_userphoto);
                    holder.mEtvTextContent = (EmoticonsTextView) holder.mView.findViewById(R.id.message_etv_msgtext);
                    holder.mEtvTextContent.setTextColor(Color.parseColor("#ffffff"));
                    holder.mEtvTextContent.setMaxWidth((int) (DeviceUtils
                            .getScreenWidth(mContext) * 0.6));
                    holder.isRefuse = convertView.findViewById(R.id.msg_faild_layout);
                    holder.isAdd = (Button) convertView.findViewById(R.id.msg_add_btn);
                    holder.noticeTv = (TextView) convertView.findViewById(R.id.msg_notic_tv);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_RIGHT_IMAGE:
                    convertView = mInflater.inflate(
                            R.layout.message_group_send_template, null);
                    holder.proBar = convertView.findViewById(R.id.msg_progress_Bar);
                    holder.isSucessTv = convertView.findViewById(R.id.chatting_status);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.right_message_layout_messagecontainer);
                    holder.mLayoutMessageContainer.setBackgroundColor(0);
                    holder.mView = mInflater.inflate(R.layout.message_right_image, null);
                    holder.isRefuse = convertView.findViewById(R.id.msg_faild_layout);
                    holder.isAdd = (Button) convertView.findViewById(R.id.msg_add_btn);
                    holder.noticeTv = (TextView) convertView.findViewById(R.id.msg_notic_tv);
                    holder.mIvRightAvatar = (ImageView) convertView
                            .findViewById(R.id.right_message_iv_userphoto);
                    holder.mIvImageContent = (MyShaderImageView) holder.mView.findViewById(R.id.message_iv_msgimage);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_RIGHT_VOICE:
                    convertView = mInflater.inflate(
                            R.layout.message_group_send_template, null);
                    holder.proBar = convertView.findViewById(R.id.msg_progress_Bar);
                    holder.isSucessTv = convertView.findViewById(R.id.chatting_status);
                    holder.isRefuse = convertView.findViewById(R.id.msg_faild_layout);
                    holder.isAdd = (Button) convertView.findViewById(R.id.msg_add_btn);
                    holder.noticeTv = (TextView) convertView.findViewById(R.id.msg_notic_tv);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.right_message_layout_messagecontainer);
                    holder.mView = mInflater.inflate(R.layout.message_voice,
                            null);
                    holder.voiceRightTimeTv = (TextView) holder.mView.findViewById(R.id.voice_message_iv_righttimeTv);
                    holder.voiceLeftTimeTv = (TextView) holder.mView.findViewById(R.id.voice_message_iv_timeTv);
                    holder.mIvRightAvatar = (ImageView) convertView
                            .findViewById(R.id.right_message_iv_userphoto);
                    holder.mIvVoiceImage = (ImageView) holder.mView.findViewById(R.id.voice_message_iv_msgimage);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_RIGHT_MAP:
                    convertView = mInflater.inflate(
                            R.layout.message_group_send_template, null);
                    holder.proBar = convertView.findViewById(R.id.msg_progress_Bar);
                    holder.isSucessTv = convertView.findViewById(R.id.chatting_status);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mIvRightAvatar = (ImageView) convertView
                            .findViewById(R.id.right_message_iv_userphoto);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.right_message_layout_messagecontainer);
                    holder.isRefuse = convertView.findViewById(R.id.msg_faild_layout);
                    holder.isAdd = (Button) convertView.findViewById(R.id.msg_add_btn);
                    holder.noticeTv = (TextView) convertView.findViewById(R.id.msg_notic_tv);
                    holder.mView = mInflater.inflate(R.layout.map_layout,
                            null);
                    holder.mapImage = (ImageView) holder.mView.findViewById(R.id.bmapView);
                    holder.describleTv = (TextView) holder.mView.findViewById(R.id.place_describletion_tv);
                    LinearLayout.LayoutParams rigitemhtpm = new LinearLayout.LayoutParams(DeviceUtils
                            .getScreenWidth(mContext) / 2, (DeviceUtils
                            .getScreenWidth(mContext) / 4));
                    holder.mapImage.setLayoutParams(rigitemhtpm);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                // Left system rows reuse the receive template with a plain text body. Its text is
                // later replaced by a notice built from the decoded payload.
                case SYSTEM_MSG_TYPE:
                    convertView = mInflater.inflate(
                            R.layout.message_group_receive_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.left_message_layout_messagecontainer);
                    holder.mView = mInflater.inflate(R.layout.message_text, null);
                    holder.mIvLeftAvatar = (ImageView) convertView
                            .findViewById(R.id.left_message_iv_userphoto);
                    holder.mEtvTextContent = (EmoticonsTextView) holder.mView.findViewById(R.id.message_etv_msgtext);
                    holder.mEtvTextContent.setTextColor(Color.parseColor("#4a4a4a"));
                    holder.mEtvTextContent.setMaxWidth((int) (DeviceUtils
                            .getScreenWidth(mContext) * 0.6));
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case SYSTEM_MSG_TYPE_RIGHT:
                    convertView = mInflater.inflate(
                            R.layout.message_group_send_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.right_message_layout_messagecontainer);
                    holder.mView = mInflater.inflate(R.layout.message_text, null);
                    holder.proBar = convertView.findViewById(R.id.msg_progress_Bar);
                    holder.isSucessTv = convertView.findViewById(R.id.chatting_status);
                    // Hidden at inflation. The send-status section sets these again for this type
                    // on every bind, according to the message's status value.
                    holder.proBar.setVisibility(View.GONE);
                    holder.isSucessTv.setVisibility(View.GONE);
                    holder.mIvRightAvatar = (ImageView) convertView
                            .findViewById(R.id.right_message_iv_userphoto);
                    holder.mEtvTextContent = (EmoticonsTextView) holder.mView.findViewById(R.id.message_etv_msgtext);
                    holder.mEtvTextContent.setTextColor(Color.parseColor("#ffffff"));
                    holder.mEtvTextContent.setMaxWidth((int) (DeviceUtils
                            .getScreenWidth(mContext) * 0.6));
                    holder.isRefuse = convertView.findViewById(R.id.msg_faild_layout);
                    holder.isAdd = (Button) convertView.findViewById(R.id.msg_add_btn);
                    holder.noticeTv = (TextView) convertView.findViewById(R.id.msg_notic_tv);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_LEFT_IMA:
                    convertView = mInflater.inflate(
                            R.layout.message_group_receive_template, null);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.left_message_layout_messagecontainer);
                    holder.mLayoutMessageContainer.setBackgroundColor(0);
                    holder.mView = mInflater.inflate(R.layout.message_image, null);
                    holder.mIvLeftAvatar = (ImageView) convertView
                            .findViewById(R.id.left_message_iv_userphoto);
                    holder.mIvImageContent = (MyShaderImageView) holder.mView.findViewById(R.id.message_iv_msgimage);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
                case TYPE_RIGHT_IMA:
                    convertView = mInflater.inflate(
                            R.layout.message_group_send_template, null);
                    holder.proBar = convertView.findViewById(R.id.msg_progress_Bar);
                    holder.isSucessTv = convertView.findViewById(R.id.chatting_status);
                    holder.mHtvTimeStampTime = (HandyTextView) convertView
                            .findViewById(R.id.message_timestamp_htv_time);
                    holder.mLayoutMessageContainer = (LinearLayout) convertView
                            .findViewById(R.id.right_message_layout_messagecontainer);
                    holder.mLayoutMessageContainer.setBackgroundColor(0);
                    holder.mView = mInflater.inflate(R.layout.message_right_image, null);
                    holder.isRefuse = convertView.findViewById(R.id.msg_faild_layout);
                    holder.isAdd = (Button) convertView.findViewById(R.id.msg_add_btn);
                    holder.noticeTv = (TextView) convertView.findViewById(R.id.msg_notic_tv);
                    holder.mIvRightAvatar = (ImageView) convertView
                            .findViewById(R.id.right_message_iv_userphoto);
                    holder.mIvImageContent = (MyShaderImageView) holder.mView.findViewById(R.id.message_iv_msgimage);
                    holder.mLayoutMessageContainer.addView(holder.mView);
                    break;
            }
            // Logs the view type, chat type and sender when no case has inflated a layout.
            if (convertView == null) {
                Log.e("ttt", "----" + messageType + "----" + msg.getChatType() + "---" + msg.getForm());
            }
            // The holder rides on the view's tag, so a recycled view skips inflation and the view
            // lookups.
            convertView.setTag(holder);
        } else {
            // Recycled view: the list only hands back a view from the same type bin, so the cached
            // holder fields match this type.
            isLoadMap.put(position, true);
            holder = (ViewHolder) convertView.getTag();
        }
        // Bind step: every visible piece of the row is set from msg, because a recycled view still
        // shows whichever row it held before.
        switch (messageType) {
            case TYPE_LEFT_TEXT:
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                // The avatar's tag remembers the URL last loaded into it, so a recycled row that
                // already shows this friend's avatar skips the reload. When getHead returns null
                // the tag becomes null and the avatar loads again on every bind.
                if (holder.mIvLeftAvatar.getTag() == null || !holder.mIvLeftAvatar.getTag().equals(friendbean.getHead())) {
                    ImageCacheManager.displayAvater(friendbean.getHead(),
                            holder.mIvLeftAvatar);
                    holder.mIvLeftAvatar.setTag(friendbean.getHead());
                }
                holder.mEtvTextContent.setText(msg.getBody());
                break;
            case TYPE_LEFT_IMAGE:
                LogUtil.i("接受到的图片地址", "" + Uri.fromFile(new File(msg.getFilePath())));
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvLeftAvatar.getTag() == null || !holder.mIvLeftAvatar.getTag().equals(friendbean.getHead())) {
                    ImageCacheManager.displayAvater(friendbean.getHead(),
                            holder.mIvLeftAvatar);
                    holder.mIvLeftAvatar.setTag(friendbean.getHead());
                }
                // Received type-200 pictures are read from the local file at getFilePath, passed
                // to the image cache as a file URI string.
                ImageCacheManager.displayImage("" + Uri.fromFile(new File(msg.getFilePath())), holder.mIvImageContent);
                break;
            case TYPE_LEFT_IMA:
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvLeftAvatar.getTag() == null || !holder.mIvLeftAvatar.getTag().equals(friendbean.getHead())) {
                    ImageCacheManager.displayAvater(friendbean.getHead(),
                            holder.mIvLeftAvatar);
                    holder.mIvLeftAvatar.setTag(friendbean.getHead());
                }
                // Type-900 rows load the body as the picture address, and the tap handler below
                // passes that same address to the viewer.
                ImageCacheManager.displayImage(msg.getBody(), holder.mIvImageContent);
                // A new listener is set on every bind and replaces the one from the view's
                // previous row, so a tap always opens this row's picture.
                holder.mIvImageContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The viewer gets a one-element address array, position 1 and deletion
                        // turned off. Its result comes back to the Activity with request code 10.
                        String[] str = new String[]{msg.getBody()};
                        Intent intent = new Intent(context, PictureViewActivity.class);
                        intent.putExtra("imgUrlListb", (Serializable) str);
                        intent.putExtra("picsize", (Serializable) Constants.IMAGE_PIC_BIG);
                        intent.putExtra("position", 1);
                        intent.putExtra("isDelete", false);
                        context.startActivityForResult(intent, 10);
                    }
                });
                break;
            case TYPE_LEFT_VOICE:
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvLeftAvatar.getTag() == null || !holder.mIvLeftAvatar.getTag().equals(friendbean.getHead())) {
                    ImageCacheManager.displayAvater(friendbean.getHead(),
                            holder.mIvLeftAvatar);
                    holder.mIvLeftAvatar.setTag(friendbean.getHead());
                }
                // The icon is reset to the idle left drawable on every bind, because a recycled
                // view may still show the stop drawable that palyVoice set for another row.
                holder.mIvVoiceImage.setImageResource(R.drawable.voicerecord_left);
                holder.voiceLeftTimeTv.setVisibility(View.VISIBLE);
                holder.voiceRightTimeTv.setVisibility(View.GONE);
                // The duration is followed by a double quote, so a duration of 7 shows as 7 and a
                // quote mark.
                holder.voiceLeftTimeTv.setText(msg.getVoiceDuration() + "\"");
                final ImageView imageView = holder.mIvVoiceImage;
                // palyVoice reads the file path back from this tag, so it must be set before any
                // tap.
                imageView.setTag(msg.getFilePath());
                // A tap anywhere on the bubble asks VoiceLoader for the clip. Only its success
                // callback starts playback, passing this row's index and idle drawable so the icon
                // can be restored later.
                holder.mLayoutMessageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loader.getVideo(new VoiceCalback() {
                            @Override
                            public void onDownSuccese(String result) {
                                palyVoice(position, imageView, R.drawable.voicerecord_left);
                            }
                        }, msg.getFilePath(), true);
                    }
                });
                break;
            case TYPE_LEFT_MAP:
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvLeftAvatar.getTag() == null || !holder.mIvLeftAvatar.getTag().equals(friendbean.getHead())) {
                    ImageCacheManager.displayAvater(friendbean.getHead(),
                            holder.mIvLeftAvatar);
                    holder.mIvLeftAvatar.setTag(friendbean.getHead());
                }
                // The map snapshot comes from getFilePath with the no-default-picture options. The
                // caption is cleared first so that a recycled row never keeps the previous row's
                // address.
                ImageCacheManager.displayImage(msg.getFilePath(), holder.mapImage, LoaderOptions.getNoDefaultPictrueOptions(10));
                holder.describleTv.setText("");
                try {
                    // The body holds PointInfo JSON. A body that parses to null leaves the caption
                    // empty, and a parse failure is only logged.
                    PointInfo info = JSONObject.parseObject(msg.getBody(), PointInfo.class);
                    if (info != null) {
                        holder.describleTv.setText(info.getAddress());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The caption width matches the map image, half the screen. The params object is
                // edited in place, without setLayoutParams, and the values are read at the row's
                // next layout.
                ViewGroup.LayoutParams desLpLeft = holder.describleTv.getLayoutParams();
                desLpLeft.width = (DeviceUtils.getScreenWidth(mContext) / 2);
                desLpLeft.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case TYPE_RIGHT_TEXT:
                // Unlike the other sent rows, this one reloads the user's avatar on every bind
                // with the chat-head options instead of checking the tag.
                ImageCacheManager
                        .displayImagehead(myData.getHead(), holder.mIvRightAvatar, LoaderOptions.getChatHeadOptions(0));
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                holder.mEtvTextContent.setText(msg.getBody());
                break;
            case TYPE_RIGHT_IMAGE:
                LogUtil.i("发送出去的图片地址", "" + msg.getFilePath());
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvRightAvatar.getTag() == null || !holder.mIvRightAvatar.getTag().equals(myData.getHead())) {
                    ImageCacheManager.displayAvater(myData.getHead(),
                            holder.mIvRightAvatar);
                    holder.mIvRightAvatar.setTag(myData.getHead());
                }
                // Sent type-200 rows show a bundled drawable found by name through getResourceId.
                // A name that is not in the table gives id 0.
                holder.mIvImageContent.setImageResource(getResourceId(msg.getFilePath()));

                break;
            case TYPE_RIGHT_IMA:
                LogUtil.i("发送出去的图片地址", "" + msg.getFilePath());
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvRightAvatar.getTag() == null || !holder.mIvRightAvatar.getTag().equals(myData.getHead())) {
                    ImageCacheManager.displayAvater(myData.getHead(),
                            holder.mIvRightAvatar);
                    holder.mIvRightAvatar.setTag(myData.getHead());
                }
                ImageCacheManager.displayImage(msg.getBody(), holder.mIvImageContent);
                holder.mIvImageContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String[] str = new String[]{msg.getBody()};
                        Intent intent = new Intent(context, PictureViewActivity.class);
                        intent.putExtra("imgUrlListb", (Serializable) str);
                        intent.putExtra("picsize", (Serializable) Constants.IMAGE_PIC_BIG);
                        intent.putExtra("position", 1);
                        intent.putExtra("isDelete", false);
                        context.startActivityForResult(intent, 10);
                    }
                });
                break;
            case TYPE_RIGHT_VOICE:
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvRightAvatar.getTag() == null || !holder.mIvRightAvatar.getTag().equals(myData.getHead())) {
                    ImageCacheManager.displayAvater(myData.getHead(),
                            holder.mIvRightAvatar);
                    holder.mIvRightAvatar.setTag(myData.getHead());
                }
                holder.mIvVoiceImage.setImageResource(R.drawable.voicerecord_right);
                holder.voiceRightTimeTv.setVisibility(View.VISIBLE);
                holder.voiceLeftTimeTv.setVisibility(View.GONE);
                // Sent durations get a leading space before the number as well as the trailing
                // double quote.
                holder.voiceRightTimeTv.setText(" " + msg.getVoiceDuration() + "\"");
                final ImageView rightimageView = holder.mIvVoiceImage;
                rightimageView.setTag(msg.getFilePath());
                holder.mLayoutMessageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loader.getVideo(new VoiceCalback() {
                            @Override
                            public void onDownSuccese(String result) {
                                palyVoice(position, rightimageView, R.drawable.voicerecord_right);
                            }
                        }, msg.getFilePath(), true);
                    }
                });
                break;
            case TYPE_RIGHT_MAP:
                LogUtil.i("发送出去的图片地址", "" + msg.getFilePath());
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                if (holder.mIvRightAvatar.getTag() == null || !holder.mIvRightAvatar.getTag().equals(myData.getHead())) {
                    ImageCacheManager.displayAvater(myData.getHead(),
                            holder.mIvRightAvatar);
                    holder.mIvRightAvatar.setTag(myData.getHead());
                }
                // Same map binding as the received side, with the user's avatar instead of the
                // friend's.
                ImageCacheManager.displayImage(msg.getFilePath(), holder.mapImage, LoaderOptions.getNoDefaultPictrueOptions(10));
                holder.describleTv.setText("");
                try {
                    // A body that fails to parse is only logged. The caption is left empty.
                    PointInfo rightinfo = JSONObject.parseObject(msg.getBody(), PointInfo.class);
                    holder.describleTv.setText(rightinfo.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ViewGroup.LayoutParams desLpRight = holder.describleTv.getLayoutParams();
                desLpRight.width = (DeviceUtils.getScreenWidth(mContext) / 2);
                desLpRight.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            // Both system types share one binding. The body goes through
            // StringUtills.getFromBase64 and the result is parsed as JSON into a string map.
            // getIssendSucess, not the chat type, selects the notice to build. When the decoded
            // text is empty, the text and avatar keep what the view already showed.
            case SYSTEM_MSG_TYPE_RIGHT:
            case SYSTEM_MSG_TYPE:
                holder.mHtvTimeStampTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", msg.getMsgtime()));
                String msgBody = StringUtills.getFromBase64(msg.getBody());
                LogUtil.i("系统消息", msgBody);
                if (!TextUtils.isEmpty(msgBody)) {
                    // The avatar follows the template chosen at inflation: left system rows show
                    // the friend, right ones the user. There is no tag check here, so the avatar
                    // reloads on every bind.
                    if (messageType == SYSTEM_MSG_TYPE) {
                        ImageCacheManager.displayAvater(friendbean.getHead(),
                                holder.mIvLeftAvatar);
                    } else {
                        ImageCacheManager.displayAvater(myData.getHead(),
                                holder.mIvRightAvatar);
                    }
                    // Keys are read by name. A missing type, calltype, num or cost makes trim or
                    // Integer.valueOf throw out of getView, while a missing giftid alone is caught
                    // and replaced with gift 1.
                    Map<String, String> map = JSONObject.parseObject(msgBody, Map.class);
                    // Values 11 and 101 both build the call-end notice, and the comparison with
                    // 101 is passed on as its boolean argument.
                    if (msg.getIssendSucess() == 11 || msg.getIssendSucess() == 101) {
                        // type and calltype arrive as strings and are trimmed before parsing, so "
                        // 2" becomes 2.
                        int type = Integer.valueOf(map.get("type").trim());
                        int callType = Integer.valueOf(map.get("calltype").trim());
                        String nick = map.get("nick");
                        String min = map.get("min");
                        String cost = map.get("cost");
                        addEndCallNotic(holder.mEtvTextContent, type, callType, msg.getIssendSucess() == 101, nick, min, cost);
                    } else if (msg.getIssendSucess() == 12) {
                        String nick = map.get("nick");
                        String giftName = map.get("giftname");
                        String num = map.get("num").trim();
                        String cost = map.get("cost").trim();
                        String giftId;
                        try {
                            // giftid is optional. When it is absent, trim on null throws and the
                            // catch substitutes "1", which Integer.parseInt then turns into gift
                            // id 1.
                            giftId = map.get("giftid").trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                            giftId = "1";
                        }
                        addGiftNotic(true, holder.mEtvTextContent, nick, giftName, num, cost, Integer.parseInt(giftId));
                    } else if (msg.getIssendSucess() == 13) {
                        int type = Integer.valueOf(map.get("type").trim());
                        String nick = map.get("nick");
                        String min = map.get("min");
                        String cost = map.get("cost");
                        // Value 13 builds the 离线语音通话 variant of the call-end notice from type,
                        // nick, min and cost.
                        addHBCallEndNotic(holder.mEtvTextContent, type, nick, min, cost);
                    } else if (msg.getIssendSucess() == 14) {
                        String nick = map.get("nick");
                        String giftName = map.get("giftname");
                        String num = map.get("num").trim();
                        String cost = map.get("cost").trim();
                        String giftId;
                        try {
                            giftId = map.get("giftid").trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                            giftId = "1";
                        }
                        // Same payload as value 12, but isSend is false, so the notice uses the
                        // received-gift label.
                        addGiftNotic(false, holder.mEtvTextContent, nick, giftName, num, cost, Integer.parseInt(giftId));
                    } else if (msg.getIssendSucess() == 15) {
                        String nick = map.get("nick");
                        String time = map.get("time");
                        String type = map.get("type");
                        // This branch reads the key "callType" in camel case, while the value-11
                        // branch reads "calltype". A sender must use the spelling that matches
                        // each value.
                        String callType = map.get("callType");
                        addCallFaidedNotice(holder.mEtvTextContent, nick, time, type, callType);
                    }
                }
                break;
            default:
                break;
        }
        // Hides the timestamp when Tools.getminuteDate, given the previous message's time and this
        // one's, returns true, and shows it otherwise. Left system rows skip the comparison and
        // keep whatever visibility their view already had.
        if (position > 0 && messageType != SYSTEM_MSG_TYPE) {
            MyMessagebean lastbean = (MyMessagebean) getItem(position - 1);
            if (Tools.getminuteDate(lastbean.getMsgtime(),
                    msg.getMsgtime())) {
                holder.mHtvTimeStampTime.setVisibility(View.GONE);
            } else {
                holder.mHtvTimeStampTime.setVisibility(View.VISIBLE);
            }
        }
        // The first row has no predecessor, so its time is always shown, system rows included.
        if (position == 0) {
            holder.mHtvTimeStampTime.setVisibility(View.VISIBLE);
        }

		/* 设置加载进度条 */
        if (messageType > TYPE_LEFT_MAP && messageType != SYSTEM_MSG_TYPE && messageType != TYPE_LEFT_IMA) {
            // Reached only for types 4, 5, 6, 7, 9 and 11, the ids above 3 other than 8 and 10,
            // which are the send-side layouts. Each branch sets the status view, progress bar and
            // refusal bar itself, so a recycled row never keeps another message's state. Chat type
            // 100 forces the text visible and 900 forces the picture visible.
            if (msg.getIssendSucess() == Constants.MSG_FAILD) {
                if (msg.getChatType() == 100) {
                    holder.mEtvTextContent.setVisibility(View.VISIBLE);
                }
                holder.isSucessTv.setVisibility(View.VISIBLE);
                holder.proBar.setVisibility(View.GONE);
                holder.isRefuse.setVisibility(View.GONE);
            } else if (msg.getIssendSucess() == Constants.MSG_SENDING) {
                if (msg.getChatType() == 100) {
                    holder.mEtvTextContent.setVisibility(View.VISIBLE);
                }
                holder.isSucessTv.setVisibility(View.GONE);
                holder.proBar.setVisibility(View.VISIBLE);
                holder.isRefuse.setVisibility(View.GONE);
            } else if (msg.getIssendSucess() == Constants.MSG_REFUSE) {
                LogUtil.i("拒绝陌生人", "!!!!!!!!!!!");
                if (msg.getChatType() == 100) {
                    holder.mEtvTextContent.setVisibility(View.VISIBLE);
                }
                if (msg.getChatType() == 900) {
                    holder.mIvImageContent.setVisibility(View.VISIBLE);
                }
                holder.isSucessTv.setVisibility(View.GONE);
                holder.proBar.setVisibility(View.GONE);
                holder.isRefuse.setVisibility(View.VISIBLE);
                holder.isAdd.setVisibility(View.VISIBLE);
                holder.noticeTv.setText("对方拒绝陌生人的消息,你可以");
                holder.isAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ApplyFriendAcitivty.class);
                        intent.putExtra("bean", friendbean);
                        context.startActivity(intent);
                    }
                });
            } else if (msg.getIssendSucess() == Constants.MSG_REFUSE_ALL) {
                if (msg.getChatType() == 100) {
                    holder.mEtvTextContent.setVisibility(View.VISIBLE);
                }
                if (msg.getChatType() == 900) {
                    holder.mIvImageContent.setVisibility(View.VISIBLE);
                }
                holder.isSucessTv.setVisibility(View.GONE);
                holder.proBar.setVisibility(View.GONE);
                holder.isRefuse.setVisibility(View.VISIBLE);
                holder.isAdd.setVisibility(View.GONE);
                holder.noticeTv.setText("对方拒绝接收所有消息");
            } else if (msg.getIssendSucess() == Constants.MSG_LH_OPEN) {
                if (msg.getChatType() == 100) {
                    holder.mEtvTextContent.setVisibility(View.VISIBLE);
                }
                if (msg.getChatType() == 900) {
                    holder.mIvImageContent.setVisibility(View.VISIBLE);
                }
                holder.isSucessTv.setVisibility(View.GONE);
                holder.proBar.setVisibility(View.GONE);
                holder.isRefuse.setVisibility(View.VISIBLE);
                holder.isAdd.setVisibility(View.GONE);
                holder.noticeTv.setText("对方拒绝接收您的消息");
            } else {
                // Any status not listed above hides all three indicators.
                holder.isSucessTv.setVisibility(View.GONE);
                holder.proBar.setVisibility(View.GONE);
                holder.isRefuse.setVisibility(View.GONE);
            }
        }

        // Only left-side holders have mIvLeftAvatar. The listener is installed only when
        // friendbean's oid is above 1000, and a tap opens the profile only when its uid is above
        // 10000.
        if (holder.mIvLeftAvatar != null && friendbean.getOid() > 1000) {
            holder.mIvLeftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendbean.getUid() > 10000) {
                        Intent intent = new Intent(context, YudaoDetailsActivity.class);
                        intent.putExtra("user", friendbean);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Right-side rows open the current user's own profile.
        if (holder.mIvRightAvatar != null) {
            holder.mIvRightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YudaoDetailsActivity.class);
                    intent.putExtra("user", myData);
                    context.startActivity(intent);
                }
            });
        }
        // Map rows parse the body again on each tap and pass the resulting PointInfo to the map
        // screen.
        if (holder.mapImage != null) {
            holder.mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointInfo info = JSONObject.parseObject(msg.getBody(), PointInfo.class);
                    Intent intent = new Intent(mContext, PointMapActivity.class);
                    intent.putExtra("pointInfo", info);
                    mContext.startActivity(intent);
                }
            });
        }
        // messageID doubles as a millisecond timestamp, since it is also turned into a Date. A
        // message still in status 3 whose id is more than 20000 below Tools.getgenerateTime() is
        // rewritten in MessageDao to status 1, and YDMessageManager.refreshMessage is called.
        // Example: id 1,000,000 against a current value of 1,025,000 passes, because 1,000,000 is
        // less than 1,005,000.
        if (msg.getMessageID() < Tools.getgenerateTime() - 20000 && msg.getIssendSucess() == 3) {
            MessageDao.getInstance().updateMyMessageByMessageID(
                    Long.valueOf(msg.getMessageID()),
                    "" + Tools.formatDate(new Date(msg.getMessageID())), 1);
            YDMessageManager.refreshMessage(context);
        }
        return convertView;
    }

    /**
     * Builds a call-end notice such as 你与（A）视频通话5分钟. The nick and the minutes get theme_color
     * spans, and callType 1 inserts 语音, 2 inserts 视频 and any other value inserts nothing.
     * setText("") first drops the recycled view's earlier notice.
     */
    private void addEndCallNotic(TextView tv, int type, int callType, boolean isPinglun, String nick, String min, String cost) {
        tv.setText("");
        tv.append(type == 1 ? "你与（" : "你与（");
        SpannableString sNick = new SpannableString(nick);
        sNick.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), 0, sNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(sNick);
        tv.append("）");
        tv.append(callType == 1 ? "语音" : callType == 2 ? "视频" : "");
        tv.append("通话");
        SpannableString sMin = new SpannableString(min);
        sMin.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), 0, sMin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(sMin);
        tv.append("分钟");
    }
    /**
     * Same layout as the call-end notice, with the fixed label 离线语音通话 between the nick and the
     * minutes. For example, nick A and min 3 give 你与（A）离线语音通话3分钟.
     */
    private void addHBCallEndNotic(TextView tv, int type, String nick, String min, String cost){
        tv.setText("");
        tv.append("你与（");
        SpannableString sNick = new SpannableString(nick);
        sNick.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), 0, sNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(sNick);
        tv.append("）离线语音通话");
        SpannableString sMin = new SpannableString(min);
        sMin.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), 0, sMin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(sMin);
        tv.append("分钟");
    }

    /**
     * Gift notice: a direction label, then the gift name in parentheses with a theme_color span,
     * then an inline gift image from Tools.getImagSpanForGift. The image is given baseSize, the
     * default font's line height plus 3 dp. Example: a 36 px line height at density 2 gives 36 + 6
     * = 42.
     */
    private void addGiftNotic(boolean isSend, TextView tv, String nick, String giftName, String num, String cost, int gid) {
        tv.setText("");
        tv.append(isSend ? "赠送Ta礼物" : "赠送给你礼物");
        SpannableString sGiftName = new SpannableString(giftName);
        sGiftName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), 0, sGiftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int baseSize = getFontHeight(context.getResources().getDimensionPixelOffset(R.dimen.font_default)) + DensityUtil.dip2px(context, 3);
        tv.append("(");
        tv.append(sGiftName);
        tv.append(")");
        tv.append(Tools.getImagSpanForGift(context, gid, baseSize));
    }


    /***
     * @param tv
     * @param nick
     * @param time
     * @param type     1:主叫，2：被叫
     * @param callType 为"1"时是视频通话，否则是语音通话
     */
    private void addCallFaidedNotice(TextView tv, String nick, String time, String type, String callType) {
        // type is parsed as an integer, so a null or non-numeric value throws
        // NumberFormatException. Value 1 builds the outgoing-unanswered wording and any other
        // value builds the missed-incoming wording, both with the time reformatted. A null or
        // empty callType appends 呼叫, "1" appends 视频通话 and anything else appends 语音通话.
        if (Integer.valueOf(type) == 1) {
            tv.setText("未接通 向 " + nick + " " + Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", time) + " 发起的");
            if (TextUtils.isEmpty(callType)) {
                tv.append("呼叫");
            } else {
                tv.append(callType.equals("1") ? "视频通话" : "语音通话");
            }
        } else {
            tv.setText("未接来电 " + nick + " 向您 " + Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", time) + " 发起的");
            if (TextUtils.isEmpty(callType)) {
                tv.append("呼叫");
            } else {
                tv.append(callType.equals("1") ? "视频通话" : "语音通话");
            }
        }
    }

    /**
     * Line height in pixels for a text size. FontMetrics ascent is negative, so descent minus
     * ascent is the full height, rounded up. Example: ascent -27.8 and descent 7.3 give 35.1,
     * returned as 36.
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /***
     * override getViewType
     */
    @Override
    public int getItemViewType(int position) {
        // Starts from the system types: chat types 11, 13, 14 and 15 select SYSTEM_MSG_TYPE and
        // everything else selects SYSTEM_MSG_TYPE_RIGHT. The sender switch overrides this only for
        // chat types 100, 200, 300, 800 and 900. Example: chat type 13 from the friend stays 8,
        // type 300 from the user becomes 6, and type 42 from either side becomes 9.
        MyMessagebean msg = (MyMessagebean) getItem(position);
        int type = TYPE_RIGHT_TEXT;
        if (getSysMsgType(msg)) {
            type = SYSTEM_MSG_TYPE;
        } else {
            type = SYSTEM_MSG_TYPE_RIGHT;
        }
        // A sender id equal to myData's uid puts the row on the right; any other sender puts it on
        // the left.
        if (msg.getForm() == myData.getUid()) {
            switch (msg.getChatType()) {
                case 100:
                    type = TYPE_RIGHT_TEXT;
                    break;
                case 200:
                    type = TYPE_RIGHT_IMAGE;
                    break;
                case 300:
                    type = TYPE_RIGHT_VOICE;
                    break;
                case 800:
                    type = TYPE_RIGHT_MAP;
                    break;
                case 900:
                    type = TYPE_RIGHT_IMA;
                    break;
                default:
                    break;
            }
        } else {
            switch (msg.getChatType()) {
                case 100:
                    type = TYPE_LEFT_TEXT;
                    break;
                case 200:
                    type = TYPE_LEFT_IMAGE;
                    break;
                case 300:
                    type = TYPE_LEFT_VOICE;
                    break;
                case 800:
                    type = TYPE_LEFT_MAP;
                    break;
                case 900:
                    type = TYPE_LEFT_IMA;
                    break;
                default:
                    break;
            }

        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest id getItemViewType can return. Ids run from 0 to 11,
        // so the count is 12.
        return 12;
    }

    /**
     * Toggles or switches voice playback. The path comes from the icon's tag and is mapped to a
     * cached file, and a missing file only shows a toast. A playing clip is stopped and released
     * and its row's icon restored; if that was this same row, the method returns there. Otherwise
     * this row's index, idle drawable and icon are recorded, and a new player is prepared from the
     * file. Then the icon switches to the stop drawable and playback starts.
     */
    private void palyVoice(final int position, final ImageView view, final int resId) {
        final String filePath = view.getTag().toString();
        final File resoursFile = fileCache.getFile(filePath);
        LogUtil.i("ttt", resoursFile.getAbsolutePath());
        if (!resoursFile.exists()) {
            ToastUtils.showToast(context, "未找到语音文件");
        } else {

            // Example: row 2 is playing and row 5 is tapped, so row 2's icon is reset, position
            // becomes 5 and a new player starts. If row 5 is tapped again, the player stops, row
            // 5's icon is reset and the method returns.
            if (isPlay) {
                isPlay = false;
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                // this.position and resid still hold the previous row here, so this restores that
                // row's icon to its idle drawable.
                playingimgMap.get(this.position).setImageResource(resid);
                if (this.position == position) {
                    return;
                }
            }
            this.position = position;
            this.resid = resId;
            playingimgMap.put(this.position, view);
            // A fresh player is made for every clip. prepare() is synchronous and returns only
            // once the player is ready, and isPlay becomes true only after it succeeds.
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(resoursFile.getAbsolutePath());
                mMediaPlayer.prepare();
                isPlay = true;
                view.setImageResource(R.drawable.voicerecord_stop);
                mMediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                Log.i("ttt", "--onCompletion");
                                // Runs when the clip reaches its end: the icon returns to its idle
                                // drawable and the player is freed. The isPlay check skips this
                                // when the state has already been cleared.
                                if (isPlay) {
                                    view.setImageResource(resId);
                                    isPlay = false;
                                    mMediaPlayer.stop();
                                    mMediaPlayer.release();
                                    mMediaPlayer = null;
                                }
                            }
                        });
                mMediaPlayer
                        .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what,
                                                   int extra) {
                                Log.i("ttt", "--------");
                                // Returning false makes MediaPlayer call the completion listener
                                // after an error, so the icon and player are cleaned up there.
                                return false;
                            }
                        });
                mMediaPlayer.start();
            } catch (IOException e) {
                // setDataSource or prepare failed, so the player is released and dropped and
                // isPlay stays false. This row's index and icon were already recorded in position
                // and playingimgMap.
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }


    /**
     * Child views cached per row. Only the fields that a view type looks up in getView are set;
     * the others stay null for the life of that view.
     */
    static class ViewHolder {
        private HandyTextView mHtvTimeStampTime;
        private HandyTextView mHtvLoadingProcess;
        private EmoticonsTextView mEtvTextContent;

        private ImageView mIvLeftAvatar;
        private ImageView mapImage;
        private MyShaderImageView mIvImageContent;
        private ImageView mIvVoiceImage;
        private TextView describleTv;
        private TextView voiceRightTimeTv;
        private TextView voiceLeftTimeTv;
        private TextView noticeTv;
        private ImageView mIvRightAvatar;
        /**
         * isSucessTv, isRefuse, isAdd and noticeTv are set only on send-side templates. isRefuse
         * is the bar around the refusal notice and its add button.
         */
        private View isSucessTv;
        private View isRefuse;
        private Button isAdd;
        private Button bmybtn;
        private Button mybtn;
        private View pjView;

        private LinearLayout mLayoutMessageContainer;
        /**
         * mView is the inflated content layout added to the message container, and proBar is the
         * sending progress indicator.
         */
        private View mView, proBar;
    }

    /**
     * 获取图片id
     *
     * @param name
     */
    int getResourceId(String name) {
        // Linear search of BaseApplicasion.katongNamelist, reading the matching index from
        // katongIdlist, so the two lists must stay parallel. Returns 0 when no name matches. name
        // must be non-null because equals is called on it.
        int id = 0;
        for (int i = 0; i < BaseApplicasion.katongNamelist.size(); i++) {
            if (name.equals(BaseApplicasion.katongNamelist.get(i))) {
                id = BaseApplicasion.katongIdlist.get(i);
                break;
            }
        }
        return id;
    }

    /**
     * Stops and releases the current clip for callers outside the list. The row's icon is not
     * changed here; the icon is reset the next time that row is bound. position and resid keep
     * their values, but with isPlay false the next palyVoice starts fresh.
     */
    public void closeVoice() {
        if (isPlay) {
            isPlay = false;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
