/*
 * Renders SuperBean entries as rounded labels colored from each bean's color string. Chosen
 * entries get a solid fill in that color with white text. Other entries get a white fill with a
 * border and text in that color. Tapping an entry that is not chosen passes its bean to
 * SuperActivity.chioceSuper. refresh swaps the list and redraws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.SuperBean;
import com.galtedex.uyudao.ui.activity.SuperActivity;
import com.galtedex.uyudao.util.StringUtills;

import java.util.List;

public class SuperAdapter extends BaseAdapter {
	List<SuperBean> beans;
	SuperActivity activity;

	public SuperAdapter(SuperActivity activity, List<SuperBean> beans) {
		super();
		this.beans = beans;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View.setBackground needs API level 16, and this annotation silences lint's API-level warning
	 * for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int possion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_super, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.super_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(beans.get(possion).getName());
		if (beans.get(possion).isChoice()) {
			if (beans.get(possion) != null
					&& StringUtills.isNotEmpty(beans.get(possion).getColor())) {
				GradientDrawable gd = new GradientDrawable();
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException for other strings; isNotEmpty only rules out empty
				// values.
				int color = Color.parseColor(beans.get(possion).getColor());
				gd.setColor(color);
				gd.setShape(GradientDrawable.RECTANGLE);
				// The 16-pixel corner radius gives the filled label rounded corners.
				gd.setCornerRadius(16f);
				holder.name.setBackground(gd);
			}
			// Chosen labels always get white text, even when no color string is set and the
			// background is left as it was.
			holder.name.setTextColor(Color.parseColor("#ffffff"));
		} else {
			if (beans.get(possion) != null
					&& StringUtills.isNotEmpty(beans.get(possion).getColor())) {
				GradientDrawable gd = new GradientDrawable();
				int color = Color.parseColor(beans.get(possion).getColor());
				gd.setColor(Color.parseColor("#ffffff"));
				gd.setShape(GradientDrawable.RECTANGLE);
				// The 3-pixel border uses the bean's color around a white fill, and the text uses
				// the same color, so unchosen labels look outlined.
				gd.setStroke(3, color);
				gd.setCornerRadius(16f);
				holder.name.setBackground(gd);
				holder.name.setTextColor(color);
			}

			// The listener re-reads isChoice when tapped, so a row whose bean has become chosen
			// since binding does not call chioceSuper again.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!beans.get(possion).isChoice()) {
						activity.chioceSuper(beans.get(possion));
					}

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
		ImageView imageView;
		TextView name;
		RelativeLayout but;
	}
}
