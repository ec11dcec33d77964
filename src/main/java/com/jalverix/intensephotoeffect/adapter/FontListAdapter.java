/*
 * Lists fonts by drawing each item's title in its own typeface. The typeface is loaded from the
 * app's assets under "font/" plus the item's genre, which names the file. It is loaded afresh on
 * every bind and nothing caches it.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.model.DataItem;

import java.util.List;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
    private Context context;
    private List<DataItem> items;


    public FontListAdapter(Context context, List<DataItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {

        DataItem item = this.items.get(position);
        // Typeface.createFromAsset throws a RuntimeException when the asset is missing, so every
        // genre must name an existing file in the font asset folder.
        holder.titleText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "font/" + item.getGenre()));
        holder.titleText.setText(item.getTitle());

    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false));
    }


    public class FontViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up as a LinearLayout, so the iv_lock view in the font row layout must be one, or
         * the cast in the constructor fails.
         */
        public LinearLayout lockView;
        public TextView titleText;

        public FontViewHolder(View view) {
            super(view);
            this.lockView = (LinearLayout) view.findViewById(R.id.iv_lock);
            this.titleText = view.findViewById(R.id.title);
        }
    }
}
