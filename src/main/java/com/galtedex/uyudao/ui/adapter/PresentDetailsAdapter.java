/*
 * Backs a list of gift records in which each row shows the sender's city, nickname, age, sex icon,
 * avatar, a timestamp and a colored sentence about how much was spent on how many of which gift.
 * getView inflates or recycles a row, keeps its child views in a ViewHolder stored as the row's
 * tag, then fills them from the PresentDetailsInfo at that position. The gift sentence comes from
 * getVlue, which looks up cost and name by gift id and colors each piece. The type passed to the
 * constructor picks one of two phrasings, and refresh swaps in a new list and redraws.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.PresentDetailsInfo;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

import java.util.List;

public class PresentDetailsAdapter extends BaseAdapter{

	Context context;
	List<PresentDetailsInfo> beans;
	/**
	 * Zero selects the first sentence form in getVlue and any other value selects the second; it
	 * is set only in the constructor, since refresh leaves it alone.
	 */
	int type;

	public PresentDetailsAdapter(Context context,
			List<PresentDetailsInfo> beans,int type) {
		this.context = context;
		this.beans = beans;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The list must be non-null from construction on, because getCount and getView read it
		// directly.
		return beans.size();
	}

	@Override
	public PresentDetailsInfo getItem(int possion) {
		return beans.get(possion);
	}

	@Override
	public long getItemId(int possion) {
		// Row ids are just positions, so they are not stable across refresh.
		return possion;
	}

	@Override
	public View getView(int possion, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		View view = convertView;
		// Inflation and the findViewById lookups run only for a fresh row; a recycled row carries
		// its holder in the tag set below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.present_details_item, null);
			holder = new ViewHolder();
			holder.place = (TextView) view.findViewById(R.id.present_details_place);
			holder.name = (TextView) view.findViewById(R.id.present_details_name);
			holder.age = (TextView) view.findViewById(R.id.present_details_age);
			holder.present = (TextView) view.findViewById(R.id.present_details_present);
			holder.time = (TextView) view.findViewById(R.id.present_details_time);
			holder.head = (ImageView) view.findViewById(R.id.present_details_head);
			holder.sex = (ImageView) view.findViewById(R.id.present_details_sex);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PresentDetailsInfo info = beans.get(possion);

		holder.place.setText(info.getCity());
		holder.name.setText(info.getNick());
		holder.time.setText(info.getCdt().replace("T", "\b\b"));

		holder.present.setText(getVlue(info.getGid(),info.getNum()));
		// Calling equals on the literal means a null sex falls to the woman icon instead of
		// throwing, and so does any value other than exactly "m".
		if(("m").equals(info.getSex())){
			holder.sex.setImageResource(R.drawable.present_man);
		}else{
			holder.sex.setImageResource(R.drawable.present_woman);
		}
		// Concatenating with an empty string passes a CharSequence; passing the int alone would
		// make TextView treat it as a string resource id.
		holder.age.setText(""+info.getAge());
		// The avatar URL is the stored head value with the big-picture suffix appended.
		ImageCacheManager.displayImage(beans.get(possion).getHead()+Constants.IMAGE_PIC_BIG, holder.head, LoaderOptions.getTextOptions());
		return view;
	}

	/**
	 * Keeps the given list by reference rather than copying it, so later edits to that list show
	 * up at the next redraw.
	 */
	public void refresh(List<PresentDetailsInfo> given) {
		beans = given;
		notifyDataSetChanged();
	}


	/**
	 * "消费" + 遇豆数 + "遇豆赠送"（type 非 0 时为 "遇豆赠送给你"）+ n + "个" + “礼物名称”
	 * @param gid 礼物编号
	 * @param num 礼物个数
	 * @return SpannableString
	 */
	private SpannableString getVlue(int gid ,int num){
		// Ids outside 1 to 18 match no case, leaving much at 0 and unit empty, so the sentence
		// shows 0 and ends right after the count word.
		int much = 0;
		String unit = "";
		switch(gid){
		case 1 : 
			// The cost is the per-gift constant times the count, and the gift name is wrapped in
			// curly quotes.
			much = Constants.GIFT_1 * num;
			unit = "“"+Constants.GIFT_N_1+"”";
			break;
		case 2:
			much = Constants.GIFT_2 * num;
			unit = "“"+Constants.GIFT_N_2+"”";
			break;
		case 3:
			much = Constants.GIFT_3 * num;
			unit = "“"+Constants.GIFT_N_3+"”";
			break;
		case 4:
			much = Constants.GIFT_4 * num;
			unit = "“"+Constants.GIFT_N_4+"”";
			break;

		case 5:
			much = Constants.GIFT_5 * num;
			unit = "“"+Constants.GIFT_N_5+"”";
			break;

		case 6:
			much = Constants.GIFT_6 * num;
			unit = "“"+Constants.GIFT_N_6+"”";
			break;	

		case 7:
			much = Constants.GIFT_7 * num;
			unit = "“"+Constants.GIFT_N_7+"”";
			break;

		case 8:
			much = Constants.GIFT_8 * num;
			unit = "“"+Constants.GIFT_N_8+"”";
			break;

		case 9:
			much = Constants.GIFT_9 * num;
			unit = "“"+Constants.GIFT_N_9+"”";
			break;
		case 10:
			much = Constants.GIFT_10 * num;
			unit = "“"+Constants.GIFT_N_10+"”";
			break;	
		case 11:
			much = Constants.GIFT_11 * num;
			unit = "“"+Constants.GIFT_N_11+"”";
			break;
		case 12:
			much = Constants.GIFT_12 * num;
			unit = "“"+Constants.GIFT_N_12+"”";
			break;	
		case 13:
			much = Constants.GIFT_13 * num;
			unit = "“"+Constants.GIFT_N_13+"”";
			break;
		case 14:
			much = Constants.GIFT_14 * num;
			unit = "“"+Constants.GIFT_N_14+"”";
			break;	
		case 15:
			much = Constants.GIFT_15 * num;
			unit = "“"+Constants.GIFT_N_15+"”";
			break;	
		case 16:
			much = Constants.GIFT_16 * num;
			unit = "“"+Constants.GIFT_N_16+"”";
			break;
		case 17:
			much = Constants.GIFT_17 * num;
			unit = "“"+Constants.GIFT_N_17+"”";
			break;	
		case 18:
			much = Constants.GIFT_18 * num;
			unit = "“"+Constants.GIFT_N_18+"”";
			break;

		}
		String end;
		SpannableString ss;
		// Both branches build the same six-part text and differ only in the middle phrase, which
		// has four characters here and six in the else branch.
		if(type == 0){
			end = "个";
			String xiaofei = "消费";
			String much_s = "" + much;
			String zengsong = "遇豆赠送";
			String num_s = "" +num;
			// Six spans follow over back-to-back ranges, each starting where the previous one
			// ended: rank_text, theme_color, rank_text, theme_color, rank_text, then
			// color_chat_record for the quoted name. For example, with much 120 and num 3 the
			// ranges are 0-2, 2-5, 5-9, 9-10, 10-11, and 11 to 11 plus the name length.
			ss = new SpannableString(xiaofei +much_s+zengsong+num_s+end+unit);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rank_text)), 0, xiaofei.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), xiaofei.length(), xiaofei.length() +much_s.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rank_text)), xiaofei.length()+much_s.length(),
					xiaofei.length()+ much_s.length() +zengsong.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), xiaofei.length()+ much_s.length() +zengsong.length(),
					xiaofei.length()+ much_s.length() +zengsong.length() +num_s.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rank_text)), xiaofei.length()+ much_s.length() +zengsong.length()+num_s.length(),
					xiaofei.length()+ much_s.length() +zengsong.length() + num_s.length()+end.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// EXCLUSIVE_EXCLUSIVE keeps each color from spreading onto text inserted at a range
			// edge; this last span runs to the end of the string.
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_chat_record)), xiaofei.length()+ much_s.length() +zengsong.length()+ num_s.length()+end.length(),
					xiaofei.length()+ much_s.length() +zengsong.length() + num_s.length()+end.length() +unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}else{
			end = "个";
			String xiaofei = "消费";
			String much_s = "" + much;
			// With this longer phrase the same example becomes 0-2, 2-5, 5-11, 11-12, 12-13, and
			// 13 onward for the name.
			String zengsong = "遇豆赠送给你";
			String num_s = "" +num;
			ss = new SpannableString(xiaofei +much_s+zengsong+num_s+end+unit);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rank_text)), 0, xiaofei.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), xiaofei.length(), xiaofei.length() +much_s.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rank_text)), xiaofei.length()+much_s.length(),
					xiaofei.length()+ much_s.length() +zengsong.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), xiaofei.length()+ much_s.length() +zengsong.length(),
					xiaofei.length()+ much_s.length() +zengsong.length() +num_s.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rank_text)), xiaofei.length()+ much_s.length() +zengsong.length()+num_s.length(),
					xiaofei.length()+ much_s.length() +zengsong.length() + num_s.length()+end.length()  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_chat_record)), xiaofei.length()+ much_s.length() +zengsong.length()+ num_s.length()+end.length(),
					xiaofei.length()+ much_s.length() +zengsong.length() + num_s.length()+end.length() +unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return ss;
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {

		TextView place;
		TextView name;
		TextView present;
		TextView age;
		TextView time;
		ImageView sex;
		ImageView head;

	}
}
