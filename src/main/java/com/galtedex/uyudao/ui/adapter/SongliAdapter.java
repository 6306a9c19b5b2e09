/*
 * Shows gift cells, each with a drawable, a count and a name, plus a highlight background on the
 * selected gift. Every image cell is a square one fifth of the display width wide. Selection is
 * read from each bean's isSelect on every bind, so a change only shows after refresh or another
 * notify.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.SongliBean;
import com.galtedex.uyudao.util.DensityUtil;

import java.util.List;

public class SongliAdapter extends BaseAdapter {
	List<SongliBean> beans;
	Context context;

	private int baseSize;

	public SongliAdapter(Context context, List<SongliBean> beans) {
		super();
		this.beans = beans;
		this.context = context;
		// Integer division sets the side of each square image cell; on a display 1080 pixels wide,
		// each cell is 216 by 216.
		baseSize = DensityUtil.getDisplayWidth(context) / 5;
	}

	@Override
	public int getCount() {
		// The list must be non-null here because size is called on it directly.
		return beans.size();
	}

	@Override
	public SongliBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int possion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.songli_liwu, null);

			holder = new ViewHolder();

			holder.much = (TextView) convertView.findViewById(R.id.songli_text);

			holder.name = (TextView) convertView.findViewById(R.id.songli_name);

			holder.gift = (ImageView) convertView.findViewById(R.id.image);

			holder.imgBg = convertView.findViewById(R.id.image_fl);

			// The square size is set only when the cell is inflated; recycled cells keep the
			// params they already have.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					baseSize, baseSize);
			holder.imgBg.setLayoutParams(lp);

			holder.muchlLayout = (RelativeLayout) convertView
					.findViewById(R.id.songli_muchayout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SongliBean item = getItem(possion);
		// getGiftDrwable supplies a drawable resource id, not an image object.
		holder.gift.setImageDrawable(context.getResources().getDrawable(
				item.getGiftDrwable()));
		holder.much.setText(item.getMuch() + "");
		holder.name.setText(item.getName());
		// Both branches set a background, so a recycled cell never keeps the highlight from the
		// gift it showed before.
		if (item.isSelect()) {
			holder.gift.setBackgroundResource(R.drawable.gift_item_selected);
		} else {
			holder.gift.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
		}
		return convertView;
	}

	class ViewHolder {
		TextView much;
		ImageView gift;
		TextView name;
		RelativeLayout muchlLayout;
		View imgBg;

	}

	/**
	 * Swaps in the new list reference and redraws; the old list is no longer read.
	 */
	public void refresh(List<SongliBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();

	}

}
