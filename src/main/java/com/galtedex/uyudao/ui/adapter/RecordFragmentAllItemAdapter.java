package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.PointInfo;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.SystemMsgbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversation-list rows. System and customer-service records use view type 0 and every other
 * record uses type 1, so recycled rows are only reused within the same group.
 */
public class RecordFragmentAllItemAdapter extends BaseAdapter {
	private List<Recordbean> list;
	private Fragment activity;
	private Context context;
	private UserData myData;
	private Map<Integer, Boolean> isdeletmap;

	private boolean isAddFriendItem = false;

	public RecordFragmentAllItemAdapter(List<Recordbean> list,
			Fragment activity, UserData user) {
		super();
		this.list = new ArrayList<Recordbean>();
		this.isdeletmap = new HashMap<Integer, Boolean>();
		this.myData = user;
		this.list = list;
		this.activity = activity;
		this.context = activity.getContext();
	}

	@Override
	public int getItemViewType(int position) {
		Recordbean recordBean = list.get(position);
		if (recordBean.getRecordType() == Constants.XTXX_TYPE
				|| recordBean.getRecordType() == Constants.KEFU_TYPE) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This field is shared by all rows, so it is reset on every call. Only the friend-request
		// branch below sets it, and the badge logic later in this same call reads it.
		isAddFriendItem = false;
		ViewHolder holder;
		final Recordbean recordBean = list.get(position);
		final UserData bean = recordBean.getUser();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_record, null);
			isdeletmap.put(position, false);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.record_headimg);
			holder.nieckTv = (TextView) convertView
					.findViewById(R.id.record_nick_tv);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.record_time_tv);
			holder.msgTv = (TextView) convertView
					.findViewById(R.id.record_message_tv);
			holder.noreadMsg = (Button) convertView
					.findViewById(R.id.no_read_img);
			holder.rlRoot = (LinearLayout) convertView
					.findViewById(R.id.item_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String headuri = null;
		// Header and title depend on the record type. Only the last branch reads the record's
		// user, so records of other types may carry a null user.
		if (recordBean.getRecordType() == Constants.ADDFRIEND_TYPE) {
			headuri = "drawable://2130903162";
			holder.nieckTv.setText("好友申请");
			isAddFriendItem = true;
		} else if (recordBean.getRecordType() == Constants.XTXX_TYPE) {
			headuri = "drawable://2130903166";
			holder.nieckTv.setText("系统消息");
		} else if (recordBean.getRecordType() == Constants.KEFU_TYPE) {
			headuri = "drawable://2130903175";
			holder.nieckTv.setText("客服消息");
		} else {
			headuri = bean.getHead();
			if (TextUtils.isEmpty(bean.getUremark())) {
				holder.nieckTv.setText("" + bean.getNick());
			} else {
				holder.nieckTv.setText("" + bean.getUremark());
			}
		}

		ImageCacheManager.displayAvater(headuri, holder.headImg);
		// Only type 1 records open the detail page from the avatar. Other rows clear the listener
		// so a recycled view does not keep the handler from an earlier row.
		if (recordBean.getRecordType() == 1) {
			holder.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							YudaoDetailsActivity.class);
					intent.putExtra("user", bean);
					activity.startActivityForResult(intent, 2);
				}
			});
		} else {
			holder.headImg.setOnClickListener(null);
		}
		LogUtil.i("记录消息", "" + recordBean.toString());
		// The time row is hidden when there is no call time, so the layout does not show an empty
		// field.
		if (!StringUtills.isNULL(recordBean.getCallTime())) {
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(Tools.dataStrToOtherFormat(
					"yyyy-MM-dd HH:mm:ss", recordBean.getCallTime()));
		} else {
			holder.timeTv.setVisibility(View.GONE);
		}
		// For any oid other than 10000, a message containing "{" is read as PointInfo JSON and
		// shows its address instead of the raw text.
		String content = recordBean.getNewmsg();
		if (content != null && content.contains("{")
				&& 10000 != recordBean.getOid()) {
			PointInfo info = JSONObject.parseObject(
					recordBean.getNewmsg(), PointInfo.class);
			content = info.getAddress();
		}
		// For oid 10000 the message is read as a SystemMsgbean. If parsing throws, type 100 is
		// used, which matches none of 15/16/18, so the raw message text stays as the content.
		if (10000 == recordBean.getOid()) {// 系统消息
			SystemMsgbean sbean;
			try {
				sbean = JSONObject.parseObject(recordBean
						.getNewmsg(), SystemMsgbean.class);
			} catch (Exception e) {
				sbean = new SystemMsgbean();
				sbean.setType(100);
			}
			if (sbean.getType() == 15) {
				content = "来自" + sbean.getNick() + "的评论";
			} else if (sbean.getType() == 16) {
				content = "来自" + sbean.getNick() + "的点赞";
			} else if (sbean.getType() == 18) {
				content = "充值消息";
			}
		}
		holder.msgTv.setText(content);
		LogUtil.i("展示的未读消息", recordBean.getNotReadMsg());
		// A count of zero hides the badge. The friend-request row ignores the record's count and
		// shows the number of entries from FriendDao instead, capped as text: 150 entries shows
		// "99".
		if (recordBean.getNotReadMsg() == 0) {
			holder.noreadMsg.setVisibility(View.GONE);
		} else {
			if (isAddFriendItem) {
				List<Friendbean> addList = FriendDao.getInstance()
						.getaddFriendMessage(myData.getUid(), false);
				if (addList != null && addList.size() > 0) {
					holder.noreadMsg.setVisibility(View.VISIBLE);
					holder.noreadMsg.setText(addList.size() > 99 ? "99"
							: ("" + addList.size()));
				} else {
					holder.noreadMsg.setVisibility(View.GONE);
				}
			} else {
				// This writes the cap back into the record, so a count of 120 becomes 99 in the
				// list itself, not just in the badge.
				if (recordBean.getNotReadMsg() > 99) {
					recordBean.setNotReadMsg(99);
				}
				holder.noreadMsg.setVisibility(View.VISIBLE);
				holder.noreadMsg.setText(recordBean.getNotReadMsg() + "");
			}

		}
		return convertView;
	}

	/**
	 * Replaces the backing list and rebuilds isdeletmap with one false entry per index, so keys
	 * 0..size-1 match the new list.
	 */
	public void setList(List<Recordbean> list) {
		LogUtil.i("新集合长度", "" + list.size());
		if (isdeletmap != null) {
			isdeletmap.clear();
		} else {
			isdeletmap = new HashMap<Integer, Boolean>();
		}
		this.list = list;
		for (int i = 0; i < this.list.size(); i++) {
			isdeletmap.put(i, false);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView headImg;
		TextView nieckTv;
		TextView timeTv;
		TextView msgTv;
		Button noreadMsg;
		LinearLayout rlRoot;
	}

	public List<Recordbean> getList() {
		return list;
	}

}
