/*
 * Lets the user record a voice signature of 6 to 15 seconds by holding a button, upload it, and
 * play back either the new recording or the saved one. A press on tvVoice starts an MP3Recorder
 * and a 100 ms handler tick that drives the progress bar and timer. Releasing stops it, drops
 * recordings under 6 seconds, and otherwise uploads the file to OSS and then posts its object key
 * to the server, which stores it in preferences on success. Tapping tvRecord toggles MediaPlayer
 * playback, with a one-second handler tick updating the elapsed/total label. recordState,
 * recordTime and isPlay are shared by the touch, click and handler paths and decide which branch
 * runs.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.MP3Recorder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.AbstractFileCache;
import com.galtedex.uyudao.util.imageCach.cach.FileCache;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.videoCach.VoiceCalback;
import com.galtedex.uyudao.util.videoCach.VoiceLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;

//个人签名
public class VoiceSignActivity extends Base2Activity {


    @BindView(R.id.bg)
    ImageView ivBg;

    @BindView(R.id.voicesign_record)
    TextView tvRecord;
    @BindView(R.id.voicesign_commit)
    TextView tvVoice;
    @BindView(R.id.voicesign_progress)
    ProgressBar progressBar;
    @BindView(R.id.voice_timetext)
    TextView tvTime;


    /**
     * RECORD_ON while the recorder runs; commitClick ignores taps then, and stopRecord returns
     * early when the state is already RECORD_OFF.
     */
    int recordState = RECORD_OFF;
    /**
     * Time of the last release in ms; a new press within 500 ms of it is refused.
     */
    long pressTime = 0;
    /**
     * Recording length in 100 ms ticks, so 150 means 15 s; after a kept recording it stays
     * non-zero, which makes commitClick play that local file instead of the saved one.
     */
    int recordTime = 0;
    /**
     * Seconds of playback elapsed, advanced by the 198 tick.
     */
    int playTime = 0;
    /**
     * Playback length in whole seconds, truncated from milliseconds, e.g. 7800 ms gives 7.
     */
    int playTotleTime = 0;
    private boolean isPlay = false;
    /**
     * Object key of the saved voice signature, read from preferences and replaced after a
     * successful updateSign.
     */
    private String sign_voice;
    protected static final int RECORD_ON = 1;
    protected static final int RECORD_OFF = 0;

    private MP3Recorder recorder;

    /**
     * Maps a voice key to its local cache file for playback.
     */
    public AbstractFileCache fileCache;

    /**
     * Current player; it is released on completion and set to null by closeVoice or a failed
     * prepare.
     */
    private MediaPlayer mMediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageCacheManager.displayImage(sp.getString(Constants.USER_HEAD, ""), ivBg);
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        fileCache = new FileCache(this);
        // Max 150 matches the recording limit in 100 ms ticks; playback later switches the scale
        // to seconds.
        progressBar.setMax(150);
        progressBar.setProgress(0);
        sign_voice = sp.getString(Constants.USER_SIGN_VOICE, "");
        // Fetches the saved signature through VoiceLoader when one exists; the empty callback
        // means nothing here waits on the result.
        if (!TextUtils.isEmpty(sign_voice)) {
            VoiceLoader loader = new VoiceLoader(VoiceSignActivity.this);
            loader.getVideo(new VoiceCalback() {
                @Override
                public void onDownSuccese(String result) {

                }
            }, sign_voice, true);
        }
        tvVoice.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true below consumes the DOWN event, so this listener also receives the
                // matching UP or CANCEL.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //开始录音
                        if (!Tools.isVoicePermission()) {
                            // Without audio permission no recording starts; the later UP still
                            // calls stopRecord, which returns early because the state is still
                            // off.
                            showToast("音频限未开启,请前往设置开启权限");
                            break;
                        }
                        // E.g. released at t=1000 ms, a press at 1300 ms is refused and a press at
                        // 1600 ms starts recording.
                        if (System.currentTimeMillis() - pressTime > 500) {
                            startRecord();
                        } else {
                            showToast("操作频繁，请重试");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //停止录音
                        pressTime = System.currentTimeMillis();
                        stopRecord();
                        break;
                }
                return true;
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_voice_sign;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initWindow() {
        // From Android 4.4 on, the status bar tint is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(0x00000000);
            // MIUI light mode is tried first and Flyme only if it fails; the standard light status
            // bar flag is used only when both fail and the device runs Android 6.0 or later.
            if (!DeviceUtils.miUISetStatusBarLightMode(getWindow(), true)
                    && !DeviceUtils.flymeSetStatusBarLightMode(getWindow(), true)) {
                //android6.0改变状态栏字体颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("ttt", "initWindow: "+this.getClass().getName());
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }


        }
    }

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.voicesign_record)
    public void commitClick() {
        // Taps are ignored while recording; otherwise they toggle playback, preferring the fresh
        // local recording (recordTime non-zero) over the saved signature.
        if (recordState == RECORD_OFF) {
            if (recordTime != 0) {
                if (isPlay) {

                    closeVoice();
                } else {
                    palyVoice(recorder.getmRecordFile().toString());
                }
            } else {
                if (!TextUtils.isEmpty(sign_voice)) {
                    if (isPlay) {
                        closeVoice();
                    } else {
                        // Plays the cached file for the saved key; palyVoice shows a toast if that
                        // file is not there.
                        palyVoice(fileCache.getFile(sign_voice).toString());
                    }

                } else {
                    showToast("还没有录音！");
                }
            }
        }
    }

    /**
     * Posts the uploaded object key with the user's uid as JSON; on success the key is written to
     * preferences and sign_voice and handed to VoiceLoader.
     */
    void updateSign(final String sign) {
        OkHttpUtils
                .postJson()
                .url(URLConstants.URL_VOICE_SIGN)
                .addParams("sign_voice", sign)

                .addParams(
                        "uid", UserModel.getMyUid(VoiceSignActivity.this))
                .build()
                .execute(new DialogCallback(VoiceSignActivity.this) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        // An isError of 0 means success; any other value shows the server's error
                        // message.
                        if (resultBean.getIsError() == 0) {
                            showToast("上传成功");

                            sp.edit().putString(Constants.USER_SIGN_VOICE, sign).apply();
                            sign_voice = sign;
                            if (!TextUtils.isEmpty(sign_voice)) {
                                VoiceLoader loader = new VoiceLoader(VoiceSignActivity.this);
                                loader.getVideo(new VoiceCalback() {
                                    @Override
                                    public void onDownSuccese(String result) {

                                    }
                                }, sign_voice, true);
                            }

                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 199 is the recording tick, sent again every 100 ms while recording.
            if (msg.what == 199) {
                recordTime++;
                // Past 150 ticks (15 s) recording stops itself; e.g. tick 151 calls stopRecord,
                // which uploads because 151 is at least 60.
                if (recordTime > 150) {
                    stopRecord();
                    tvTime.setText("00:15");
                } else {
                    progressBar.setProgress(recordTime);
                    sendEmptyMessageDelayed(199, 100);
                    // The label shows whole seconds: tick 73 gives 00:07 and tick 120 gives 00:12.
                    if (recordTime < 100) {
                        tvTime.setText("00:0" + recordTime / 10);
                    } else {
                        tvTime.setText("00:" + recordTime / 10);
                    }
                }
            } else if (msg.what == 0) {
                palyVoice(fileCache.getFile(sign_voice).toString());
            } else if (msg.what == 198) {
                playTime++;


                progressBar.setProgress(playTime);
                // Each side is zero-padded below 10 s, e.g. playTime 3 and total 12 give
                // 00:03/00:12.
                if (playTotleTime < 10) {
                    if (playTime < 10) {
                        tvTime.setText("00:0" + playTime + "/" + "00:0" + playTotleTime);
                    } else {
                        tvTime.setText("00:" + playTime + "/" + "00:0" + playTotleTime);
                    }
                } else {
                    if (playTime < 10) {
                        tvTime.setText("00:0" + playTime + "/" + "00:" + playTotleTime);
                    } else {
                        tvTime.setText("00:" + playTime + "/" + "00:" + playTotleTime);
                    }
                }


                handler.sendEmptyMessageDelayed(198, 1000);
            }
        }

        ;
    };

    private AudioManager am;

    //开始录音
    private void startRecord() {
        // A recorder that is still running is stopped first, which may also upload its file.
        if (recorder != null && recorder.isRecording()) {
            stopRecord();
        }
        // Restores the 150-tick scale that playback replaces with seconds.
        progressBar.setMax(150);
        // Stops playback and its ticker so neither is recorded nor overwrites the recording progress.
        closeVoice();
        handler.removeMessages(198);
        recordState = RECORD_ON;
        PictureUtil.setDrawableTop(tvVoice, R.mipmap.ic_stop);

        tvVoice.setTextColor(getResources().getColor(R.color.text_color_orange));
        //初始化录音
        recorder = new MP3Recorder(new File(BaseApplicasion.VOICE_PATH + File.separator + UUID.randomUUID().toString() + ".mp3"));

        // Each attempt records to a new UUID-named MP3 under VOICE_PATH; the tick starts only
        // after start succeeds, and a failed start puts the button back to its idle look.
        try {
            recorder.start();
            recordTime = 0;
            tvTime.setText("00:00");
            handler.sendEmptyMessage(199);
        } catch (IOException e) {
            e.printStackTrace();
            recordState = RECORD_OFF;
            recordTime = 0;
            PictureUtil.setDrawableTop(tvVoice, R.mipmap.ic_startrecord);
            tvVoice.setTextColor(getResources().getColor(R.color.white));
        }

    }

    private void stopRecord() {
        // The tick is removed before the state check, so it stops even when no recording is
        // active.
        handler.removeMessages(199);
        if (recordState == RECORD_OFF) {
            return;
        }
        recordState = RECORD_OFF;
        PictureUtil.setDrawableTop(tvVoice, R.mipmap.ic_startrecord);
        tvVoice.setTextColor(getResources().getColor(R.color.white));

        // Stop errors are only logged; the file is still judged by its tick count below.
        try {
            recorder.stop();

        } catch (Exception e) {
            e.printStackTrace();

        }


        //处理文件
        if (recordTime < 60) {
            // Under 60 ticks (6 s) the file is deleted and recordTime reset, so commitClick falls
            // back to the saved signature; otherwise the file is uploaded and recordTime kept.
            showToast("录制时间低于6秒,请重新录制");
            recorder.getmRecordFile().delete();
            recordTime = 0;
            progressBar.setProgress(recordTime);
            tvTime.setText("00:00");
        } else {
            uploud();
        }

    }

    /**
     * Uploads the current recording asynchronously to Constants.BUCKET_NAME under the key "video:"
     * plus its file name; the same key is then sent to the server.
     */
    public void uploud() {
        final File recordFile = recorder.getmRecordFile();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKET_NAME, "video:" + recordFile.getName(), recordFile.getAbsolutePath());

// 异步上传
        OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Success is posted through the handler so updateSign and its UI work run on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSign("video:" + recordFile.getName());
                    }
                });

            }

            // Failures are only logged; no toast is shown and the stored signature stays
            // unchanged.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases any playing MediaPlayer before the activity is destroyed.
        closeVoice();
        super.onDestroy();
    }


    /**
     * 播放语音
     *
     * @param filePath 文件路径
     */

    private void palyVoice(String filePath) {

        // A missing file only shows a toast and leaves any current playback running.
        File resoursFile = new File(filePath);
        if (!resoursFile.exists()) {
            ToastUtils.showToast(VoiceSignActivity.this, "未找到语音文件");
        } else {

            // An active player is stopped and released before a new one replaces it.
            if (isPlay) {
                isPlay = false;
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }

            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                // prepare runs synchronously, so the duration is known right after start.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                playTotleTime = mMediaPlayer.getDuration() / 1000;
                playTime = 0;
                if (playTotleTime < 10) {
                    tvTime.setText("00:00" + "/" + "00:0" + playTotleTime);
                } else {
                    tvTime.setText("00:00" + "/" + "00:" + playTotleTime);
                }

                // The first tick comes after one second, and the bar's max is set to the length in
                // seconds.
                handler.sendEmptyMessageDelayed(198, 1000);
                progressBar.setMax(playTotleTime);
                progressBar.setProgress(0);
                isPlay = true;
                PictureUtil.setDrawableTop(tvRecord, R.mipmap.ic_stoprecord);

                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.i("ispalying", mp.isPlaying());
                        // Acts only if closeVoice has not already stopped this playback, resetting
                        // the label to 00:00/total and the bar to zero.
                        if (isPlay) {

                            if (playTotleTime < 10) {
                                tvTime.setText("00:00" + "/" + "00:0" + playTotleTime);
                            } else {
                                tvTime.setText("00:00" + "/" + "00:" + playTotleTime);
                            }

                            handler.removeMessages(198);
                            progressBar.setProgress(0);
                            isPlay = false;
                            PictureUtil.setDrawableTop(tvRecord, R.mipmap.ic_startrecord);

                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // If setting the source or preparing fails, the player is released and cleared,
                // and isPlay stays false.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

        }

    }

    /**
     * Stops playback if there is any: resets the label, stops the 198 tick and releases the
     * player; it does nothing when not playing.
     */
    public void closeVoice() {
        if (isPlay) {

            if (playTotleTime < 10) {
                tvTime.setText("00:00" + "/" + "00:0" + playTotleTime);
            } else {
                tvTime.setText("00:00" + "/" + "00:" + playTotleTime);
            }

            handler.removeMessages(198);
            isPlay = false;
            PictureUtil.setDrawableTop(tvRecord, R.mipmap.ic_startrecord);

            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
