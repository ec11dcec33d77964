/*
 * Turns each DataItem's two Warna colours into a left-to-right GradientDrawable and sets it as the
 * background of the row's preview layout. The list is kept by reference, so later changes to it
 * show only after the adapter is notified.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.model.DataItem;
import com.jalverix.intensephotoeffect.model.Warna;

import java.util.List;

/**
 * Shows each colour pair as a gradient from its first colour to its second.
 */
public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
    private List<DataItem> items;

    public GradientAdapter(Context context, List<DataItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Warna channels run from 0 to 1.
     */
    private int toColor(Warna warna) {
        // Each 0..1 channel is scaled to 0..255 and rounded, so 0.5 becomes round(127.5) = 128 and
        // 1.0 becomes 255.
        return Color.rgb(Math.round(warna.getR() * 255), Math.round(warna.getG() * 255),
                Math.round(warna.getB() * 255));
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        DataItem item = this.items.get(position);
        // Each bind builds a new drawable, so a recycled row never keeps the previous item's
        // gradient; warna1 sits on the left.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{toColor(item.getWarna1()), toColor(item.getWarna2())});
        holder.preview.setBackground(gd);
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_list, parent, false));
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout preview;

        public GradientViewHolder(View itemView) {
            super(itemView);
            this.preview = (LinearLayout) itemView.findViewById(R.id.image_preview);
        }
    }
}
