/*
 * Integer codes for chat message types, compared against chatType values when messages are stored
 * and sent.
 */
package com.galtedex.uyudao.services;

import com.galtedex.uyudao.R;

import java.io.Serializable;

public class YDMessage implements Serializable{
	/** 通知栏消息的变量名*/
	public static final int NOTIFYCATION_NUM = R.layout.abc_alert_dialog_button_bar_material;
	/** 普通消息*/
	public static final int COMMON_MSG = 100;
	/** 图片消息 */
	public static final int PICTRUE_MSG = 200;
	/** 普通语音消息*/
	public static final int COMMON_VOICE_MSG = 300;
	/**地图消息*/
	public static final int COMMON_MAP_MSG = 800;

	/** 阅后即焚消息*/
	public static final int TRACELESS_MSG = 400;
	/** 阅后即焚图片 */
	public static final int TRACELESS_PICTRUE_MSG = 500;
	/** 阅后即焚语音消息*/
	public static final int TRACELESS_VOICE_MSG = 600;
	/** 阅后即焚文件消息*/
	public static final int TRACELESS_FILE_MSG = 700;
	/**
	 * Image messages carry a file path instead of text in their body.
	 */
	public static final int IMGE_MSG = 900;//图片消息

}
