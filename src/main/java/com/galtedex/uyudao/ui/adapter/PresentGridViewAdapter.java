/*
 * Feeds a grid of gifts, one cell per PresentInfo, each showing a gift icon, its name and a count
 * prefixed with X. getView inflates or recycles a cell and keeps its views in a ViewHolder stored
 * as the tag. It then picks the drawable and name by gift id in a switch and formats the count
 * through getNumText. refresh replaces the list and asks the grid to redraw.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.PresentInfo;
import com.galtedex.uyudao.util.Constants;

import java.util.List;

public class PresentGridViewAdapter extends BaseAdapter{

	/**
	 * Held by reference and read directly by getCount and getItem, so it must not be null.
	 */
	private List<PresentInfo> list;
	private Context context;
	public PresentGridViewAdapter(List<PresentInfo> list,Context context){
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PresentInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Views are looked up once per inflated cell; recycled cells reuse the holder stored as
		// their tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.present_gridview_item, null);
			holder.kind = (ImageView)convertView.findViewById(R.id.present_item_kind);
			holder.num = (TextView)convertView.findViewById(R.id.present_item_num);
			holder.name = (TextView)convertView.findViewById(R.id.present_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		PresentInfo pi = getItem(position);
		
		// Each id from 1 to 18 maps to its own numbered present drawable and matching name
		// constant; no other id sets either view.
		switch(pi.getGid()){
		case 1 : 
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_1));
			holder.name.setText(Constants.GIFT_N_1);
			break;
		case 2:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_2));
			holder.name.setText(Constants.GIFT_N_2);
			break;
		case 3:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_3));
			holder.name.setText(Constants.GIFT_N_3);
			break;
		case 4:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_4));
			holder.name.setText(Constants.GIFT_N_4);
			break;
		case 5:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_5));
			holder.name.setText(Constants.GIFT_N_5);
			break;
		case 6:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_6));
			holder.name.setText(Constants.GIFT_N_6);
			break;
		case 7:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_7));
			holder.name.setText(Constants.GIFT_N_7);
			break;
		case 8:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_8));
			holder.name.setText(Constants.GIFT_N_8);
			break;
		case 9:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_9));
			holder.name.setText(Constants.GIFT_N_9);
			break;
		case 10:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_10));
			holder.name.setText(Constants.GIFT_N_10);
			break;
		case 11:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_11));
			holder.name.setText(Constants.GIFT_N_11);
			break;
		case 12:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_12));
			holder.name.setText(Constants.GIFT_N_12);
			break;
		
		case 13:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_13));
			holder.name.setText(Constants.GIFT_N_13);
			break;
		case 14:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_14));
			holder.name.setText(Constants.GIFT_N_14);
			break;
		
		case 15:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_15));
			holder.name.setText(Constants.GIFT_N_15);
			break;
		case 16:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_16));
			holder.name.setText(Constants.GIFT_N_16);
			break;
		case 17:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_17));
			holder.name.setText(Constants.GIFT_N_17);
			break;
		case 18:
			holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_18));
			holder.name.setText(Constants.GIFT_N_18);
			break;
		
		
		}
		
		
		// The count text comes from getNumText, so 3 gives X3 and 25000 gives X2万.
		holder.num.setText("X"+getNumText(pi.getNum()));
		return convertView;
	}
	
	/**
	 * Stores the given list without copying it, then notifyDataSetChanged makes the grid rebind
	 * its visible cells.
	 */
	public void refresh(List<PresentInfo> given){
		this.list = given;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds a cell's views between bindings.
	 */
	class ViewHolder {
		ImageView kind;
		View rightline;
		TextView name;
		TextView num;
	}
	
	//设置预览数字
		public String getNumText(int num){
			String numtext ;
			if(num>9999){
				numtext = num/10000+"万";
			}
			else{
				numtext = num +"";
			}
			return numtext;
		}
		
}
