/*
 * A private adapter turns photo models into square image cells, and the grid sizes itself.
 * setPhotoAdapter copies the list, picks the column count and asks for a new layout; onMeasure
 * then derives the grid's width from a three-column cell size. Clicks pass through a fixed inner
 * listener to whichever OnItemClickLishener is current.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtedex.uyudao.helper.FeedPhotoModel;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a feed post as square thumbnails. One picture is shown large, two or four in two
 * columns, any other count in three columns. The grid shows all its rows, so it can sit inside a
 * list row.
 */
public class FeedGridView extends GridView {

    private final List<FeedPhotoModel> photos = new ArrayList<FeedPhotoModel>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    /**
     * Gap between cells in both directions, 4 dp in pixels, also used when working out widths in
     * onMeasure.
     */
    private final int spacing;
    /** Width the three-column layout is planned for, or 0 to use the width given by the parent. */
    private int planWidth;
    private OnItemClickLishener itemClickLishener;

    public FeedGridView(Context context) {
        this(context, null);
    }

    public FeedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = Utils.dp2px(context, 4);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setSelector(android.R.color.transparent);
        // One fixed listener forwards to the field, so setOnItemClickLishener can swap or clear
        // the handler without touching the AdapterView.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickLishener != null) {
                    itemClickLishener.onItemClick(parent, view, position, id);
                }
            }
        });
        setAdapter(adapter);
    }

    /** Shows photos, laid out for the width the grid gets from its parent. */
    public void setPhotoAdapter(List<FeedPhotoModel> list) {
        setPhotoAdapter(list, 0);
    }

    /** Shows photos, laid out for a row of width pixels. */
    public void setPhotoAdapter(List<FeedPhotoModel> list, int width) {
        planWidth = width;
        // The list is copied, so later changes to the caller's list do not show until this is
        // called again; null shows no pictures.
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        int n = photos.size();
        // Counts 1 → 1 column, 2 or 4 → 2 columns, and 0, 3 or 5 and up → 3 columns.
        setNumColumns(n == 1 ? 1 : (n == 2 || n == 4) ? 2 : 3);
        adapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setOnItemClickLishener(OnItemClickLishener lishener) {
        this.itemClickLishener = lishener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = planWidth > 0 ? planWidth : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            available = Math.min(available, MeasureSpec.getSize(widthMeasureSpec));
        }
        // Cells are always sized as a third of the row: available 300 and spacing 12 give cell 92.
        // Two or four pictures then take 2 × 92 + 12 = 196 px, keeping 92 px cells, while a single
        // picture fills all 196.
        int cell = (available - 2 * spacing) / 3;
        int n = photos.size();
        int width = (n == 0 || n == 3 || n > 4) ? available : 2 * cell + spacing;
        // An AT_MOST height this large makes GridView measure every row; the shift keeps the size
        // clear of the two mode bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Width is forced EXACTLY so stretched columns fill it, and Math.max stops it going
        // negative when less than two spacings are available.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), expandSpec);
    }

    public interface OnItemClickLishener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public FeedPhotoModel getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new SquareImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            // A recycled cell is cleared first so it does not show the previous picture while the
            // thumbnail loads.
            imageView.setImageDrawable(null);
            ImageCacheManager.displayImage(photos.get(position).getThumbUrl(), imageView);
            return imageView;
        }
    }

    /** As tall as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring with the width spec in both directions, then copying the width, keeps the
            // cell square whatever height the grid offers.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
