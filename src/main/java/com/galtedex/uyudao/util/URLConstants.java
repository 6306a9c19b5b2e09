/*
 * Holds the server endpoint addresses used by the app as public static strings, each formed by
 * appending a path under /api to the base URL_IP. URL_IP is read once from the system property
 * uyudao.api.url and falls back to a built-in default when the property is unset. Static fields
 * initialize in textual order, so every later constant sees the base already set, and each value
 * is fixed when the class first loads. The paths fall under the /api/users, /api/call,
 * /api/message, /api/order and /api/system prefixes.
 */
package com.galtedex.uyudao.util;

/**
 * No instances are needed: every member is static and is read directly, as in
 * URLConstants.URL_LOGIN. None of the fields is final, so any code can reassign them. Reassigning
 * URL_IP after the class has loaded does not change the strings already built from it, so each
 * dependent field would need rebuilding too.
 */
public class URLConstants {
      /**
       * The property must be set before this class is first touched, because it is only read
       * during class initialization. The base is joined to each path by plain concatenation, so a
       * value ending in a slash yields a double slash; with a base of B, URL_LOGIN becomes
       * B/api/users/userloginn. Keep this declaration first: the other initializers read it by
       * simple name, and Java rejects such a reference to a field declared later.
       */
      public static String URL_IP = System.getProperty("uyudao.api.url", "https://api.backend.example");



    /*--------------------- 登录注册 ---------------*/
    //获取阿里云临时地址
    public static String URL_OSS = URL_IP + "/api/system/policyoss";
    //登录
    public static String URL_LOGIN = URL_IP + "/api/users/userloginn";
    //发送短信
    public static String URL_GETCODE = URL_IP + "/api/users/getloginsms";
    //注册发送短信
    public static String URL_LOGIN_CODE = URL_IP + "/api/users/getregistsms";
    //注册
    public static String URL_LOGIN_REGISTER = URL_IP + "/api/users/regist";
    //第三方登录
    public static String URL_LOGIN_THIRDLOGIN = URL_IP + "/api/users/thirdlogin";
    //第三方注册
    public static String URL_LOGIN_THIRDREGISTER = URL_IP + "/api/users/thirdregist";
    //完善用户资料
    public static String URL_UP_LOAD_USER_MSG = URL_IP + "/api/users/setuserinfo";
    /**
     * Same path as URL_UP_LOAD_USER_MSG with a trailing n appended. The class keeps several such
     * n-suffixed siblings, such as URL_GET_EXPENSES_N and URL_ALIPAY2, and each is a distinct
     * string. Switching a caller between them changes which server endpoint it hits, while the
     * base URL stays the same.
     */
    public static String URL_UP_LOAD_USER_MSG_N = URL_IP + "/api/users/setuserinfon";

    //找回密码发送短信
    public static String URL_BACKP_CODE = URL_IP + "/api/users/getbackuserpwdsms";
    // 找回密码
    public static String URL_BACKP = URL_IP + "/api/users/backuserpwd";


    /**
     * Posts to the call group's addprise path. That is a different string from the message group's
     * addpraise path held by URL_SET_DYNAMIC_ZAN, so the two constants are not interchangeable.
     */
    public static String URL_PRAISE_TYPE = URL_IP + "/api/call/addprise";

    //获取费用
    public static String URL_GET_EXPENSES = URL_IP + "/api/call/getcallinfo";
//    推送
    public static String URL_PULLVOIPMSG = URL_IP + "/api/system/pullvoipmsg";
    //获取费用
    public static String URL_GET_EXPENSES_N = URL_IP + "/api/call/getcallinfon";
    //获取设置
    public static String URL_GET_SETTING = URL_IP + "/api/call/getcallcfg";
    //获取聊天开关
    public static String URL_GET_CHAT_OPEN = URL_IP + "/api/call/getcallcfgcustom";
    //设置
    public static String URL_SET_SETTING = URL_IP + "/api/call/addcallcfgn";

    //添加到免打扰列表
    public static String URL_REFUSE_ADD = URL_IP + "/api/call/adddisturbing";

    //取消免打扰
    public static String URL_REFUSE_CHANGE = URL_IP + "/api/call/canceldisturbing";
    //获取免打扰列表
    public static String URL_REFUSE_GET = URL_IP + "/api/call/getdisturbinglist";

    //获取随机语音用户
    public static String URL_GET_RANDOM_NUM = URL_IP + "/api/call/getcallradomoneuser";

    //获取语音视频遇见
    public static String URL_GET_OUYU = URL_IP + "/api/call/getchancemeet";

    //回拨
    public static String URL_HUIBO = URL_IP + "/api/call/dialbackcall";

    //完成通话
    public static String URL_CHARGETOTERMINATE = URL_IP + "/api/call/hangupcall";

    //变更为视频聊天
    public static String URL_CAN_CHANGE_VIDEO = URL_IP + "/api/call/switchcallvideo";


    //组装计费
    public static String URL_CHARGE = URL_IP + "/api/call/chargingcall";

    //获取在线用户
    public static String URL_LOGINUSERS = URL_IP + "/api/users/getloginuserlist";

    //赠送礼物
    public static String URL_SEND_GIFT = URL_IP + "/api/message/addgift";
    //获取自己礼物纪律
    public static String URL_GET_USER_PRESENT = URL_IP + "/api/message/getgiftlist";
    //获取收礼列表
    public static String URL_GET_RECEIVE_GIFT_DETAILS = URL_IP + "/api/message/getgiftuserlist";
    //获取送礼列表
    public static String URL_GET_SEND_GIFT_DETAILS = URL_IP + "/api/message/getgiftsendlist";
    //发布动态
    public static String URL_SEND_DYNAMIC = URL_IP + "/api/message/addmessage";
    //删除动态
    public static String URL_DELETE_DYNAMIC = URL_IP + "/api/message/delmessage";
    //获取动态列表
    public static String URL_DYNAMIC = URL_IP + "/api/message/getmessagelist";

    //获取所有动态
    public static String URL_GET_DANAMIC_PLAZAS = URL_IP + "/api/message/getmessagepagelist";
    //获取自己的动态
    public static String URL_GET_DANAMIC_MINE = URL_IP + "/api/message/getmymessagelist";
    //获取好友动态
    public static String URL_GET_DANAMIC_FREAND = URL_IP + "/api/message/getmessagefriendlist";

    //获取朋友动态
    public static String URL_GET_DYNAMIC2 = URL_IP + "/api/message/getmessagefriend";
    //获取关注动态列表
    public static String URL_GET_DANAMIC_ATTENTION = URL_IP + "/api/message/getmessagecarelist";
    //获取用户动态
    public static String URL_GET_DANAMIC = URL_IP + "/api/message/getmessageoneuserlist";
    //获取不同性别动态列表
    public static String URL_DYNAMAIC_SEX = URL_IP + "/api/message/getmessagelistbysex";
    //设置动态是否审核
    public static String URL_SET_DANAMIC_IS_AUDIT = URL_IP + "/api/message/updatemessageaudit";

    //设置/取消超级达人
    public static String URL_SET_SUPER = URL_IP + "/api/message/setlabel";
    //获取超级达人列表
    public static String URL_GET_SUPER = URL_IP + "/api/message/gettaglist";
    //获取相册
    public static String URL_GET_PHOTO_ALBUM = URL_IP + "/api/message/getphotolist";
    //删除相册图片
    public static String URL_SEARCH_USER_BY_NICK = URL_IP + "/api/message/delphoto";
    //设置相册首图
    public static String URL_SET_PHOTO_ALBUM_FIRST = URL_IP + "/api/message/setphotocover";
    //上传相册
    public static String URL_UPDATE_PHOTO_ALBUM_SURE = URL_IP + "/api/message/checkphoto";
    //  上传相册
    public static String URL_UPDATE_PHOTO_ALBUM = URL_IP + "/api/message/uploadphoto";

    //举报
    public static String URL_SET_REPORT = URL_IP + "/api/message/addreport";
    //添加评论
    public static String URL_SET_COMMENT = URL_IP + "/api/message/addcomment";
    //删除评论
    public static String URL_DELETE_COMMENT = URL_IP + "/api/message/delcomment";
    //获取评论列表
    public static String URL_GET_COMMENT = URL_IP + "/api/message/getcommentlist";

    //点赞
    public static String URL_SET_DYNAMIC_ZAN = URL_IP + "/api/message/addpraise";
    //取消点赞
    public static String URL_SET_DYNAMIC_NOTZAN = URL_IP + "/api/message/cancelpraise";
    //转发
    public static String URL_SET_DYNAMIC_ZHUANFA = URL_IP + "/api/message/addforward";
    //飞吻
    public static String URL_SET_KISS = URL_IP + "/api/message/addlike";
    //取消飞吻
    public static String URL_DELETE_KISS = URL_IP + "/api/message/dellike";
    //更新银行卡信息
    public static String URL_UPDATE_BANKD = URL_IP + "/api/order/updatebankcard";
    //获取实名状态
    public static String URL_GET_ID_STATUS = URL_IP + "/api/order/getuseridstatus";
    //上传身份证
    public static String URL_UPLOAD_ID_CARD = URL_IP + "/api/order/uploaduserid";
    //增加一个充值订单
    public static String URL_TOPUP_INDENT = URL_IP + "/api/order/addordercoin";
    //获取所有充值列表
    public static String URL_TOPUP_lIST = URL_IP + "/api/order/getcoinpricelist";
    //绑定提款账号
    public static String URL_ALIPAY = URL_IP + "/api/order/adddrawbind";
    /**
     * Variant of URL_ALIPAY whose path gains a trailing n. Both stay defined, so callers choose
     * the binding endpoint explicitly.
     */
    public static String URL_ALIPAY2 = URL_IP + "/api/order/adddrawbindn";
    //获取提款列表
    public static String URL_WITHDROW_LIST = URL_IP + "/api/order/getdrawbindlist";
    //更新提款账号
    public static String URL_ALIPAY_CHANGE = URL_IP + "/api/order/updatedrawbind";
    //删除提现账号
    public static String URL_WITHDROW_DETELE = URL_IP + "/api/order/deldrawbind";
    //获取最低提款
    public static String URL_WITHDROW_MUCH = URL_IP + "/api/order/getdrawamountrange";
    //增加提款订单
    public static String URL_WITHDROW_MONEY = URL_IP + "/api/order/adddraworder";
    //获取账单列表
    public static String URL_GET_BILL_LIST = URL_IP + "/api/order/getprofitlist";
    //获取提款信息
    public static String URL_GET_BILL = URL_IP + "/api/order/getprofit";
    //发送登陆验证码
    public static String URL_SET_A_CODE = URL_IP + "/api/system/getsms";
    //修改手机号发送验证码
    public static String URL_SET_A_CODE2 = URL_IP + "/api/system/getupcellsms";
    //发送短信
    public static String URL_SET_PHONE_CODE = URL_IP + "/api/system/getsmsp";
    //获取媒介列表
    public static String URL_GET_FIND_USER_MEDIA = URL_IP + "/api/system/getmedialist";
    //获取地区信息
    public static String URL_GET_CITY_DATA = URL_IP + "/api/system/getarealist";
    //批量获取阿里云缩略图地址
    public static String URL_GET_IMG_URL = URL_IP + "/api/system/getthumbnailurl";
    //获取阿里云加强权限
    public static String URL_ALI_YUN_JIANQUAN = URL_IP + "/api/system/policyoss";
    //获取任务列表
    public static String URL_GET_TASK = URL_IP + "/api/system/gettasklist";
    //领取任务奖励
    public static String URL_GET_TASK_AWARD = URL_IP + "/api/system/gettaskreward";
    //获取app版本号
    public static String URL_APP = URL_IP + "/api/system/getversion";
    //聊天推送
    public static String URL_CHAT_PUSH = URL_IP + "/api/system/push";
    //更新用户锁屏时间间隔
    public static String URL_USER_LOCK = URL_IP + "/api/users/updateuserislock";
    //获取好友列表（分页）
    public static String URL_FRIENDLIST = URL_IP + "/api/users/getuserfriendlist";
    /**
     * Targets the users onlineuser path; its partner URL_EX just below targets offlineuser. Both
     * are plain strings, so any pairing of the two calls is left to their callers.
     */
    public static String URL_LO = URL_IP + "/api/users/onlineuser";

    /**
     * Counterpart of URL_LO, built the same way from the base and differing only in the final path
     * segment.
     */
    public static String URL_EX = URL_IP + "/api/users/offlineuser";
    //修改用户资料
    public static String URL_CHANGE_USER_DATA = URL_IP + "/api/users/updateuserinfo";
    //情侣认证
    public static String URL_YPLOAD_CERTI_PHOTO = URL_IP + "/api/message/uploadphotocertification";
    //修改密码
    public static String URL_UPDATE_PASSWORD = URL_IP + "/api/users/updateuserpwd";
    //获取用户附加字段
    public static String URL_GET_USERCP_NUM = URL_IP + "/api/users/getuserdetailn";
    //获取话聊用户
    public static String URL_GET_RANDOM_NUM_KISS = URL_IP + "/api/users/getuserradomlist";
    //获取不同性别用户数据
    public static String URL_GET_FIND_USER_DATA = URL_IP + "/api/users/getyduserlist";
    //获取Banner
    public static String URL_GET_BANNER = URL_IP + "/api/system/getbanners";
    //申请好友
    public static String URL_FRIEND_ABOAT = URL_IP + "/api/users/applyfriend";
    //获取黑名单列表
    public static String URL_BLACK_LIST = URL_IP + "/api/users/getblacklist";
    //取消黑名单
    public static String URL_CANCEL_BLACK = URL_IP + "/api/users/cancelblack";
    //获取关注列表
    public static String URL_MY_CARES = URL_IP + "/api/users/getmycarelist";
    //获取被关注列表
    public static String URL_CARES = URL_IP + "/api/users/getcaremelist";
    //取消关注
    public static String URL_DELETE_CARES = URL_IP + "/api/users/cancelcare";
    //今日热门列表
    public static String URL_RANK_ALL = URL_IP + "/api/users/getrankingalllist";
    //查询好友
    public static String URL_SEARCH = URL_IP + "/api/users/getsearchlist";
    //邀请好友
    public static String URL_INVITE = URL_IP + "/api/users/invite";
    //获取邀请列表
    public static String URL_INVITE_LIST = URL_IP + "/api/users/getinvitelist";
    //修改备注信息
    public static String URL_REMARK = URL_IP + "/api/users/updatefriendremark";
    //添加为关注
    public static String URL_ADDCARE = URL_IP + "/api/users/addcare";
    //删除好友
    public static String URL_DEL_FRIEND = URL_IP + "/api/users/delfriend";
    //注册发的验证码
    public static String URL_CELL_SMS = URL_IP + "/api/system/getcellsms";
    //实名认证
    public static String URL_VERIFY = URL_IP + "/api/users/verifyidentification";
    //清空好友申请列表
    public static String URL_FRIEND_DELETE = URL_IP + "/api/users/clearapplyfriendlist";
    //拉黑
    public static String URL_LAHEI_NUM = URL_IP + "/api/users/addblack";
    //添加关注
    public static String URL_SET_CARE_TRUE = URL_IP + "/api/users/addcare";
    //取消关注
    public static String URL_SET_CARE_FALSE = URL_IP + "/api/users/cancelcare";
    //删除好友
    public static String URL_DELETE_FRIEND = URL_IP + "/api/users/delfriend";
    //第三方登录
    public static String URL_THIRD_LOGIN = URL_IP + "/api/users/thirdlogin";
    /**
     * Resolves to exactly the same string as URL_CHANGE_USER_DATA, so requests sent through either
     * constant reach the same updateuserinfo endpoint.
     */
    public static String URL_VOICE_SIGN = URL_IP + "/api/users/updateuserinfo";

    /**
     * Like every constant here, this is evaluated once at class load from whatever URL_IP held
     * then, so requests built from it keep that base even if the property changes later. It sits
     * in the system group alongside the version and banner paths.
     */
    public static String URL_GET_RESOURCE = URL_IP + "/api/system/getresource";
    //获取标签
    public static String URL_CALL_LABEL_LIST = URL_IP + "/api/message/getimpresslabellist";
    //添加标签
    public static String URL_CALL_ADDREPLAYCALL = URL_IP + "/api/call/addreplaycall";
    //获取对方标签列表
    public static String URL_CALL_ADDREPLAYCALL_LIST = URL_IP + "/api/call/getreplaycalllist";
    //获取自己标签列表
    public static String URL_CALL_ADDREPLAYCALL_LABEL = URL_IP + "/api/call/getreplaycalllabel";
    /**
     * Equal to URL_CALL_LABEL_LIST. Several other pairs here also share a path: URL_OSS with
     * URL_ALI_YUN_JIANQUAN, URL_ADDCARE with URL_SET_CARE_TRUE, URL_DELETE_CARES with
     * URL_SET_CARE_FALSE, URL_DEL_FRIEND with URL_DELETE_FRIEND, and URL_LOGIN_THIRDLOGIN with
     * URL_THIRD_LOGIN. Editing one path does not update its twin.
     */
    public static String URL_CALL_IMPRESS_LABELLIST = URL_IP + "/api/message/getimpresslabellist";


}
