/*
 * Shows tags in a RecyclerView where each tap toggles the tag in or out of a selection list.
 * Selected tags are painted in their own color and the rest in grey. The selection is read back
 * through getSelectedLabels.
 */
package com.galtedex.uyudao.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Lablebean;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    List<Lablebean> datas;
    public List<Lablebean> selectedDatas;

    public LabelAdapter(List<Lablebean> datas) {
        this.datas = datas;
        this.selectedDatas = new ArrayList<>();
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(View.inflate(parent.getContext(), R.layout.item_label, null));
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        final Lablebean lablebean = datas.get(position);
        holder.textView.setText(lablebean.getName());
        // Membership uses Lablebean.equals, so a tag counts as selected if an equal object is in
        // the list. Color.parseColor throws IllegalArgumentException when the tag's color string
        // cannot be parsed.
        if (selectedDatas.contains(lablebean)) {
            holder.textView.setBackgroundColor(Color.parseColor(lablebean.getColor()));
        }else
            holder.textView.setBackgroundColor(Color.parseColor("#AAAAAA"));

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDatas.contains(lablebean)) {
                    selectedDatas.remove(lablebean);
                } else {
                    selectedDatas.add(lablebean);
                }
                // Rebinds every row rather than only the tapped one, which recolours the toggled
                // tag.
                LabelAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the live selection list, so later taps keep changing what the caller holds.
     */
    public List<Lablebean> getSelectedLabels() {
        return selectedDatas;
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }


}
