/*
 * Binds a list of ShareBean records to list rows, each showing an image loaded through
 * ImageCacheManager, a description, a coin amount and a date. Each row is inflated once and then
 * reused. A ViewHolder stored as the view's tag keeps the child views, so on reuse getView only
 * writes new data into them. The constructor keeps the caller's list by reference rather than
 * copying it.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.ShareBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShareBean> billList;

	public ShareAdapter(Activity mContext, List<ShareBean> billList) {
		super();
		this.billList = billList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows; getItem and getView still index
		// the list directly.
		return billList == null ? 0 : billList.size();
	}

	@Override
	public Object getItem(int position) {
		return billList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout is inflated with a null parent, so the parent's layout params are not
			// applied to the row root.
			convertView = inflater.inflate(R.layout.item_share, null);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.share_type);
			holder.head = (ImageView) convertView.findViewById(R.id.share_head);
			holder.cost = (TextView) convertView.findViewById(R.id.share_cost);
			holder.time = (TextView) convertView.findViewById(R.id.share_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareBean bean = billList.get(position);
		// The image address is the bean's head value with the Constants.IMAGE_PIC_BIG suffix
		// appended, loaded with the text options from LoaderOptions.
		ImageCacheManager.displayImage(bean.getHead()
				+ Constants.IMAGE_PIC_BIG, holder.head,
				LoaderOptions.getTextOptions());
		holder.type.setText(bean.getDiscription());
		// The coin count is shown with a fixed unit suffix after it.
		holder.cost.setText(bean.getShare_coin() + "遇豆");
		// The "T" between date and time becomes a space, so a value shaped like
		// yyyy-MM-ddTHH:mm:ss matches the input pattern and only its yyyy-MM-dd part is shown.
		holder.time.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss",
				bean.getCreate_time().replace("T", " "), "yyyy-MM-dd"));
		return convertView;
	}

	class ViewHolder {
		TextView type;
		ImageView head;
		TextView cost;
		TextView time;
	}

}
