/*
 * Shows a city picker: a list with a header of nine hot-city buttons, then cities read from a raw
 * JSON resource mixed with one-letter section rows, plus a side letter bar that scrolls the list.
 * onCreate builds the header and the adapter before getCitydata fills cities and hotCities, so the
 * adapter must be told of the change afterwards. Picking a hot city or a list city puts the chosen
 * Citybean in the result Intent under "city", sets RESULT_OK and finishes. The back button
 * finishes without setting a result.
 */
package com.galtedex.uyudao.ui.activity;

import am.drawable.TextDrawable;
import am.widget.selectionview.SelectionView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Citybean;
import com.galtedex.uyudao.util.StringUtills;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCityActivity extends Base2Activity implements View.OnClickListener, SelectionView.Selection, SelectionView.OnSelectedListener {

    /**
     * Letters for the side bar; getBar, getNotice and onSelected index it by bar position. It has
     * 22 letters and leaves out I, O, U and V, so the section rows added for those four letters
     * are in the list but no bar entry jumps to them.
     */
    private static final String[] STR_DATA = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T",
            "W", "X", "Y", "Z"};

    private SelectCityAdapter adapter;
    /**
     * One drawable each for the bar and the pop-up notice is reused: getBar and getNotice change
     * its text and return the same instance on every call.
     */
    private TextDrawable drawableBar;
    private TextDrawable drawableNotice;
    /**
     * Backs the adapter; after sorting it holds real cities and single-letter section rows, which
     * are told apart by name length (one character means a section row).
     */
    private List<Citybean> cities = new ArrayList<>();
    /**
     * onClick indexes this list 0 to 8 from the nine header buttons, so its order must match
     * city_hot_1 to city_hot_9.
     */
    private List<Citybean> hotCities = new ArrayList<>();
    private View headerView;

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.selection_sv_selection)
    SelectionView selectionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent because ListView.addHeaderView takes the view itself; all nine
        // buttons share this activity as their listener.
        headerView = View.inflate(this, R.layout.layout_selectcity_head, null);
        headerView.findViewById(R.id.city_hot_1).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_2).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_3).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_4).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_5).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_6).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_7).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_8).setOnClickListener(this);
        headerView.findViewById(R.id.city_hot_9).setOnClickListener(this);

        // The header takes ListView position 0, so each list position is one more than its index
        // into cities.
        listView.addHeaderView(headerView);
        adapter = new SelectCityAdapter(this);
        listView.setAdapter(adapter);

        drawableBar = new TextDrawable(getApplicationContext(), 36f, 0xfff8804c, "");
        drawableNotice = new TextDrawable(getApplicationContext(), 60f, 0xffffffff, "");

        selectionView.setSelection(this);
        selectionView.setOnSelectedListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and position p maps to cities[p - 1]; for example,
                // tapping position 5 picks cities.get(4). Positions 0 and 1 are both ignored here.
                if (position > 1) {
                    Citybean city = cities.get(position - 1);
                    // Names of one or two characters are not returned, which covers the
                    // single-letter section rows.
                    if (city.getName().length() > 2) {
                        Intent intent = new Intent();
                        intent.putExtra("city", city);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        getCitydata();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_city;
    }

    @Override
    public void onClick(View v) {
        // Each hot button picks the hotCities entry at its number minus one. An id outside the
        // nine cases still sets RESULT_OK and finishes, but with no city extra.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.city_hot_1:
                intent.putExtra("city", hotCities.get(0));
                break;
            case R.id.city_hot_2:
                intent.putExtra("city", hotCities.get(1));
                break;
            case R.id.city_hot_3:
                intent.putExtra("city", hotCities.get(2));
                break;
            case R.id.city_hot_4:
                intent.putExtra("city", hotCities.get(3));
                break;
            case R.id.city_hot_5:
                intent.putExtra("city", hotCities.get(4));
                break;
            case R.id.city_hot_6:
                intent.putExtra("city", hotCities.get(5));
                break;
            case R.id.city_hot_7:
                intent.putExtra("city", hotCities.get(6));
                break;
            case R.id.city_hot_8:
                intent.putExtra("city", hotCities.get(7));
                break;
            case R.id.city_hot_9:
                intent.putExtra("city", hotCities.get(8));
                break;
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.title_back)
    public void backClick(){
        finish();
    }

    private class ViewHolder {
        TextView textView;

        /**
         * Stores itself as the row's tag so getView can reuse it when ListView recycles the row.
         */
        public ViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.item_text);
            itemView.setTag(this);
        }
    }

    private class SelectCityAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public SelectCityAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // New rows are inflated without a parent; a recycled convertView instead gives
                // back its ViewHolder from the tag.
                convertView = inflater.inflate(R.layout.item_city_1, null);
                viewHolder = new ViewHolder(convertView);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(cities.get(position).getName());
            // Single-character names are section rows and get a grey background. Every other row
            // is set back to white, because a recycled view keeps the previous row's colour.
            if(cities.get(position).getName().length()<= 1){
                viewHolder.textView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }else{
                viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }
    }

    private void getCitydata(){
        // The raw resource parses to a list of lists of Citybean, and only the inner list at index
        // 1 is used, so the file must hold at least two lists.
        String cityStr = StringUtills.getString(getResources().openRawResource(R.raw.city));
        List<List<Citybean>> cityList = JSONObject.parseObject(cityStr,new TypeReference<List<List<Citybean>>>(){});
        cities.addAll(cityList.get(1));
        // Section rows for all 26 letters, each with code 000000 and third argument 0, go into the
        // same list; Citybean's ordering decides where they land after the sort.
        cities.add(new Citybean("A","000000",0));
        cities.add(new Citybean("B","000000",0));
        cities.add(new Citybean("C","000000",0));
        cities.add(new Citybean("D","000000",0));
        cities.add(new Citybean("E","000000",0));
        cities.add(new Citybean("F","000000",0));
        cities.add(new Citybean("G","000000",0));
        cities.add(new Citybean("H","000000",0));
        cities.add(new Citybean("I","000000",0));
        cities.add(new Citybean("J","000000",0));
        cities.add(new Citybean("K","000000",0));
        cities.add(new Citybean("L","000000",0));
        cities.add(new Citybean("M","000000",0));
        cities.add(new Citybean("N","000000",0));
        cities.add(new Citybean("O","000000",0));
        cities.add(new Citybean("P","000000",0));
        cities.add(new Citybean("Q","000000",0));
        cities.add(new Citybean("R","000000",0));
        cities.add(new Citybean("S","000000",0));
        cities.add(new Citybean("T","000000",0));
        cities.add(new Citybean("U","000000",0));
        cities.add(new Citybean("V","000000",0));
        cities.add(new Citybean("W","000000",0));
        cities.add(new Citybean("X","000000",0));
        cities.add(new Citybean("Y","000000",0));
        cities.add(new Citybean("Z","000000",0));
        // These four are added with third argument 2, unlike the section rows (0) and the hot
        // cities (1).
        cities.add(new Citybean("北京市","110100",2));
        cities.add(new Citybean("上海市","310100",2));
        cities.add(new Citybean("天津市","120100",2));
        cities.add(new Citybean("重庆市","500100",2));
        Collections.sort(cities);

        // The adapter was set in onCreate before this data existed, so it must be notified before
        // the list redraws with the data.
        adapter.notifyDataSetChanged();

        hotCities.add(new Citybean("北京市","110100",1));
        hotCities.add(new Citybean("上海市","310100",1));
        hotCities.add(new Citybean("成都市","510100",1));
        hotCities.add(new Citybean("杭州市","330100",1));
        hotCities.add(new Citybean("郑州市","410100",1));
        hotCities.add(new Citybean("武汉市","420100",1));
        hotCities.add(new Citybean("天津市","120100",1));
        hotCities.add(new Citybean("重庆市","500100",1));
        hotCities.add(new Citybean("西安市","610100",1));
    }

    @Override
    public int getItemCount() {
        // The bar shows one entry per letter in STR_DATA, 22 in total.
        return STR_DATA.length;
    }

    @Override
    public Drawable getBar(int position) {
        // The modulo keeps the index inside STR_DATA even for a larger position; for example,
        // position 23 would show B.
        drawableBar.setText(STR_DATA[position % STR_DATA.length]);
        return drawableBar;
    }

    @Override
    public Drawable getNotice(int position) {
        drawableNotice.setText(STR_DATA[position % STR_DATA.length]);
        return drawableNotice;
    }

    @Override
    public void onSelected(int position) {
        // Linear search for the first entry whose name equals the chosen letter. Its index plus
        // the header count gives the ListView position; for example, index 10 with one header
        // scrolls to 11. If no entry matches, the list does not move.
        for(int i = 0;i < cities.size();i++){
            if(cities.get(i).getName().equals(STR_DATA[position])){
                listView.setSelection(i + listView.getHeaderViewsCount());
                break;
            }
        }
    }
}
