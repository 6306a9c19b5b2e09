/*
 * Shows a fixed grid of three slots for SuperActivity. A slot backed by a bean shows its name on a
 * rounded background in the bean's color, and tapping it passes the slot position to deleteSuper.
 * Slots past the end of the list show an add icon and a click listener that does nothing. refresh
 * swaps the list and redraws.
 */
package com.galtedex.uyudao.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.SuperBean;
import com.galtedex.uyudao.ui.activity.SuperActivity;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;

import java.util.List;

public class SuperGridadapter extends BaseAdapter {
	List<SuperBean> beans;
	SuperActivity activity;
	int uid;

	public SuperGridadapter(SuperActivity activity, List<SuperBean> beans) {
		super();
		this.beans = beans;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		// The count is always three, whatever the list size; with one bean, positions 1 and 2
		// become add placeholders.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int possion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.super_grid_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.super_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If the list has an entry at this position the slot shows it; otherwise the slot becomes
		// a placeholder.
		if (Tools.isListHasPosition(beans, possion)) {
			holder.name.setText(beans.get(possion).getName());
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// deleteSuper gets the slot index, which is also the bean's index in the list.
					activity.deleteSuper(possion);

				}
			});
			// The color is parsed with Color.parseColor, so the string must be in a form like
			// "#RRGGBB", or an IllegalArgumentException follows.
			if (beans.get(possion) != null
					&& StringUtills.isNotEmpty(beans.get(possion).getColor())) {
				GradientDrawable gd = new GradientDrawable();
				int color = Color.parseColor(beans.get(possion).getColor());
				gd.setColor(color);
				gd.setCornerRadius(16f);
				holder.name.setBackground(gd);
			}
		} else {
			// The text is cleared and the background replaced because a recycled cell may still
			// show a former bean's name and color.
			holder.name.setText("");
			holder.name.setBackgroundResource(R.drawable.icon_add);
			// An empty listener replaces any delete listener left on a recycled cell, so tapping a
			// placeholder does nothing.
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		return convertView;
	}

	public void refresh(List<SuperBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();

	}

	class ViewHolder {
		TextView name;
		ImageView but;
	}
}
