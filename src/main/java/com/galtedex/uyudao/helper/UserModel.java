package com.galtedex.uyudao.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UserModel {
    protected static String TAG = UserModel.class.getSimpleName();


    public  static int[] managerUser={950,10001,21507,42821,11033,43312,11017,52172,52858,43141};


    public static void lahei(final Activity context, int uid, int oid) {
        /**
         *拉黑
         */
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid + "");
        map.put("oid", oid + "");
        OkHttpUtils
                .postJson().url(URLConstants.URL_LAHEI_NUM)
                .params(map)
                .build()
                .execute(new DialogCallback(context) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context, "网络异常,请重试！");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            ToastUtils.showToast(context, "添加黑名单成功");
                        } else {
                            ToastUtils.showToast(context, resultBean.getErrorMessage());
                        }

                    }
                });

    }


    /**
     * @param mymsg       自己信息
     * @param uid         对方uid
     */
    public static void addFriendHttp(Activity context, UserData mymsg, int uid, String to, int type, String description, DialogCallback callback) {
        LogUtil.i("new一个新的请求","!!!!!!!!!!!!!!!!!!!!!!!!");
        Map<String, String> map = new HashMap<>();
        map.put("uid", mymsg.getUid()+"");
        map.put("oid", uid+"");
        map.put("to", to);
        map.put("head",mymsg.getHead());
        map.put("status",type+ "");
        map.put("nick",mymsg.getNick());
        map.put("description", description);
        if (mymsg.getHead() != null) {
            map.put("head", mymsg.getHead());
        }
        map.put("status", type + "");
        if (mymsg.getNick() != null) {
            map.put("nick", mymsg.getNick());
        }
        //提交添加好友请求
        OkHttpUtils.postJson()
                .url(URLConstants.URL_FRIEND_ABOAT)
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 忽略好友
     */
    public static void ignoreFriend(int uid, String oid, int type, DialogCallback callback) {
        LogUtil.i("new一个新的请求","!!!!!!!!!!!!!!!!!!!!!!!!");
        Map<String, String> map = new HashMap<>();
        map.put("uid", oid + "");
        map.put("oid", uid + "");
        map.put("type", type + "");
        //提交忽略好友请求
        OkHttpUtils.postJson()
                .url(URLConstants.URL_FRIEND_DELETE)
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * 保存userdata到文件
     */
    public static void saveUserTofile(Context context, UserData userBean) {
        if (userBean != null) {
            /**
             * 保存用户信息
             */

            LogUtil.i("登录保存",userBean.toString());

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(Constants.USER_CELL, userBean.getCell());
            editor.putString(Constants.USER_SEX, userBean.getSex());
            //消息推送
            editor.putInt(Constants.USER_MESSAGE_OPEN, 2);
            editor.putInt(Constants.USER_COIN, userBean.getCoin());
            editor.putString(Constants.USER_HEAD, userBean.getHead());
            editor.putString(Constants.USER_NICK, userBean.getNick());
            editor.putInt(Constants.USER_UID, userBean.getUid());
            editor.putInt(Constants.USER_AGE, userBean.getAge());
            editor.putString(Constants.USER_BDAY, userBean.getBday());
            editor.putInt(Constants.USER_CALL_MUCH, userBean.getCallcost());
            editor.putInt(Constants.USER_VEDIO_MUCH, userBean.getVediocost());
            editor.putString(Constants.USER_ZSIGN, userBean.getZsign());
            editor.putString(Constants.USER_CITY, userBean.getCity());
            //省的ID
            editor.putString(Constants.USER_STATE, userBean.getState());
            editor.putString(Constants.USER_SIGN, userBean.getSign());
            //市的名字
            editor.putString(Constants.USER_CITYNAME, userBean.getCityName());
            //省的名字
            editor.putString(Constants.USER_PRONAME, userBean.getStateName());
            //用户等级
            editor.putInt(Constants.USER_GRADE, userBean.getGradeCode());
//          粉丝
            editor.putInt(Constants.USER_CAREDS, userBean.getCareds());
//            关注
            editor.putInt(Constants.USER_CARES, userBean.getCares());
            editor.putInt(Constants.USER_MAXMONEY, userBean.getMoney());
            editor.putString(Constants.USER_SHARE, userBean.getSharecode());
            editor.putString(Constants.USER_SPREADUID, userBean.getSpreaduid());
            editor.putInt(Constants.USER_ISIDENTITY, userBean.getIsidentity());
            editor.putString(Constants.USER_SIGN_VOICE, userBean.getSign_voice());
            editor.putInt(Constants.USER_TYPE, userBean.getType());
            editor.putInt(Constants.USER_IDENTIFICATION, userBean.getIsidentification());
//            标签
            editor.putString(Constants.USER_LABELS, JSON.toJSONString(userBean.getLabels(),true));
            editor.apply();
        }
    }


    /**
     * 获取自己信息UserData
     */
    public static UserData getMyself(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        int uid = pre.getInt(Constants.USER_UID, -1);
        UserData user = new UserData();
        user.setUid(uid);
        user.setHead(pre.getString(Constants.USER_HEAD, ""));
        user.setAge(pre.getInt(Constants.USER_AGE, 0));
        user.setNick(pre.getString(Constants.USER_NICK, ""));
        user.setCity(pre.getString(Constants.USER_CITY, ""));
        user.setCell(pre.getString(Constants.USER_CELL, ""));
        user.setBday(pre.getString(Constants.USER_BDAY, ""));
        user.setSex(pre.getString(Constants.USER_SEX, ""));
        user.setCity(pre.getString(Constants.USER_STATE, ""));
        user.setZsign(pre.getString(Constants.USER_ZSIGN, ""));
        user.setSign(pre.getString(Constants.USER_SIGN, ""));
        user.setSign_voice(pre.getString(Constants.USER_SIGN_VOICE, ""));
        return user;
    }




    /**
     * 获取自己的uid
     */
    public static int getMyUid(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getInt(Constants.USER_UID, -1);
    }

    /**
     * 按筛选条件请求随机用户
     * uid	用户ID
     * sex	性别
     * city	城市
     * age_min	最小年龄
     * age_max	最大年龄
     * labelid   筛选标签
     */
    public static void getRandomNumber(Activity context, DialogCallback callbak) {
        SharedPreferences  preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String sex = (String) preferences.getString(Constants.SEX, "");
        String city = "";
        if (preferences.getInt(Constants.FILTRATE_CITY, -1) == 1) {
            //当前城市
            city = Tools.getSetCity(context).getCode();
        }
        int uid = (int) preferences.getInt(Constants.USER_UID, -1);
        String age_min = preferences.getInt(Constants.MIN_AGE, -1) + "";
        String age_max = preferences.getInt(Constants.MAX_AGE, -1) + "";
        int labelid = preferences.getInt(Constants.FILTRATE_SUPER, -1);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid + "");
        map.put("sex", sex);
        map.put("city", city);
        map.put("age_min", age_min);
        map.put("age_max", age_max);
        map.put("labelid", labelid + "");
        OkHttpUtils.get().url(URLConstants.URL_GET_RANDOM_NUM)
                .params(map)
                .build()
                .execute(callbak);
    }



    /**
     * 举报
     * @param oid      被举报用户uid
     * @param type     举报类型
     */
    public static void report(final Activity context, final PopupWindow popupWindow, int oid, int type, String filePath, String content, String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceManager.getDefaultSharedPreferences(context).getInt(Constants.USER_UID, 0) + "");
        map.put("type", type + "");
        map.put("filePath", filePath);
        map.put("content", content);
        map.put("remark", remark);
        map.put("oid", oid + "");
        OkHttpUtils.postJson().url(URLConstants.URL_SET_REPORT)
                .params(map)
                .build()
                .execute(new DialogCallback(context) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(context, "网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            ToastUtils.showToast(context, "举报成功");
                            popupWindow.dismiss();
                        } else {
                            ToastUtils.showToast(context, resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 创建系统通知 和客服通知 和申请加为好友
     */
    public static void creatSystemMsg( int uid) {

        Log.i("ttt","----creatSystemMsg---"+uid);
        boolean bl = RecordDao.getInstance().exsits(10000,   uid);
        if (!bl) {
            //首次登陆自动添加
            Recordbean recordbean = Recordbean.getSystemRecord(uid);
            RecordDao.getInstance().addMessage(recordbean);
        }
        //客服消息
        bl = RecordDao.getInstance().exsits(950,   uid);
        if (!bl) {
            //首次登陆自动添加
            Recordbean recordbean = Recordbean.getServiceRecord(uid);
            RecordDao.getInstance().addMessage(recordbean);
        }

        //申请加为好友
        bl = RecordDao.getInstance().exsits(-10,   uid);
        if (!bl) {
            //首次登陆自动添加
//            消息类型
            Recordbean recordbean = new Recordbean(1,uid, -10,"","申请加为好友","","");
            RecordDao.getInstance().addMessage(recordbean);
        }

    }

    /**
     * 未读消息
     */
    public static int getNotReadMsg(UserData user ) {
        int msgCount = 0;
        if (user == null) {
            msgCount=0;
        } else {
            List<Recordbean> recordlistq = RecordDao.getInstance().getAllMessageByUid(user.getUid());
            for (Recordbean bean : recordlistq) {
                int count =MessageDao.getInstance().getMessageCount(bean.getUid(), bean.getOid());
                if (count == 0) {
                    if(bean.getRecordType()==Constants.ADDFRIEND_TYPE){
                        List<Friendbean> addfriendList = FriendDao.getInstance().getaddFriendMessage(bean.getUid(),false);
                        msgCount = msgCount + addfriendList.size();
                    }
                } else {
                    int notRead = MessageDao.getInstance().getNotReadMsgCount(bean.getOid(), bean.getUid());
                    msgCount = msgCount + notRead;
                }
            }
        }
        return msgCount;
    }


 /*
    * 判断是否为管理员用户
    * */
    public static boolean isManagerUser(Context context) {
        int uid= getMyUid(context);
        int length= managerUser.length;
        for (int i=0;i<length;i++) {
            if(uid==managerUser[i])
            {
               return true;
            }
        }
        return false;
    }
}
