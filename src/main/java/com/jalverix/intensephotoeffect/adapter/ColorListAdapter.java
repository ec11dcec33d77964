/*
 * Shows colour swatches, each tinted by parsing the item's title as a colour string. The swatch's
 * background drawable is recoloured in place on every bind, and the passed Context is not kept.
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

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {
    private List<DataItem> colors;


    public ColorListAdapter(Context context, List<DataItem> list) {
        this.colors = list;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }


    @Override

    public void onBindViewHolder(ColorViewHolder holder, int pos) {


        // The cast needs the swatch layout's background to be a GradientDrawable, or it throws
        // ClassCastException.
        GradientDrawable gd = (GradientDrawable) holder.preview.getBackground();
        // Color.parseColor throws IllegalArgumentException for a title that is not a colour it
        // recognises, such as "#RRGGBB" or a known colour name.
        gd.setColor(Color.parseColor(this.colors.get(pos).getTitle()));



    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_list, parent, false));
    }


    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout preview;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.preview = (LinearLayout) itemView.findViewById(R.id.image_preview);
        }
    }
}
