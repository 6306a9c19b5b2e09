/*
 * RecyclerView adapter for impression labels, each shown as a tag tinted with the label's color
 * and followed by its count. Unless showAll is set, lists longer than six are cut to six cells,
 * and the last cell becomes a 更多 button that calls AppraiseActivity.showLabelDetail. For that cast
 * to work, the context must then be an AppraiseActivity.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.ImpressBean;
import com.galtedex.uyudao.ui.activity.AppraiseActivity;

import java.util.List;

public class AppraiseGridAdapter extends RecyclerView.Adapter<AppraiseGridAdapter.LabelViewHolder> {

    List<ImpressBean> beans;
	Activity context;
	boolean showAll;

    public AppraiseGridAdapter(Activity context, List<ImpressBean> beans) {
		this.beans = beans;
		this.context = context;
		showAll = false;
	}
	public AppraiseGridAdapter(Activity context, List<ImpressBean> beans,boolean showall) {
		this.beans = beans;
		this.context = context;
		this.showAll = showall;
	}

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(View.inflate(parent.getContext(), R.layout.appraise_grid_item, null));
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
		// Example: with 8 beans and showAll false, getItemCount is 6, positions 0 to 4 show labels
		// and position 5 shows 更多; with exactly 6 beans, all six are labels.
		if (position >= 5 && beans.size() > 6 &&!showAll) {
			holder.name.setText("更多");
			holder.name.setTextColor(Color.parseColor("#4990e2"));
			holder.name.setBackgroundResource(R.drawable.bg_ract_blue_border);
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AppraiseActivity) context).showLabelDetail();
				}
			});
		} else {
			ImpressBean item = beans.get(position);
			holder.name.setText(item.getName()+" +" + item.getCountnum_label());
			// mutate gives this view its own drawable, so tinting it does not recolor other views
			// that share the background; the background must be a GradientDrawable and getColor a
			// parseable color string.
			GradientDrawable myGrad = (GradientDrawable) holder.name.getBackground().mutate();
			myGrad.setColor(Color.parseColor(item.getColor()));

		}
    }

    @Override
    public int getItemCount() {
		return beans.size() > 6 && !showAll ? 6 : beans.size();
    }


    public void refresh(List<ImpressBean> beans) {
		this.beans = beans;
        notifyDataSetChanged();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

		TextView name;

        public LabelViewHolder(final View itemView) {
            super(itemView);

			name = (TextView) itemView.findViewById(R.id.grid_text);
        }
    }
}
