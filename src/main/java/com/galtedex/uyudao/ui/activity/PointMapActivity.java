package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Location;
import com.galtedex.uyudao.entity.PointInfo;

/**
 * Shows a place sent in a chat (the "pointInfo" extra): its address and coordinates. There is no
 * map engine, so the place is shown as text.
 */
public class PointMapActivity extends Base2Activity {

    @Override
    protected int getContentView() {
        return R.layout.activity_point_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointInfo info = (PointInfo) getIntent().getSerializableExtra("pointInfo");
        TextView addressTv = (TextView) findViewById(R.id.point_address);
        Location location = info.getLocation();
        addressTv.setText(info.getAddress() + "\n" + location.getLatitude() + ", " + location.getLongitude());
    }

    @OnClick(R.id.point_back)
    public void backClick() {
        finish();
    }
}
