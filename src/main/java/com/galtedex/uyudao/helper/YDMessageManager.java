/*
 * Stores and sends outgoing chat messages, and builds the short notice texts shown for ended calls
 * and gifts. dealsendMsg reshapes the body by chat type, saves the message and a conversation
 * record locally, then either reports a send error when offline or hands off to sendMessage.
 * sendMessage builds the JSON payload, posts it over HTTP and saves the message again with its
 * final send status. Every change ends with refreshMessage, which broadcasts
 * Constants.HAVE_NEW_MSG so screens listening for it can reload. addFirendMessage follows the same
 * save-then-send pattern but sends through BaseApplicasion instead of HTTP.
 */
package com.galtedex.uyudao.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MapData;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.PointInfo;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.services.YDMessage;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.NetworkUtils;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.onSendMessageError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

public class YDMessageManager {
    /**
     * 发送消息处理
     */
    public static void dealsendMsg(Activity context, int status, String body, int chatType, UserData mybean, UserData toData,
                                   String filepath, int duration, onSendMessageError onSendMessageError) {
        // Without a sender nothing is stored or sent and no error callback fires.
        if (mybean != null) {
            String oid = toData.getJidWithNoTag();
            int type = Constants.MSG_TYPE;
            // Peer uids strictly between 900 and 1000 are treated as customer service: uid 950
            // switches type to Constants.KEFU_TYPE, while 900 or 1000 keep Constants.MSG_TYPE.
            if (toData.getUid()<1000&&toData.getUid()>900){
                LogUtil.e("-----客服消息----"+toData.getUid());
                oid = Constants.KFXX_NUM;
                type=Constants.KEFU_TYPE;
            }

            // The value serves both as the message ID and, through new Date(messgeId), as the
            // message time, so it is read as epoch milliseconds.
            long messgeId = Tools.getgenerateTime();
            if (chatType == YDMessage.COMMON_VOICE_MSG) {
                body = "[语音消息]";
            } else if (chatType == YDMessage.PICTRUE_MSG) {
                body = "[图片]";
            } else if (chatType == YDMessage.COMMON_MAP_MSG) {
                // The incoming body is MapData JSON and is replaced by its location data string;
                // sendMessage later reads location.latitude, location.longitude and address from
                // the stored body, so that string must be JSON with those keys. If parsing throws,
                // body keeps its original value.
                try {
                    LogUtil.i("mapdata", body);
                    MapData mapdata = JSONObject.parseObject(body,
                            MapData.class);
                    body = mapdata.getLocationData();
                    LogUtil.i("mapdata", body);
                    String[] modes = filepath.split(File.separator);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (chatType == YDMessage.IMGE_MSG) {
                body = filepath;
            }
            // The message is stored with the caller's status before any network attempt, so it
            // appears in the chat at once.
            MyMessagebean msgbean = new MyMessagebean(mybean.getUid(), mybean.getUid(), mybean.getHead(), type,
                    body, chatType, messgeId, duration, mybean.getNick(), status, Tools.formatDate(new Date(
                    messgeId)), filepath, toData.getUid());
            msgbean.setRead(true);
            MessageDao.getInstance().addMessage(msgbean);
            // The conversation list shows readable text rather than the stored JSON or file path:
            // map messages show the address and image messages a fixed label.
            if (chatType == YDMessage.COMMON_MAP_MSG) {
                PointInfo info = JSONObject.parseObject(body, PointInfo.class);
                body = info.getAddress();
            }
            if (chatType == YDMessage.IMGE_MSG) {
                body = "图片";
            }
            RecordDao.getInstance().addMessage(new Recordbean(type, mybean.getUid(), toData.getOid(),
                    msgbean.getMsgtime(), body, toData.getNick(), toData.getHead()));

            // Offline, the error callback gets code 0 and no request is made; the stored status
            // stays as the caller passed it.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                onSendMessageError.onError(msgbean, 0);
            } else {
                sendMessage(context, msgbean, onSendMessageError);
            }
        }
    }

    /**
     * The payload always carries the sender fields, chat type and message ID; the switch adds only
     * the fields for that type, and other chat types are sent without content or file path.
     */
    private static void sendMessage(final Activity context, final MyMessagebean msgbean, final onSendMessageError onSendMessageError) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", msgbean.getUid());
        jsonObject.put("nick", msgbean.getNick());
        jsonObject.put("head", msgbean.getHead());
        jsonObject.put("chatType", msgbean.getChatType());
        jsonObject.put("messageID", msgbean.getMessageID());
        switch (msgbean.getChatType()) {
            case YDMessage.COMMON_MSG:
                jsonObject.put("content", msgbean.getBody());
                break;
            case YDMessage.COMMON_VOICE_MSG:
                jsonObject.put("filePath", msgbean.getFilePath());

                jsonObject.put("voiceDuration", msgbean.getVoiceDuration());
                jsonObject.put("content", "[语音消息]");
                break;
            case YDMessage.COMMON_MAP_MSG:
                // This parse and the nested location lookups expect the JSON shape stored by
                // dealsendMsg for map messages.
                JSONObject locationJson = JSONObject.parseObject(msgbean.getBody());
                jsonObject.put("latitude", locationJson.getJSONObject("location").getDouble("latitude"));
                jsonObject.put("longitude", locationJson.getJSONObject("location").getDouble("longitude"));
                jsonObject.put("content", locationJson.getString("address"));
                jsonObject.put("filePath", msgbean.getFilePath());
                break;
            case YDMessage.IMGE_MSG:
                // For image messages dealsendMsg stored the file path in the body, so the body is
                // what goes out as filePath.
                jsonObject.put("filePath", msgbean.getBody());
                break;

        }

        Log.i("ttt", "data: " + jsonObject.toJSONString());
        // The payload travels as a JSON string inside the data parameter, addressed with the
        // stored oid as recipient and the sender uid as sender.
        OkHttpUtils.postJson().url(URLConstants.URL_CHAT_PUSH).addParams("type", 1)
                .addParams("data", jsonObject.toJSONString()).addParams("to", msgbean.getOid())
                .addParams("from", msgbean.getUid()).addParams("channel", ChannelUtil.getChannel(context)).addParams("free", 191).build().execute(new DialogCallback(context, false) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure saves the message again with the failed status, so the chat
                // can show it as not sent.
                msgbean.setIssendSucess(Constants.MSG_FAILD);
                MessageDao.getInstance().addMessage(msgbean);

                refreshMessage(context);

            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                // Only an isError of 0 counts as delivered; any other value saves the failed
                // status and shows the server's error message.
                if (resultBean.getIsError() == 0) {
                    msgbean.setIssendSucess(Constants.MSG_SUCCESS);
                    MessageDao.getInstance().addMessage(msgbean);

                    refreshMessage(context);
                } else {
                    msgbean.setIssendSucess(Constants.MSG_FAILD);
                    MessageDao.getInstance().addMessage(msgbean);
                    refreshMessage(context);

                    ToastUtils.showToast(context, resultBean.getErrorMessage());
                }
            }
        });
        // Runs right after the request is queued, before any reply, so listeners refresh once now
        // and again from whichever callback finishes the send.
        refreshMessage(context);

    }

    /**
     * The date argument goes inside the full-width parentheses, and type picks the call kind: 1
     * voice, 2 video, anything else a generic call. For example date "A", type 2, time "5" gives
     * "您与（A）视频通话5分钟".
     */
    public static String getEndCallNotic(int isex, int type, String date, String time, String money) {
        StringBuilder sb = new StringBuilder();
        sb.append("您与（");
        sb.append(date + "）");
        if (type == 1) {
            sb.append("语音通话");
        } else if (type == 2) {
            sb.append("视频通话");
        } else {
            sb.append("通话");
        }
        sb.append(time + "分钟");
        return sb.toString();
    }

    /**
     * Same layout as getEndCallNotic with the call kind fixed to an offline voice call.
     */
    public static String getHBCallEndNotic(int isex, String date, String time, String money) {
        StringBuilder sb = new StringBuilder();
        sb.append("您与（");
        sb.append(date + "）");
        sb.append("离线语音通话");
        sb.append(time + "分钟");
        return sb.toString();
    }

    /**
     * isme picks the direction of the gift text, then the gift name is appended in parentheses;
     * for example isme true and name "rose" gives "赠送给Ta礼物(rose)".
     */
    public static String getGiftNotic(boolean isme, String time, String name, String giftNum, String money) {
        StringBuilder sb = new StringBuilder();
        if (isme) {
            sb.append("赠送给Ta礼物");
        } else {
            sb.append("赠送给你礼物");
        }
        sb.append("(" + name + ")");
        return sb.toString();
    }

    /**
     * Like getGiftNotic but puts nick in the text: isme true gives "赠送给(nick)礼物", false gives
     * "(nick)赠送给你礼物", then the gift name in parentheses.
     */
    public static String getGiftNotic2(boolean isme, String nick, String name, String giftNum, String money) {
        StringBuilder sb = new StringBuilder();
        if (isme) {
            sb.append("赠送给(" + nick + ")礼物");
        } else {
            sb.append("(" + nick + ")赠送给你礼物");
        }
        sb.append("(" + name + ")");
        return sb.toString();
    }


    public static void refreshMessage(Context context) {
        Intent intent = new Intent(Constants.HAVE_NEW_MSG);
        context.sendBroadcast(intent);
    }

    /**
     * The friendship notice is stored as already read and sent, with type 1 and status 3, before
     * it goes out, so it shows locally even if sending fails.
     */
    public static void addFirendMessage(Context context, UserData udata, UserData fdata) {
        long messgeId = Tools.getgenerateTime();
        String body = "我们已成为好友";
        MyMessagebean msgbean = new MyMessagebean(udata.getUid(), udata.getUid(), udata.getHead(), 1,
                body, YDMessage.COMMON_MSG, messgeId, 0, udata.getNick(), 3, Tools.formatDate(new Date(
                messgeId)), "", fdata.getUid());
        msgbean.setRead(true);
        msgbean.setIssendSucess(Constants.MSG_SUCCESS);
        MessageDao.getInstance().addMessage(msgbean);
        RecordDao.getInstance().addMessage(new Recordbean(1, udata.getUid(), fdata.getUid(),
                msgbean.getMsgtime(), body, fdata.getNick(), fdata.getHead()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", msgbean.getUid());
        jsonObject.put("nick", msgbean.getNick());
        jsonObject.put("head", msgbean.getHead());
        jsonObject.put("chatType", msgbean.getChatType());
        jsonObject.put("messageID", msgbean.getMessageID());
        jsonObject.put("content", msgbean.getBody());
        // Unlike dealsendMsg, this sends through BaseApplicasion with type 1, the friend's uid and
        // the message ID as strings, and does not broadcast a refresh.
        BaseApplicasion.getInstance().sendMsg(1, fdata.getUid() + "", jsonObject.toJSONString(), messgeId + "");
    }
}
