/*
 * Wraps notification posting. Callers get a NotificationCompat.Builder here, fill it, then pass it
 * to showNoify, which adds a sound picked from a saved preference, marks the notification
 * auto-cancel and posts it under the caller's id. playSound plays a ringtone URI directly, outside
 * any notification.
 */
package com.galtedex.uyudao.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏管理类
 */
public class NotifyCationManger {
	// 通知管理者
		public static NotificationManager getNotificationManger(Context mContext) {
			// 获取系统的通知管理者
			return (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		public static NotificationCompat.Builder getNotificationBuilder(Context mContext) {
			return new NotificationCompat.Builder(mContext);
		}

		/**
		 * Ring setting 0, 1 or 2 (0 when unset) picks one of three packaged sounds, each addressed
		 * by numeric resource id. Any other value leaves the builder's sound unchanged, and only
		 * the initial URI is logged.
		 */
		public static void showNoify(Context mContext, int Id, NotificationCompat.Builder mBuilder) {
			Uri uri=Uri.parse("android.resource://" + mContext.getApplicationContext().getPackageName() + "/2131099665");
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
			int setting=sp.getInt(Constants.RING_SET_1, 0);
			switch (setting) {
			case 0:
				uri=Uri.parse("android.resource://" + mContext.getApplicationContext().getPackageName() + "/2131099661");
				mBuilder.setSound(uri);
				break;
			case 1:
				uri=Uri.parse("android.resource://" + mContext.getApplicationContext().getPackageName() + "/2131099662");
				mBuilder.setSound(uri);
				break;
			case 2:
				uri=Uri.parse("android.resource://" + mContext.getApplicationContext().getPackageName() + "/2131099663");
				mBuilder.setSound(uri);
				break;
			default:
				break;
			}
			LogUtil.i("sound",uri.toString());
			Notification notification = mBuilder.build();
			// 设置让用户点击完之后自动消失
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Posting with an id already in use replaces that notification rather than adding a
			// second one.
			getNotificationManger(mContext).notify(Id, notification);
		}
		public static void playSound(Context context, Uri alert){  
		   final Ringtone r=RingtoneManager.getRingtone(context.getApplicationContext(),alert);  
		   r.play();  
	    } 
}
