/*
 * Shows a grid of selectable choices. Each cell draws its bean's background resource and, when the
 * bean is checked, an orange frame with a tick overlay; refresh swaps in a new list and redraws.
 */
package com.galtedex.uyudao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.TuyaBean2;

import java.util.List;

public class TuyaAdapter2 extends BaseAdapter {
	Context context;
	List<TuyaBean2> beans;
	
	public TuyaAdapter2(Context context, List<TuyaBean2> beans) {
		super();
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int possion) {
		return beans.get(possion);
	}

	@Override
	public long getItemId(int possion) {
		return possion;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tuya2, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.tuya_item_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.tuya_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the frame and the image, so a recycled view never carries another
		// cell's checked state.
		if (beans.get(position).isChecked()) {
			holder.layout.setBackgroundResource(R.color.orange);
			holder.image.setImageResource(R.drawable.tuya_gou);
		} else {
			holder.layout.setBackgroundResource(R.color.white);
			holder.image.setImageResource(R.color.lucency);
		}
		// The bean's back resource goes on the ImageView background, beneath the tick or
		// transparent source set just above, so both layers show.
		holder.image.setBackgroundResource(beans.get(position).getBack());
		return convertView;
	}
	
	/**
	 * The list is kept by reference, so the caller's later edits to it show on the next
	 * notifyDataSetChanged.
	 */
	public void refresh(List<TuyaBean2> given) {
		this.beans = given;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		RelativeLayout layout;
		ImageView image;
	}
	
	
}
