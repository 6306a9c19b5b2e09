/*
 * Shows a list of user entries, each row with a head image, nickname and signature, through the
 * classic ListView adapter contract. getView reuses recycled row views by keeping their child
 * views in a ViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated. The list can be swapped through setList, which redraws the rows. A position-to-Boolean
 * map is kept here for callers to read and replace; the adapter itself does not consult it.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackNameAdapter extends BaseAdapter {
	private List<UserData> list=new ArrayList<>();
	private Activity activity;
	
	private Map<Integer, Boolean> isdeletmap=new HashMap<>();
	
	
	public BlackNameAdapter(List<UserData> list,Activity activity){
		this.list=list;
		this.activity=activity;
	}
	
	
	public Map<Integer, Boolean> getIsdeletmap() {
		return isdeletmap;
	}

	public void setIsdeletmap(Map<Integer, Boolean> isdeletmap) {
		this.isdeletmap = isdeletmap;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so the ListView draws nothing
		// rather than failing on a null list.
		int num=0;
		if(list!=null&&!(list.size()==0)){
			num= list.size();
		}
		LogUtil.i("num!!", num);
		return num;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder =null;
		
		final UserData bean=list.get(position);
		LogUtil.i("记录消息", bean.toString());
		
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// children are cached in the tag; otherwise the cached holder is reused and only the row's
		// contents are rebound.
		if(convertView==null)
		{
			holder=new ViewHolder();
			// Inflating with a null parent means the row's root layout parameters are not taken
			// from the ListView.
			convertView=activity.getLayoutInflater().inflate(R.layout.item_blackname, null);
			holder.headImg = (ImageView) convertView.findViewById(R.id.black_headimg);
			holder.nickTv = (TextView) convertView.findViewById(R.id.black_nick_tv);
			holder.signTv = (TextView) convertView.findViewById(R.id.black_sign_tv);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		ImageCacheManager.displayImagehead(bean.getHead(), holder.headImg,LoaderOptions.getHeadOptions(0));
		holder.nickTv.setText(list.get(position).getNick());
		holder.signTv.setText(list.get(position).getSign());
		
		return convertView;
	}
	
	
	class ViewHolder{
		public ImageView headImg;
		public TextView nickTv;
		public TextView signTv;
	}
	
	

	public List<UserData> getList() {
		return list;
	}


	/**
	 * Replacing the reference alone would not redraw the list; notifyDataSetChanged makes the
	 * ListView call getCount and getView again for the new data.
	 */
	public void setList(List<UserData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	
	
}
