/*
 * Renders a list of stored messages whose body is a JSON string, one row per message with an
 * avatar, a title and a content line. getView parses each body into a SystemMsgbean, chooses the
 * title and content by the bean's type, wires the avatar and row clicks, and marks unread messages
 * as read in MessageDao while they are drawn. A row click on type 15 or 16 calls getDynamic, which
 * loads one record over HTTP and opens DynamicDetailActivity with it. The adapter reads the
 * caller's list in place, so edits to that list show after notifyDataSetChanged.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.entity.CoinBean;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.SystemMsgbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.activity.DynamicDetailActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.List;

import okhttp3.Call;

public class SystemMsgAdapter extends BaseAdapter {
    private List<MyMessagebean> list;
    private Context context;

    public SystemMsgAdapter(List<MyMessagebean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return (list == null || list.size() == 0) ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.i("body", list.get(position).getBody());

        ViewHolder holder;
        // Holder pattern: the first inflation stores the three child views in the view tag, and
        // recycled rows fetch them back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sysmsg, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.system_msg_nick);
            holder.heading = (ImageView) convertView.findViewById(R.id.system_msg_headimg);
            holder.contentTv = (TextView) convertView.findViewById(R.id.system_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMsgbean bean = null;
        // A body that is not valid JSON is swallowed and leaves bean null; the row is then
        // returned without any binding.
        try {
            bean = JSONObject.parseObject(list.get(position).getBody(), SystemMsgbean.class);
        } catch (Exception e) {
        }
        if (bean != null) {
            //头像显示问题
            if (StringUtills.isNotEmpty(bean.getHead())) {
                ImageCacheManager.displayheadImage(bean.getHead(), holder.heading, LoaderOptions.getTextOptions());
            } else {
                holder.heading.setImageResource(R.drawable.xitongxiaoxi);
            }
            // The type picks the title: 15 and 16 show the sender nick followed by a fixed suffix,
            // and 18 shows a fixed title; type 16 also blanks the content line.
            if (bean.getType() == 15) {
                //标题
                holder.titleTv.setText(bean.getNick() + "：评论");
            } else if (bean.getType() == 16) {
                holder.titleTv.setText(bean.getNick() + "：赞了我");
                holder.contentTv.setText("");
            } else if (bean.getType() == 18) {
                holder.titleTv.setText("充值消息");
            }
            // 内容问题
            if (StringUtills.isNotEmpty(bean.getContent()) && bean.getType() == 15) {
                holder.contentTv.setText(StringUtills.getFromBase64_2(bean.getContent()));
            } else if (StringUtills.isNotEmpty(bean.getContent()) && bean.getType() == 18) {
                try {
                    CoinBean coinBean = JSONObject.parseObject(StringUtills.getFromBase64_2(bean.getContent()), CoinBean.class);
                    holder.contentTv.setText("1."+"本次充值: " + coinBean.getCoin() + "Y豆.  2." + "剩余金额: " + coinBean.getAllcoin() + "Y豆.");
                } catch (Exception e) {
                }
            }

            // Declared final so the anonymous listener below can capture this row's user object.
            final UserData userData = bean.getUser();
            // Avatar clicks open the sender's profile only for a uid other than 0 and 10000;
            // otherwise the listener is removed and clickability cleared, because the ImageView
            // may come from a recycled row that had a listener.
            if (bean.getUid() != 0 && bean.getUid() != 10000) {
                holder.heading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YudaoDetailsActivity.class);
                        intent.putExtra("user", userData);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.heading.setOnClickListener(null);
                holder.heading.setClickable(false);
            }
            // 标为已读
            if (!list.get(position).isRead()) {
                MessageDao.getInstance().updateMyMessageByMessageID(list.get(position).getMessageID(), UserModel.getMyUid(context));
            }

            // getDynamic is given the messageid from the parsed body, not the list item's message
            // ID. Rows of other types have their listener removed, so a recycled row does not keep
            // an old click.
            if (bean.getType() == 15 || bean.getType() == 16) {
                final int id = bean.getMessageid();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        getDynamic(id);
                    }
                });
            } else {
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }

        }
        return convertView;
    }

    class ViewHolder {
        public ImageView heading;
        public TextView titleTv, contentTv;
    }

    /**
     * Fetches one record by id from URL_GET_DYNAMIC2. When isError is 0, it parses data as a
     * DynamicBean and opens DynamicDetailActivity with it under the extra "dynamic"; any other
     * isError shows the server's error message as a toast.
     */
    private void getDynamic(int msid) {
        OkHttpUtils.get().url(URLConstants.URL_GET_DYNAMIC2).addParams("id", msid).build().execute(new DialogCallback
                (context, false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures show a fixed network-error toast and open nothing.
                ToastUtils.showToast(context, "网络异常");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    DynamicBean bean = JSON.parseObject(resultBean.getData(),
                            DynamicBean.class);
                    Intent intent = new Intent(context, DynamicDetailActivity.class);
                    intent.putExtra("dynamic", bean);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast(context, resultBean.getErrorMessage());
                }

            }
        });
    }
}
