/*
 * A grid of local images the user can tick, where each change is reported to the owning
 * LocalIamgActivity through dataChanged. The selection is a list of path strings. Each bind first
 * draws the unselected look and then re-applies the selected look if the path is in the list.
 * Selection is capped at one image in single mode and nine otherwise.
 */
package com.galtedex.uyudao.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.LocalIamgActivity;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MyLocalIamgeAdapter extends CommonAdapter<String> {

    private LocalIamgActivity context;
    private List<String> mSelectedImage = new LinkedList<String>();
    /**
     * 文件夹路径
     */
    private String mDirPath;
    /**
     * 是否单选，默认否
     */
    private boolean isSiglSelet = false;

    public MyLocalIamgeAdapter(LocalIamgActivity context, List<String> mDatas,
                               int itemLayoutId, String dirPath,boolean isSiglSelet) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.isSiglSelet = isSiglSelet;
        this.context=context;

    }

    @Override
    public String getItem(int position) {

        // With a folder path set, item "a.jpg" in folder "/x" becomes "/x/a.jpg"; with no folder,
        // the stored string is returned as is.
        return StringUtills.isNULL(mDirPath) ? super.getItem(position) : mDirPath + "/"
                + super.getItem(position);

    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        // 设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        // 设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.mipmap.icon_border_white);
        // 设置图片
        helper.setImageByUrl(R.id.id_item_image, item);

        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);

        // Cells are recycled, so the placeholder, white border and cleared filter set here undo
        // any look left by a previously selected image.
        mImageView.setColorFilter(null);
        // 设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            // 选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(item)) {
                    // The listener captures this cell's helper, image view and path. Deselecting
                    // restores the white border and removes the dimming filter.
                    mSelectedImage.remove(item);
                    helper.setImageResource(R.id.id_item_select,
                            R.mipmap.icon_border_white);
                    mImageView.setColorFilter(null);
                    context.dataChanged();
                }
                // 未选择该图片
                else {
                    // The single-choice check runs before the general limit, so in single mode a
                    // second pick shows the one-image message rather than the nine-image one.
                    if (isSiglSelet){
                        if (mSelectedImage.size()>=1){
                            ToastUtils.showToast(context,"只能选择1张图片");
                            return;
                        }
                    }
                    // With nine already chosen, a further tap only shows a toast and changes
                    // nothing.
                    if (mSelectedImage.size()>=9){
                        ToastUtils.showToast(context,"最多只能选择9张图片");
                        return;
                    }
                    mSelectedImage.add(item);
                    helper.setImageResource(R.id.id_item_select,
                            R.mipmap.icon_selected);
                    // A semi-transparent black filter darkens the chosen image.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    context.dataChanged();
                }
            }
        });
        // 已经选择过的图片，显示出选择过的效果
        if (mSelectedImage.contains(item)) {
            helper.setImageResource(R.id.id_item_select,
                    R.mipmap.icon_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    public List<String> getmSelectedImage() {
        return mSelectedImage;
    }

    /**
     * Appends to the current selection rather than replacing it, and does not apply the one or
     * nine limits.
     */
    public void setmSelectedImage(List<String> mSelectedImageS) {
        this.mSelectedImage.addAll(mSelectedImageS);
    }
}
