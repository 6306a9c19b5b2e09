/*
 * ListView adapter that shows each bill's type, cost and date. Row views are cached in a
 * ViewHolder set as the row's tag. A null list counts as empty in getCount, but getItem and
 * getView still index it directly.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.BillBean;
import com.galtedex.uyudao.util.Tools;

import java.util.List;

public class BillAdapter extends BaseAdapter {
   
	private List<BillBean> billList;
	private  LayoutInflater inflater;
	
	public BillAdapter(Activity activity, List<BillBean> billList) {
		super();
		this.billList = billList;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// Returns zero for a null list, so the view asks for no rows.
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
			convertView = inflater.inflate(R.layout.item_bill, null);
			holder = new ViewHolder();
			holder.billType = (TextView) convertView.findViewById(R.id.bill_type);
			holder.billCost = (TextView) convertView.findViewById(R.id.bill_cost);
			holder.billTime = (TextView) convertView.findViewById(R.id.bill_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillBean bean = billList.get(position);
		String suffix = "";

		holder.billType.setText(bean.getBill_type() + suffix);
		holder.billCost.setText(bean.getCost());
		// The T separator in cdt is replaced with a space to fit the yyyy-MM-dd HH:mm:ss parse
		// pattern, and the text is then passed to Tools.dataStrToOtherFormat with yyyy-MM-dd as
		// the output pattern; cdt must not be null.
		holder.billTime.setText(Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", bean.getCdt().replace("T", " "), "yyyy-MM-dd"));
		return convertView;
	}

	class ViewHolder {
		TextView billTime;
		TextView billCost;
		TextView billType;
	}
   
}
