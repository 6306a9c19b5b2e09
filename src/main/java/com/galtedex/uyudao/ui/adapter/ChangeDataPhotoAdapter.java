/*
 * Binds a RecyclerView of album photos, optionally followed by one trailing "add" cell. When
 * addEnable is true, getItemCount reports one more item than the list holds. Every position below
 * the list size shows a photo, and the extra last position shows the add icon. Clicks on any cell,
 * the add cell included, go to the listener with the position, so the caller tells the add cell
 * apart by comparing the position with the list size.
 */
package com.galtedex.uyudao.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.PhotoAlbum;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

import java.util.List;

public class ChangeDataPhotoAdapter extends RecyclerView.Adapter<ChangeDataPhotoAdapter.MyViewHolder> {

    private List<PhotoAlbum> list;
    private OnItemClickListener onItemClickLishener;
    private boolean addEnable;


    /**
     * This form always enables the trailing add cell.
     */
    public ChangeDataPhotoAdapter(List<PhotoAlbum> list, OnItemClickListener onItemClickLishener) {
        this.list = list;
        this.onItemClickLishener = onItemClickLishener;
        this.addEnable=true;
    }

    public ChangeDataPhotoAdapter(List<PhotoAlbum> list, boolean addEnable, OnItemClickListener onItemClickLishener) {
        this.list = list;
        this.onItemClickLishener = onItemClickLishener;
        this.addEnable=addEnable;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new MyViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_changedatapictrue, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        // Positions at or past the list size can only be the add cell. For example, with 3 photos
        // and addEnable true the count is 4, and position 3 takes the else branch.
        if (i < list.size()) {
            PhotoAlbum photoAlbum = list.get(i);
            // A recycled holder may last have shown the add cell with CENTER_INSIDE, so the scale
            // type captured from the layout is restored before a photo is drawn.
            myViewHolder.uploadimg.setScaleType(myViewHolder.defaultScaleType);
            // The photo address has the big-image suffix appended before it is loaded into the
            // cell.
            ImageCacheManager.displayImage(photoAlbum.getPhoto_addr() + Constants.IMAGE_PIC_BIG,
                    myViewHolder.uploadimg, LoaderOptions.getTextOptions());
            // The certification label is shown only when the flag is 1. INVISIBLE rather than GONE
            // keeps its space, so cells keep the same layout either way.
            if (photoAlbum.getIs_certification()==1){//展示照片认证
                myViewHolder.textView.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.textView.setVisibility(View.INVISIBLE);
            }
        } else {
            // The add cell centers the icon without cropping it and always hides the certification
            // label.
            myViewHolder.uploadimg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            myViewHolder.uploadimg.setImageResource(R.drawable.add_pictrue);
            myViewHolder.textView.setVisibility(View.INVISIBLE);
        }
        myViewHolder.uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickLishener != null) {
                    // The click is reported with null parent and view, and with the position also
                    // passed as the id.
                    onItemClickLishener.onItemClick(null, null, i, i);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return addEnable ? list.size() + 1 : list.size();
    }

    public void setList(List<PhotoAlbum> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView uploadimg;
        TextView textView;
        /**
         * Read from the freshly inflated layout, before any binding changes it, so it holds the
         * layout's own scale type for later restores.
         */
        ImageView.ScaleType defaultScaleType;

        public MyViewHolder(View itemView) {
            super(itemView);
            uploadimg = (ImageView) itemView.findViewById(R.id.deliver_activity_upload_img);
            textView = (TextView) itemView.findViewById(R.id.deliver_certi);
            defaultScaleType = uploadimg.getScaleType();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

}
