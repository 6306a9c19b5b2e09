/*
 * Lets the user pick the message tone and the incoming-call tone, each from three sounds or mute,
 * stored as -1 for mute or 0 to 2 in the preferences sp under RING_SET_1 and RING_SET_2. onCreate
 * builds two bottom sheets, reads both stored values, and sets the row labels and the orange
 * highlight in each sheet. Tapping a row opens its sheet. Tapping an option in a sheet previews
 * the sound through the shared static player, saves the index, and updates the label and
 * highlight. Closing a sheet by its cancel button, back, an outside touch or opening the other
 * sheet stops and frees the preview.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.widget.TitleBar;

public class RingSetActivity extends Base2Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {

	private TitleBar title;
	@BindView(R.id.ring_xiaoxi_text)
	TextView xiaoxi;
	@BindView(R.id.ring_laidian_text)
	TextView laidian;
	/**
	 * Bottom sheets for the message tone (ring1) and the call tone (ring2); both are created in
	 * onCreate before anything reads the option fields below.
	 */
	private PopupWindow ring1,ring2;
	/**
	 * Option rows of the message sheet in the order 0, 1, 2, mute; creatRing1Pop assigns them and
	 * changeTextClor1 recolours them.
	 */
	private TextView ring1_text1,ring1_text2,ring1_text3,ring1_text4;
	private TextView ring2_text1,ring2_text2,ring2_text3,ring2_text4;
	/**
	 * Static, so one preview player is shared by every instance of this activity; releaseMedia
	 * stops it and sets it back to null.
	 */
	public static MediaPlayer mMediaPlayer = null;
	/**
	 * Stored message-tone and call-tone indices read in onCreate; they are 0 when nothing was
	 * saved yet.
	 */
	private int x;
	private int l;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle();
		// The sheets must exist before changeTextClor1 and changeTextClor2 run at the end of
		// onCreate, since those methods colour the option views these calls assign.
		ring1=creatRing1Pop(this, this);
		ring2=creatRing2Pop(this, this);

		// However the sheet closes, this listener stops the running preview.
		ring1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				releaseMedia();
			}
		});
		ring2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				releaseMedia();
			}
		});
		// An unsaved value defaults to 0, the first sound. A value outside -1 to 2 leaves the
		// label with its layout text and changes no colours.
		x = sp.getInt(Constants.RING_SET_1, 0);
		l = sp.getInt(Constants.RING_SET_2, 0);
		switch (x) {
		case -1:
			xiaoxi.setText("静音");
			break;
		case 0:
			xiaoxi.setText("叮咚");
			break;
		case 1:
			xiaoxi.setText("极简");
			break;
		case 2:
			xiaoxi.setText("跳跃");
			break;

		default:
			break;
		}
		switch (l) {
		case -1:
			laidian.setText("静音");
			break;
		case 0:
			laidian.setText("扬琴");
			break;
		case 1:
			laidian.setText("喜悦");
			break;
		case 2:
			laidian.setText("嗨嗨");
			break;

		default:
			break;
		}
		changeTextClor1(x);
		changeTextClor2(l);
	}

	@Override
	protected int getContentView(){
		return R.layout.activity_ringset;
	}
	@OnClick(R.id.ring_xiaoxi)
	public void messageRingClick(){
		// Only one sheet is shown at a time; dismissing the other one also releases its preview
		// through its dismiss listener.
		if(ring2!=null&&ring2.isShowing()){
			ring2.dismiss();
		}
		ring1.showAtLocation(this.getWindow().getDecorView(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@OnClick(R.id.ring_laidian)
	public void callRingClick(){
		if(ring1!=null&&ring1.isShowing()){
			ring1.dismiss();
		}
		ring2.showAtLocation(this.getWindow().getDecorView(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring1_1:
			// Each sound option first frees the previous preview so only one player exists, plays
			// its raw sound once, then saves the index and updates the label and highlight.
			// MediaPlayer.create returns null when the sound cannot be loaded; the choice is still
			// saved then, only without a preview.
			releaseMedia();
			mMediaPlayer = MediaPlayer.create(RingSetActivity.this, R.raw.ringback1);
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(10, 10);
				LogUtil.i("创建对象", "#################");
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
			}
			xiaoxi.setText("叮咚");
			SharedPreferences.Editor edit2=sp.edit();
			edit2.putInt(Constants.RING_SET_1, 0);
			edit2.apply();
			changeTextClor1(0);
			break;
		case R.id.ring1_2:
			releaseMedia();
			mMediaPlayer = MediaPlayer.create(RingSetActivity.this, R.raw.ringback2);
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(10, 10);
				LogUtil.i("创建对象", "#################");
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
			}
			xiaoxi.setText("极简");
			SharedPreferences.Editor edit=sp.edit();
			edit.putInt(Constants.RING_SET_1, 1);
			edit.apply();
			changeTextClor1(1);
			break;
		case R.id.ring1_3:
			releaseMedia();
			mMediaPlayer = MediaPlayer.create(RingSetActivity.this, R.raw.ringback3);
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(10, 10);
				LogUtil.i("创建对象", "#################");
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
			}
			xiaoxi.setText("跳跃");
			SharedPreferences.Editor edit3=sp.edit();
			edit3.putInt(Constants.RING_SET_1, 2);
			edit3.apply();
			changeTextClor1(2);
			break;
		case R.id.ring1_4:
			// Mute only stops any preview and stores -1, which changeTextClor1 maps to the fourth
			// row.
			releaseMedia();
			xiaoxi.setText("静音");
			SharedPreferences.Editor edit4=sp.edit();
			edit4.putInt(Constants.RING_SET_1, -1);
			edit4.apply();
			changeTextClor1(-1);
			break;
		case R.id.ring1_cancel:
			ring1.dismiss();
			break;
			
		case R.id.ring2_1:
			releaseMedia();
			mMediaPlayer = MediaPlayer.create(RingSetActivity.this, R.raw.ring_incoming1);
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(10, 10);
				LogUtil.i("创建对象", "#################");
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
			}
			laidian.setText("扬琴");
			SharedPreferences.Editor edit21=sp.edit();
			edit21.putInt(Constants.RING_SET_2, 0);
			edit21.apply();
			
			changeTextClor2(0);
			break;
		case R.id.ring2_2:
			releaseMedia();
			mMediaPlayer = MediaPlayer.create(RingSetActivity.this, R.raw.ring_incoming2);
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(10, 10);
				LogUtil.i("创建对象", "#################");
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
			}
			laidian.setText("喜悦");
			SharedPreferences.Editor edit22=sp.edit();
			edit22.putInt(Constants.RING_SET_2, 1);
			edit22.apply();
			
			changeTextClor2(1);
			break;
		case R.id.ring2_3:
			releaseMedia();
			mMediaPlayer = MediaPlayer.create(RingSetActivity.this, R.raw.ring_incoming3);
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(10, 10);
				LogUtil.i("创建对象", "#################");
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
			}
			laidian.setText("嗨嗨");
			SharedPreferences.Editor edit23=sp.edit();
			edit23.putInt(Constants.RING_SET_2, 2);
			// commit writes synchronously on this thread, whereas the other options use apply,
			// which writes in the background.
			edit23.commit();
			
			changeTextClor2(2);
			break;
		case R.id.ring2_4:
			releaseMedia();
			laidian.setText("静音");
			SharedPreferences.Editor edit24=sp.edit();
			edit24.putInt(Constants.RING_SET_2, -1);
			edit24.apply();
			
			changeTextClor2(-1);
			break;
		case R.id.ring2_cancel:
			ring2.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 设置标题栏
	 */

	public void setTitle() {
		title=(TitleBar) findViewById(R.id.title);
		title.setTitle(R.string.title_ringset);
		title.setRightVisibility(View.INVISIBLE);
		// Only the left button acts, closing the screen; the title and the hidden right button do
		// nothing.
		title.setOnTitleClickLishener(new TitleBar.OnTitleClickLishener() {

			@Override
			public void onTitleClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				finish();
			}

			@Override
			public void onRightClick(View v) {

			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(ring1!=null&&ring1.isShowing()){
			ring1.dismiss();
		}
		if(ring2!=null&&ring2.isShowing()){
			ring2.dismiss();
		}
		return super.onTouchEvent(event);
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean isConsumed = false;  
        switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:  
            // When either sheet is open, back only closes it and is consumed, so the activity
            // stays.
            if (ring1 != null && ring1.isShowing()) {  
            	ring1.dismiss();  
                return isConsumed = true;  
            } 
            if (ring2 != null && ring2.isShowing()) {  
            	ring2.dismiss();  
                return isConsumed = true;  
            }
            break;  
        }  
        // Other keys, and back with no sheet open, fall through to the default handling.
        return isConsumed ? isConsumed : super.onKeyDown(keyCode, event);  
    }  
    
	/**
	 * End of playback does nothing; the finished player is kept until the next releaseMedia call.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onDestroy() {
		// Frees the shared preview player before the activity goes away, so the sound does not
		// outlive the screen.
		releaseMedia();
		super.onDestroy();
	}

	public void releaseMedia() {
		// The null check and the reset to null make repeated calls harmless, since the dismiss
		// listeners, each option and onDestroy all call this method.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void changeTextClor1(int x) {
		// Colours the chosen row orange and the other three text_dark. For example, 1 makes the
		// second row orange and -1 makes the fourth, mute row orange. Any other value changes
		// nothing.
		switch (x) {
		case 0:
			ring1_text1.setTextColor(getResources().getColor(R.color.orange));
			ring1_text2.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text3.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text4.setTextColor(getResources().getColor(R.color.text_dark));

			break;
		case 1:
			ring1_text1.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text2.setTextColor(getResources().getColor(R.color.orange));
			ring1_text3.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text4.setTextColor(getResources().getColor(R.color.text_dark));
			break;
		case 2:
			ring1_text1.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text2.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text3.setTextColor(getResources().getColor(R.color.orange));
			ring1_text4.setTextColor(getResources().getColor(R.color.text_dark));
			break;
			
		case -1:
			ring1_text1.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text2.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text3.setTextColor(getResources().getColor(R.color.text_dark));
			ring1_text4.setTextColor(getResources().getColor(R.color.orange));
			break;
		default:
			break;
		}
	}
	/**
	 * Applies the same mapping as changeTextClor1 to the call-tone sheet's rows.
	 */
	private void changeTextClor2(int l) {
		switch (l) {
		case 0:
			ring2_text1.setTextColor(getResources().getColor(R.color.orange));
			ring2_text2.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text3.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text4.setTextColor(getResources().getColor(R.color.text_dark));

			break;
		case 1:
			ring2_text1.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text2.setTextColor(getResources().getColor(R.color.orange));
			ring2_text3.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text4.setTextColor(getResources().getColor(R.color.text_dark));
			break;
		case 2:
			ring2_text1.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text2.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text3.setTextColor(getResources().getColor(R.color.orange));
			ring2_text4.setTextColor(getResources().getColor(R.color.text_dark));
			
			break;
		case -1:
			ring2_text1.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text2.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text3.setTextColor(getResources().getColor(R.color.text_dark));
			ring2_text4.setTextColor(getResources().getColor(R.color.orange));
			break;
		default:
			break;
		}
	}
	/**
	 * Inflates the message-tone sheet at full width and content height and stores its four option
	 * rows in the ring1 fields. It sends all their clicks and the cancel click to libtn, which
	 * onCreate passes as this activity.
	 */
	public PopupWindow creatRing1Pop(Activity context, View.OnClickListener libtn) {
		View laheiView = LayoutInflater.from(context).inflate(R.layout.pop_ring_xiaoxi, null);  
        final PopupWindow pop = new PopupWindow(laheiView,  
                WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  
		
		ring1_text1 = (TextView) laheiView.findViewById(R.id.ring1_1);
		ring1_text1.setOnClickListener(libtn);
		ring1_text2 = (TextView) laheiView.findViewById(R.id.ring1_2);
		ring1_text2.setOnClickListener(libtn);
		ring1_text3 = (TextView) laheiView.findViewById(R.id.ring1_3);
		ring1_text3.setOnClickListener(libtn);
		ring1_text4 = (TextView) laheiView.findViewById(R.id.ring1_4);
		ring1_text4.setOnClickListener(libtn);
		laheiView.findViewById(R.id.ring1_cancel).setOnClickListener(libtn);;


        // A background together with outside-touchable lets a touch outside the sheet close it.
        // With focus off, key presses still reach the activity, which is why onKeyDown handles
        // back.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(false);
		return pop;
	}
	/**
	 * Builds the call-tone sheet the same way as creatRing1Pop, filling the ring2 fields.
	 */
	public PopupWindow creatRing2Pop(Activity context, View.OnClickListener libtn) {
		View laheiView = LayoutInflater.from(context).inflate(R.layout.pop_ring_laidian, null);  
        final PopupWindow pop = new PopupWindow(laheiView,  
                WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  
		
		ring2_text1 = (TextView) laheiView.findViewById(R.id.ring2_1);
		ring2_text1.setOnClickListener(libtn);
		ring2_text2 = (TextView) laheiView.findViewById(R.id.ring2_2);
		ring2_text2.setOnClickListener(libtn);
		ring2_text3 = (TextView) laheiView.findViewById(R.id.ring2_3);
		ring2_text3.setOnClickListener(libtn);
		ring2_text4 = (TextView) laheiView.findViewById(R.id.ring2_4);
		ring2_text4.setOnClickListener(libtn);
		laheiView.findViewById(R.id.ring2_cancel).setOnClickListener(libtn);;


        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(false);
		return pop;
	}
}
