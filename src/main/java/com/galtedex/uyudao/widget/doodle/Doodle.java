/*
 * A SurfaceView that keeps every stroke as an Action in mActions and repaints the whole surface
 * for each change. Local touches create and extend curAction, and refreshDoodle turns received
 * DoodleData into remoteAction, whose points are replayed on a background thread. Undo moves a
 * stroke from mActions to mBackActions, found by ID or by source tag, and redo moves it back.
 * Drawing from the UI thread and from worker threads is serialized by locking on mSurfaceHolder.
 * Local strokes use the Paint passed to setPaint, so it must be set before the first touch.
 */
package com.galtedex.uyudao.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Doodle extends SurfaceView implements SurfaceHolder.Callback {

	public static final String TAG = "doodle";
	public Doodle(Context context) {
		super(context);
		init(context);
	}

	public Doodle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Doodle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Used both to lock the canvas and as the monitor that serializes every repaint across
	 * threads.
	 */
	private SurfaceHolder mSurfaceHolder = null; 
	/**
	 * Strokes in drawing order, oldest first, so later strokes paint over earlier ones; it is a
	 * copy-on-write list so worker threads can iterate while the UI thread adds or removes.
	 */
	private List<Action> mActions;
	/** 多个绘图的进行，撤销的动作集合 */
	private List<Action> mBackActions;
	
	/**
	 * The local stroke being drawn between ACTION_DOWN and ACTION_UP; null otherwise, so stray
	 * move events only repaint.
	 */
	private Action curAction = null;
	/**
	 * The remote stroke that incoming points currently extend.
	 */
	private Action remoteAction = null;
	private Paint mPaint;
	private ImageView backGroundView;
	private Paint paint;
	/**
	 * In CLEAR mode, drawPaint wipes every pixel to transparent before the strokes are drawn
	 * again.
	 */
	private Paint clearPaint;
	private Paint remotePaint;
	private Paint remoteEraser;
	
	/**
	 * Only stored and returned by its accessors in this class.
	 */
	private int paintAlpha = 255;
	private int statusbarHight;

	/**
	 * Shared by all three constructors; registering the callback makes surfaceCreated repaint the
	 * stored strokes.
	 */
	private void init(Context context) {
		screenWidth = DeviceUtils.getScreenWidth(this.getContext());
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		this.setFocusable(true);
		statusbarHight = Tools.getStatusHeight(context);
		mActions = new CopyOnWriteArrayList<Action>();
		mBackActions = new ArrayList<Action>();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(5.0f);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		sWidth = DeviceUtils.getScreenWidth(context);
		sHight = DeviceUtils.getScreenHeight(context);
		remotePaint = getRemotePaint("#f5973c", "5");
		remoteEraser = getRemoteEraser("5");
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.i("数据", "surfaceCreated");
		// Repaints the stored strokes onto the newly created surface.
		if (mActions.size() >= 0) {
			refreshView();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtil.i("数据", "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.i("数据", "surfaceDestroyed");
	}

	private GestrueAction mGestrueAction;
	private int sWidth;
	private int sHight;
	private float screenWidth;
	/**
	 * Converts raw screen coordinates to surface coordinates by subtracting 45dp (in pixels) and
	 * the status bar height. For example, with a 1080-pixel screen width, any point whose adjusted
	 * y is above 1920 (1080 × 16 / 9) is ignored and the event is not consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean supRet = false;
		int action = event.getAction();
		if (action != MotionEvent.ACTION_CANCEL) {
			float x = 0;
			float y = 0;
			x = event.getRawX();
			y = event.getRawY() - Tools.dp2px(this.getContext(), 45) - statusbarHight;
			if((y > (screenWidth * 16.0f / 9.0f))){
				return supRet;
			}
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Scale is 1 because touch points are already in this view's space; the stroke
				// gets a generated ID and an empty source tag.
				setCurAction(x , y , 1f , 1f, Tools.generateFileName(),"");
				if (mGestrueAction != null) {
					mGestrueAction.onActionDown(new DoodlePoint(x, y) , curAction);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				DoodlePoint doodlePoint = new DoodlePoint(x, y);
				// Each move repaints all strokes and extends curAction to the new point.
				actionDraw(doodlePoint , 1f , 1f , false);
				if (mGestrueAction != null) {
					mGestrueAction.onActionMove(doodlePoint);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mGestrueAction != null) {
					mGestrueAction.onActionUp();
				}
				// With curAction cleared, further local moves only repaint.
				curAction = null;
				break;
			default:
				break;
			}
			// Only non-cancel events are passed to the superclass; ACTION_CANCEL returns false.
			supRet = super.onTouchEvent(event);
		}
		return supRet;
	}

	/**
	 * Clears the surface and draws every stored stroke, then moves the chosen stroke (remote or
	 * local) to the point scaled by scanlx and scanly and draws it again. Because that stroke is
	 * already in mActions, the loop draws it as it stood, and the second draw shows the new
	 * segment.
	 */
	public void actionDraw(DoodlePoint doodlePoint , float scanlx , float scanly , boolean isRemote) {
		Canvas c = null;
		try {
			synchronized (mSurfaceHolder) {
			c = mSurfaceHolder.lockCanvas();
                // lockCanvas gives null when no surface is available; returning then skips
                // unlocking, because c is still null.
                if(c == null)return;
			c.drawPaint(clearPaint);
			for (Action action : mActions) {
				action.draw(c);
			}
				// A null point makes this a plain full repaint; the finally block still posts the
				// canvas.
				if(doodlePoint == null)return;
				if (isRemote) {
					if(remoteAction == null) return;
					remoteAction.move(
							doodlePoint.getX() * scanlx ,
							doodlePoint.getY() * scanly);
					remoteAction.draw(c);
				} else {
					if(curAction == null) return;
					curAction.move(doodlePoint.getX() * scanlx, doodlePoint.getY()
							* scanly);
					curAction.draw(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
	
	/**
	 * 处理远程数据
	 * @param doodleData
	 */
	public void refreshDoodle(final DoodleData doodleData){
		// The scale maps the sender's screen onto this one. For example, with sender width 720 and
		// local width 1080, scanlx is 1.5, so x = 100 becomes 150.
		final float scanlx = sWidth / doodleData.width;
		final float scanly = sHight / doodleData.hight;
		
		LogUtil.i(TAG, scanlx+"@"+doodleData.width+"#"+sWidth);
		LogUtil.i(TAG, "接收到的width："+doodleData.width+",接收到的高度:"+doodleData.hight);
		final List<DoodlePoint> list = doodleData.getPointList();
		// Returns before any stroke is created, so an empty message leaves mActions unchanged.
		if(list == null || list.size() ==0){
			LogUtil.i(TAG,"接受到数据为空!!!!!!!!!!!!!!!!!");
			return;
		}
		if(!doodleData.isEraser()){
			// Color.parseColor and Float.valueOf throw on malformed strings, and nothing here
			// catches that, so the exception reaches the caller.
			remotePaint.setColor(Color.parseColor(doodleData.getPaintColor()));
			remotePaint.setStrokeWidth(Float.valueOf(doodleData.getPaintSize()));
			// The first point starts the path, and the rest are replayed on the worker thread.
			remoteAction = new MyPath(list.get(0).getX() * scanlx , list.get(0).getY() * scanly , remotePaint,doodleData.getIqid());
			remoteAction.setFrom(doodleData.getFrom());
			mActions.add(remoteAction);
		}else{
			remoteEraser.setStrokeWidth(Float.valueOf(doodleData.getPaintSize()));
			remoteAction = new MyPath(list.get(0).getX() * scanlx , list.get(0).getY() * scanly , remoteEraser,doodleData.getIqid());
			remoteAction.setFrom(doodleData.getFrom());
			mActions.add(remoteAction);
		}
		// Captured so the worker keeps extending this stroke even if a later refreshDoodle
		// replaces remoteAction; the worker restores it under the lock before each point.
		final Action stroke = remoteAction;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Starts at index 1 because point 0 began the path; each point costs a full
				// repaint.
				for (int i = 1; i < list.size(); i++) {
					LogUtil.i(TAG,list.get(i).getX()+"@"+list.get(i).getY());
					// The lock is reentrant, so the same lock taken inside actionDraw does not
					// block; holding it keeps remoteAction and the draw together.
					synchronized (mSurfaceHolder) {
						remoteAction = stroke;
						Doodle.this.actionDraw(list.get(i), scanlx , scanly, true);
					}
				}
			}
		}).start();
			
	}

	/**
	 * Creates a MyPath from the scaled point, using the paint from setPaint, the given ID and
	 * source tag, and appends it to mActions so every full repaint includes it.
	 */
	public void setCurAction(final float x, final float y , float scanlx , float scanly ,final String iqid, String from) {
		curAction = new MyPath(x * scanlx, y * scanly, paint , iqid);
		curAction.setFrom(from);
		mActions.add(curAction);
	}

	/**
	 * Round-capped, anti-aliased stroke paint for remote pens; the color string goes through
	 * Color.parseColor.
	 */
	private Paint getRemotePaint(String color,String width){
		Paint remotePaint = new Paint();
		remotePaint.setStrokeWidth(Float.valueOf(width));
		remotePaint.setStyle(Paint.Style.STROKE);
		remotePaint.setStrokeJoin(Paint.Join.ROUND);
		remotePaint.setStrokeCap(Paint.Cap.ROUND);
		remotePaint.setAntiAlias(true);
		remotePaint.setDither(true);
		remotePaint.setColor(Color.parseColor(color));
		return remotePaint;
	}
	
	/**
	 * DST_IN keeps the destination scaled by the source alpha, and with alpha 0 the pixels under
	 * the stroke become transparent. Anti-aliasing is off so edges are fully erased.
	 */
	private Paint getRemoteEraser(String width){
		Paint remotePaint = new Paint();
		remotePaint.setStrokeWidth(Float.valueOf(width));
		remotePaint.setStyle(Paint.Style.STROKE);
		remotePaint.setStrokeJoin(Paint.Join.ROUND);
		remotePaint.setStrokeCap(Paint.Cap.ROUND);
		remotePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		remotePaint.setColor(0x00000000);
		remotePaint.setAlpha(0x00);  // 完全透明
		remotePaint.setAntiAlias(false);
		return remotePaint;
	}
	
	/**
	 * 获取到view的bitmap （添加null的判断）
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		// Takes the background view's drawing cache, or the fallback drawable, and copies it as a
		// mutable ARGB_8888 bitmap, since Canvas needs a mutable target. The copy is made before
		// the cache is turned off.
		Bitmap bmp = getbackBitmap();

		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.huaban_1);
		}
		Bitmap newBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

		if (backGroundView != null) {
			backGroundView.setDrawingCacheEnabled(false);
		}
		// 新建一个画布，并在其中做画
		Canvas mCanvas = new Canvas(newBmp);
		// doDraw draws every stroke first and then draws the bitmap at the origin on top, with
		// mPaint.
		doDraw(mCanvas, newBmp);
		return newBmp;
	}

	private Bitmap getbackBitmap() {
		Bitmap bmp;
		if (backGroundView != null) {
			backGroundView.setDrawingCacheEnabled(true);
			bmp = backGroundView.getDrawingCache();
		} else {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.huaban_1);
		}
		return bmp;
	}

	public void doDraw(Canvas mCanvas, Bitmap bmp) {
		mCanvas.drawColor(Color.TRANSPARENT);
		for (Action path : mActions) {
			path.draw(mCanvas);
		}
		mCanvas.drawBitmap(bmp, 0, 0, mPaint);
	}
	
	/**
	 * Undo: a non-empty ID takes precedence over the source tag; it returns the removed stroke's
	 * ID, or null when nothing matched.
	 */
	public String back(String iqid , String from){
		if(mActions == null || mActions.size()<=0) return null;
		if(!TextUtils.isEmpty(iqid)){
			return dealById(iqid);
		}else if(!TextUtils.isEmpty(from)){
			return dealByFrom(from);
		}
		return null;
	}
	
	private String dealByFrom(String from) {
		if(TextUtils.isEmpty(from)) return null;
		if(mActions == null || mActions.size() == 0) return null;
		LogUtil.i("回退", mActions.size()+"dealByFrom:"+from);
		Action action = null;
		// Scans newest first, so the latest stroke from that source is undone.
		for (int i = mActions.size() -1; i >-1 ; i--) {
			if(from.equals(mActions.get(i).getFrom())){
				action = mActions.get(i);
				mBackActions.add(action);
				mActions.remove(i);
				break;
			}
		}
		// Repaints even when nothing matched.
		refreshView();
		return action == null?null:action.getID();
	}

	private String dealById(String iqid) {
		if(TextUtils.isEmpty(iqid)) return null;
		if(mActions == null || mActions.size() == 0) return null;
		LogUtil.i("回退", mActions.size()+"dealById:"+iqid);
		Action action = null;
		// Scans oldest first and stops at the first ID match; the break right after remove keeps
		// the index loop valid.
		for (int i = 0; i < mActions.size() ; i++) {
			LogUtil.i("回退", mActions.get(i).getID());
			if(iqid.equals(mActions.get(i).getID())){
				action = mActions.get(i);
				mBackActions.add(action);
				mActions.remove(i);
				break;
			}
		}
		refreshView();
		return action == null?null:action.getID();
	}
	
	/**
	 * Redo for a source: takes its most recently undone stroke and appends it to the end of
	 * mActions, so it is drawn above strokes made since; its earlier position is not kept.
	 */
	public String goForward(String from){
		if(TextUtils.isEmpty(from)) return null;
		if(!Tools.isEmptyList(mBackActions)){
			Action action = null;
			for (int i = mBackActions.size() -1; i > -1; i--) {
				if(from.equals(mBackActions.get(i).getFrom())){
					action = mBackActions.get(i);
					mActions.add(action);
					mBackActions.remove(i);
					break;
				}
			}
			refreshView();
			return action == null?null:action.getID();
		}else{
			return null;
		}
	}
	
	public String goForwardbyId(String iqid){
		if(TextUtils.isEmpty(iqid)) return null;
		if(!Tools.isEmptyList(mBackActions)){
			Action action = null;
			// Redo by ID: moves the first undone stroke with that ID back onto the end of
			// mActions.
			for (int i = 0; i < mBackActions.size(); i++) {
				if(iqid.equals(mBackActions.get(i).getID())){
					action = mBackActions.get(i);
					mActions.add(action);
					mBackActions.remove(i);
					break;
				}
			}
			refreshView();
			return action == null?null:action.getID();
		}else{
			return null;
		}
	}

	public GestrueAction getmGestrueAction() {
		return mGestrueAction;
	}

	public void setmGestrueAction(GestrueAction mGestrueAction) {
		this.mGestrueAction = mGestrueAction;
	}

	/**
	 * Listener for local touches; onActionDown receives the stroke just created, so the listener
	 * can read its ID and tag.
	 */
	public interface GestrueAction {
		void onActionUp();

		void onActionMove(DoodlePoint point);

		void onActionDown(DoodlePoint point , Action action);
	}
	
	public View getBackGroundView() {
		return backGroundView;
	}

	public void setBackGroundView(ImageView backGroundView) {
		this.backGroundView = backGroundView;
	}

	public int getPaintAlpha() {
		return paintAlpha;
	}

	public void setPaintAlpha(int paintAlpha) {
		this.paintAlpha = paintAlpha;
	}
	
	public Paint getPaint(){
		return this.paint;
	}
	
	public void setPaint(Paint paint){
		this.paint = paint;
	}

	public Action getCurAction() {
		return curAction;
	}

	public void setCurAction(Action curAction) {
		this.curAction = curAction;
	}

	public void clean(String from) {
		if(TextUtils.isEmpty(from)) return;
		// i-- after a removal re-checks the element that shifted into index i. For example, [A, A,
		// B] with from = A removes both A strokes and keeps B.
		for (int i = 0; i < mActions.size() ; i++) {
			Action action= mActions.get(i);
			if(from.equals(action.getFrom())){
				// Removed strokes are not put in mBackActions, so they cannot be redone.
				mActions.remove(i);
				i--;
			}
		}
		refreshView();
	}
	
	private void refreshView(){
		// Repaints on a new thread, so callers do not wait for the canvas lock.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Canvas c = null;
				try {
					synchronized (mSurfaceHolder) {
						c = mSurfaceHolder.lockCanvas();
		                if(c == null)return;
						c.drawPaint(clearPaint);
						for (Action action : mActions) {
							action.draw(c);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}).start();
	}
}
