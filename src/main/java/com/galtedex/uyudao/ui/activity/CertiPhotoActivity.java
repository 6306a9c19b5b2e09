/*
 * Handles the photo step of a certification flow. A picture comes from the camera (request 111) or
 * from LocalIamgActivity (request 9), and onActivityResult shows it and enables Next. Next
 * compresses the picture and uploads it to OSS under a freshly named remote path. The upload
 * callbacks only post a message code to a Handler, and on success the Handler calls commitPicture
 * to report that path with the uid. When the intent carries no phone, the screen works as a
 * re-upload: it relabels itself and finishes after submitting. Otherwise it forwards phone and
 * code to CertiVideoActivity.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class CertiPhotoActivity extends Base2Activity {


    @BindView(R.id.autodyne_next)
    Button btNext;
    @BindView(R.id.autodyne_img)
    RoundedImageView imageView;
    @BindView(R.id.autodyne_info)
    TextView textView;
    @BindView(R.id.title)
    TextView tvTitle;
    /**
     * Holds the file that will be uploaded. imgClick and a picked photo both set it, and nextClick
     * treats null as no picture chosen yet.
     */
    File camrofile;
    /**
     * Both come from the previous step's extras. An empty phone is what switches the screen into
     * re-upload mode.
     */
    private String phone, code;
    /**
     * Set by addUploadPictrue before the upload starts, then read by commitPicture, so it always
     * names the object last uploaded.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btNext.setBackgroundColor(Color.parseColor("#cecece"));

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        // TextUtils.isEmpty is true for null as well, so opening the screen with no extras also
        // selects re-upload mode.
        if (TextUtils.isEmpty(phone)) {
            btNext.setText("提交");
            textView.setText("请重新上传照片");
            tvTitle.setText("修改认证照片");
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_certi_photo;
    }

    @OnClick(R.id.bt_back)
    public void backClick() {
        finish();
    }


    @OnClick(R.id.autodyne_bt_photo)
    public void imgClick() {
        if (Tools.hasSdcard()) {
            // Does nothing when Tools.hasSdcard is false. Otherwise the target file is created
            // before the camera is launched, so onActivityResult can read the capture from that
            // path.
            camrofile = new File(Constants.ROOT_FILE, FileUtils.generateFileName() + ".jpg");
            // Request code 111 must match the camera branch in onActivityResult.
            BitmapUtil.startCamera(this, Uri.fromFile(camrofile), 111);
        }
    }

    @OnClick(R.id.right_btn)
    public void rightClick() {
        Intent intent = new Intent(CertiPhotoActivity.this, LocalIamgActivity.class);
        // Single-select mode. The result comes back under "selectedList" with request code 9.
        intent.putExtra("isSiglSelect", true);
        startActivityForResult(intent, 9);
    }

    //提交照片 下一步
    @OnClick(R.id.autodyne_next)
    public void nextClick() {
        if (camrofile == null) {
            showToast("请上传头像");
        } else {
            addUploadPictrue();
        }

    }

    void addUploadPictrue() {
        // A new file name is generated on every call, so each upload attempt writes a different
        // remote object.
        imageUrl = Tools.getMyRemotePath(UserModel.getMyUid(this), Constants.VIDEO, FileUtils.generateFileName() + ".jpeg", "");
        // 构造上传请求

        byte[] bytes = PictureUtil.getimage(camrofile.getAbsolutePath(), 500);

        // The request is built from the compressed bytes together with the remote path chosen
        // above.
        PutObjectRequest put = OSSManager.getImageOSSdata(bytes, imageUrl);

        // 异步上传回调方法
        OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Only a message code is posted here; the Handler does the UI work and starts the
                // follow-up request.
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handler.sendEmptyMessage(398);//上传头像失败
            }
        });
    }

    private void commitPicture() {//提交照片
        // Reports the uploaded object's path (imageUrl) for this uid. The file upload has to have
        // succeeded first, which the Handler's 400 case ensures.
        OkHttpUtils.postJson().url(URLConstants.URL_YPLOAD_CERTI_PHOTO).addParams("uid", UserModel.getMyUid(CertiPhotoActivity.this))
                .addParams("url", imageUrl)
                .build()
                .execute(new DialogCallback(CertiPhotoActivity.this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {

                            // Re-upload mode ends the flow here with a toast. Otherwise the phone
                            // and code are carried on to the video step.
                            if (TextUtils.isEmpty(phone)) {
                                showToast("上传成功，等待审核");
                                finish();
                            } else {
                                Intent intent = new Intent(CertiPhotoActivity.this, CertiVideoActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("code", code);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the main thread's Looper. handleMessage therefore runs showToast and commitPicture
     * on that thread, whatever thread the OSS callback uses.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 398 is posted by the upload failure callback and 400 by the upload success
                // callback.
                case 398:
                    showToast("上传失败，请重试");
                    break;
                case 400://照片上传成功
                    commitPicture();
                    break;
                case 399:
                    addUploadPictrue();
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {//拍照
                // When PictureUtil reports a non-zero degree for the captured file,
                // rotaingImageView is applied to the same path. This happens before the preview is
                // decoded and before any later upload reads that file.
                int degree = PictureUtil.readPictureDegree(camrofile.getAbsolutePath());

                if (degree != 0) {
                    PictureUtil.rotaingImageView(degree, camrofile.getAbsolutePath());
                }
                imageView.setImageBitmap(BitmapFactory.decodeFile(camrofile.getAbsolutePath()));
                btNext.setBackgroundResource(R.drawable.btn_blue);
                btNext.setEnabled(true);
            } else if (requestCode == 9) {//选择本地照片
                // The picker returns a list of paths and only the first one is used. A null or
                // empty list, or an empty first path, leaves the previous picture and button state
                // unchanged.
                List<String> abum = (List<String>) data.getExtras().get("selectedList");
                if (abum != null && abum.size() > 0) {
                    if (StringUtills.isNotEmpty(abum.get(0))) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(abum.get(0)));
                        // The picked file replaces any camera file as the upload source.
                        camrofile = new File(abum.get(0));
                        btNext.setBackgroundResource(R.drawable.btn_blue);
                        btNext.setEnabled(true);
                    }
                }
            }
        }
    }
}
