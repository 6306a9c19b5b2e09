/*
 * Finds the device's current position with the Baidu location client and keeps the latest accepted
 * fix in pointInfo, which the send button turns into a result for the caller. onCreate configures
 * and starts the client, and the client then calls onReceiveLocation, which overwrites pointInfo
 * and the label each time. sendClick reads that shared field, draws and writes a picture file, and
 * only then returns MapData with RESULT_OK. onDestroy unregisters the listener and stops the
 * client.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Location;
import com.galtedex.uyudao.entity.MapData;
import com.galtedex.uyudao.entity.PointInfo;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks the place to send in a chat: the current location is found and its address shown; send
 * returns it to the chat as the "mapData" extra, with a snapshot picture of the place (there is no
 * map engine, so the picture shows the address) and the place as PointInfo JSON.
 */
public class ChoosePlaceActivity extends Base2Activity implements BDLocationListener {

    @BindView(R.id.choose_place_tv)
    TextView placeTv;

    private LocationClient mLocationClient;
    /**
     * Null until the first accepted fix, and sendClick refuses to send while it is null; a later
     * fix replaces it, so send uses the most recent place.
     */
    private PointInfo pointInfo;

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_place;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder label shown until the first location callback arrives.
        placeTv.setText("正在定位...");
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's latitude/longitude coordinate system, so the values stored in
        // PointInfo are in that system.
        option.setCoorType("bd09ll");
        // Needed for getProvince, getCity, getDistrict and getStreet to carry address parts in the
        // callback.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        // Options are set before start so the first request already uses them.
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before stopping keeps callbacks from reaching this activity after it is
        // destroyed.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Skips fixes that arrive while the activity is closing, so the label is not updated on a
        // finishing screen.
        if (location == null || isFinishing()) {
            return;
        }
        int locType = location.getLocType();
        // Only GPS, network and offline fixes count; any other type shows the failure text but
        // leaves an earlier pointInfo in place.
        if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                && locType != BDLocation.TypeOffLineLocation) {
            placeTv.setText("定位失败");
            return;
        }
        // Parts are joined with no separator, e.g. province, city, district and street run
        // together as one string.
        String address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
        pointInfo = new PointInfo();
        pointInfo.setAddress(address);
        pointInfo.setLocation(new Location(location.getLatitude(), location.getLongitude()));
        placeTv.setText(address);
    }

    @OnClick(R.id.choose_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.choose_send)
    public void sendClick() {
        if (pointInfo == null) {
            showToast("正在定位,请稍后");
            return;
        }
        // A freshly generated file name under the thumbnail folder, so each send writes a new
        // picture.
        File file = new File(BaseApplicasion.THUMBNAIL_PATH, FileUtils.generatePicFileName());
        try {
            saveSnapshot(pointInfo.getAddress(), file);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        }
        MapData mapData = new MapData();
        mapData.setLocalPath(file.getAbsolutePath());
        // The place travels as JSON text so the receiver can rebuild the PointInfo.
        mapData.setLocationData(JSON.toJSONString(pointInfo));
        Intent intent = new Intent();
        intent.putExtra("mapData", mapData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Writes a 400x200 JPEG of the address on a light background.
     */
    private void saveSnapshot(String address, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#e8f0e0"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(22);
        // Drawn at x 16 with its baseline at y 108, near the vertical middle of the 200-pixel-high
        // bitmap.
        canvas.drawText(address, 16, 108, paint);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Runs even if compress throws, so the stream is closed and the bitmap's memory is
            // freed in every case.
            out.close();
            bitmap.recycle();
        }
    }
}
