/*
 * Fills a ranking list in which each row shows a user's rank, avatar, nickname, a label for the
 * ranked metric and its count. Each row layout holds two alternative views: ranks 1 to 3 use a
 * decorated top-three view with per-rank badges, any other rank uses the plain view, and getView
 * hides whichever is not used. The type field picks the metric label and can change through
 * refresh. Tapping either view opens YudaoDetailsActivity with a UserData built from the row's
 * bean.
 */
package com.galtedex.uyudao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.RanklistBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	Context context;
	List<RanklistBean> beans;
	/**
	 * 0, 1 or 2 selects the metric label; refresh may replace it along with the list.
	 */
	private int type;

	public RankAdapter(Context context, List<RanklistBean> beans,int type) {
		this.context = context;
		this.beans = beans;
		this.type = type;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public RanklistBean getItem(int possion) {
		return beans.get(possion);
	}

	@Override
	public long getItemId(int possion) {
		return possion;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Both the normal and the top-three child views are looked up on first inflation, so one
		// recycled row can serve either kind of rank.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ranklist, null);
			holder = new ViewHolder();
			//普通部分
			holder.noralView = convertView.findViewById(R.id.ranklist_item_normal);
			holder.normalTopTv = (TextView)convertView.findViewById(R.id.ranklist_item_normal_toptext);
			holder.normalHead = (ImageView)convertView.findViewById(R.id.ranklist_item_normal_head);
			holder.normalName = (TextView)convertView.findViewById(R.id.ranklist_item_normal_name);
			holder.normalType = (TextView)convertView.findViewById(R.id.ranklist_item_normal_type);
			holder.normalNum = (TextView)convertView.findViewById(R.id.ranklist_item_normal_num);
			
			//一到三名部分
			holder.topThreeView = convertView.findViewById(R.id.ranklist_item_top_three);
			holder.topThreeTopImg = (ImageView)convertView.findViewById(R.id.ranklist_item_top_three_topimage);
			holder.topThreeHeadView = convertView.findViewById(R.id.ranklist_item_top_three_head_bg);
			holder.topThreeHead = (ImageView)convertView.findViewById(R.id.ranklist_item_top_three_head);
			holder.topThreeName = (TextView)convertView.findViewById(R.id.ranklist_item_top_three_name);
			holder.topThreeType = (TextView)convertView.findViewById(R.id.ranklist_item_top_three_type);
			holder.topThreeNum = (TextView)convertView.findViewById(R.id.ranklist_item_top_three_num);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		int rank = beans.get(position).getRank();
		// Visibility is set on both views in both branches, because a recycled row may have shown
		// the other kind last time.
		if(rank==1||rank==2||rank==3){//一到三名
			holder.noralView.setVisibility(View.GONE);
			holder.topThreeView.setVisibility(View.VISIBLE);
			if(beans.get(position).getRank()==1){//第一名背景
				holder.topThreeTopImg.setBackgroundResource(R.drawable.ranking_icon_no1);
				holder.topThreeHeadView.setBackgroundResource(R.drawable.ranking_icon_head1);
			}
			else if(beans.get(position).getRank()==2){//第二名背景
				holder.topThreeTopImg.setBackgroundResource(R.drawable.ranking_icon_no2);
				holder.topThreeHeadView.setBackgroundResource(R.drawable.ranking_icon_head2);
			}
			else if(beans.get(position).getRank()==3){//第三名背景
				holder.topThreeTopImg.setBackgroundResource(R.drawable.ranking_icon_no3);
				holder.topThreeHeadView.setBackgroundResource(R.drawable.ranking_icon_head3);
			}
			// Top-three avatars go through displayAvater with the raw head value, while normal
			// rows append the big-picture suffix and use displayImage.
			ImageCacheManager.displayAvater(beans.get(position).getHead() , holder.topThreeHead);
			holder.topThreeName.setText(beans.get(position).getNick());
			switch (type) {
			case 0://提现遇豆
				holder.topThreeType.setText("提现遇豆：");
				break;
			case 1://充值遇豆
				holder.topThreeType.setText("充值遇豆：");
				break;
			case 2://关注数
				holder.topThreeType.setText("关注数：");
				break;
			}
			// The count is turned into text first so that setText does not read the int as a
			// resource id.
			holder.topThreeNum.setText(""+beans.get(position).getCountnum());
		}
		else{//正常名次
			holder.noralView.setVisibility(View.VISIBLE);
			holder.topThreeView.setVisibility(View.GONE);
			// Rank is converted to text for the same reason; for example, rank 7 shows "7".
			holder.normalTopTv.setText(rank+"");
			ImageCacheManager.displayImage(beans.get(position).getHead()+Constants.IMAGE_PIC_BIG,holder.normalHead, LoaderOptions.getTextOptions());
			holder.normalName.setText(beans.get(position).getNick());
			switch (type) {
			case 0://提现遇豆
				holder.normalType.setText("提现遇豆：");
				break;
			case 1://充值遇豆
				holder.normalType.setText("充值遇豆：");
				break;
			case 2://关注数
				holder.normalType.setText("关注数：");
				break;
			}
			holder.normalNum.setText(""+beans.get(position).getCountnum());
		}
		
		// New listeners are set on every bind, replacing the ones left from the row's previous
		// position.
		holder.noralView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,YudaoDetailsActivity.class);
				// position is captured as final and beans is read when the tap happens, so after
				// refresh the tap uses whatever bean now sits at that index.
				UserData userdata = new UserData(beans.get(position).getUid(), beans.get(position).getNick(), beans.get(position).getHead());
				userdata.setAge(beans.get(position).getAge());
				userdata.setSex(beans.get(position).getSex());
				// The built UserData, carrying uid, nickname, head, age and sex, is passed under
				// the key "user".
				intent.putExtra("user", userdata);
				context.startActivity(intent);
			}
		});
		holder.topThreeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,YudaoDetailsActivity.class);
				UserData userdata = new UserData(beans.get(position).getUid(), beans.get(position).getNick(), beans.get(position).getHead());
				userdata.setAge(beans.get(position).getAge());
				userdata.setSex(beans.get(position).getSex());
				intent.putExtra("user", userdata);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Unlike refresh in the other two adapters, this one also swaps the metric type, so the labels
	 * update on the redraw.
	 */
	public void refresh(List<RanklistBean> given,int type) {
		beans = given;
		this.type = type;
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of both row variants; noralView and topThreeView are the two containers
	 * toggled by rank.
	 */
	class ViewHolder {
		//普通部分
		View noralView;
		TextView normalTopTv;
		ImageView normalHead;
		TextView normalName;
		TextView normalType;
		TextView normalNum;
		//一到三名部分
		View topThreeView;
		ImageView topThreeTopImg;
		View topThreeHeadView;
		ImageView topThreeHead;
		TextView topThreeName;
		TextView topThreeType;
		TextView topThreeNum;

	}
}
