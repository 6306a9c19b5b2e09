/*
 * Runs the personal verification screen, where the user records a short video, enters a mobile
 * number and an SMS code, and submits them. onCreate seeds settingBean from the shared preferences
 * `sp` and either draws the stored state or fetches it from the server through getDataSafe, with
 * setView painting the result. Submitting runs a chain through `handler`: the video goes to OSS
 * (message 399), then the thumbnail JPEG (message 400), then setData posts both remote paths with
 * the phone and code. Any failing step sends 398, which ends the chain and clears `uploading` so
 * the user can retry.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.yixia.camera.ui.record.MediaRecorderActivity;
import com.yixia.camera.utils.ZipUtils;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.SettingBean;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.videoCach.VideoLoader;
import com.galtedex.uyudao.widget.SimpleTextWatcher;
import com.galtedex.uyudao.widget.YDDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.Serializable;

import okhttp3.Call;

/**
 * 个人认证
 */
public class AutodyneActivity extends Base2Activity {

    /**
     * Its watcher enables btCode only for exactly 11 characters that start with "1".
     */
    @BindView(R.id.autodyne_et_phone)
    EditText etPhone;
    @BindView(R.id.autodyne_et_code)
    EditText etCode;
    /**
     * Also serves as the countdown display while starttime's timer runs.
     */
    @BindView(R.id.autodyne_bt_code)
    Button btCode;
    @BindView(R.id.autodyne_submit)
    Button btSubmit;
    /**
     * Shows either the freshly recorded thumbnail or the stored head image; the click listener
     * attached to it depends on which path set it.
     */
    @BindView(R.id.img)
    RoundedImageView img;
    /**
     * Hidden once a submission succeeds and for states 1 and 2 in setView, so the phone and code
     * inputs are no longer reachable.
     */
    @BindView(R.id.autodyne_fl)
    LinearLayout linearLayout;
    /**
     * Seeded from preferences in onCreate and replaced by the server copy in getDataSafe;
     * setView's click listeners read this field at click time, so they see whichever value is
     * current.
     */
    SettingBean settingBean;
    /**
     * Falls back to 0 when no uid is stored; it is sent with every request and passed into the
     * remote upload paths.
     */
    private int uid;

    /**
     * Local path returned by the recorder; addUploadVideo fails straight to 398 when this is
     * empty.
     */
    private String mPath;
    /**
     * Remote key built in addUploadVideo, later sent by setData and written to preferences on
     * success.
     */
    private String videoUrl;
    /**
     * submitClick refuses to start while this is null, and addUploadPictrue uploads its bytes as
     * the cover JPEG.
     */
    private Bitmap newBitmap;
    private String imageUrl;
    private Dialog dialog;
    private CountDownTimer countDownTimer;
    /**
     * Set in submitClick and cleared on 398 or on either setData callback, so a second tap cannot
     * start a parallel upload chain.
     */
    private boolean uploading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before any request below, since getDataSafe sends it.
        uid = sp.getInt(Constants.USER_UID, 0);

        settingBean = new SettingBean();
        settingBean.setIdentification(sp.getInt(Constants.USER_IDENTIFICATION, 0));
        settingBean.setHeadidentification(sp.getString(Constants.USER_HEADIDENTI, ""));
        settingBean.setVedioidentification(sp.getString(Constants.USER_VEDIOIDENTI, ""));

        // Only state 2 with a non-empty head path skips the network; every other case, including
        // the in-review state 1, asks the server again so a changed review result shows up.
        if (settingBean.getIdentification() == 2 && !TextUtils.isEmpty(settingBean.getHeadidentification())) {
            setView(settingBean.getIdentification());
        } else {
            getDataSafe();
        }


        // Only the colour is set here; the watchers below decide the enabled state once text
        // changes.
        btSubmit.setBackgroundColor(Color.parseColor("#cecece"));
        btCode.setBackgroundColor(Color.parseColor("#cecece"));

        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The full text is re-read instead of using the callback arguments, so for example
                // "1" followed by ten digits enables the button, while ten digits or a leading "2"
                // disable it.
                String phone = etPhone.getText().toString();
                if (phone.startsWith("1") && phone.length() == 11) {

                    btCode.setEnabled(true);
                    btCode.setBackgroundResource(R.drawable.btn_blue);
                } else {

                    btCode.setEnabled(false);
                    btCode.setBackgroundColor(Color.parseColor("#cecece"));
                }
            }
        });

        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String code = etCode.getText().toString();

                // Four or more characters count as a complete code; fewer disable submit again.
                if (code.length() >= 4) {
                    btSubmit.setEnabled(true);
                    btSubmit.setBackgroundResource(R.drawable.btn_blue);
                    btSubmit.setText("提交认证");
                } else {
                    btSubmit.setEnabled(false);
                    btSubmit.setBackgroundColor(Color.parseColor("#cecece"));
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_autodyne;
    }

    @OnClick(R.id.autodyne_flv)
    public void toCamera() {
        // Once the recorder resources have been unpacked the recorder opens directly with request
        // 151; otherwise the user is asked to download them first.
        if (sp.getBoolean(Constants.VEDIO_INIT, false)) {
            startActivityForResult(new Intent(this, MediaRecorderActivity.class).putExtra("trans", false), 151);
        } else {
            initVedeo();
        }

    }

    @OnClick(R.id.autodyne_bt_code)
    public void codeClick() {
        String phoneStr = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("请输入手机号码");
        } else {
            // Same rule as the phone watcher; the request goes out only for 11 characters starting
            // with "1".
            if (phoneStr.length() == 11 && phoneStr.startsWith("1")) {
                btSubmit.setText("提交认证");
                OkHttpUtils
                        .get()
                        .url(URLConstants.URL_CELL_SMS)
                        .addParams("uid", uid)
                        .addParams("cell", phoneStr)
                        .build()
                        .execute(new DialogCallback(this) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Restores the button so the user can request again after a
                                // network failure.
                                showToast("网络异常");
                                btCode.setText("获取验证码");
                                btCode.setBackgroundResource(R.drawable.btn_blue);
                                btCode.setEnabled(true);
                            }

                            @Override
                            public void onResponse(HttpResultBean resultBean) {
                                super.onResponse(resultBean);
                                // An isError of 0 means the SMS was sent, which starts the
                                // countdown; any other value shows the server message and
                                // re-enables the button.
                                if (resultBean.getIsError() == 0) {
                                    showToast(resultBean.getErrorMessage());
                                    starttime();
                                } else {
                                    showToast(resultBean.getErrorMessage());
                                    btCode.setText("获取验证码");
                                    btCode.setBackgroundResource(R.drawable.btn_blue);
                                    btCode.setEnabled(true);
                                }
                            }
                        });
            } else {
                showToast("请输入手机号");
            }
        }
    }

    /**
     * Disables btCode, moves focus to the code field and counts down 90 seconds in 1-second ticks.
     */
    private void starttime() {
        btCode.setEnabled(false);
        etCode.requestFocus();
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45500 ms left shows "(45)"; the grey colour is
                // reapplied on every tick.
                btCode.setText("(" + millisUntilFinished / 1000 + ")");
                btCode.setBackgroundColor(Color.parseColor("#cecece"));
            }

            @Override
            public void onFinish() {
                // Restores the original label, colour and enabled state after 90 seconds.
                btCode.setText("获取验证码");
                btCode.setBackgroundResource(R.drawable.btn_blue);
                btCode.setEnabled(true);
            }
        }.start();
    }

    @OnClick(R.id.autodyne_submit)
    public void submitClick() {

        // Checks run in order: recorded video, then phone length, then code length; unlike the
        // watcher, the phone check here only tests the length.
        String phoneStr = etPhone.getText().toString();
        String codeStr = etCode.getText().toString();
        if (newBitmap == null) {
            showToast("请录制认证视频");
        } else {
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
                showToast("请输入手机号码");
            } else {
                if (TextUtils.isEmpty(codeStr) || codeStr.length() < 4) {
                    showToast("请输入验证码");
                } else {
                    // Ignores repeated taps while a chain is still running.
                    if (!uploading) {
                        uploading = true;
                        addUploadVideo();
                    }
                }
            }
        }
    }

    /**
     * Asks before downloading; the cancel button does nothing, so the flag stays unset and the
     * next camera tap asks again.
     */
    private void initVedeo() {
        new YDDialog
                .Builder(this)
                .setTitle("提示")
                .setMessage("需要下载视频资源\n资源大小:4M")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadVideoResource();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Downloads the resource zip into the external cache directory, unpacks it there, marks the
     * resources as ready and opens the recorder. The download address can be overridden with the
     * "uyudao.video.pack" system property.
     */
    private void loadVideoResource() {
        dialog = DialogUtil.createProDialog(this, "正在下载...");
        OkHttpUtils
                .get()
                .url(System.getProperty("uyudao.video.pack", "https://oss.aliyuncs.com/yd-app/package/Theme.zip"))
                .build()
                .execute(new FileCallBack(getExternalCacheDir().getAbsolutePath(), "Theme.zip") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        try {
                            // Unpacks into the same cache directory the zip was saved to.
                            ZipUtils.UnZipFolder(response.getAbsolutePath(), getExternalCacheDir().getAbsolutePath());
                            dialog.dismiss();
                            showToast("下载成功");
                            // Set only after unzipping succeeds, so a failed unpack leaves the
                            // flag false and the download is offered again.
                            sp.edit().putBoolean(Constants.VEDIO_INIT, true).apply();
                            startActivityForResult(new Intent(AutodyneActivity.this, MediaRecorderActivity.class).putExtra("trans", false), 151);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showToast("下载失败");
                        }
                    }
                });
    }

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching btCode after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier recording in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 151:
                    mPath = data.getStringExtra("path");
                    // A null path keeps the previous recording and thumbnail.
                    if (mPath != null) {
                        // 截取视频缩略图
                        newBitmap = getVideoThumbnail(mPath);
                        // When no frame could be read, no preview is shown and submitClick keeps
                        // asking for a video.
                        if (newBitmap != null) {
                            img.setImageBitmap(newBitmap);
                            // Tapping the preview plays the local recording rather than a remote
                            // copy.
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(mPath))
                                        startActivity(new Intent(AutodyneActivity.this, VideoPlayerActivity.class).putExtra("path", mPath));
                                }
                            });

                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }


    /**
     * Returns a frame taken from the video at filePath, or null if the retriever throws; release
     * runs in finally, whether or not reading succeeded.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The OSS callbacks post here instead of touching views directly, so the follow-up steps run
     * on the thread this Handler was created on, the activity's main thread. The order is 399
     * after the video upload, then 400 after the image upload; 398 from any step ends the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 398:
                    // Clearing the flag lets the next submit tap start a fresh chain.
                    uploading = false;
                    showToast("上传失败，请重试");
                    break;
                case 399:
                    addUploadPictrue();//上传视频封面图
                    break;
                case 400:
                    setData();//上传认证信息到自己服务器
                    break;
            }
        }
    };

    /**
     * Posts both remote paths with the phone and code as JSON; it relies on imageUrl and videoUrl
     * having been set by the earlier upload steps, which the 400 message guarantees.
     */
    void setData() {
        String phoneStr = etPhone.getText().toString();
        String codeStr = etCode.getText().toString();
        OkHttpUtils
                .postJson()
                .url(URLConstants.URL_CHANGE_USER_DATA)
                .addParams("uid", uid)
                .addParams("head_identification", imageUrl)
                .addParams("vedio_identification", videoUrl)
                .addParams("cell_identification", phoneStr)
                .addParams("code", codeStr)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the flag is cleared; the uploaded files are kept and a retry
                        // uploads them again under new names.
                        uploading = false;
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        // Cleared before the result check so both outcomes allow another attempt.
                        uploading = false;
                        // On success the screen copies state 1 locally: it writes identification 1
                        // and both paths to preferences, hides the inputs and shows the uploaded
                        // image from its remote path.
                        if (resultBean.getIsError() == 0) {
                            showToast("上传成功");
                            btSubmit.setBackgroundColor(Color.parseColor("#cecece"));
                            btSubmit.setEnabled(false);
                            btSubmit.setText("认证中");
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt(Constants.USER_IDENTIFICATION, 1);
                            editor.putString(Constants.USER_HEADIDENTI, imageUrl);
                            editor.putString(Constants.USER_VEDIOIDENTI, videoUrl);
                            editor.apply();
                            linearLayout.setVisibility(View.GONE);
                            ImageCacheManager
                                    .displayImage(imageUrl, img);
                        } else
                            showToast(resultBean.getErrorMessage());
                    }
                });
    }

    /**
     * Fetches the settings, takes the first element of the data array as settingBean, copies its
     * call, video and verification fields into preferences, then draws the verification state
     * through setView.
     */
    public void getDataSafe() {
        OkHttpUtils
                .get()
                .url(URLConstants.URL_GET_SETTING)
                .addParams("uid", uid)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            settingBean = JSONObject
                                    .parseArray(resultBean.getData(),
                                            SettingBean.class).get(0);
                            LogUtil.i("settingbean",settingBean.toString());
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(Constants.USER_CALL_START_TIME,
                                    settingBean.getStartTime());
                            editor.putString(Constants.USER_CALL_END_TIME,
                                    settingBean.getEndTime());
                            editor.putInt(Constants.USER_CALL_MUCH,
                                    settingBean.getCallCost());
                            editor.putInt(Constants.USER_VEDIO_MUCH,
                                    settingBean.getVedioCost());
                            editor.putInt(Constants.USER_CALL_OPEN,
                                    settingBean.getCallOpen());
                            editor.putInt(Constants.USER_VEDIO_OPEN,
                                    settingBean.getVedioOpen());
                            editor.putInt(Constants.USER_BACK_OPEN,
                                    settingBean.getBackOpen());
                            editor.putInt(Constants.USER_FREE_BACK_OPEN,
                                    settingBean.getFreeBackOpen());
                            editor.putInt(Constants.USER_TIME_TYPE,
                                    settingBean.getTimeType());
                            editor.putInt(Constants.USER_FRIEND_OPEN,
                                    settingBean.getFriendOpen());
                            editor.putInt(Constants.USER_NOFRIEND_OPEN,
                                    settingBean.getNofriendopen());
                            editor.putInt(Constants.USER_IDENTIFICATION, settingBean.getIdentification());
                            editor.putString(Constants.USER_HEADIDENTI, settingBean.getHeadidentification());
                            editor.putString(Constants.USER_VEDIOIDENTI, settingBean.getVedioidentification());
                            editor.apply();
                            // Uses the server's value, so the cached state from onCreate is
                            // overwritten by this response.
                            setView(settingBean.getIdentification());
                        } else
                            showToast(resultBean.getErrorMessage());
                    }
                });
    }

    /**
     * States 1 and 2 differ only in the button label; state 3 changes only the label and keeps the
     * inputs visible; any other value leaves the screen as it is.
     */
    public void setView(int isidentity) {
        switch (isidentity) {
            case 1:
                linearLayout.setVisibility(View.GONE);
                btSubmit.setBackgroundColor(Color.parseColor("#cecece"));
                btSubmit.setEnabled(false);
                btSubmit.setText("认证中");
                ImageCacheManager
                        .displayImage(settingBean.getHeadidentification(),
                                img);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Without a video path, the head image opens in the picture viewer as a
                        // one-element array at position 1 with deletion off; request 10 matches no
                        // case in onActivityResult.
                        if (TextUtils.isEmpty(settingBean.getVedioidentification())) {
                            String[] urls = new String[]{settingBean.getHeadidentification()};
                            Intent intent = new Intent(
                                    AutodyneActivity.this,
                                    PictureViewActivity.class);
                            intent.putExtra("imgUrlListb", (Serializable) urls);
                            intent.putExtra("picsize",
                                    (Serializable) Constants.IMAGE_PIC_BIG);
                            intent.putExtra("position", 1);
                            intent.putExtra("isDelete", false);
                            startActivityForResult(intent, 10);
                        } else {
                            // With a video path, VideoLoader is given the remote path.
                            VideoLoader videoLoader = new VideoLoader(AutodyneActivity.this);
                            videoLoader.getVideo(settingBean.getVedioidentification());
                        }
                    }
                });
                break;
            case 2:
                linearLayout.setVisibility(View.GONE);
                btSubmit.setBackgroundColor(Color.parseColor("#cecece"));
                btSubmit.setEnabled(false);
                btSubmit.setText("已认证");
                ImageCacheManager
                        .displayImage(settingBean.getHeadidentification(),
                                img);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (TextUtils.isEmpty(settingBean.getVedioidentification())) {
                            String[] urls = new String[]{settingBean.getHeadidentification()};
                            Intent intent = new Intent(
                                    AutodyneActivity.this,
                                    PictureViewActivity.class);
                            intent.putExtra("imgUrlListb", (Serializable) urls);
                            intent.putExtra("picsize",
                                    (Serializable) Constants.IMAGE_PIC_BIG);
                            intent.putExtra("position", 1);
                            intent.putExtra("isDelete", false);
                            startActivityForResult(intent, 10);
                        } else {
                            VideoLoader videoLoader = new VideoLoader(AutodyneActivity.this);
                            videoLoader.getVideo(settingBean.getVedioidentification());
                        }
                    }
                });
                break;
            case 3:
                // The inputs stay visible so the user can record and submit again.
                btSubmit.setText("认证失败，请重新提交");
                break;
            default:
                break;

        }
    }

    /**
     * Uploads newBitmap as a JPEG under a generated name; success sends 400 to continue to
     * setData, while a null bitmap, an empty remote path or an upload failure sends 398.
     */
    void addUploadPictrue() {
        if (newBitmap == null) {
            handler.sendEmptyMessage(398);
        } else {
            // The last argument is empty here, while the video path uses "test".
            imageUrl = Tools.getMyRemotePath(uid, Constants.VIDEO, FileUtils.generateFileName() + ".jpeg", "");
            if (TextUtils.isEmpty(imageUrl)) {
                handler.sendEmptyMessage(398);
            } else {
                // The bitmap is converted to bytes in memory; no local image file is written.
                PutObjectRequest put = OSSManager.getImageOSSdata(BitmapUtil.Bitmap2Bytes(newBitmap), imageUrl);
                OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        handler.sendEmptyMessage(398);
                    }
                });
            }

        }
    }

    /**
     * First step of the submit chain: uploads the local recording as .mp4, sending 399 on success
     * and 398 on an empty path, an empty remote path or a failure.
     */
    void addUploadVideo() {
        if (TextUtils.isEmpty(mPath)) {
            handler.sendEmptyMessage(398);
        } else {
            videoUrl = Tools.getMyRemotePath(uid, Constants.VIDEO, FileUtils.generateFileName() + ".mp4", "test");
            if (TextUtils.isEmpty(videoUrl)) {
                handler.sendEmptyMessage(398);
            } else {
                // The upload reads the file from mPath, so the recording must still exist when
                // this runs.
                PutObjectRequest put = OSSManager.getVideoOSSdata(mPath, videoUrl);
                OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        handler.sendEmptyMessage(399);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        handler.sendEmptyMessage(398);
                    }
                });
            }

        }
    }
}
