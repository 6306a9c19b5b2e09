/*
 * Fills a grid of Impress labels with one TextView cell each, reused by storing the TextView
 * itself as the view's tag. Each cell gets the label's name and a background recoloured from the
 * label's colour string. getView reads through getItem, so both use the same list.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Impress;

import java.util.List;

/**
 * Label chips of one appraisal: each cell shows the label's name on its own colour.
 */
public class ImpressGridAdapter extends BaseAdapter {

    private Activity context;
    private List<Impress> labels;

    public ImpressGridAdapter(Activity context, List<Impress> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Impress getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the cell's XML size and leaves adding
            // the cell to the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.appraise_grid_item, parent, false);
            name = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        Impress item = getItem(position);
        name.setText(item.getName());
        // The chip background is a GradientDrawable tinted with the label's colour string.
        GradientDrawable grad = (GradientDrawable) name.getBackground().mutate();
        // mutate gives this cell its own drawable state, so recolouring it leaves other chips that
        // load the same background unchanged. parseColor accepts forms like "#RRGGBB" and throws
        // IllegalArgumentException on text it cannot parse.
        grad.setColor(Color.parseColor(item.getColor()));
        return convertView;
    }
}
