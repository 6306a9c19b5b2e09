/*
 * Shows one image, given as a URI string through setAsset, in a zoomable
 * SubsamplingScaleImageView. onCreateView restores that string from the saved Bundle when no
 * setter call supplied it, then starts an asynchronous load through ImageCacheManager. The view
 * stays hidden behind a progress bar until a bitmap arrives. The loaded bitmap is kept in
 * curBitmap so that a long press can hand it to the hosting PictureViewActivity.
 * onSaveInstanceState writes the string back under the same key that onCreateView reads.
 */
package com.galtedex.uyudao.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.PictureViewActivity;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

public class PictureFragment extends Fragment {

    /**
     * Bundle key shared by the restore step in onCreateView and by onSaveInstanceState.
     */
    private static final String BUNDLE_ASSET = "asset";
    private String asset;
    private SubsamplingScaleImageView imageView;
    private float screenWidth;
    /**
     * Stays null until a load succeeds; while it is null, a long press does nothing.
     */
    private Bitmap curBitmap;
    private ProgressBar pbLoading;

    /**
     * Call this before the view is created; otherwise only a saved Bundle can supply the value.
     */
    public void setAsset(String asset) {
        this.asset = asset;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_picture, container, false);
        // Restore state
        if (savedInstanceState != null && asset == null && savedInstanceState.containsKey(BUNDLE_ASSET)) {
            asset = savedInstanceState.getString(BUNDLE_ASSET);
        }

        screenWidth = DeviceUtils.getScreenWidth(getContext());

        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.picture_image);
        pbLoading = (ProgressBar) rootView.findViewById(R.id.picture_loading);
        // Kept invisible until a bitmap is set, so only the progress bar shows while loading.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setMinimumDpi(30);

        Log.i("ttt", asset);
        ImageCacheManager.loadImage(asset, LoaderOptions.getBigImageOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A null bitmap is only logged, so the progress bar keeps spinning and the
                        // image stays hidden.
                        if (loadedImage == null) {
                            Log.i("ttt", "图片获取失败");
                        } else {
                            curBitmap = loadedImage;
                            imageView.setImage(ImageSource.bitmap(loadedImage));
                            // The scale fits the image width to the screen: a 1080-pixel-wide
                            // screen and a 540-pixel bitmap give a scale of 2.0.
                            imageView.setScaleAndCenter(screenWidth / loadedImage.getWidth(), new PointF(0, 0));
                            imageView.setVisibility(View.VISIBLE);
                            pbLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // On failure only a toast appears; the progress bar is not hidden.
                        ToastUtils.showToast(getActivity(), "加载失败");
                    }
                }
        );
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (curBitmap != null) {
                    try {
                        // If the host is not a PictureViewActivity, the cast throws and the catch
                        // below only prints the stack trace.
                        PictureViewActivity pictureViewActivity = (PictureViewActivity) getActivity();
                        pictureViewActivity.showPop(curBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true consumes the long press even when no bitmap is loaded yet.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        View rootView = getView();
        // asset is saved while the view exists, and also without a view once it is set.
        if (rootView != null || asset != null) {
            outState.putString(BUNDLE_ASSET, asset);
        }
    }

}
