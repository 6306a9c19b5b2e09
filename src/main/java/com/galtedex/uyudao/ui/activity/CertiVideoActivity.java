/*
 * Runs the video certification flow. Tapping the image opens the recorder with request code 151,
 * first offering to download and unzip a resource package when the VEDIO_INIT preference is unset.
 * The returned path gives a thumbnail frame, which is shown and turns Next blue. Next then chains
 * three steps through the Handler: the video goes to OSS (message 399), then the thumbnail JPEG
 * (message 400), then both remote paths and the phone are posted to the user-data endpoint. Any
 * failed step sends 398, which shows a retry toast.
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
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.widget.YDDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class CertiVideoActivity extends Base2Activity {

    @BindView(R.id.autodyne_img) RoundedImageView imageView;
    @BindView(R.id.autodyne_next) Button btNext;
    /**
     * Local path of the last recording; set only in onActivityResult, and a null or empty value
     * makes the upload report failure.
     */
    private String mPath;
    private String phone;
    private String code;
    private Dialog dialog;
    /**
     * Frame taken from the recording; it is shown on screen and later uploaded as the picture.
     */
    private Bitmap newBitmap;
    /**
     * Remote keys generated anew on each upload attempt; both are sent by setData and saved to
     * preferences on success.
     */
    private String imageUrl, videoUrl;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Next starts grey and turns blue once a recording yields a thumbnail.
        btNext.setBackgroundColor(Color.parseColor("#cecece"));

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
    }

    @Override protected int getContentView() {
        return R.layout.activity_certi_video;
    }

    @OnClick(R.id.autodyne_img) public void imgClick() {
        // The flag is set only after the package has been unzipped, so until then each tap offers
        // the download instead.
        if (sp.getBoolean(Constants.VEDIO_INIT, false)) {
            // Request code 151 is the one onActivityResult handles.
            startActivityForResult(
                new Intent(this, MediaRecorderActivity.class).putExtra("trans", false), 151);
        } else {
            initVedeo();
        }
    }

    @OnClick(R.id.bt_back) public void backClick() {
        finish();
    }

    @OnClick(R.id.autodyne_next) public void commitClick() {
        addUploadVideo();
    }

    void addUploadVideo() {
        // No recording yet, so the flow stops with the failure message.
        if (TextUtils.isEmpty(mPath)) {
            handler.sendEmptyMessage(398);
            return;
        }
        // Video key is built from the user id, the VIDEO category and a generated name ending in
        // .mp4.
        videoUrl = Tools.getMyRemotePath(UserModel.getMyUid(this), Constants.VIDEO,
            FileUtils.generateFileName() + ".mp4", "test");
        if (TextUtils.isEmpty(videoUrl)) {
            handler.sendEmptyMessage(398);
            return;
        }

        PutObjectRequest put = OSSManager.getVideoOSSdata(mPath, videoUrl);

        // The upload is asynchronous; success posts 399, which starts the picture upload, and
        // failure posts 398.
        OSSManager.getInstance()
            .getOssService()
            .asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    handler.sendEmptyMessage(399);
                }

                @Override public void onFailure(PutObjectRequest request,
                                                ClientException clientExcepion,
                                                ServiceException serviceException) {
                    handler.sendEmptyMessage(398);
                }
            });
    }

    /**
     * Second step, reached only through message 399 after the video upload succeeds.
     */
    void addUploadPictrue() {
        if (newBitmap == null) {
            handler.sendEmptyMessage(398);
            return;
        }
        // The picture goes under the same VIDEO category, with a .jpeg name and an empty last
        // argument.
        imageUrl = Tools.getMyRemotePath(UserModel.getMyUid(this), Constants.VIDEO,
            FileUtils.generateFileName() + ".jpeg", "");
        if (TextUtils.isEmpty(imageUrl)) {
            handler.sendEmptyMessage(398);
            return;
        }

        // The thumbnail bitmap is turned into bytes for the upload request.
        PutObjectRequest put = OSSManager.getImageOSSdata(BitmapUtil.Bitmap2Bytes(newBitmap), imageUrl);
        OSSManager.getInstance()
            .getOssService()
            .asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    handler.sendEmptyMessage(400);
                }

                @Override public void onFailure(PutObjectRequest request,
                                                ClientException clientExcepion,
                                                ServiceException serviceException) {
                    handler.sendEmptyMessage(398);
                }
            });
    }

    /**
     * Final step, reached through message 400: it sends the uid, both remote keys and the phone
     * from the intent.
     */
    void setData() {
        OkHttpUtils.postJson()
            .url(URLConstants.URL_CHANGE_USER_DATA)
            .addParams("uid", UserModel.getMyUid(this))
            .addParams("head_identification", imageUrl)
            .addParams("vedio_identification", videoUrl)
            .addParams("cell_identification", phone)
            .build()
            .execute(new DialogCallback(this) {
                @Override public void onError(Call call, Exception e, int id) {
                    CertiVideoActivity.this.showToast("网络异常");
                }

                @Override public void onResponse(HttpResultBean resultBean) {
                    super.onResponse(resultBean);
                    // An isError of 0 means the server accepted the data; any other value shows
                    // the server's message and leaves the screen unchanged.
                    if (resultBean.getIsError() == 0) {
                        CertiVideoActivity.this.showToast("上传成功");
                        btNext.setBackgroundColor(Color.parseColor("#cecece"));
                        // Disabling Next stops a second submission while the status is pending.
                        btNext.setEnabled(false);
                        btNext.setText("认证中");
                        SharedPreferences.Editor editor = sp.edit();
                        // Saves identification status 1 together with both remote keys.
                        editor.putInt(Constants.USER_IDENTIFICATION, 1);
                        editor.putString(Constants.USER_HEADIDENTI, imageUrl);
                        editor.putString(Constants.USER_VEDIOIDENTI, videoUrl);
                        editor.apply();
                        ImageCacheManager.displayImage(imageUrl, imageView);
                    } else {
                        CertiVideoActivity.this.showToast(resultBean.getErrorMessage());
                    }
                }
            });
    }

    /**
     * Message codes 398 (failure), 399 (video uploaded) and 400 (picture uploaded) drive the flow;
     * any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 398:
                    showToast("上传失败，请重试");
                    break;
                case 399:
                    addUploadPictrue();
                    break;
                case 400:
                    setData();
                    break;
            }
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording leaves the path, thumbnail and button as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 151: {
                    // A missing extra sets mPath to null, so a later upload would report failure.
                    mPath = data.getStringExtra("path");
                    if (mPath != null) {
                        newBitmap = getVideoThumbnail(mPath);
                        if (newBitmap != null) {
                            imageView.setImageBitmap(newBitmap);
                            // This replaces the bound click handler, so once a recording exists,
                            // tapping the image plays it instead of recording again.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    if (!TextUtils.isEmpty(mPath)) {
                                        startActivity(new Intent(CertiVideoActivity.this,
                                            VideoPlayerActivity.class).putExtra("path", mPath));
                                    }
                                }
                            });
                            // Next becomes usable only when a frame could be read from the
                            // recording.
                            btNext.setEnabled(true);
                            btNext.setBackgroundResource(R.drawable.btn_blue);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Reads one frame with getFrameAtTime and returns null if the source cannot be read; the
     * retriever is released in every case.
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Asks before downloading; choosing the negative button just closes the dialog.
     */
    private void initVedeo() {
        new YDDialog.Builder(this).setTitle("提示")
            .setMessage("需要下载视频资源\n资源大小:4M")
            .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    loadVideoResource();
                }
            })
            .setNegativeButton("取消", null)
            .show();
    }

    /**
     * Downloads the package to the external cache as Theme.zip, unzips it into the same directory,
     * sets VEDIO_INIT and opens the recorder. The URL can be overridden with the uyudao.video.pack
     * system property.
     */
    private void loadVideoResource() {
        dialog = DialogUtil.createProDialog(this, "正在下载...");
        OkHttpUtils.get()
            .url(System.getProperty("uyudao.video.pack", "https://oss.aliyuncs.com/yd-app/package/Theme.zip"))
            .build()
            .execute(
                new FileCallBack(getExternalCacheDir().getAbsolutePath(), "Theme.zip") {
                    // A failed download dismisses the progress dialog and leaves VEDIO_INIT unset.
                    @Override public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        showToast("下载失败");
                    }

                    @Override public void onResponse(File response, int id) {
                        try {
                            ZipUtils.UnZipFolder(response.getAbsolutePath(),
                                getExternalCacheDir().getAbsolutePath());
                            dialog.dismiss();
                            showToast("下载成功");
                            // The flag is written only after a successful unzip, so a failed
                            // extract asks for the download again next time.
                            sp.edit().putBoolean(Constants.VEDIO_INIT, true).apply();
                            startActivityForResult(
                                new Intent(CertiVideoActivity.this, MediaRecorderActivity.class)
                                    .putExtra("trans", false), 151);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showToast("下载失败");
                        }
                    }
                });
    }
}
