/*
 * Shows friend requests as list rows, each with a head image that opens YudaoDetailsActivity,
 * agree and ignore buttons, and a delete mode with per-row check marks. The checked state lives in
 * isdeletmap, keyed by row position, and setList resets it whenever the data is replaced. Agree
 * posts to URL_FRIEND_ABOAT; on error code 901 it updates the local FriendDao row to status 1,
 * reloads the list and adds a friend message. Ignore calls UserModel.ignoreFriend; on code 0 it
 * deletes the row locally and reloads. Rows with status 3 or 4 hide both buttons.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostJsonBuilder;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddFriendAdapter extends BaseAdapter {

	private Activity context;
	private List<Friendbean> list = new ArrayList<Friendbean>();
	/**
	 * When true, rows show a check mark and toggle their selection on click instead of wiring the
	 * agree and ignore handlers.
	 */
	private boolean isdelete = false;
	/**
	 * Assigned by addFriend before the request is sent, so that its callback reads the same user.
	 */
	UserData mydata = null;

	/**
	 * Selection per row position; a missing entry counts as unchecked because every lookup
	 * compares with Boolean.TRUE.
	 */
	private Map<Integer, Boolean> isdeletmap = new HashMap<Integer, Boolean>();

	/****************************
	 * 构造函数 外部传入Context和显示的数据
	 ****************************/
	public AddFriendAdapter(Activity context, List<Friendbean> list,
			boolean isdelete) {
		this.context = context;
		this.list = list;
		this.isdelete = isdelete;
	}

	public List<Friendbean> getList() {
		return list;
	}

	/**
	 * Replaces the data and the mode, then sets each position of the new list to unchecked before
	 * redrawing.
	 */
	public void setList(List<Friendbean> list, boolean isdelete) {
		this.list = list;
		this.isdelete = isdelete;
		for (int i = 0; i < this.list.size(); i++) {
			isdeletmap.put(i, false);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_addfrinend, null);
			holder.agreebtn = (Button) convertView
					.findViewById(R.id.add_friend_agree);
			holder.ignorebtn = (Button) convertView
					.findViewById(R.id.add_friend_ignore);
			// Keeps the layout's original captions in the button tags, so the pending-status
			// branch below can restore them on a recycled row that showed 已同意 or 已忽略.
			holder.agreebtn.setTag(holder.agreebtn.getText());
			holder.ignorebtn.setTag(holder.ignorebtn.getText());
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.record_headimg);
			holder.isdeletImg = (ImageView) convertView
					.findViewById(R.id.add_friend_isselected);
			holder.nickNameTv = (TextView) convertView
					.findViewById(R.id.record_nick_tv);
			holder.lastMsgTv = (TextView) convertView
					.findViewById(R.id.record_message_tv);
			// Only newly inflated rows reset their position here; a recycled row uses whatever its
			// new position already holds in the map.
			isdeletmap.put(position, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageCacheManager.displayImage(
				list.get(position).getHead() + Constants.IMAGE_PIC_BIG,
				holder.headImg, LoaderOptions.getTextOptions());
		// Listeners are set again on every bind because each one captures this call's position.
		holder.headImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserData data = new UserData();
				data.setUid(list.get(position).getOid());
				data.setHead(list.get(position).getHead());

				Intent it = new Intent(context, YudaoDetailsActivity.class);
				it.putExtra("user", data);
				context.startActivity(it);
			}
		});

		if (isdelete) {
			holder.isdeletImg.setVisibility(View.VISIBLE);
			holder.isdeletImg.setImageResource(R.drawable.weigouxuan);
			// In delete mode a click on the whole row flips that position's selection and redraws
			// the list to show the new check mark.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.i("被点击", "@@@@@@@@@@@@@@@@@@@");
					if (Boolean.TRUE.equals(isdeletmap.get(position))) {
						isdeletmap.put(position, false);
					} else {
						isdeletmap.put(position, true);
					}
					notifyDataSetChanged();
				}
			});
			// Drops the agree and ignore handlers, so a row recycled from normal mode cannot send
			// requests while the user is selecting.
			holder.agreebtn.setOnClickListener(null);
			holder.ignorebtn.setOnClickListener(null);
		} else {
			holder.isdeletImg.setVisibility(View.GONE);
			holder.agreebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addFriend(list.get(position));
				}
			});
			holder.ignorebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ignoreFriend(list.get(position).getOid() + "");
				}
			});
		}
		// Runs after the mode branch, so in delete mode it replaces the unchecked image set above
		// with the stored state.
		if (Boolean.TRUE.equals(isdeletmap.get(position))) {
			holder.isdeletImg.setImageResource(R.drawable.gouxuan);
		} else {
			holder.isdeletImg.setImageResource(R.drawable.weigouxuan);
		}
		holder.nickNameTv.setText(list.get(position).getNick());
		// Falls back to a greeting built from the nick when the request carries no description.
		if(!StringUtills.isNULL(list.get(position).getDescription()))
			holder.lastMsgTv.setText(list.get(position).getDescription());
		else
			holder.lastMsgTv.setText("我是  "+list.get(position).getNick());
		// Status 4 is shown as an ignored request and status 3 as an accepted one; both hide the
		// buttons and drop their handlers.
		if (list.get(position).getStatus() == 4) {
			holder.agreebtn.setVisibility(View.GONE);
			holder.ignorebtn.setVisibility(View.GONE);
			holder.ignorebtn.setText("已忽略");
			holder.agreebtn.setVisibility(View.GONE);
			holder.ignorebtn.setClickable(false);
			holder.ignorebtn.setOnClickListener(null);
			holder.lastMsgTv.setText("已经忽略该请求");
		} else if (list.get(position).getStatus() == 3) {
			holder.ignorebtn.setVisibility(View.GONE);
			holder.agreebtn.setText("已同意");
			holder.agreebtn.setVisibility(View.GONE);
			holder.agreebtn.setClickable(false);
			holder.agreebtn.setOnClickListener(null);

			holder.lastMsgTv.setText("已同意");

		} else {
			// Any other status restores the original captions and makes both buttons visible and
			// clickable, undoing the handled state of a recycled row.
			holder.agreebtn.setText((CharSequence) holder.agreebtn.getTag());
			holder.ignorebtn.setText((CharSequence) holder.ignorebtn.getTag());
			holder.agreebtn.setVisibility(View.VISIBLE);
			holder.ignorebtn.setVisibility(View.VISIBLE);
			holder.agreebtn.setClickable(true);
			holder.ignorebtn.setClickable(true);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView isdeletImg;
		public ImageView headImg;
		public TextView nickNameTv;
		public TextView lastMsgTv;
		public Button agreebtn;
		public Button ignorebtn;
	}

	/**
	 * oid is parsed back to an int for the local delete, so it must be numeric; its only caller
	 * builds it from getOid().
	 */
	private void ignoreFriend(final String oid) {

		final UserData mydata = UserModel.getMyself(context);

		final int uid = mydata.getUid();
		UserModel.ignoreFriend(uid, oid, 1, new DialogCallback(context) {

			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.showToast(context, "网络异常");
			}

			@Override
			public void onResponse(HttpResultBean resultBean) {
				super.onResponse(resultBean);
				ToastUtils.showToast(context, resultBean.getErrorMessage());
				// Only error code 0 updates local data; the server message is toasted in every
				// case.
				if (resultBean.getErrorCode() == 0) {
					FriendDao.getInstance().deleteByOid(mydata.getUid(),
							Integer.parseInt(oid));
					List<Friendbean> list = FriendDao.getInstance()
							.getHistoryMsg(mydata.getUid());
					setList(list, isdelete);
				}
			}
		});
	}

	/**
	 * Sends the current user's uid, head and nick together with the other user's oid and JID as a
	 * JSON post.
	 */
	private void addFriend(final Friendbean bean) {
		mydata = UserModel.getMyself(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", "" + mydata.getUid());
		map.put("oid", "" + bean.getOid());
		map.put("to", bean.getJidWithNoTag());
		map.put("head", mydata.getHead());
		map.put("status", "2");
		map.put("nick", mydata.getNick());
		map.put("description", "");
		((PostJsonBuilder) OkHttpUtils.postJson()
				.url(URLConstants.URL_FRIEND_ABOAT)).params(map).build()
				.execute(new DialogCallback(context) {

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtils.showToast(context, "网络异常");
					}

					@Override
					public void onResponse(HttpResultBean resultBean) {
						super.onResponse(resultBean);
						// The bean is set to status 1 on any response, before the error code is
						// checked.
						bean.setStatus(1);
						ToastUtils.showToast(context,
								resultBean.getErrorMessage());

						// Code 901 is the case handled as accepted here; setList(list, false) then
						// also leaves delete mode.
						if (resultBean.getErrorCode() == 901) {
							FriendDao.getInstance().updateByOid(
									mydata.getUid(), bean.getOid(),
									1);
							List<Friendbean> list = FriendDao.getInstance()
									.getHistoryMsg(mydata.getUid());
							setList(list, false);
							YDMessageManager.refreshMessage(context);
							UserData user = new UserData();
							user.setUid(bean.getOid());
							user.setNick(bean.getNick());
							user.setHead(bean.getHead());
							YDMessageManager.addFirendMessage(context, mydata,
									user);
						}
					}
				});
	}
}
