/*
 * Names short numeric codes held as strings for other code to read. Only the string values carry
 * meaning, so two fields with equal values are interchangeable, and fields are not kept in numeric
 * order.
 */
package com.galtedex.uyudao.util;

public class InterfaceType {
	/**
	 * These first fields are final string literals and so compile-time constants, which the
	 * compiler copies into every class that reads them; changing a value means rebuilding those
	 * readers as well.
	 */
	public static final String DELETE_FRIENDSHIP = "507";
	public static final String PRAISE_TYPE = "552";
	public static final String MSG_LH = "54";
	public static final String UPDATE_PHOTO_ALBUM = "556";
	public static final String SET_PHOTO_ALBUM_FIRST = "557";
	public static final String DELETE_PHOTO_ALBUM = "558";
	public static final String GET_PHOTO_ALBUM = "560";
	public static final String UPDATE_PHOTO_ALBUM_SURE = "562";
	/**
	 * From here on the fields are not final, so they are read at run time, and any code can assign
	 * a new value that every later reader then sees.
	 */
	public static String GET_CHAT_OPEN = "561";

	public static String RIGETER = "11";
	public static String AUTH_CODE = "12";
	public static String TIJIAO_YANZHENGMA = "13";
	public static String WANSHAN_GERENZILIAO = "14";
	public static String GET_BACK_PSW = "25";
	public static String LOGIN_IN = "26";
	public static String UP_LOAD_USER_MSG = "27";
	public static String GET_USER_MSG = "31";
	/**
	 * GET_USER_FRIEND_LIST and GET_FRIEND_LIST both hold 34, so code that receives that value
	 * cannot tell which name produced it.
	 */
	public static String GET_USER_FRIEND_LIST = "34";
	public static String ALI_YUN_JIANQUAN = "39";
	public static String QIANDAO = "37";
	public static String QIANDAO_DATA = "544";
	public static String GET_RANDOM_NUM = "517";
	public static String GET_RANDOM_NUM_KISS = "531";
	public static String GET_FRIEND_LIST = "34";
	public static String GET_USERDATA_WITH_PIN = "211";

	public static String SEND_GIFT = "55";
	public static String SET_GIFT_YDB = "405";
	public static String GET_RECEIVE_GIFT_DETAILS = "406";
	public static String GET_SEND_GIFT_DETAILS = "407";
	public static String GET_GIF_MUCH = "408";

	public static String SET_EMAIL = "311";
	public static String GET_FIND_USER_DATA = "313";
	public static String GET_USER_PRESENT = "314";
	public static String CHANGE_USER_DATA = "315";
	public static String GET_FIND_USER_MEDIA = "317";
	public static String SEND_DYNAMIC = "318";
	public static String DELETE_DYNAMIC = "319";
	public static String GET_DANAMIC_MINE = "320";
	public static String GET_ONLIN_NUM = "321";
	public static String GET_CITY_DATA = "601";

	/**
	 * Values are mixed in order here (322, 328, 323), so search the whole class for an existing
	 * value before adding a new code.
	 */
	public static String GET_CHECKIN = "322";
	public static String SHARE_CHEAK = "328";
	public static String CHECK_USER_ISONLINE = "323";
	public static String SET_DANAMIC_IS_AUDIT = "324";
	public static String SET_CARE_TRUE = "506";
	public static String SET_CARE_FALSE = "508";
	/**
	 * DELETE_FRIEND holds the same 507 as DELETE_FRIENDSHIP in the final block above.
	 */
	public static String DELETE_FRIEND = "507";

	public static String MY_FOCUS = "509";
	public static String FOCUS_ON_ME = "563";
	public static String SET_COMMENT = "510";
	public static String SET_KISS = "512";
	public static String GET_MINE_LOVE = "514";
	public static String GET_OUYU = "518";

	public static String FRIEND_ABOAT = "523";
	public static String FRIEND_DELETE = "524";
	public static String GET_RANKLIST = "525";
	public static String GET_RANKLIST_ALL = "526";
	public static String GET_COMMENT = "527";

	public static String GET_DANAMIC_FREAND = "519";
	public static String GET_DANAMIC_PLAZAS = "520";
	public static String GET_DANAMIC_ATTENTION = "528";
	public static String GET_DANAMIC = "529";
	public static String GET_USERCP_FAME = "521";
	public static String GET_USERCP_NUM = "522";

	public static String SET_DYNAMIC_ZAN = "533";
	public static String SET_DYNAMIC_ZHUANFA = "534";
	public static String SET_DYNAMIC_NOTZAN = "536";
	public static String SET_SETTING = "537";
	public static String GET_SETTING = "539";
	public static String SET_EMAIL_CODE = "602";
	public static String SET_PHONE_CODE = "604";
	public static String SET_A_CODE = "605";
	public static String SET_SAFE_QUESTION = "603";

	public static String CHARGE = "535";
	public static String CAN_CHANGE_VIDEO = "567";
	public static String CHARGETOTERMINATE = "540";
	public static String REMARK = "543";
	public static String UPDATE_PASSWORD = "28";
	public static String UPDATE_PHONE = "309";
	public static String BIND_PHONE = "326";

	public static String GET_TASK = "546";
	public static String GET_TASK_AWARD = "547";
	public static String GET_IMG_URL = "38";
	public static String SET_REPORT = "548";
	/**
	 * These two are the only single-digit codes in the class.
	 */
	public static String DANMU_PUBLIC = "4";
	public static String DANMU_PRIVATE = "3";
	/**
	 * The only negative code, so anything that parses these strings as numbers has to accept a
	 * leading minus sign.
	 */
	public static String PTOP_CHARGE = "-800";
	public static String HUIBO = "549";
	public static String GET_SUPER = "553";
	public static String SET_SUPER = "554";
	public static String DELETE_BLACKNAME = "515";
	public static String GET_BLACK_LIST = "516";
	/**
	 * LAHEI_NUM holds 54, the same value as the final MSG_LH.
	 */
	public static String LAHEI_NUM = "54";
	public static String GET_EXPENSES = "538";

	public static String UPLOAD_ID_CARD = "29";
	public static String GET_ID_STATUS = "209";

	public static String TOPUP_INDENT = "551";
	public static String TOPUP_lIST = "550";

	public static String DYNAMAIC_SEX = "555";
	public static String UPDATE_BANKD = "208";
	public static String SEARCH_USER_BY_NICK="559";
	public static String DYNAMIC="566";
	public static String DEPOSIT="568";
	public static String ALIPAY="569";
	public static String ALIPAY_CHANGE="573";
	public static String WITHDROW_MUCH="570";
	public static String WITHDROW_LIST="579";
	public static String WITHDROW_MONEY="571";
	public static String GET_BILL_LIST="572";
	public static String GET_SHARE_LIST="329";
	public static String REFUSE_ADD="574";
	public static String REFUSE_CHANGE="575";
	public static String REFUSE_GET="576";
	/**
	 * 577 is skipped between 576 and 578 and appears nowhere in the class.
	 */
	public static String GET_DYNAMIC2="578";
	public static String WITHDROW_DETELE="580";
}
