/*
 * Displays one appraisal, passed in the intent as a serialized AppraiseBean, showing its avatar,
 * nickname, time, text, a star rating and a grid of labels. The activity also adds itself to the
 * application's shared activity list.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.AppraiseBean;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.adapter.ImpressGridAdapter;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

public class ImpressActivity extends Base2Activity {
    @Override
    protected int getContentView() {
        return R.layout.activity_impress;
    }

    @BindView(R.id.impress_grid)
    GridView grid;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.nick_tv)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.headimg)
    RoundedImageView head;
    @BindView(R.id.dialog_rating)
    RatingBar ratingBar;
    AppraiseBean bean;
    ImpressGridAdapter gridAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplicasion.activitylist.add(this);
        // The extra must be present, because every following line reads from bean.
        bean = (AppraiseBean) getIntent().getSerializableExtra("AppraiseBean");
        ImageCacheManager.displayImage(bean.getHead(),head);
        name.setText(bean.getNick());
        time.setText(bean.getCdt());
        content.setText(bean.getReplay_content());
        // the praise rate is on a 0-100 scale, the rating bar shows stars
        float rate = bean.getPraise_rate()/20f;
        // For example, a praise rate of 80 becomes 80 / 20f = 4.0 stars, and 100 becomes 5.0.
        ratingBar.setRating(rate);
        gridAdapter = new ImpressGridAdapter(this, bean.getLabels());
        grid.setAdapter(gridAdapter);

    }
    /**
     * Bound to the titleLeft view; finishing returns to the previous screen.
     */
    @OnClick(R.id.titleLeft)
    public void bakc() {
        finish();
    }
}
