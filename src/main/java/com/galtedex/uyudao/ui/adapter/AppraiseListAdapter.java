/*
 * ListView adapter for appraisals. Each row shows the reviewer's head image, nick, text, date and
 * a star rating, plus up to two tinted label tags. Child views are looked up once per inflated row
 * and cached in a ViewHolder stored as the row's tag, which recycled rows read back.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.AppraiseBean;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.List;

public class AppraiseListAdapter extends BaseAdapter {
	
	List<AppraiseBean> beans;

	Activity context;
	
	public AppraiseListAdapter(Activity context,List<AppraiseBean> beans) {
		this.beans = beans;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public AppraiseBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int possion, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.appraise_list_item, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.name = (TextView) convertView.findViewById(R.id.nick_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.p1 = (TextView) convertView.findViewById(R.id.impress_1);
			holder.p2 = (TextView) convertView.findViewById(R.id.impress_2);
			holder.head = (RoundedImageView) convertView.findViewById(R.id.headimg);
			holder.s = (RatingBar) convertView.findViewById(R.id.dialog_rating);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppraiseBean item = getItem(possion);

		ImageCacheManager.displayImage(item.getHead(),holder.head);
		holder.name.setText(item.getNick());
		holder.content.setText(item.getReplay_content());
		// praise_rate is divided by 20, so a rate of 100 gives 5 stars and a rate of 70 gives 3.5.
		float rating = item.getPraise_rate() / 20f;
		holder.s.setRating(rating);
		holder.time.setText(item.getCdt());
		// With two or more labels, the pair shown rotates with the row position: for 3 labels, row
		// 0 shows labels 0 and 1, row 1 shows 1 and 2, and row 2 shows 2 and 0.
		if (item.getLabels().size() >= 2) {
			holder.p1.setVisibility(View.VISIBLE);
			holder.p2.setVisibility(View.VISIBLE);
			int i = possion % item.getLabels().size();
			int j = (possion + 1) % item.getLabels().size();
			holder.p1.setText(item.getLabels().get(i).getName());
			// mutate keeps the tint on this row's own drawable, so recycled and sibling tags are
			// not recolored.
			GradientDrawable myGrad1 = (GradientDrawable) holder.p1.getBackground().mutate();
			myGrad1.setColor(Color.parseColor(item.getLabels().get(i).getColor()));
			holder.p2.setText(item.getLabels().get(j).getName());
			GradientDrawable myGrad2 = (GradientDrawable) holder.p2.getBackground().mutate();
			myGrad2.setColor(Color.parseColor(item.getLabels().get(j).getColor()));
		}else if(item.getLabels().size() == 1){
			// A single label shows p1 and hides p2 with INVISIBLE, which keeps p2's space in the
			// layout, unlike GONE.
			holder.p1.setVisibility(View.VISIBLE);
			holder.p2.setVisibility(View.INVISIBLE);
			holder.p1.setText(item.getLabels().get(0).getName());
			GradientDrawable myGrad1 = (GradientDrawable) holder.p1.getBackground().mutate();
			myGrad1.setColor(Color.parseColor(item.getLabels().get(0).getColor()));
		}else{
			// With no labels both tags are hidden but still take up their space.
			holder.p1.setVisibility(View.INVISIBLE);
			holder.p2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Swaps in the new list without copying it, then redraws every visible row.
	 */
	public void refresh(List<AppraiseBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	class ViewHolder {
		RoundedImageView head;
		TextView name;
		TextView time;
		TextView content;
		TextView p1;
		TextView p2;
		RatingBar s;
	}

}
