/*
 * Shows locally picked image paths in a RecyclerView that always ends with one "add image" cell.
 * getItemCount is the list size plus one, and the position equal to the list size shows the add
 * icon. Each cell's click passes its position to the listener, which can compare it with the list
 * size to detect the add cell. setList copies new paths into the list the adapter already holds
 * instead of adopting the caller's list.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.ImageLoader;
import com.galtedex.uyudao.util.LogUtil;

import java.util.List;

public class DeliverPhotoAdapter extends RecyclerView.Adapter<DeliverPhotoAdapter.MyViewHolder>{

    private List<String> list;
    private Activity activity;
    private OnItemClickListener onItemClickLishener;

    public DeliverPhotoAdapter(List<String> list,Activity activity,OnItemClickListener lishener) {
        this.list = list;
        this.activity=activity;
        this.onItemClickLishener=lishener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new MyViewHolder(View.inflate(activity,R.layout.item_deliver_pictrue,null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        if (i < list.size()) {
            LogUtil.i("图片本地地址",list.get(i));

            // The scale type is set on every bind because a recycled holder may last have been the
            // add cell with CENTER_INSIDE.
            myViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().loadImage(list.get(i),myViewHolder.imageView);
        } else {
            myViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            myViewHolder.imageView.setImageResource(R.mipmap.ic_image_add);
        }
        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickLishener != null) {
                    // Null parent and view are passed, and the position doubles as the id.
                    onItemClickLishener.onItemClick(null, null, i, i);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    public void setList(List<String> list) {
        // When the same list instance is passed, clearing it first would also empty the source
        // before addAll. The copy is therefore skipped and only a redraw is requested. The held
        // list must be mutable for clear and addAll to work.
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.deliver_activity_upload_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
