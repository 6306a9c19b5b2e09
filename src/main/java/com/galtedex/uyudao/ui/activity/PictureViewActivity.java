/*
 * Shows a list of images full screen in a swipeable pager and lets the user delete, report or save
 * the current one. onCreate builds uriList from the intent extras, and uriList is the only data
 * the pager adapter, the page counter and the popup actions read. deleteClick branches on the
 * "type" extra. For TYPE_DYNAMIC it removes the URL locally and finishes with the remaining URLs
 * as the result. For TYPE_PHOTO it asks the server first and, on success, removes the entry from
 * both albums and uriList. showPop stores the bitmap that the popup's Save action writes and dims
 * the window, and dismissing the popup restores full opacity.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.PhotoAlbum;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.fragments.PictureFragment;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

public class PictureViewActivity extends Base2Activity {
    /**
     * Values of the "type" extra that select a deleteClick branch; TYPE_NORMAL, the default,
     * matches neither branch, so tapping delete does nothing.
     */
    public static final int TYPE_DYNAMIC = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_NORMAL = -1;
    @BindView(R.id.picture_delete)
    ImageView ivDetele;
    /**
     * Backs the adapter count, the "n/total" counter and the report/save lookups; in TYPE_PHOTO it
     * stays index-aligned with albums only when it was filled from albums, since the string-array
     * extra replaces its contents.
     */
    private ArrayList<String> uriList = new ArrayList<>();
    private ViewPager viewPager;
    private PictureAdapter adapter;
    private TextView textView;
    private PopupWindow mPop;
    /**
     * Set by showPop and read by the Save button; Save refuses when it is null or recycled.
     */
    private Bitmap bitmap;
    private int type = TYPE_NORMAL;
    private ArrayList<PhotoAlbum> albums;
    /**
     * Target id passed to the report call; 0, the default when the extra is missing, disables
     * reporting.
     */
    int oid;
    private int mPosition;

    @Override
    protected int getContentView() {
        return R.layout.activity_picture_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        oid = intent.getIntExtra("oid", 0);
        mPosition = intent.getIntExtra("position", 0);
        boolean detele = intent.getBooleanExtra("detele", false);
        type = intent.getIntExtra("type", TYPE_NORMAL);
        // When the "images" extra is absent, albums stays null and this loop adds nothing.
        albums = (ArrayList<PhotoAlbum>) intent.getSerializableExtra("images");
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                uriList.add(albums.get(i).getPhoto_addr());
            }
        }
        // The plain URL array takes precedence: if present, it clears whatever the album list
        // contributed.
        String[] urlstr = (String[]) intent.getSerializableExtra("imgUrlListb");
        if (urlstr != null) {
            uriList.clear();
            uriList.addAll(Arrays.asList(urlstr));
        }
        if (detele) {
            ivDetele.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            ivDetele.setVisibility(View.INVISIBLE);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        textView = (TextView) findViewById(R.id.textview);
        adapter = new PictureAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter must be set first so the pager has pages to jump to.
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                textView.setText((position + 1) + "/" + uriList.size());
            }
        });
        textView.setText((mPosition + 1) + "/" + uriList.size());
        // With zero or one image a counter like "1/1" adds nothing, so it is hidden.
        if (uriList.size() <= 1) {
            textView.setVisibility(View.INVISIBLE);
        }
        initPopupWindow();
    }

    @Override
    protected void initWindow() {
        // The tint manager is only applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        }
    }

    @OnClick(R.id.picture_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.picture_delete)
    public void deleteClick() {
        // Captured as final so the network callback removes the page that was showing when delete
        // was tapped, even if the user swipes meanwhile.
        final int position = viewPager.getCurrentItem();
        if (type == TYPE_DYNAMIC) {
            // Dynamic mode never contacts the server; the caller receives the remaining URL
            // strings under "images" and applies the deletion itself.
            uriList.remove(position);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position <= 0 ? 0 : position - 1);
            Intent intent = new Intent();
            intent.putExtra("images", uriList);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == TYPE_PHOTO) {
            // The server-side delete is identified by the PhotoAlbum id at the same index, so
            // albums must be non-null here.
            OkHttpUtils.post()
                    .url(URLConstants.URL_SEARCH_USER_BY_NICK + "?uid=" + UserModel.getMyUid(this) + "&pid=" + albums.get(position).getId())
                    .build().execute(new DialogCallback(PictureViewActivity.this) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("网络异常");
                }

                @Override
                public void onResponse(HttpResultBean resultBean) {
                    super.onResponse(resultBean);
                    // isError 0 is success; only then are both lists trimmed. The activity stays
                    // open, and "images" carries PhotoAlbum objects here, unlike the String list
                    // in dynamic mode.
                    if (resultBean.getIsError() == 0) {
                        albums.remove(position);
                        uriList.remove(position);
                        adapter.notifyDataSetChanged();
                        // Steps back one page after removal: deleting page 0 stays on 0, deleting
                        // page 3 lands on 2.
                        viewPager.setCurrentItem(position <= 0 ? 0 : position - 1);
                        Intent intent = new Intent();
                        intent.putExtra("images", albums);
                        setResult(RESULT_OK, intent);
                        showToast("删除成功");
                    } else {
                        showToast(resultBean.getErrorMessage());
                    }
                }
            });
        }
    }

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.report_popuwindow, null);
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.popup_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the image on the current page; the call is skipped when no target id was
                // supplied or the URL is empty.
                final String uri = uriList.get(viewPager.getCurrentItem());
                if (oid != 0 && !TextUtils.isEmpty(uri))
                    UserModel.report(PictureViewActivity.this, mPop, oid, 9, uri, "", "");
            }
        });
        view.findViewById(R.id.popup_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bitmap != null && !bitmap.isRecycled()) {
                    // The saved file is named after the last path segment, e.g.
                    // ".../album/abc.jpg" becomes "abc.jpg".
                    String[] split = uriList.get(viewPager.getCurrentItem()).split("/");
                    final String file = split[split.length - 1];
                    BitmapUtil.saveBitmap(PictureViewActivity.this, bitmap, file);
                    showToast("图片已保存");
                    mPop.dismiss();
                } else {
                    showToast("保存失败");
                }
            }
        });
        view.findViewById(R.id.popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        // Outside-touchable plus focusable, with a background drawable set, lets a touch outside
        // the popup or the back key dismiss it.
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.present_popu_back));
        // Undoes the 0.5 dimming applied in showPop however the popup is closed.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }


    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha applies to the whole activity window: 1 is fully opaque, 0.5 is half transparent.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Entry point for the save/report popup; the supplied bitmap is what Save writes, so callers
     * should pass the image currently displayed.
     */
    public void showPop(Bitmap image) {
        this.bitmap = image;
        mPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Builds one PictureFragment per URL, reading uriList live so removals are reflected in
     * getCount.
     */
    private class PictureAdapter extends FragmentStatePagerAdapter {

        public PictureAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PictureFragment fragment = new PictureFragment();
            fragment.setAsset(uriList.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return uriList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page be recreated on notifyDataSetChanged;
            // without it a deleted image's fragment could stay on screen at its old index.
            return POSITION_NONE;
        }


    }
}
