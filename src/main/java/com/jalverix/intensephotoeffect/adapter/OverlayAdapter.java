/*
 * Binds each overlay item by loading its genre string as an image Uri through Glide into the row's
 * preview. It also shows or hides the row's lock icon from the item's position and the unlock
 * flag.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.config.AppConfig;
import com.jalverix.intensephotoeffect.model.DataItem;

import java.util.List;

/**
 * Overlay previews. The first item, with an empty genre, is "no overlay" and shows none. Items
 * from position 14 on show the lock unless AppConfig.allItemsUnlocked is set, as GenreLoadTask
 * applies them.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {
    private Context context;
    private List<DataItem> items;

    public OverlayAdapter(Context context, List<DataItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(OverlayViewHolder holder, int position) {
        String genre = this.items.get(position).getGenre();
        // Genres of three characters or fewer, such as the empty first item, count as no overlay.
        if (genre.length() > 3) {
            Glide.with(context).load(Uri.parse(genre)).centerCrop().into(holder.preview);
        } else {
            // Clearing the Glide request cancels any load still running for a recycled row, so an
            // earlier item's image cannot land in this row after it has been emptied.
            Glide.with(context).clear(holder.preview);
            holder.preview.setImageDrawable(null);
        }
        // Positions start at 0, so the fifteenth item, at position 14, is the first one locked.
        // Since allItemsUnlocked is a constant false, every item from there on shows the lock.
        if (position >= 14 && !AppConfig.allItemsUnlocked) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether the item is
            // locked or not.
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OverlayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bacground_list, parent, false));
    }

    public class OverlayViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public ImageView preview;

        public OverlayViewHolder(View itemView) {
            super(itemView);
            this.preview = itemView.findViewById(R.id.iv_lock);
            this.lockIcon = itemView.findViewById(R.id.iv_lock2);
        }
    }
}
