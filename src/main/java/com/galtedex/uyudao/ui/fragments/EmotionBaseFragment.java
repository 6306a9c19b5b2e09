/*
 * Shows a paged emoticon picker: onCreateView inflates the layout and builds one EmoteInputView
 * page per group of 32 emoticons from an application-wide set, with a row of indicator dots below
 * the pager. The type picks the set: 1001 uses mEmoticons_Zem and 1002 uses mEmoticons_Zem_d,
 * while any other value keeps whatever the static emotionbeans list already holds. Because
 * emotionbeans is static, all instances share it, and each onCreateView for type 1001 or 1002
 * rebuilds it. A page-change listener records the current page and repaints the dots through
 * draw_Point.
 */
package com.galtedex.uyudao.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Emotionbean;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.adapter.EmotionFragmentPagerAdapter;
import com.galtedex.uyudao.ui.adapter.EmotionPagerAdapter;
import com.galtedex.uyudao.util.DensityUtil;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.widget.emotion.EmoteInputView;
import com.galtedex.uyudao.widget.emotion.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：表情页面基类
 */
@SuppressLint("ValidFragment")
public class EmotionBaseFragment extends Fragment implements View.OnClickListener {


    private String TAG = EmotionBaseFragment.class.getSimpleName();

    private EmotionFragmentPagerAdapter mEmotionAdapter;
    /**
     * Page views in page order; the same index is used for pointViews and the pager position.
     */
    private ArrayList<EmoteInputView> fragmentList;
    private EmoticonsEditText msgEditText;
    private EmotionPagerAdapter mAdapter;
    private ViewPager emotionVp;
    /**
     * Shared by all instances and rebuilt in initviewPager; it holds one entry per page, numbered
     * from 1.
     */
    public static List<Emotionbean> emotionbeans;
    private LinearLayout dotView;
    private ArrayList<ImageView> pointViews;
    private View rootView;
    private Activity activity;
    /**
     * Last selected pager position, set by the page listener.
     */
    private int current = 0;
    /**
     * With the no-arg constructor the first emoticon set, 1001, is used.
     */
    private int type=1001;

    public EmotionBaseFragment() {
    }

    public EmotionBaseFragment(int type) {
        this.type = type;
    }

    /**
     * A fresh list here replaces the shared static list for every instance. With the other
     * constructors msgEditText stays null and is passed to each page as null.
     */
    public EmotionBaseFragment(List<String> filesList, EmoticonsEditText editText, int type) {
        emotionbeans = new ArrayList<>();
        this.msgEditText = editText;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is stored before initviewPager because the pages and dot views are built
        // with it.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_emotionbase, container, false);
        // The dot container must be found before initviewPager, which adds one dot to it per page.
        dotView = (LinearLayout) rootView.findViewById(R.id.iv_image);
        initviewPager();
        return rootView;
    }

    private void initviewPager() {
        fragmentList = new ArrayList<>();
        emotionVp = (ViewPager) rootView.findViewById(R.id.emotion_contains_vp);

        // 每32个表情一页
        if (emotionbeans == null) {
            emotionbeans = new ArrayList<>();
        }
        // The page count is the size divided by 32, rounded up. For 70 emoticons, i = 31 and i =
        // 63 add pages 1 and 2, and the remainder 70 % 32 = 6 adds page 3. For 64 emoticons only
        // pages 1 and 2 are added.
        if (type == 1001) {
            // The list is cleared first so that repeated creation does not append duplicate pages.
            emotionbeans.clear();
            for (int i = 0; i < BaseApplicasion.mEmoticons_Zem.size(); i++) {
                if ((i + 1) % 32 == 0) {
                    emotionbeans.add(new Emotionbean((i + 1) / 32));
                }
            }
            // Adds a final partial page numbered after the full ones; an empty set adds nothing,
            // which gives zero pages and zero dots.
            if (BaseApplicasion.mEmoticons_Zem.size() % 32 != 0) {
                emotionbeans.add(new Emotionbean(emotionbeans.size() + 1));
            }
        } else if (type == 1002) {
            emotionbeans.clear();
            for (int i = 0; i < BaseApplicasion.mEmoticons_Zem_d.size(); i++) {
                if ((i + 1) % 32 == 0) {
                    emotionbeans.add(new Emotionbean((i + 1) / 32));
                }
            }
            if (BaseApplicasion.mEmoticons_Zem_d.size() % 32 != 0) {
                emotionbeans.add(new Emotionbean(emotionbeans.size() + 1));
            }
        }


        for (int i = 0; i < emotionbeans.size(); i++) {
            LogUtil.i(TAG, emotionbeans.get(i).toString());
            // Each page view gets its Emotionbean, the type and the shared edit text.
            fragmentList.add(new EmoteInputView(activity, msgEditText, emotionbeans.get(i), type));
        }
        mAdapter = new EmotionPagerAdapter(fragmentList);
        emotionVp.setAdapter(mAdapter);

        pointViews = new ArrayList<ImageView>();
        for (int i = 0; i < fragmentList.size(); i++) {
            ImageView imageView = new ImageView(activity);

            // The first dot starts with the selected drawable d2 and the others with d1, matching
            // the pager's initial item 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.d2);
                emotionVp.setCurrentItem(0);
            } else {
                //将其余的图片设为半透明
                imageView.setBackgroundResource(R.drawable.d1);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置图片之间的间隔
            params.leftMargin = DensityUtil.dip2px(getActivity(), 10.0F);
            // Each dot is 7x7 dp converted to pixels for the device density, and the 10 dp left
            // margin spaces it from the previous dot.
            params.width = DensityUtil.dip2px(getActivity(), 7.0F);
            params.height = DensityUtil.dip2px(getActivity(), 7.0F);

            imageView.setLayoutParams(params);
            pointViews.add(imageView);
            dotView.addView(imageView);
        }
        // This listener keeps the dots in step with the pager after each page selection.
        emotionVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                draw_Point(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Description: 更新页面指示点
     *
     * @param current
     */
    public void draw_Point(int current) {
        // Walks every dot so exactly the one at current shows d2; a position outside 0 to size-1
        // leaves all dots as d1.
        for (int i = 0; i < pointViews.size(); i++) {
            if (current == i) {
                //选中的图片为正常显示
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                //将其余的图片设为半透明
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * The body is empty, so a click routed here has no effect.
     */
    @Override
    public void onClick(View v) {
    }

}
