/*
 * Holds shared constants: small int codes for kinds of received message, an action string, and
 * string keys whose values must match exactly wherever they are written and read.
 */
package com.galtedex.uyudao.util;

public class MessageConstans {
	//用于检测接收消息的类型
	public static final  int MSG_ALL=-1;
	/**
	 * MSG_ALL's -1 lies outside the 0 to 3 range used by the four concrete types, so it cannot be
	 * taken for one of them.
	 */
	public static final  int MSG_RECEIPT=0;
	public static final  int MSG_NORMAL=1;
	public static final  int MSG_FILE=2;
	public static final  int MSG_MEDIA=3;
	public static final String  MESSAGE_ACTION= "com.galtedex.uyudao.SERVICE_MESSAGE";
	
	public static final String EXTRA_CMDLINE = "org.appspot.apprtc.CMDLINE";
	public static final String EXTRA_RUNTIME = "org.appspot.apprtc.RUNTIME";
	public static final String EXTRA_VIDEO_CALL = "org.appspot.apprtc.VIDEO_CALL";
	public static final String EXTRA_DISPLAY_HUD = "org.appspot.apprtc.DISPLAY_HUD";
	public static final String EXTRA_VIDEO_CAPTUREQUALITYSLIDER_ENABLED
	  = "org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER";
	public static final String EXTRA_ROOMID = "org.appspot.apprtc.ROOMID";
	public static final String EXTRA_CALLTIME="calltime";
	public static final String EXTRA_CHARGE="charge";
	public static final String EXTRA_EXPENSES = "expenses";
	public static final String EXTRA_CHARGETYPE="chargeCallingType";
	public static final String EXTRA_FRIEND="isfriend";
	
	public static final String EXTRA_USERDATA = "extra_userdata";
	public static final String EXTRA_INITIATOR = "com.uyudao.initator";
	public static final String EXTRA_UID = "extra_uid";
	public static final String HANGUP_FLAG = "hangup";
	
}
