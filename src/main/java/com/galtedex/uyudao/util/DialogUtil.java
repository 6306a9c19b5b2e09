/*
 * Builds the app's pop-up UI: square progress dialogs inflated from one shared layout at 40% of
 * screen width, and PopupWindow factories. Each factory inflates a menu layout, sends every
 * button's clicks to one caller-supplied listener and returns the window unshown. The listener
 * tells buttons apart by view id, and the caller positions and shows each PopupWindow. Of the
 * dialog builders only createProDialog shows its dialog. The static ProgressDialog is shared state
 * that only dismiss() touches.
 */
package com.galtedex.uyudao.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.uyudao.R;

public class DialogUtil {
	private static ProgressDialog dialog;
	/**
	 * 显示加载圈
	 * @param context
	 * @return
	 */
	public static Dialog creatJustDialog(Context context,String msg){
		Dialog mDialog = new Dialog(context, R.style.progress_requst_dialog);
		mDialog.setCancelable(true);
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_just2, null);
		TextView tv=(TextView) root.findViewById(R.id.msg_tv);
	    // When StringUtills.isNULL reports msg as missing, the text that comes with the layout is
	    // left in place.
	    if (!StringUtills.isNULL(msg)) {
			tv.setText(msg);
		}
		mDialog.setContentView(root);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is a square 40% of the screen width: on a 1080 px wide screen lp.width is
		// (int)(0.4*1080) = 432, and the height copies it, giving 432×432.
		lp.width = (int) (0.4*DeviceUtils.getScreenWidth(context));
		lp.height = lp.width;
		// This later call is the one that takes effect, so the returned dialog cannot be cancelled
		// by the user despite the earlier setCancelable(true).
		mDialog.setCancelable(false);
		return mDialog;
	}
	/**
	 * Shows a non-cancelable progress dialog at once by delegating with cancelabe set to false.
	 */
	public static Dialog createProDialog(Context context,String msg){
		return createProDialog(context, msg, false);
		
	}
	/**
	 * Uses the same square 40%-width layout as creatJustDialog, but msg is applied with no check,
	 * so it always replaces the layout's text. The dialog is also shown before it is returned, so
	 * the caller keeps the returned Dialog in order to dismiss it.
	 */
	public static Dialog createProDialog(Context context,String msg,boolean cancelabe){
		Dialog mDialog = new Dialog(context, R.style.progress_requst_dialog);
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_just2, null);
		TextView tv=(TextView) root.findViewById(R.id.msg_tv);
		tv.setText(msg);
		mDialog.setContentView(root);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (0.4*DeviceUtils.getScreenWidth(context));
		lp.height = lp.width;
		mDialog.setCancelable(cancelabe);
		mDialog.show();
		return mDialog;
	}
	/**
	 * 显示加载圈,不可取消
	 * @param context
	 * @return
	 */
	public static Dialog creatJustDialog2(Activity context,String msg){
		// Matches creatJustDialog but takes an Activity and is non-cancelable from the start; it
		// is returned unshown, so the caller must call show().
		Dialog mDialog = new Dialog(context, R.style.progress_requst_dialog);
		mDialog.setCancelable(false);
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_just2, null);
		TextView tv=(TextView) root.findViewById(R.id.msg_tv);
	    if (!StringUtills.isNULL(msg)) {
			tv.setText(msg);
		}
		mDialog.setContentView(root);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (0.4*DeviceUtils.getScreenWidth(context));
		lp.height = lp.width;
		return mDialog;
	}
	
	/**
	 * 关闭等待框
	 */
	
	public static void dismiss() {
		// The null check together with the reset makes repeated calls harmless: after the first
		// call the field is null and later calls do nothing.
		if (dialog!=null) {
			dialog.dismiss();
			dialog=null;
		}
	}

	/**
	 * Builds a full-width bottom sheet around view. view must contain a child with id
	 * bottom_layout, because the touch listener below looks that child up on every touch.
	 */
	public static PopupWindow showBottomWindow(final View parent,
			final Context context,  final View view) {
		int width = DeviceUtils.getScreenWidth(context);
		int height = DeviceUtils.getScreenHeight(context);
		if (view != null)
			view.setLayoutParams(new LinearLayout.LayoutParams(width, height * 4/5));
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		popupWindow.setAnimationStyle(R.style.pop_activity);
		popupWindow.setContentView(view);
		
		// Closes the window when a touch ends above the panel: on ACTION_UP, a y above the top of
		// bottom_layout dismisses. Example: with that top at 600, lifting at y=400 dismisses,
		// while y=700 keeps the window open.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Read on every touch, so the current layout position is used; getTop is measured
				// from bottom_layout's parent and getY from view, so the two line up when view is
				// that parent.
				int height = ((View)view.findViewById(R.id.bottom_layout)).getTop();
				int y=(int) event.getY();
				if (event.getAction()==MotionEvent.ACTION_UP) {
					
					if (y<height) {
						popupWindow.dismiss();
					}
				}
				// Returning true consumes every event, including DOWN and MOVE, so view's own
				// onTouchEvent never runs.
				return true;
			}
		});
		return popupWindow;
	}
	/**
	 * 拉黑的pop
	 * @param context
	 * @param click
	 * @return
	 */
	public static PopupWindow creatLaheiPop(Context context,OnClickListener click,String refuse){
		// The refuse label goes on lahei_refuse, which also gets the shared listener, so four ids
		// reach it: lahei_jubao, lahei_lahei, lahei_cancel and lahei_refuse.
		View laheiView=LayoutInflater.from(context).inflate(R.layout.pop_lahei, null);
		PopupWindow laheiPop=new PopupWindow(laheiView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		laheiView.findViewById(R.id.lahei_jubao).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_lahei).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_cancel).setOnClickListener(click);
		TextView textView=(TextView) laheiView.findViewById(R.id.lahei_refuse);
		textView.setText(refuse);
		textView.setOnClickListener(click);
		laheiPop.setOutsideTouchable(true);
		laheiPop.setFocusable(true);
		laheiPop.setAnimationStyle(R.style.PopupAnimation2);
		laheiPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		return laheiPop;
	}
	/**
	 * Same as creatLaheiPop but inflates pop_lock and also wires lahei_lock, so the listener must
	 * handle that id too.
	 */
	public static PopupWindow creatLaheiAndLockPop(Context context,OnClickListener click,String refuse){
		View laheiView=LayoutInflater.from(context).inflate(R.layout.pop_lock, null);
		PopupWindow laheiPop=new PopupWindow(laheiView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		laheiView.findViewById(R.id.lahei_jubao).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_lahei).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_cancel).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_lock).setOnClickListener(click);
		TextView textView=(TextView) laheiView.findViewById(R.id.lahei_refuse);
		textView.setText(refuse);
		textView.setOnClickListener(click);
		laheiPop.setOutsideTouchable(true);
		laheiPop.setFocusable(true);
		laheiPop.setAnimationStyle(R.style.PopupAnimation2);
		laheiPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		return laheiPop;
	}
	
	/**
	 * Variant without the refuse label: only lahei_jubao, lahei_lahei and lahei_cancel are wired.
	 */
	public static PopupWindow creatLaheiPop2(Context context,OnClickListener click){
		View laheiView=LayoutInflater.from(context).inflate(R.layout.pop_lahei2, null);
		PopupWindow laheiPop=new PopupWindow(laheiView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		laheiView.findViewById(R.id.lahei_jubao).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_lahei).setOnClickListener(click);
		laheiView.findViewById(R.id.lahei_cancel).setOnClickListener(click);
		laheiPop.setOutsideTouchable(true);
		laheiPop.setFocusable(true);
		laheiPop.setAnimationStyle(R.style.PopupAnimation2);
		laheiPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		return laheiPop;
	}
	/**
	 * 更换图片
	 * @param context
	 * @param click
	 * @return
	 */
	public static PopupWindow creatChangeData(Context context,OnClickListener click){
		View laheiView=LayoutInflater.from(context).inflate(R.layout.pop_changedata, null);
		PopupWindow laheiPop=new PopupWindow(laheiView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		laheiView.findViewById(R.id.changdata_camera).setOnClickListener(click);
		laheiView.findViewById(R.id.changdata_album).setOnClickListener(click);
		laheiView.findViewById(R.id.cancel).setOnClickListener(click);
		laheiPop.setOutsideTouchable(true);
		laheiPop.setFocusable(true);
		laheiPop.setAnimationStyle(R.style.PopupAnimation2);
		laheiPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		return laheiPop;
	}
	/**
	 * 相册
	 * @param context
	 * @param click
	 * @return
	 */
	public static PopupWindow creatAlbumPop(Context context,OnClickListener click){
		// Four ids reach the listener here: changdata_set_first, changdata_bigp, changdata_delete
		// and album_cancel.
		View laheiView=LayoutInflater.from(context).inflate(R.layout.pop_changedata_album, null);
		PopupWindow laheiPop=new PopupWindow(laheiView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		laheiView.findViewById(R.id.changdata_set_first).setOnClickListener(click);
		laheiView.findViewById(R.id.changdata_bigp).setOnClickListener(click);
		laheiView.findViewById(R.id.changdata_delete).setOnClickListener(click);
		laheiView.findViewById(R.id.album_cancel).setOnClickListener(click);
		laheiPop.setOutsideTouchable(true);
		laheiPop.setFocusable(true);
		laheiPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		laheiPop.setAnimationStyle(R.style.PopupAnimation2);
		return laheiPop;
	}
	
	/**
	 * 聊天举报
	 * @param context
	 * @param click
	 * @return
	 */
	public static PopupWindow creatReportPop(Context context,OnClickListener click){
		View laheiView=LayoutInflater.from(context).inflate(R.layout.pop_jubao, null);
		// Unlike the full-screen factories, height wraps the content, so the popup is only as tall
		// as its list of report options.
		PopupWindow laheiPop=new PopupWindow(laheiView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		laheiView.findViewById(R.id.jubao_1).setOnClickListener(click);
		laheiView.findViewById(R.id.jubao_2).setOnClickListener(click);
		laheiView.findViewById(R.id.jubao_3).setOnClickListener(click);
		laheiView.findViewById(R.id.jubao_4).setOnClickListener(click);
		laheiView.findViewById(R.id.jubao_5).setOnClickListener(click);
		laheiView.findViewById(R.id.jubao_cancel).setOnClickListener(click);
		laheiPop.setOutsideTouchable(true);
		laheiPop.setFocusable(true);
		laheiPop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		laheiPop.setAnimationStyle(R.style.PopupAnimation2);
		return laheiPop;
	}
	
	public static PopupWindow deleteMsg(Activity context,OnClickListener click){
		View view=LayoutInflater.from(context).inflate(R.layout.pop_delmsg, null);
		PopupWindow pop=new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.chat_delete_msg).setOnClickListener(click);
		view.findViewById(R.id.chat_msg_cancel).setOnClickListener(click);
		
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.present_popu_back));
		pop.setAnimationStyle(R.style.PopupAnimation2);
		// The only factory left non-focusable, so this popup does not take key focus from the
		// window beneath it.
		pop.setFocusable(false);
		return pop;
	}
}
