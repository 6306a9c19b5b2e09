/*
 * Collects a new account's nickname, sex and avatar, then uploads them through a chain of calls
 * before opening the main screen. The avatar comes from the camera (request 111) or a
 * single-select album screen (request 9). onActivityResult stores the local file in headpath and a
 * generated remote path in headurl. nextClick checks the three inputs and starts the chain:
 * upPhotoHttp gets a photo id, addUploadImage pushes the bytes to OSS, mHandler's message 150
 * calls upPhotoSureHttp, and that calls setDataHttp. The shared pbarDialog stays open across the
 * chain, and leaving by back signs the user out.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.PhotoAlbum;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Also receives the avatar popup's camera, album and cancel clicks, because the popup is built
 * with this activity as its listener.
 */
public class RegisterSetActivity extends Base2Activity implements View.OnClickListener {
	@BindView(R.id.register_data_nickname)
	EditText nickEdit;
	@BindView(R.id.register_data_img_nv)
	TextView layout_nv;
	@BindView(R.id.register_data_img_nan)
	TextView layout_nan;
	@BindView(R.id.register_data_head)
	RoundedImageView img_head;
	@BindView(R.id.register_head_t)
	TextView img_head_t;

	/**
	 * Bottom popup with camera, album and cancel choices, created once in onCreate and reused for
	 * every avatar tap.
	 */
	private PopupWindow pop;
	private Dialog pbarDialog;
	/**
	 * Target file for the camera shot; it is assigned only when Tools.hasSdcard() is true and is
	 * read back in onActivityResult for request 111.
	 */
	private File camrofile;

	/**
	 * headurl is the remote path sent to the server and to OSS; headpath is the local image file,
	 * and nextClick refuses to upload while it is empty.
	 */
	String headurl, headpath;
	/**
	 * Set only after the server returns a nonzero photo id; message 150 confirms this entry.
	 */
	PhotoAlbum album;

	/**
	 * Sex selection state: 0 none, 1 male with msix "m", 2 female with msix "f"; msix is what gets
	 * sent as the sex parameter.
	 */
	int six = 0;
	String nickname;
	String msix;

	int id;

	UserData mybean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mybean = UserModel.getMyself(this);
		// This read defaults to 0, while the request parameters below default to -1, so a missing
		// uid is stored in mybean as 0.
		id = sp.getInt(Constants.USER_UID, 0);
		mybean.setUid(id);
		// Passing this activity as the listener routes the popup's buttons to onClick.
		pop = DialogUtil.creatChangeData(this, this);
		// Restores full window opacity however the popup closes, undoing the 0.5 dim set in
		// avaterClick.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		pbarDialog = DialogUtil.creatJustDialog(RegisterSetActivity.this, "正在上传");
		// Posts the uid to URL_SET_SUPER 500 ms after creation; errors are ignored and the reply
		// is not used here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				OkHttpUtils.postJson().url(URLConstants.URL_SET_SUPER).addParams("uid", ""+sp.getInt(Constants.USER_UID, -1)).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}


				});
			}
		},500);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_register_set;
	}

	@OnClick(R.id.register_data_head)
	public void avaterClick(){
		// Hides the keyboard, then shows the popup along the bottom of the window and dims the
		// rest.
		hideSoftInputFromWindow(nickEdit);
		pop.showAtLocation(RegisterSetActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
	}
	@OnClick(R.id.register_data_do)
	public void nextClick(){
		// Checks run in the order nickname, sex, avatar, and only the first missing one is
		// reported; for example, an empty nickname with no sex chosen shows only the nickname
		// prompt.
		nickname = nickEdit.getText().toString();
		if (StringUtills.isNULL(nickname)) {
			showToast("请输入昵称");
		} else if (StringUtills.isNULL(msix)) {
			showToast("请选择性别");
		} else if (StringUtills.isNULL(headpath)) {
			showToast("请选择头像");
		} else {
			// Each failing step of the upload chain closes this dialog, and setDataHttp closes it
			// when its response arrives.
			pbarDialog.show();
			upPhotoHttp(headurl, headpath);
		}
	}

	@OnClick(R.id.back)
	public void backClick(){
		// Unlike the system back key, this path also cancels all of the app's notifications.
		MobclickAgent.onProfileSignOff();
		BaseApplicasion.getInstance().exitLogin();
		Tools.deleteAll();// 删除图片

		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
		this.finish();
	}


	@OnClick(R.id.register_data_img_nv)
	public void girlClick(){
		// Tapping female while already female (six 2) does nothing; from male (six 1) it also
		// resets the male option to its grey icon and colour.
		if (six == 0) {
			PictureUtil.setDrawableTop(layout_nv, R.mipmap.female_p);
			layout_nv.setTextColor(getResources().getColor(R.color.text_color_orange));
			six = 2;
			msix = "f";
		} else if (six == 1) {
			PictureUtil.setDrawableTop(layout_nv, R.mipmap.female_p);
			layout_nv.setTextColor(getResources().getColor(R.color.text_color_orange));
			PictureUtil.setDrawableTop(layout_nan, R.mipmap.male_r);
			layout_nan.setTextColor(getResources().getColor(R.color.text_color_grey));
			six = 2;
			msix = "f";
		}
	}
	@OnClick(R.id.register_data_img_nan)
	public void boyClick(){
		// Mirror of girlClick: a repeat tap while male (six 1) does nothing.
		if (six == 0) {
			PictureUtil.setDrawableTop(layout_nan, R.mipmap.male_p);
			layout_nan.setTextColor(getResources().getColor(R.color.text_color_blue));
			six = 1;
			msix = "m";
		} else if (six == 2) {
			PictureUtil.setDrawableTop(layout_nv, R.mipmap.female_r);
			layout_nv.setTextColor(getResources().getColor(R.color.text_color_grey));
			PictureUtil.setDrawableTop(layout_nan, R.mipmap.male_p);
			layout_nan.setTextColor(getResources().getColor(R.color.text_color_blue));
			six = 1;
			msix = "m";
		}
	}
	/**
	 * The back key leaves through back(), which signs out like backClick but leaves notifications
	 * in place.
	 */
	public void onBackPressed() {
		back();
		return;
	}

	private void back() {
		MobclickAgent.onProfileSignOff();
		BaseApplicasion.getInstance().exitLogin();
		Tools.deleteAll();// 删除图片
		this.finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.changdata_camera:
				// 相机
				if (Tools.hasSdcard()) {
					// Each shot gets a freshly generated name under BaseApplicasion.FILE_PATH;
					// with no card present, camrofile keeps whatever value it held before.
					camrofile = new File(BaseApplicasion.FILE_PATH, FileUtils.generateFileName() + ".jpg");
				}
				// When camrofile is null the camera is not launched, but the popup is still
				// dismissed.
				if (camrofile != null) {
					BitmapUtil.startCamera(RegisterSetActivity.this, Uri.fromFile(camrofile), 111);
				}
				pop.dismiss();
				break;
			case R.id.changdata_album:
				// 相册
				Intent intent = new Intent(RegisterSetActivity.this, LocalIamgActivity.class);
				// Asks the album screen for a single choice; the result returns under request code
				// 9 with a selectedList extra.
				intent.putExtra("isSiglSelect", true);
				startActivityForResult(intent, 9);
				pop.dismiss();
				break;
			case R.id.cancel:
				pop.dismiss();
				break;
		}
	}

	/**
	 * Last step of the chain: sends the nickname and sex with the other profile fields blank. On
	 * success it saves nick and sex to prefs with OUT_LOGIN set to 1, writes them into mybean,
	 * saves it through UserModel and opens SlidMenuActivity. An error reply shows the server
	 * message and stays on this screen.
	 */
	public void setDataHttp(final String nick, final String sex) {
		Map<String,String> map = new HashMap<>();
		map.put("uid", ""+sp.getInt(Constants.USER_UID, -1));
		map.put("nick", nick);
		map.put("sex", sex);
		map.put("state","");
		map.put("city","");
		map.put("zsign","");
		map.put("asign","");
		map.put("back","");
		map.put("sign","");
		OkHttpUtils.postJson().url(URLConstants.URL_UP_LOAD_USER_MSG_N).params(map).build().execute(new DialogCallback(RegisterSetActivity.this, false) {

			@Override
			public void onError(Call call, Exception e, int id) {
				showToast("上传失败");
				pbarDialog.dismiss();
			}

			@Override
			public void onResponse(HttpResultBean resultBean) {
				pbarDialog.dismiss();
				if (resultBean.getIsError()==0 ){
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(Constants.USER_NICK, nick);
					editor.putString(Constants.USER_SEX, sex);
					editor.putInt(Constants.OUT_LOGIN, 1);
					editor.apply();

					mybean.setNick(nick);
					mybean.setSex(sex);
					UserModel.saveUserTofile(RegisterSetActivity.this, mybean);

					pbarDialog.dismiss();
					Intent intent = new Intent(getApplicationContext(), SlidMenuActivity.class);
					startActivity(intent);
					finish();
				}else {
					showToast(resultBean.getErrorMessage());
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; each case relies on the returned extras or on whether the
		// camera file exists.
		List<String> abum;
		switch (requestCode) {
			// 本地相册返回
			case 9:
				if (data != null && data.getExtras() != null) {
					// Only the first selected path is used.
					abum = (List<String>) data.getExtras().get("selectedList");
					if (abum != null && abum.size() != 0) {
						// 文件名
						String fileName = FileUtils.generatePicFileName();
						// A new remote path is generated for each pick, and its first element
						// becomes headurl.
						List<String> remotepath = Tools.getImageRemotePath(RegisterSetActivity.this, Constants.IMAGE, fileName, "");
						if (StringUtills.isNotEmpty(abum.get(0))) {
							Bitmap bit = BitmapFactory.decodeFile(abum.get(0));
							img_head.setImageBitmap(bit);
							headurl = remotepath.get(0);
							headpath = abum.get(0);
						}
						// The hint text is hidden whenever the list is non-empty, even if its
						// first entry is blank.
						img_head_t.setVisibility(View.INVISIBLE);
					}
				}
				break;
			// 相机返回
			case 111:
				// A cancelled shot leaves no file, so it ends in the save-failure toast.
				if (camrofile != null && camrofile.exists()) {
					// A nonzero rotation reported by PictureUtil is applied to the file before
					// decoding, so the preview and the later compression both read the rotated
					// image.
					int degree = PictureUtil.readPictureDegree(camrofile.getAbsolutePath());
					if (degree != 0)
						PictureUtil.rotaingImageView(degree, camrofile.getAbsolutePath());
					// 文件名
					String fileName = FileUtils.generatePicFileName();
					List<String> remotepath = Tools.getImageRemotePath(RegisterSetActivity.this, Constants.IMAGE, fileName, "");
					Bitmap bit = BitmapFactory.decodeFile(camrofile.getAbsolutePath());
					img_head.setImageBitmap(bit);
					headurl = remotepath.get(0);
					headpath = camrofile.getAbsolutePath();
					img_head_t.setVisibility(View.INVISIBLE);
				} else {
					ToastUtils.showToast(this, "图片保存失败");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置背景透明
	 *
	 * @param bgAlpha
	 */
	@Override
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Created while the activity is constructed, so OSS results sent here are handled on that
	 * thread's looper. 150 continues the chain only when album is set; 153 only shows a toast,
	 * because onFailure already closed the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 150:
					if (album != null) {
						upPhotoSureHttp(album.getId());
					}
					break;
				case 153:
					showToast("上传图片失败！");
					break;
			}
		}
	};

	/**
	 * First step: registers url for the uid. A success reply must carry a numeric, nonzero id in
	 * getAdditional; for example "57" gives album id 57 and starts the OSS upload, while null or
	 * "abc" leaves imgid at 0 and is reported as failure.
	 */
	private void upPhotoHttp(final String url, final String path) {
		OkHttpUtils.postJson().url(URLConstants.URL_UPDATE_PHOTO_ALBUM).addParams("uid", "" + sp.getInt(Constants.USER_UID, -1)).addParams("url", "" + url).build().execute(new DialogCallback(RegisterSetActivity.this, false) {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.showToast(RegisterSetActivity.this, "上传失败!");
				pbarDialog.dismiss();
			}

			@Override
			public void onResponse(HttpResultBean resultBean) {
				if (resultBean.getIsError()==0) {
					int imgid = 0;
					try {
						imgid = Integer.valueOf(resultBean.getAdditional());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (imgid != 0) {
						// album is filled right after the upload starts; the 150 handler skips
						// confirmation while it is null.
						addUploadImage(path, url);
						album = new PhotoAlbum();
						album.setId(imgid);
						album.setPhoto_addr(url);
						album.setIsface(1);
					} else {
						ToastUtils.showToast(RegisterSetActivity.this, "上传失败");
						pbarDialog.dismiss();
					}
				} else {
					ToastUtils.showToast(RegisterSetActivity.this, resultBean.getErrorMessage());
					pbarDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Called with the local file first and the remote url second, so localPath here holds the url
	 * that OSSManager builds the request from. The image is compressed before sending, and the
	 * call returns without uploading when either argument is empty.
	 */
	void addUploadImage(String filePath, final String localPath) {
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(localPath)) {
			return;
		}
		byte[] bytes = PictureUtil.compressImage(filePath, 300);
		PutObjectRequest put = OSSManager.getImageOSSdata(bytes, localPath);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});
		// The upload runs asynchronously, and its outcome is relayed to mHandler as message 150 on
		// success or 153 on failure.
		OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest arg0, PutObjectResult arg1) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("path", localPath);
				msg.setData(bundle);
				msg.what = 150;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(PutObjectRequest arg0, ClientException clientExcepion, ServiceException serviceException) {

				Message msg = new Message();
				msg.what = 153;
				mHandler.sendMessage(msg);
				pbarDialog.dismiss();
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
			}
		});


	}




	/**
	 * Confirms photo photoid with the server. On success it stores album's address as the head in
	 * mybean and in prefs, then calls setDataHttp with the nickname and sex captured in nextClick.
	 */
	private void upPhotoSureHttp(int photoid) {
		OkHttpUtils.postJson().url(URLConstants.URL_UPDATE_PHOTO_ALBUM_SURE).addParams("uid", "" + sp.getInt(Constants.USER_UID, -1)).addParams("id", "" + photoid).build().execute(new DialogCallback(RegisterSetActivity.this, false) {
			@Override
			public void onError(Call call, Exception e, int id) {
				pbarDialog.dismiss();
				ToastUtils.showToast(RegisterSetActivity.this, "上传失败");
			}

			@Override
			public void onResponse(HttpResultBean resultBean) {
				if (resultBean.getIsError()==0) {
					mybean.setHead(album.getPhoto_addr());
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(Constants.USER_HEAD, album.getPhoto_addr());
					editor.apply();
					setDataHttp(nickname, msix);
				} else {
					ToastUtils.showToast(RegisterSetActivity.this, resultBean.getErrorMessage());
					pbarDialog.dismiss();
				}
			}
		});
	}
}
