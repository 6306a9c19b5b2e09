/*
 * Holds the string keys, action names, small int codes, storage and OSS settings, and gift prices
 * and names that the rest of the app refers to by name. ROOT_FILE and HOST_NAME are worked out
 * once, when the class first loads, from external storage and a system property, so later changes
 * to either are not seen. The int groups reuse small numbers, so a value only means something
 * inside its own group.
 */
package com.galtedex.uyudao.util;

import android.os.Environment;

import com.galtedex.uyudao.R;

import java.io.File;

/**
 * App-wide constants: SharedPreferences keys, broadcast actions, message and record states,
 * storage and OSS settings, third-party app ids and the gift table.
 */
public class Constants {

    // ---- SharedPreferences keys ----
    public static final String USER_UID = "user_uid";
    /**
     * Each key names one SharedPreferences entry, and writers and readers must use the same
     * constant. Changing a string leaves values saved under the old key unread.
     */
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_AGE = "user_age";
    public static final String USER_BACK_OPEN = "user_back_open";
    public static final String USER_BDAY = "user_bday";
    public static final String USER_CALL_END_TIME = "user_call_end_time";
    public static final String USER_CALL_MUCH = "user_call_much";
    public static final String USER_CALL_OPEN = "user_call_open";
    public static final String USER_CALL_START_TIME = "user_call_start_time";
    public static final String USER_CAREDS = "user_careds";
    public static final String USER_CARES = "user_cares";
    public static final String USER_CELL = "user_cell";
    public static final String USER_CHATTYPE = "user_chattype";
    public static final String USER_CITY = "user_city";
    public static final String USER_CITYNAME = "user_cityname";
    public static final String USER_COIN = "user_coin";
    public static final String USER_DYNAMIC = "user_dynamic";
    public static final String USER_FREE_BACK_OPEN = "user_free_back_open";
    public static final String USER_FRIEND_OPEN = "user_friend_open";
    public static final String USER_GRADE = "user_grade";
    public static final String USER_HEAD = "user_head";
    public static final String USER_HEADIDENTI = "user_headidenti";
    public static final String USER_IDENTIFICATION = "user_identification";
    public static final String USER_INFO_OPEN = "user_info_open";
    public static final String USER_ISIDENTITY = "user_isidentity";
    public static final String USER_LABELS = "user_labels";
    public static final String USER_MAXMONEY = "user_maxmoney";
    public static final String USER_MESSAGE_OPEN = "user_message_open";
    public static final String USER_NICK = "user_nick";
    public static final String USER_NOFRIEND_OPEN = "user_nofriend_open";
    public static final String USER_POST_OPEN = "user_post_open";
    public static final String USER_PRONAME = "user_proname";
    public static final String USER_SEX = "user_sex";
    public static final String USER_SHARE = "user_share";
    public static final String USER_SIGN = "user_sign";
    public static final String USER_SIGN_VOICE = "user_sign_voice";
    public static final String USER_SPREADUID = "user_spreaduid";
    public static final String USER_STATE = "user_state";
    public static final String USER_TIME_TYPE = "user_time_type";
    public static final String USER_TYPE = "user_type";
    public static final String USER_VEDIOIDENTI = "user_vedioidenti";
    public static final String USER_VEDIO_MUCH = "user_vedio_much";
    public static final String USER_VEDIO_OPEN = "user_vedio_open";
    public static final String USER_YUDAO = "user_yudao";
    public static final String USER_ZSIGN = "user_zsign";
    /**
     * These flags are stored under their own keys; changing one of these strings makes existing
     * installs read the flag as never set.
     */
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String IS_FIRST_RUNING = "is_first_runing";
    public static final String OUT_LOGIN = "out_login";
    public static final String VEDIO_INIT = "vedio_init";
    public static final String CHECK_CONN_RES = "check_conn_res";
    public static final String APP_CHECK_TIME = "app_check_time";
    public static final String RING_SET_1 = "ring_set_1";
    public static final String RING_SET_2 = "ring_set_2";
    /**
     * The plain and SET_ location keys are distinct strings, so two location choices can be stored
     * side by side without overwriting each other.
     */
    public static final String PROVENCE = "provence";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String SET_PROVENCE = "set_provence";
    public static final String SET_CITY = "set_city";
    public static final String SET_DISTRICT = "set_district";
    public static final String SEX = "sex";
    public static final String SHENGXIAO = "shengxiao";
    /**
     * The filter keys and SELECT_SEX are separate from SEX, so saving a filter choice does not
     * overwrite the stored SEX entry.
     */
    public static final String FILTRATE_CITY = "filtrate_city";
    public static final String FILTRATE_SEX = "filtrate_sex";
    public static final String FILTRATE_SUPER = "filtrate_super";
    public static final String SELECT_SEX = "select_sex";
    public static final String MIN_AGE = "min_age";
    public static final String MAX_AGE = "max_age";

    // ---- broadcast / intent actions and extras ----
    public static final String HAVE_NEW_MSG = "com.galtedex.uyudao.HAVE_NEW_MSG";
    /**
     * The package prefix keeps these action strings distinct from other apps' broadcasts; sender
     * and receiver must use the same constant.
     */
    public static final String RECEVER_HUANGUP = "com.galtedex.uyudao.RECEVER_HUANGUP";
    public static final String UPDATE_NICKNAME = "com.galtedex.uyudao.UPDATE_NICKNAME";
    public static final String UPDATA_REMAKE = "com.galtedex.uyudao.UPDATA_REMAKE";
    /** The extra the call screens read for video or voice. */
    public static final String ISVIDEO = "org.appspot.apprtc.VIDEO_CALL";
    /** The extra PlayerService reads for an outgoing call. */
    public static final String CALL_OUT = "isCallOut";

    // ---- record types (Recordbean.recordType) ----
    public static final int MSG_TYPE = 1;
    /**
     * Record types run from 1 to 4. ADDFRIEND_TYPE shares the value 2 with MSG_SUCCESS,
     * DEFUALT_TYPE and PAY_TYPE_WXPAY, so compare each int only with constants from its own group.
     */
    public static final int ADDFRIEND_TYPE = 2;
    public static final int KEFU_TYPE = 3;
    public static final int XTXX_TYPE = 4;

    // ---- message send states (MyMessagebean.issendSucess) and chat open states ----
    public static final int MSG_FAILD = 1;
    /**
     * The values 1 to 9 are all distinct within this group, so a stored state maps back to exactly
     * one constant.
     */
    public static final int MSG_SUCCESS = 2;
    public static final int MSG_SENDING = 3;
    public static final int MSG_REFUSE = 4;
    public static final int MSG_REFUSE_ALL = 5;
    public static final int MSG_LH_OPEN = 6;
    public static final int MSG_NO_OPEN = 7;
    public static final int MSG_GET_OPEN_AGIN = 8;
    public static final int MSG_NETWORK_EEROR = 9;

    // ---- system and customer-service conversations ----
    public static final String KFXX_NUM = "950";
    public static final String SYSXX_HEAD = "drawable://" + R.drawable.xitongxiaoxi;
    public static final String KFXX_HEAD = "drawable://" + R.drawable.systemicon;
    public static final String SYSXX_MSG = "暂无新的系统消息";
    public static final String KEFU_MSG = "有问题请联系客服";

    // ---- calls and payment ----
    /** chargeCallingType of a call started from a profile (VideoCallActivity's default). */
    public static final int DEFUALT_TYPE = 2;
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WXPAY = 2;

    // ---- storage and OSS ----
    public static final String ROOT_FILE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "uyudao" + File.separator + "camera";
    /**
     * The bucket and HOST_NAME together address the OSS store; a key built from IMAGE, VIDEO or
     * AUDIO lives inside this bucket.
     */
    public static final String BUCKET_NAME = "uyudao";
    /** OSS endpoint; the system property points tests at a stand-in server. */
    public static final String HOST_NAME = System.getProperty("uyudao.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com");
    /** Folders of the remote object keys (Tools.getMyRemotePath). */
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    /** OSS image-processing suffixes appended to an image key. */
    public static final String IMAGE_PIC_SIZE = "@200w_200h_1e_1c";
    /**
     * The three suffixes differ only in size: 200, 400 and 800 pixels a side. Appended to a key,
     * as in "image/a.jpg" plus IMAGE_PIC_N, they ask OSS for the 400 by 400 variant instead of the
     * stored original.
     */
    public static final String IMAGE_PIC_N = "@400w_400h_1e_1c";
    public static final String IMAGE_PIC_BIG = "@800w_800h_1e_1c";

    // ---- third-party app ids (placeholders) ----
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String WX_APPSECRET = "YOUR_WX_APP_SECRET";
    public static final String QQAPPID = "YOUR_QQ_APP_ID";

    // ---- gifts: price in 遇豆, name, unit ----
    public static final String GIFT_U_1 = "个";
    /**
     * GIFT_1 to GIFT_18 are prices and GIFT_N_1 to GIFT_N_18 are names with the same index, e.g.
     * GIFT_3 is 5 for GIFT_N_3. GIFT_U_1 is the only unit, so every gift shares it. Prices do not
     * rise with the index: GIFT_5 is 20 but GIFT_6 is 3.
     */
    public static final int GIFT_1 = 1;
    public static final int GIFT_2 = 2;
    public static final int GIFT_3 = 5;
    public static final int GIFT_4 = 10;
    public static final int GIFT_5 = 20;
    public static final int GIFT_6 = 3;
    public static final int GIFT_7 = 6;
    public static final int GIFT_8 = 9;
    public static final int GIFT_9 = 18;
    /**
     * One of each of the 18 gifts costs 3430 in total, with GIFT_18 at 1314 the largest single
     * price.
     */
    public static final int GIFT_10 = 30;
    public static final int GIFT_11 = 52;
    public static final int GIFT_12 = 66;
    public static final int GIFT_13 = 88;
    public static final int GIFT_14 = 99;
    public static final int GIFT_15 = 188;
    public static final int GIFT_16 = 520;
    public static final int GIFT_17 = 999;
    public static final int GIFT_18 = 1314;
    /**
     * Adding a gift needs both a GIFT_n price and a GIFT_N_n name with the same n, or the pairing
     * by index breaks.
     */
    public static final String GIFT_N_1 = "鲜花";
    public static final String GIFT_N_2 = "棒棒糖";
    public static final String GIFT_N_3 = "咖啡";
    public static final String GIFT_N_4 = "啤酒";
    public static final String GIFT_N_5 = "蛋糕";
    public static final String GIFT_N_6 = "么么哒";
    public static final String GIFT_N_7 = "巧克力";
    public static final String GIFT_N_8 = "冰淇淋";
    public static final String GIFT_N_9 = "玫瑰";
    public static final String GIFT_N_10 = "香水";
    public static final String GIFT_N_11 = "口红";
    public static final String GIFT_N_12 = "泰迪熊";
    public static final String GIFT_N_13 = "钻戒";
    public static final String GIFT_N_14 = "皇冠";
    public static final String GIFT_N_15 = "跑车";
    public static final String GIFT_N_16 = "游艇";
    public static final String GIFT_N_17 = "飞机";
    public static final String GIFT_N_18 = "城堡";
}
