/*
 * Shows and edits the signed-in user's profile. Text fields are filled from the shared preferences
 * `sp`, and the photo album is fetched from the server into `albums`, which feeds a horizontal
 * list; the cover photo is shown enlarged above it. City, birthday and gender are picked in popups
 * whose confirm buttons come back into onClick, which posts the chosen values to the change-data
 * endpoint and copies them into preferences and the views on success. Adding a photo takes three
 * calls in order: upPhoto registers the remote path and gets an id, addUploadImage uploads the
 * compressed bytes to object storage, and mHandler then runs upPhotoSure to confirm. Between those
 * calls, the pending entry waits in the `album` field.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.CityGroupbean;
import com.galtedex.uyudao.entity.DateBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.Lablebean;
import com.galtedex.uyudao.entity.PhotoAlbum;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.ChangeDataPhotoAdapter;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.galtedex.uyudao.widget.SelectCityPopup;
import com.galtedex.uyudao.widget.SelectDatePopupWindow;
import com.galtedex.uyudao.widget.SelectGenderPopup;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 我的详情-编辑个人资料
 * 专为修改个人资料而生
 */
public class MyDetailActivity extends Base2Activity implements View.OnClickListener {
    /**
     * The current user from UserModel.getMyself; its uid goes with every request this screen
     * sends.
     */
    private UserData data;
    /**
     * Backing list shared with the gallery adapter. A click at index albums.size() is treated as
     * the trailing "add" slot, and the list is capped at 12 photos.
     */
    List<PhotoAlbum> albums = new ArrayList();
    @BindView(R.id.deliver_activity_gallery)
    RecyclerView fancyCoverFlow;
    private ChangeDataPhotoAdapter mAdapter;
    @BindView(R.id.changedata_tv_nick)
    TextView tvNick;//昵称
    @BindView(R.id.changedata_tv_sign)
    TextView tvSign;//签名
    @BindView(R.id.changedata_tv_birth)
    TextView tvBirth;//生日
    @BindView(R.id.changedata_tv_constellation)
    TextView tvConstellation;//星座
    @BindView(R.id.changedata_tv_sex)
    TextView tvSex;//性别
    @BindView(R.id.changedata_tv_city)
    TextView tvCity;
    @BindView(R.id.changedata_tv_label)
    LinearLayout tvLabel;//标签
    @BindView(R.id.changedata_pb_playprog)
    ProgressBar progressBar;//播放进度
    @BindView(R.id.changedata_iv_stopplay)
    ImageView ivStop;//停止
    @BindView(R.id.changedata_iv_startplay)
    ImageView ivStart;//开始播放
    /**
     * Large cover image; initView resizes it to a square as wide as the screen.
     */
    @BindView(R.id.changedata_first)
    ImageView fisrt_imag;
    /**
     * Popup with actions on an existing photo (set as cover, view large, delete). Its buttons
     * report to this activity's onClick, which uses `position` to pick the photo.
     */
    private PopupWindow albumPop;
    /**
     * Photo entry waiting for upload. upPhoto creates it once the server returns an id,
     * upPhotoSure appends it to `albums`, and then it is cleared to null.
     */
    private PhotoAlbum album;
    /**
     * The album entry currently marked as cover (isface 1), or null when there is none.
     */
    private PhotoAlbum first_album;
    /**
     * Popup for adding a photo (camera, local album, cancel). It is created on the first tap of
     * the add slot and reused afterwards.
     */
    PopupWindow mPop;
    /**
     * Target file for the camera picture, checked when request 111 returns.
     */
    private File camrofile;

    @Override
    protected int getContentView() {
        return R.layout.activity_changedata;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = UserModel.getMyself(this);
        // Opening either popup dims the window to 0.5, so dismissing it restores full opacity.
        albumPop = DialogUtil.creatAlbumPop(this, this);
        albumPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The album request is asynchronous; its callback fills mAdapter, which initView creates
        // on the next line.
        getPhotoAlbum();
        initView();
    }

    @TargetApi(19)
    @Override
    protected void initWindow() {
        // Status-bar tinting is only applied from API 19 on, with a transparent color.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 初始化画廊
     */
    private void initGallery() {
        fancyCoverFlow = (RecyclerView) findViewById(R.id.deliver_activity_gallery);
        // Horizontal, non-reversed list of album thumbnails.
        fancyCoverFlow.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ChangeDataPhotoAdapter(albums, new ChangeDataPhotoAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the slot after the last photo opens the add popup unless 12 photos
                // already exist. For example, with 12 photos the slot at index 12 only shows the
                // limit toast.
                if (position == albums.size()) {
                    if (albums.size() >= 12) {
                        showToast("最多只能上12张图片");
                    } else {
                        if (mPop == null) {
                            mPop = DialogUtil.creatChangeData(MyDetailActivity.this, MyDetailActivity.this);
                            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    backgroundAlpha(1f);
                                }
                            });
                        }
                        mPop.showAtLocation(MyDetailActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        backgroundAlpha(0.5f);
                    }
                } else {
                    // Tapping an existing photo stores its index in the `position` field, so the
                    // later set-cover, view and delete actions know which photo to use.
                    albumPop.showAtLocation(MyDetailActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    MyDetailActivity.this.position = position;
                    backgroundAlpha(0.5f);
                }

            }
        });
        fancyCoverFlow.setAdapter(mAdapter);

    }

    /**
     * 相册为空时为true，首张上传的图片会被设为头像
     */
    private boolean isnull = false;

    /**
     * Fills every field from preferences and rebuilds the gallery. It runs in onCreate and again
     * after any activity result with RESULT_OK, so it must tolerate being called repeatedly.
     */
    private void initView() {
        tvNick.setText(sp.getString(Constants.USER_NICK, ""));
        tvSign.setText(sp.getString(Constants.USER_SIGN, ""));
        tvBirth.setText(sp.getString(Constants.USER_BDAY, ""));
        tvSex.setText(sp.getString(Constants.USER_SEX, ""));
        tvConstellation.setText(sp.getString(Constants.USER_ZSIGN, ""));

        // A stored sex of "m" shows 男; any other value, including an empty one, shows 女.
        if (sp.getString(Constants.USER_SEX, "").equals("m")) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        String pro = sp.getString(Constants.USER_PRONAME, "");
        String city = sp.getString(Constants.USER_CITYNAME, "");
        // The city line and groupbean are set only when both province and city names are stored;
        // otherwise the text keeps its previous value.
        if (!"".equals(pro) && !"".equals(city)) {
            tvCity.setText(pro + "•" + city);
            groupbean = new CityGroupbean();
            groupbean.setCitybean(Tools.getCityName(this, city));
            groupbean.setProbean(Tools.getProvinceName(this, pro));
        }
        // Labels are stored as a JSON array of Lablebean objects; an empty string leaves superset
        // null.
        String labels = sp.getString(Constants.USER_LABELS, "");
        List<Lablebean> superset = null;
        if (StringUtills.isNotEmpty(labels)) {
            superset = JSON.parseArray(labels, Lablebean.class);
        }
        if (superset != null && superset.size() > 0) {
            tvLabel.setVisibility(View.VISIBLE);
            // Old label views are cleared first so that repeated initView calls do not stack
            // duplicates.
            tvLabel.removeAllViews();
            for (int position = 0; position < superset.size(); position++) {
                String color = superset.get(position).getColor();
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without the leading '#'.
                int fillColor = Color.parseColor(color);
                final View convertView = LayoutInflater.from(this).inflate(R.layout.change_data_super_item_layout, null);
                TextView textTv = (TextView) convertView.findViewById(R.id.super_text);
                textTv.setText(superset.get(position).getName());
                textTv.setTextColor(fillColor);
                ImageView img = (ImageView) convertView.findViewById(R.id.super_img);
                img.setBackgroundColor(fillColor);
                img.setImageResource(Tools.getSuperImgRes(superset.get(position).getId()));
                tvLabel.addView(convertView);
            }
        } else {
            // INVISIBLE keeps the row's space in the layout when there are no labels.
            tvLabel.setVisibility(View.INVISIBLE);
        }
        WindowManager wm = this.getWindowManager();
        // The screen width is used for both sides, so the cover is a width-by-width square.
        int width = wm.getDefaultDisplay().getWidth();
        fisrt_imag.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        initGallery();
    }


    /**
     * Fetches the user's photo list with a GET carrying the uid. The result is appended to
     * `albums` rather than replacing it.
     */
    private void getPhotoAlbum() {
        OkHttpUtils.get()
                .url(URLConstants.URL_GET_PHOTO_ALBUM)
                .addParams("uid", data.getUid())
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                        isnull = true;
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            // The response's data string is parsed as a JSON array of PhotoAlbum.
                            albums.addAll(JSONObject.parseArray(resultBean.getData(), PhotoAlbum.class));
                            if (albums.size() == 0) {
                                isnull = true;
                            }
                            // The server order is reversed before display. The last entry with
                            // isface 1 becomes first_album and is loaded into the cover view.
                            Collections.reverse(albums);
                            for (int i = 0; i < albums.size(); i++) {
                                if (albums.get(i).getIsface() == 1) {
                                    first_album = albums.get(i);
                                }
                                if (first_album != null) {
                                    ImageCacheManager.displayImage(first_album.getPhoto_addr(), fisrt_imag, LoaderOptions.getAlumOptions());
                                }
                            }
                            mAdapter.setList(albums);
                        } else {
                            isnull = true;
                        }
                    }
                });
    }


    @OnClick(R.id.changedata_tv_nick)
    public void nickClick() {
        // Request code 2. As with every result code here, RESULT_OK leads onActivityResult to call
        // initView again.
        startActivityForResult(UpdateNickNameActivity.class, 2);
    }

    @OnClick(R.id.changedata_tv_sign)
    public void signClick() {
        Intent intent = new Intent(this, UpdateMyselfDiscribtionsActivity.class);
        intent.setAction(Constants.UPDATE_NICKNAME);
        intent.putExtra("UserData", data);
        // The signature editor gets the full UserData and returns under request code 101, which
        // the label screen also uses.
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.changedata_tv_startplay)
    public void voiceSignClick() {
        // The voice signature screen opens only when Tools.isVoicePermission allows it; otherwise
        // a toast asks the user to enable the permission.
        if (!Tools.isVoicePermission()) {
            showToast("音频限未开启,请前往设置开启权限");
        } else {
            startActivityForResult(new Intent(this, VoiceSignActivity.class), 102);
        }
    }

    @OnClick(R.id.changedata_tv_label)
    public void labelClick() {
        startActivityForResult(new Intent(this, SuperActivity.class), 101);
    }

    @OnClick(R.id.changedata_tv_city)
    public void cityClick() {
        // The city, date and gender popups are created on first use and reused. Their confirm
        // buttons are handled in onClick.
        if (cityWindow == null) {
            cityWindow = new SelectCityPopup(this, this);
        }
        cityWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.changedata_tv_birth)
    public void birthClick() {
        if (dateWindow == null) {
            dateWindow = new SelectDatePopupWindow(this, this);
        }
        dateWindow.showAtLocation(findViewById(R.id.change_date_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.changedata_tv_sex)
    public void sexClick() {
        if (genderPop == null) {
            genderPop = new SelectGenderPopup(this, this);
        }
        genderPop.showAtLocation(findViewById(R.id.change_date_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 当前选中的相册图片位置
     */
    private int position = 0;

    /**
     * Single click handler for the buttons of all five popups, since each popup was built with
     * this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                mPop.dismiss();
                break;
            case R.id.changdata_camera:
                // The 12-photo limit is checked again here, because the list may have grown since
                // the popup was opened.
                if (albums.size() >= 12) {
                    ToastUtils.showToast(this, "最多只能上12张图片");
                } else {
                    // The camera opens only when there is an SD card, writing to a freshly named
                    // .jpg under the app's file path (request 111). The popup closes either way.
                    if (Tools.hasSdcard()) {  //有sd卡
                        camrofile = new File(BaseApplicasion.FILE_PATH, FileUtils.generateFileName() + ".jpg");
                        BitmapUtil.startCamera(this, Uri.fromFile(camrofile), 111);
                    }
                    mPop.dismiss();
                }
                break;
            case R.id.changdata_album:
                //从相册选取
                if (albums.size() >= 12) {
                    ToastUtils.showToast(this, "最多只能上传12 张图片");
                } else {
                    // Opens the local image picker in single-selection mode; its result arrives
                    // under request code 9.
                    Intent intent = new Intent(this, LocalIamgActivity.class);
                    intent.putExtra("isSiglSelect", true);
                    startActivityForResult(intent, 9);
                    mPop.dismiss();
                }


                break;

            case R.id.changdata_set_first:
                setFirstPhoto(albums.get(position).getId());
                albumPop.dismiss();

                break;
            case R.id.changdata_bigp:
                // Passes every photo URL to the viewer, opened at the tapped index, with deletion
                // turned off.
                String[] urls = new String[albums.size()];
                for (int i = 0; i < albums.size(); i++) {
                    urls[i] = albums.get(i).getPhoto_addr();
                }
                Intent intent = new Intent(this, PictureViewActivity.class);
                intent.putExtra("imgUrlListb", (Serializable) urls);
                intent.putExtra("picsize", (Serializable) Constants.IMAGE_PIC_BIG);
                intent.putExtra("position", position);
                intent.putExtra("isDelete", false);
                startActivityForResult(intent, 10);
                albumPop.dismiss();
                break;
            case R.id.changdata_delete:
                deletePhoto(albums.get(position).getId());
                albumPop.dismiss();
                break;
            case R.id.album_cancel:
                albumPop.dismiss();
                break;
            case R.id.dialog_sureTv:
                // Shows only the province when the chosen city has no name. With province P and
                // city C the text is "P•C"; with an empty city it is just "P".
                groupbean = cityWindow.getGroupbean();
                if (StringUtills.isNULL(groupbean.getCitybean().getName())) {
                    tvCity.setText(groupbean.getProbean().getName());
                } else {
                    tvCity.setText(groupbean.getProbean().getName() + "•" + groupbean.getCitybean().getName());
                }
                cityWindow.dismiss();
                // The city code goes first and the province code second, matching
                // setCityData(city, state).
                setCityData(groupbean.getCitybean().getCode(), groupbean.getProbean().getCode());
                break;
            case R.id.select_confirm_date:
                DateBean dateBean = dateWindow.getDate();
                // The constellation is derived from the picked month and day.
                String xingzuo = Tools.getConstellation(dateBean.getmCurMonth(), dateBean.getmCurDate());
                setBirthday(dateBean, xingzuo);
                dateWindow.dismiss();
                break;
            case R.id.select_gender_ok:
                String gender = genderPop.getBean();
                setGender(gender);
                genderPop.dismiss();
                break;
            default:
                break;
        }
    }

    SelectCityPopup cityWindow;
    SelectDatePopupWindow dateWindow;
    SelectGenderPopup genderPop;

    private CityGroupbean groupbean;

    /**
     * Posts the province as "state" and the city code as "city". On success it stores both codes,
     * plus the display names when groupbean has a city; initView reads those names.
     */
    void setCityData(final String city, final String state) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_CHANGE_USER_DATA)
                .addParams("uid", data.getUid())
                .addParams("state", state)
                .addParams("city", city)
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
                            showToast("修改成功");
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(Constants.USER_CITY, city);
                            editor.putString(Constants.USER_STATE, state);
                            if (groupbean != null && groupbean.getCitybean() != null) {
                                editor.putString(Constants.USER_CITYNAME, groupbean.getCitybean().getName());
                                editor.putString(Constants.USER_PRONAME, groupbean.getProbean().getName());
                            }
                            editor.apply();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    private void setBirthday(final DateBean dateBean, final String xingzuo) {
        String date = dateBean.getDatestring();
        // Builds a zero-padded yyyy-MM-dd string from the bean's fields; for example year Y, month
        // 3, day 7 gives "Y-03-07". The request itself sends the bean's own date string as bday.
        final String date1 = String.format("%d-%02d-%02d",
                dateBean.getmCurYear(), dateBean.getmCurMonth(), dateBean.getmCurDate());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date2;
        try {
            date2 = df.parse(date1);
            if (date != null) {
                int age = getAge(date2);
                if (age < 0) {
                    showToast("年龄不能小于0");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postJson()
                .url(URLConstants.URL_CHANGE_USER_DATA)
                .addParams("uid", data.getUid())
                .addParams("bday", date)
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
                            showToast("修改成功");

                            // On success the age is recomputed from the padded date and stored; if
                            // parsing fails, USER_AGE is left as it was.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            Date date2;
                            SharedPreferences.Editor editor = sp.edit();
                            try {
                                date2 = df.parse(date1);
                                if (date2 != null) {
                                    int age = getAge(date2);
                                    editor.putInt(Constants.USER_AGE, age);
                                }
                            } catch (Exception ignored) {
                            }
                            // The padded date, not the sent string, is what gets stored and shown.
                            editor.putString(Constants.USER_BDAY, date1);
                            editor.putString(Constants.USER_ZSIGN, xingzuo);
                            tvConstellation.setText(xingzuo);
                            tvBirth.setText(date1);
                            editor.apply();
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Posts the value returned by the gender popup. On success "f" shows 女 and any other value
     * shows 男.
     */
    private void setGender(final String sex) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_CHANGE_USER_DATA)
                .addParams("uid", data.getUid())
                .addParams("sex", sex)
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
                            showToast("修改成功");
                            sp.edit().putString(Constants.USER_SEX, sex).apply();
                            if (sex.equals("f")) {
                                tvSex.setText("女");
                            } else {
                                tvSex.setText("男");
                            }
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 199:
                    albums.clear();
                    // Request 199 replaces the whole list with the "images" extra.
                    albums.addAll((ArrayList<PhotoAlbum>) data.getSerializableExtra("images"));
                    break;
                case 111:
                    if (camrofile != null && camrofile.exists()) {
                        // The camera image is rotated in place by its stored orientation before
                        // upload, so the uploaded file is upright.
                        int degree = PictureUtil.readPictureDegree(camrofile.getAbsolutePath());
                        if (degree != 0) {
                            PictureUtil.rotaingImageView(degree, camrofile.getAbsolutePath());
                        }
                        // Only the first generated remote path is used as the upload target.
                        List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
                        upPhoto(remotepath.get(0), camrofile.getAbsolutePath());
                    } else {
                        showToast("图片保存失败");
                    }
                    break;
                case 9:
                    if (data != null && data.getExtras() != null) {
                        // The picker returns a list of local paths, and only the first non-empty
                        // one is uploaded.
                        List<String> abum = (List<String>) data.getExtras().get("selectedList");
                        Log.i("ttt", "image: " + abum);
                        if (abum != null && abum.size() > 0) {
                            List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
                            String path = remotepath.get(0);
                            if (StringUtills.isNotEmpty(abum.get(0))) {
                                upPhoto(path, abum.get(0));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            initView();
        }
    }

    /**
     * First upload step: registers the remote url with the server. The reply's additional field is
     * parsed with Integer.valueOf as the new photo id, which throws NumberFormatException if it is
     * not numeric.
     */
    private void upPhoto(final String url, final String path) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_UPDATE_PHOTO_ALBUM)
                .addParams("uid", data.getUid())
                .addParams("url", url)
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
                            int id = Integer.valueOf(resultBean.getAdditional());
                            album = new PhotoAlbum();
                            album.setId(id);
                            album.setPhoto_addr(url);
                            album.setIsface(0);
                            // The local file is passed as filePath and the remote url as
                            // localPath, matching addUploadImage's parameter order.
                            addUploadImage(path, url);
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Does nothing unless both strings are non-empty. It compresses the local file via
     * PictureUtil.getimage and uploads the bytes asynchronously under the remote key.
     */
    void addUploadImage(String filePath, final String localPath) {
        if (StringUtills.isNotEmpty(filePath) && StringUtills.isNotEmpty(localPath)) {
            byte[] bytes = PictureUtil.getimage(filePath, 500);
            PutObjectRequest put = OSSManager.getImageOSSdata(bytes, localPath);
            OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The success callback hands off through mHandler, so upPhotoSure runs on the
                    // thread that owns the handler.
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", localPath);
                    msg.setData(bundle);
                    msg.what = 150;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(PutObjectRequest request,
                                      ClientException clientExcepion, ServiceException serviceException) {
                    showToast("上传失败！");
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor during construction, so it is bound to the main
     * looper. Message 150 confirms the pending `album`, and 153 shows an upload-failure toast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 150:
                    // Does nothing if `album` was already cleared.
                    if (album != null) {
                        upPhotoSure(album.getId());
                    }
                    break;
                case 153:
                    showToast("上传失败！");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Final upload step: confirms the photo id with the server. On success it appends the pending
     * entry and, if the album was empty, makes it the cover and the stored head image.
     */
    private void upPhotoSure(final int photoid) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_UPDATE_PHOTO_ALBUM_SURE)
                .addParams("uid", data.getUid())
                .addParams("id", photoid)
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            //上传成功
                            ToastUtils.showToast(MyDetailActivity.this, "上传成功！");
                            albums.add(album);
                            if (isnull) {
                                isnull = false;
                                first_album = album;
                                ImageCacheManager.displayImage(first_album.getPhoto_addr(), fisrt_imag);
                                sp.edit().putString(Constants.USER_HEAD, first_album.getPhoto_addr()).apply();
                            }
                            // Clearing `album` stops a later stray message 150 from confirming the
                            // same entry twice.
                            album = null;
                            mAdapter.setList(albums);
                            // Tells the calling screen that the profile changed.
                            setResult(RESULT_OK);
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }


    /**
     * Returns the whole years since birthDay and throws IllegalArgumentException when birthDay is
     * after now. Calendar months are 0-based, but only relative order matters. For example, with
     * the current year 30 ahead, current month index 2 and birth month 4, the result is 29; with
     * equal months it drops by one only if today's day is earlier.
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();     //当前日期
        if (cal.before(birthDay)) {    //如果出生日期晚于当前日期
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }

    /**
     * Sends uid and pid in the query string. On success it removes the matching entry, and if that
     * entry was the cover, it blanks the cover view and the stored head.
     */
    private void deletePhoto(final int pid) {
        OkHttpUtils.post()
                .url(URLConstants.URL_SEARCH_USER_BY_NICK + "?uid=" + data.getUid() + "&pid=" + pid)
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
                            for (int i = 0; i < albums.size(); i++) {
                                if (albums.get(i).getId() == pid) {
                                    if (albums.get(i).getIsface() == 1) {
                                        first_album = null;
                                        fisrt_imag.setImageResource(R.color.white);
                                        sp.edit().putString(Constants.USER_HEAD, "").apply();
                                    }
                                    albums.remove(albums.get(i));
                                    // When no photos remain, isnull is set so the next upload
                                    // becomes the cover, and the stored head falls back to a
                                    // default image path chosen by the stored sex ("m" or not).
                                    if (albums.size() == 0) {
                                        isnull = true;
                                        sp.edit().putString(Constants.USER_HEAD, sp.getString(Constants.USER_SEX, "").equals("m") ?
                                                "0002cffbfa366dc628ed1186dbda91b2/image/public/male.jpg"
                                                : "0002cffbfa366dc628ed1186dbda91b2/image/public/female.jpg").apply();
                                    }
                                }
                                mAdapter.setList(albums);
                            }
                            setResult(RESULT_OK);
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Makes the photo with id pid the cover on the server. On success exactly that local entry
     * gets isface 1 and all others 0, and the cover view and USER_HEAD switch to its URL.
     */
    private void setFirstPhoto(final int pid) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_SET_PHOTO_ALBUM_FIRST)
                .addParams("uid", data.getUid())
                .addParams("photoid", pid)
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
                            for (int i = 0; i < albums.size(); i++) {
                                if (albums.get(i).getId() == pid) {
                                    albums.get(i).setIsface(1);
                                    first_album = albums.get(i);
                                    ImageCacheManager.displayImage(first_album.getPhoto_addr(), fisrt_imag);
                                    sp.edit().putString(Constants.USER_HEAD, first_album.getPhoto_addr()).apply();
                                } else {
                                    albums.get(i).setIsface(0);
                                }
                                mAdapter.setList(albums);
                            }
                            ToastUtils.showToast(MyDetailActivity.this, "设置成功");

                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }


}
