/*
 * Provides the screen for composing and publishing a post: trimmed text plus nothing, up to nine
 * photos, or one recorded video, with an optional location and a visibility setting. Submitting
 * first sends the post's metadata with sendHttp and keeps the returned messageId. Then, depending
 * on type, it uploads the thumbnail and then the video, or the images one at a time, to object
 * storage. Each asynchronous upload callback posts a Message to MyHadler, which starts the next
 * step, and the chain ends in set_is_audit, which confirms the post and closes the screen. The
 * fields type, pathlist, localPthlist, num and the remote paths are shared state that these steps
 * read and write in that order.
 */
package com.galtedex.uyudao.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mylhyl.acp.Acp;
import com.yixia.camera.ui.record.MediaRecorderActivity;
import com.yixia.camera.utils.ZipUtils;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Citybean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.ui.adapter.DeliverPhotoAdapter;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileSizeUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.YDDialog;
import com.galtedex.uyudao.widget.emotion.EmoticonsEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class DeliverActivity extends Base2Activity implements DeliverPhotoAdapter.OnItemClickListener, BDLocationListener, View.OnClickListener {
    /**
     * Province and city lookup tables parsed in onCreate from a raw resource; index 0 is matched
     * against province names and index 1 against city names in onReceiveLocation. The field is
     * static, so every instance shares it and each onCreate overwrites it.
     */
    public static List<List<Citybean>> citylist;
    /**
     * Same value as the literal request code 10010 used when starting MediaRecorderActivity and
     * handled in onActivityResult.
     */
    public final int REQUEST_FOR_VIDEO = 10010;
    /**
     * Created in onCreate, so its messages are handled on the thread that created it; the upload
     * callbacks send result codes here to move the publish chain forward.
     */
    public MyHadler mHandler;
    /**
     * Stays null until the first location tap with permission granted; onDestroy stops it and
     * unregisters this listener only if it was created.
     */
    public LocationClient mLocationClient;
    @BindView(R.id.deliver_activity_edit_text)
    EmoticonsEditText contentEdit;
    @BindView(R.id.deliver_send)
    TextView send_but;
    @BindView(R.id.deliver_simi)
    ImageView power_value_image;
    @BindView(R.id.deliver_power_value_text)
    TextView power_value_text;
    @BindView(R.id.deliver_text_num)
    TextView textnum;
    @BindView(R.id.deliver_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.deliver_place)
    ImageView place;
    @BindView(R.id.deliver_place_tv)
    TextView placeTv;
    @BindView(R.id.deliver_videa_image_layout)
    FrameLayout videoImageViewLayout;
    @BindView(R.id.deliver_videa_image)
    ImageView videoImageView;
    /**
     * Progress dialog shown for the whole submission; its dismiss listener re-enables the send
     * button, so each path that dismisses it also unlocks sending.
     */
    Dialog pbarDialog;
    private String TAG = DeliverActivity.class.getSimpleName();
    private DeliverPhotoAdapter mAdapter;
    private PopupWindow mPop;
    private View view;
    /**
     * The initial value 2 means text only; removing every image in the preview screen resets type
     * back to 2.
     */
    private int type = 2;// 1为视频,0为图片
    /**
     * Thumbnail taken from the recorded video; it is recycled when the user switches to photos.
     */
    private Bitmap newBitmap;
    /**
     * In video mode this holds the remote key of the thumbnail; in image mode commitClick
     * overwrites it with all image keys joined by '|'.
     */
    private String newImagePath = "";
    /**
     * Remote key that the recorded video is uploaded under; addUploadVideo also puts it in its
     * success message.
     */
    private String newVideoPath = "";
    private String newFileName = "";
    /**
     * Size string from FileSizeUtil with unit argument 1; it is sent unchanged and stays empty for
     * text and image posts unless a video was recorded first.
     */
    private String vedio_size = "";
    /**
     * Empty until sendHttp succeeds; set_is_audit refuses to run while it is empty.
     */
    String messageId = "";//消息发表的返回id
    /**
     * JSON array string built in sendHttp from resultlist; it keeps its previous value, initially
     * empty, when resultlist is empty, and set_is_audit sends it again.
     */
    String carid = "";
    private Boolean isUp = false;
    private File camrofile;
    /**
     * Visibility sent as power_value; changePower switches it between 2, the starting value, and
     * 1.
     */
    private int power_value = 2;
    private String content;
    private int uid;
    /**
     * Users whose id and nick are serialized into care_id by sendHttp when the list is not empty.
     */
    List<UserData> resultlist = new ArrayList<>();
    /**
     * Remote object keys, one per entry of localPthlist at the same index; the upload chain pairs
     * them by index, so both lists must stay the same length.
     */
    private List<String> pathlist = new ArrayList<>();
    /**
     * Local file paths of the chosen images; the adapter is built on this same list, so changes
     * show after notifyDataSetChanged.
     */
    private List<String> localPthlist = new ArrayList<>();
    /**
     * Count of image uploads that succeeded, reset by upLoudListImage and increased in each
     * success callback; the handler compares it with pathlist.size() to detect completion.
     */
    int num = 0;
    private String[] permissions = {"android.permission.CAMERA"};
    /**
     * 录制的视频路径
     */
    private String mPath;

    /**
     * A recording result can also come back as a new intent carrying a "path" extra; it is handled
     * before the superclass call.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        getRecordIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * 处理视频录制返回的结果
     */
    private void getRecordIntent(Intent intent) {
        // Without a "path" extra nothing changes, so a recording that returns no file leaves the
        // current media choice as it was.
        mPath = intent.getStringExtra("path");

        if (mPath != null) {
            // Switches to video mode: the photo grid and counter are hidden and the thumbnail
            // frame is shown in their place.
            type = 1;
            if (mPop != null && mPop.isShowing()) mPop.dismiss();
            videoImageViewLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            textnum.setVisibility(View.GONE);
            // If no frame can be read, newBitmap is null, no thumbnail key is set, and
            // newImagePath keeps whatever it held before.
            newBitmap = getVideoThumbnail(mPath);//生成缩略图
            vedio_size = "" + FileSizeUtil.getFileOrFilesSize(mPath, 1);
            newFileName = FileUtils.generateFileName();
            // The video and its thumbnail share one generated base name and differ only by
            // extension, .mp4 versus .jpeg, and by the last argument to getMyRemotePath.
            newVideoPath = Tools.getMyRemotePath(uid, Constants.VIDEO, newFileName + ".mp4", "test");
            if (newBitmap != null) {
                newImagePath = Tools.getMyRemotePath(uid, Constants.VIDEO, newFileName + ".jpeg", "");
                videoImageView.setImageBitmap(newBitmap);
                videoImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Tapping the thumbnail plays the local recording through
                        // VideoPlayerActivity.
                        DeliverActivity.this.startActivity(new Intent(DeliverActivity.this, VideoPlayerActivity.class).putExtra("path", mPath));
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any upload callback can post to it.
        mHandler = new MyHadler();
        // The user id defaults to 0 when not stored; it is used in remote paths and in the post
        // request.
        uid = sp.getInt(Constants.USER_UID, 0);

        // The city resource is read and parsed each time the screen is created.
        String s = StringUtills.getString(getResources().openRawResource(R.raw.city));
        DeliverActivity.citylist = JSONObject.parseObject(s, new TypeReference<List<List<Citybean>>>() {
        });

        // Five-column grid of selected photos.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The adapter gets localPthlist itself and this activity as click listener; onItemClick
        // treats position == localPthlist.size() as the add tile.
        mAdapter = new DeliverPhotoAdapter(localPthlist, this, this);
        recyclerView.setAdapter(mAdapter);

        pbarDialog = DialogUtil.creatJustDialog2(this, "正在上传");
        pbarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // commitClick disables the send button before showing this dialog, so dismissal is
                // the common point where it comes back.
                send_but.setClickable(true);
            }
        });
        // The popup is built once here and only shown or dismissed afterwards.
        initPopupWindow();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_deliver;
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 初始化定位方法
     */
    private void initLocation() {
        // The client is built with the application context and reports to onReceiveLocation
        // through the listener registered next.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with gcj02 coordinates; setIsNeedAddress(true) is what makes
        // province, city, district and street available in the callback.
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 改变可见范围
     */
    @OnClick(R.id.deliver_simi)
    public void publicClick() {
        // Every tap flips the visibility between its two values.
        changePower();
    }

    /**
     * 后退
     */
    @OnClick(R.id.deliver_back)
    public void backClick() {
        finish();
    }

    /**
     * 发说说点击事件
     */
    @OnClick(R.id.deliver_send)
    public void commitClick() {
        // The text is trimmed first, so whitespace-only input counts as empty and is rejected.
        content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast( "文字内容不能为空");
        } else {
            // Re-enabled when pbarDialog is dismissed or in set_is_audit's callbacks, which stops
            // a second submission while one is running.
            send_but.setClickable(false);
            // The text is Base64-encoded by StringUtills before it is sent.
            content = StringUtills.stringToBase64_2(content);
            pbarDialog.show();
            LogUtil.i(TAG, "content="+content);
            // When isUp is true the post request is skipped and only the audit call runs, which
            // needs a messageId from an earlier successful post.
            if (isUp) {
                set_is_audit(1);
            } else {
                if (type == 2) {//纯文字

                    // Text-only posts are sent with is_audit 1 and need no upload afterwards.
                    sendHttp(proCode, cityCode, street, newVideoPath,
                            "" + type, content, newImagePath, 1, vedio_size);

                } else if (type == 1) {//视频
                    // Video posts are sent with is_audit 0; set_is_audit(1) runs only after the
                    // thumbnail and the video have both been uploaded.
                    sendHttp(proCode, cityCode, street, newVideoPath, "" + type,
                            content, newImagePath, 0, vedio_size);
                } else if (type == 0) {//图片
                    // The image keys are joined by '|', for example keys a, b and c give "a|b|c";
                    // with an empty pathlist the value stays empty, and the thumbnail field is
                    // sent empty.
                    newImagePath = "";
                    for (int j = 0; j < pathlist.size(); j++) {
                        if (j == 0) {
                            newImagePath = pathlist.get(j);
                        } else {
                            newImagePath = newImagePath+"|"+pathlist.get(j);
                        }
                    }
                    sendHttp(proCode, cityCode, street, newImagePath, "" + type,
                            content, "", 0, vedio_size);
                }
            }

        }

    }



    /**
     * The three location fields are filled only by a successful onReceiveLocation; otherwise they
     * are sent as empty strings.
     */
    private String street = "";
    private String proCode = "";
    private String cityCode = "";

    // 定位相关
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * Coordinate system requested from the location client.
     */
    private String tempcoor = "gcj02";

    /**
     * 定位
     */
    @OnClick(R.id.deliver_place)
    public void locationClick() {
        // The first tap checks the fine-location permission and builds the client; later taps
        // reuse the existing client.
        if (mLocationClient == null) {
            if (Acp.getInstance(this).checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                initLocation();
                // The result arrives asynchronously in onReceiveLocation.
                mLocationClient.start();
                mLocationClient.requestLocation();
            } else {
                showToast("位置权限未开启,请前往设置开启权限");
            }
        } else {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }

    /**
     * popupwindow点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the buttons of the popup inflated in initPopupWindow.
        switch (v.getId()) {
            case R.id.deliver_video://视频录制
                // Camera permission is checked before audio, so only the first missing permission
                // is reported.
                if (!Tools.isCameraPermission()) {
                    showToast("相机限未开启,请前往设置开启权限");
                }else if (!Tools.isVoicePermission()) {
                    showToast("音频限未开启,请前往设置开启权限");
                } else {
                    // VEDIO_INIT is stored only after the recorder resources have been downloaded
                    // and unzipped; until then the first use goes through initVedeo.
                    if (sp.getBoolean(Constants.VEDIO_INIT, false)) {
                        startActivityForResult(MediaRecorderActivity.class, 10010);
                    } else {
                        initVedeo();
                    }
                }
                break;
            case R.id.deliver_photograph://拍照
                if (localPthlist.size() > 9) {
                    showToast("最多只能上传9张图片");
                } else {
                    if (Tools.hasSdcard()) {
                        // The photo is written to a file in ROOT_FILE with a generated name and
                        // remembered in camrofile so request 111 can find it.
                        camrofile = new File(Constants.ROOT_FILE, FileUtils.generateFileName() + ".jpg");
                    } else {
                        showToast("存储卡不可用");
                        // Leaves the switch without starting the camera or closing the popup.
                        break;
                    }
                    BitmapUtil.startCamera(this, Uri.fromFile(camrofile), 111);
                    mPop.dismiss();
                    // The counter shows the count before the new photo, for example 3 selected
                    // gives 3 uploaded and 6 remaining.
                    int a = localPthlist.size();
                    int b = 9 - a;
                    textnum.setText("共上传" + a + "张照片，还可上传" + b + "张");
                }
                break;
            case R.id.deliver_album://相册
                if (localPthlist.size() > 9) {
                    showToast("最多只能上传9张图片");
                } else {
                    Intent intent = new Intent(this, LocalIamgActivity.class);
                    // The current selection is passed so the picker can show it; request 9
                    // replaces the whole list with the returned selection.
                    intent.putExtra("selectImages", (ArrayList<String>) localPthlist);
                    startActivityForResult(intent, 9);
                    mPop.dismiss();
                    int a = localPthlist.size();
                    int b = 9 - a;
                    textnum.setText("共上传" + a + "张照片，还可上传" + b + "张");
                }
                break;
            case R.id.deliver_cancel:
                mPop.dismiss();
                break;
        }
    }

    /**
     * 初始化视频需要的assets
     */
    private void initVedeo(){
        // Only the positive button starts the download; cancelling leaves VEDIO_INIT unset, so the
        // prompt shows again next time.
        new YDDialog.Builder(this)
                .setTitle("提示")
                .setMessage("需要下载视频资源\n资源大小:4M")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadVideoResource();
                    }
                })
                .setNegativeButton("取消", null).show();
    }
    Dialog dialog;
    private void loadVideoResource(){
        // This progress dialog is dismissed on every outcome of the download.
        dialog = DialogUtil.createProDialog(this, "正在下载...");
        OkHttpUtils.get()
                .url(System.getProperty("uyudao.video.pack", "https://cdn.example/package/Theme.zip"))
                .build()
                .execute(new FileCallBack(getExternalCacheDir().getAbsolutePath(), "Theme.zip")
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        try {
                            // Any exception during extraction lands in the catch block, so the
                            // flag stays unset and the next attempt downloads again.
                            ZipUtils.UnZipFolder(response.getAbsolutePath(), getExternalCacheDir().getAbsolutePath());
                            dialog.dismiss();
                            showToast("下载成功");
                            // The flag is stored only after a successful unzip, and the recorder
                            // is opened right away with request code 10010.
                            sp.edit().putBoolean(Constants.VEDIO_INIT, true).apply();
                            startActivityForResult(MediaRecorderActivity.class, 10010);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showToast("下载失败");
                        }
                    }
                });
    }

    /**
     * 初始化弹窗
     */
    private void initPopupWindow() {
        // The popup content comes from pop_deliver, and its four buttons are routed to this
        // activity's onClick.
        view = getLayoutInflater().inflate(R.layout.pop_deliver, null);
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.deliver_photograph).setOnClickListener(this);
        view.findViewById(R.id.deliver_album).setOnClickListener(this);
        view.findViewById(R.id.deliver_cancel).setOnClickListener(this);
        view.findViewById(R.id.deliver_video).setOnClickListener(this);
        // Outside touch plus focus lets the popup close when the user taps outside it.
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.present_popu_back));
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window brightness that onItemClick dimmed to 0.5 when showing
                // the popup.
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 定位回调
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each failure path shows the same failure text and leaves the previous proCode, cityCode
        // and street unchanged.
        if (location == null) {
            placeTv.setText("定位失败");
        } else {
            if (!TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity())) {
                // Both names must match an entry with a non-null code, the province in table 0 and
                // the city in table 1, before any location data is accepted.
                Citybean proPos = Tools.getLocationPosition2(citylist.get(0), location.getProvince());
                Citybean cityPos = Tools.getLocationPosition2(citylist.get(1), location.getCity());
                if (proPos != null && proPos.getCode() != null) {
                    proCode = proPos.getCode();
                    if (cityPos != null && cityPos.getCode() != null) {
                        cityCode = cityPos.getCode();
                        location.getAltitude();
                        // District and street are joined with no separator, for example district X
                        // and street Y give XY.
                        street = location.getDistrict() + location.getStreet();
                        place.setBackgroundResource(R.mipmap.icon_adress_blue);
                        placeTv.setTextColor(Color.parseColor("#7a8fac"));
                        placeTv.setText(location.getProvince() + "•" + location.getCity() + location.getDistrict() + location.getStreet());
                        // The matched names are also stored in preferences alongside the codes
                        // kept in fields.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(Constants.PROVENCE, location.getProvince());
                        editor.putString(Constants.CITY, location.getCity());
                        editor.putString(Constants.DISTRICT, location.getDistrict());
                        editor.apply();
                    } else {
                        placeTv.setText("定位失败");
                    }
                } else {
                    placeTv.setText("定位失败");
                }
            } else {
                placeTv.setText("定位失败");
            }

        }
    }

    /**
     * 添加图片到本地
     */
    private void addpicturToGallery(File file) {
        // Otherwise one new remote key is generated and added together with the local path, which
        // keeps pathlist and localPthlist the same length.
        if (localPthlist.size() > 9) {
            ToastUtils.showToast(this, "最多只能上传9张图片");
        } else {
            // getImageRemotePath returns a list, and only its first entry is used as the key.
            List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
            pathlist.add(remotepath.get(0));
            localPthlist.add(file.getAbsolutePath());
            int a = localPthlist.size();
            int b = 9 - a;
            textnum.setText("共上传" + a + "张照片，还可上传" + b + "张");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取视频截图
     */
    @SuppressLint("NewApi")
    public Bitmap getVideoThumbnail(String filePath) {
        // Returns null when the source cannot be opened or no frame can be read.
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no time argument the retriever picks a representative frame of the video.
            b = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs in finally, so the retriever is freed even when extraction fails.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return b;
    }

    /**
     * First upload step of a video post, started only after sendHttp succeeds.
     */
    void addUploadPictrue(final String filePath, Bitmap bitmap) {
        // The check reads the newBitmap field, not the bitmap parameter; when either value is null
        // it posts code 11 at once, so the video upload still starts without a thumbnail.
        if (filePath == null || newBitmap == null) {
            mHandler.sendEmptyMessage(11);
            return;
        }
        // The bitmap is converted to bytes and stored under the remote key filePath.
        PutObjectRequest put = OSSManager.getImageOSSdata(BitmapUtil.Bitmap2Bytes(bitmap), filePath);
        OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                Message msg = new Message();
                Bundle bun = new Bundle();
                bun.putString("path", filePath);
                msg.setData(bun);
                msg.what = 11;
                // The result is passed through mHandler, so the next step runs on the handler's
                // thread whatever thread the storage client calls back on.
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Code 13 ends the chain: the handler closes the dialog and re-enables sending.
                mHandler.sendEmptyMessage(13);
                if (clientExcepion != null) {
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

    /**
     * Second step of a video post, uploading the local file at filePath under newVideoPath; a null
     * path starts no upload.
     */
    void addUploadVideo(String filePath) {
        if (filePath != null) {
            PutObjectRequest put = OSSManager.getVideoOSSdata(filePath, newVideoPath);
            OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putString("path", newVideoPath);
                    msg.setData(bun);
                    msg.what = 12;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Code 14 ends the chain the same way as a failed thumbnail upload.
                    mHandler.sendEmptyMessage(14);
                }
            });
        }
    }


    /**
     * 向服务器发送请求
     */
    public void sendHttp(String state, String city, String street, String file_path, String file_type, String content,
                         String file_two_path, int is_audit, String vedio_size) {

        // Builds care_id as a JSON array of objects with id and nick, one per entry of resultlist.
        if (resultlist.size() != 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < resultlist.size(); i++) {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("id", resultlist.get(i).getOid());
                    jsonObject.put("nick", resultlist.get(i).getNick());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(jsonObject);
            }
            carid = array.toString();
        }

            // Every value is sent as a string; numeric fields are turned into strings by
            // concatenation.
            Map<String, String> map = new HashMap<>();
            map.put("uid", "" + uid);
            map.put("state", state);
            map.put("city", city);
            map.put("address", street);
            map.put("file_path", file_path);
            map.put("file_type", file_type);
            map.put("content", content);
            map.put("file_image_path", file_two_path);
            map.put("power_value", "" + power_value);
            map.put("care_id", carid);
            // media_type is always "9" and "to" is always empty in this request.
            map.put("media_type", "9");
            map.put("nick", sp.getString(Constants.USER_NICK, ""));
            map.put("to", "");
            map.put("is_audit", "" + is_audit);
            map.put("vedio_size", vedio_size);
            OkHttpUtils.postJson()
                    .url(URLConstants.URL_SEND_DYNAMIC)
                    .params(map)
                    .build()
                    .execute(new DialogCallback(this, false) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Dismissing pbarDialog here triggers its listener, which re-enables
                            // the send button.
                            showToast("发表失败请重试！");
                            if (pbarDialog != null) {
                                pbarDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(HttpResultBean resultBean) {
                            // getIsError() == 0 means the server accepted the post.
                            if (resultBean.getIsError() == 0) {
                                // The returned id is required by set_is_audit later in the chain.
                                messageId = resultBean.getAdditional();//获取消息id
                                // The follow-up depends on type: a video uploads thumbnail, then
                                // video, then the audit call; images upload one by one, then the
                                // audit call; text posts finish here.
                                if (type == 1) {
                                    if (mPath != null) {
                                        addUploadPictrue(newImagePath, newBitmap);
                                    }
                                } else if (type == 0) {
                                    if (localPthlist.size() != 0) {
                                        upLoudListImage();
                                    }
                                } else if (type == 2) {
                                    if (pbarDialog != null) {
                                        pbarDialog.dismiss();
                                    }
                                    showToast("发表成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                if (pbarDialog != null) {
                                    pbarDialog.dismiss();
                                }
                                showToast(resultBean.getErrorMessage());
                            }
                        }
                    });

    }

    /**
     * 切换可见范围
     */
    public void changePower() {
        // Any value other than 1 or 2 is left unchanged.
        switch (power_value) {
            case 1:
                power_value_image.setBackgroundResource(R.mipmap.icon_eye);
                power_value_text.setText(R.string.power_2);
                power_value_text.setTextColor(Color.parseColor("#b9baba"));
                power_value = 2;
                break;
            case 2:
                power_value_image.setBackgroundResource(R.mipmap.icon_eye_blue);
                power_value_text.setText(R.string.power_1);
                power_value_text.setTextColor(Color.parseColor("#7a8fac"));
                power_value = 1;
                break;
        }
    }

    /**
     * Starts the image chain at index 0; each success in the handler starts the next index, so
     * images upload one at a time in list order and both lists must be non-empty.
     */
    public void upLoudListImage() {
        num = 0;
        addUploadImage(localPthlist.get(0), pathlist.get(0), 0);
    }

    void addUploadImage(final String filePath, String localPath, final int i) {
        if (filePath != null) {
            // Note the parameter roles as called from upLoudListImage: filePath is the local
            // image, read and compressed by PictureUtil.getimage, and localPath is the remote key
            // it is stored under.
            byte[] bytes = PictureUtil.getimage(filePath, 500);
            PutObjectRequest put = OSSManager.getImageOSSdata(bytes, localPath);
            OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    Log.e("onSuccess", "request: " + (request.getUploadData().length / 1024));
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putInt("num", i);
                    msg.setData(bun);
                    // num is increased before the message is sent, so the handler sees the updated
                    // count when it checks for completion.
                    num++;
                    // Code 150 carries the index of the finished image so the handler can start
                    // the next one.
                    msg.what = 150;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Message msg = new Message();
                    Bundle bun = new Bundle();
                    bun.putInt("num", i);
                    msg.setData(bun);
                    // Code 153 makes the handler stop the chain, so the remaining images are not
                    // uploaded.
                    msg.what = 153;
                    mHandler.sendMessage(msg);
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

    }

    /**
     * Last step of every publish path: marks the post identified by messageId with the given audit
     * value, always 1 here, and sends care_id again.
     */
    public void set_is_audit(int is_audit) {
        // messageId is empty when no post has succeeded yet, for example on the isUp path before
        // any sendHttp call.
        if (messageId.isEmpty()) {
            pbarDialog.dismiss();
            ToastUtils.showToast(this, "上传出错,请稍后再试");
        } else {
            OkHttpUtils.postJson()
                    .url(URLConstants.URL_SET_DANAMIC_IS_AUDIT)
                    .addParams("messageId", messageId)
                    .addParams("care_id", carid)
                    .addParams("is_audit", is_audit)
                    .build()
                    .execute(new DialogCallback(this) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("网络异常");
                            pbarDialog.dismiss();
                            send_but.setClickable(true);
                        }

                        @Override
                        public void onResponse(HttpResultBean resultBean) {
                            super.onResponse(resultBean);
                            // Sending is re-enabled and the dialog closed whatever the server
                            // answered.
                            send_but.setClickable(true);
                            pbarDialog.dismiss();
                            if (resultBean.getIsError() == 0) {
                                showToast("发表成功");
                                // Returning RESULT_OK tells the calling screen that a post was
                                // published.
                                setResult(RESULT_OK, new Intent());
                                DeliverActivity.this.finish();
                            } else {
                                showToast(resultBean.getErrorMessage());
                            }
                        }
                    });
        }
    }

    /**
     * 选择图片(适配器点击)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add tile opens the media popup only while fewer than 9 images are selected; any
        // other position opens the preview.
        if (position == localPthlist.size()) {
            if (localPthlist.size() < 9) {
                // The soft keyboard is hidden first, then the popup opens at the bottom with the
                // window dimmed.
                hideSoftInputFromWindow(getCurrentFocus(), InputMethodManager.HIDE_NOT_ALWAYS);
                mPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                backgroundAlpha(0.5f);
            } else {
                showToast("最多只能上传9张图片");
            }
        } else {
            LogUtil.i("locallist.size", localPthlist.size());
            // The paths are copied into an array for the preview screen, which may delete images
            // and reports back through request 10.
            String[] str = new String[localPthlist.size()];
            for (int i = 0; i < localPthlist.size(); i++) {
                str[i] = localPthlist.get(i);
            }
            Intent intent = new Intent(this, PictureViewActivity.class);
            intent.putExtra("imgUrlListb", (Serializable) str);
            intent.putExtra("position", position);
            intent.putExtra("detele", true);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9: {
                    // An album result switches to image mode and hides the video preview if a
                    // thumbnail exists.
                    type = 0;
                    if (newBitmap != null) {
                        videoImageViewLayout.setVisibility(View.GONE);
                        textnum.setVisibility(View.VISIBLE);
                        newBitmap.recycle();
                    }
                    if (data != null && data.getExtras() != null) {
                        List<String> abum = (List<String>) data.getExtras().get("selectedList");
                        if (abum != null) {
                            // The selection replaces the list, and a fresh remote key is made for
                            // each image, for example 4 images give 4 new keys.
                            localPthlist.clear();
                            localPthlist.addAll(abum);
                            int a = localPthlist.size();
                            int b = 9 - a;
                            textnum.setText("共上传" + a + "张照片，还可上传" + b + "张");
                            pathlist.clear();
                            for (int i = 0; i < abum.size(); i++) {
                                List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
                                pathlist.add(remotepath.get(0));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 10: {
                    if (data != null && data.getExtras() != null) {
                        // The preview returns the images that remain; a missing list clears the
                        // selection.
                        List<String> list = (List<String>) data.getExtras().get("images");
                        localPthlist.clear();
                        if (list != null) {
                            localPthlist.addAll(list);
                        }
                        // Keys are generated names not tied to a particular image, so trimming
                        // from the end is enough to match the lengths, for example 5 keys and 3
                        // images drop the last 2.
                        while (pathlist.size() > localPthlist.size()) {
                            pathlist.remove(pathlist.size() - 1);
                        }
                        // With no images left the post falls back to text only.
                        if (localPthlist.isEmpty()) {
                            type = 2;
                        }
                        int a = localPthlist.size();
                        int b = 9 - a;
                        textnum.setText("共上传" + a + "张照片，还可上传" + b + "张");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 111: {
                    if (camrofile != null && camrofile.exists()) {
                        // The photo's rotation angle is read from the file and the image is
                        // rotated in place before it is added.
                        int degree = PictureUtil.readPictureDegree(camrofile.getAbsolutePath());
                        if (degree != 0) {
                            PictureUtil.rotaingImageView(degree, camrofile.getAbsolutePath());
                        }
                        type = 0;
                        if (newBitmap != null) {
                            newBitmap.recycle();
                            videoImageViewLayout.setVisibility(View.GONE);
                        }
                        addpicturToGallery(camrofile);
                    } else {
                        showToast("保存图片失败");
                    }
                }
                break;
                case 10010: {
                    // Recorder results from request 10010 take the same path as onNewIntent.
                    getRecordIntent(data);
                }
                break;
            }
        }
    }

    /**
     * Drives the upload chain from message codes: 11 uploads the video, 12 confirms the post, 13
     * and 14 report a failed video upload, 150 advances the image uploads and 153 stops them.
     */
    public class MyHadler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 11 arrives after the thumbnail upload succeeds or is skipped.
                case 11: {//视频截图上传成功
                    addUploadVideo(mPath);
                }
                break;
                case 12: {//视频上传成功
                    // The video is stored, so the post is confirmed with audit value 1.
                    set_is_audit(1);
                    Toast.makeText(DeliverActivity.this, "视频上传成功", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case 13: {
                    if (pbarDialog != null) {
                        pbarDialog.dismiss();
                    }
                    send_but.setClickable(true);
                    Toast.makeText(DeliverActivity.this, "视频上传失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case 14: {
                    if (pbarDialog != null) {
                        pbarDialog.dismiss();
                    }
                    send_but.setClickable(true);
                    Toast.makeText(DeliverActivity.this, "视频上传失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case 150: {
                    Bundle bundle = msg.getData();
                    int i = bundle.getInt("num");
                    // With 3 images, the third success makes num 3, which equals pathlist.size()
                    // and triggers the audit call; before that the next index is uploaded.
                    if (num == pathlist.size()) {//图片全部上传成功
                        set_is_audit(1);
                    } else {
                        i = i + 1;
                        // Both lists are bounds-checked before the next upload starts.
                        if (i < localPthlist.size() && i < pathlist.size()) {
                            addUploadImage(localPthlist.get(i), pathlist.get(i), i);
                        }
                    }
                }
                break;
                case 153: {//图片上传失败
                    // A failed image stops the chain; the dialog closes and sending is unlocked
                    // for another try.
                    pbarDialog.dismiss();
                    ToastUtils.showToast(DeliverActivity.this, "上传出错,请稍后再试");
                    Bundle bundle = msg.getData();
                    int i = bundle.getInt("num");
                    send_but.setClickable(true);
                }
                break;

            }
        }
    }

}
