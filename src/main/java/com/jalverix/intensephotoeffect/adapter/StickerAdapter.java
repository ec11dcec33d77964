/*
 * Binds each item by loading its genre string as an image Uri into the preview. The title shows
 * only in mode 0 and the lock only in mode 1. Mode and free count are read at bind time, so the
 * caller must set them before the list shows, or notify the adapter after changing them.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.config.AppConfig;
import com.jalverix.intensephotoeffect.model.DataItem;

import java.util.List;

/**
 * Lists sticker packs (mode 0: each pack's first sticker and its folder name) or the stickers of
 * one pack (mode 1). In mode 1 the stickers from the free count on show the lock unless
 * AppConfig.stickersUnlocked is set; EditActivity's click handler places only the others.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;
    private List<DataItem> items;
    /**
     * Stays 0 until setFreeCount is called; in mode 1 a count of 0 locks every sticker.
     */
    private int freeCount;
    /**
     * Stays 0, listing packs, until setMode is called.
     */
    private int mode;

    public StickerAdapter(Context context, List<DataItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Sets how many stickers of a pack are free.
     */
    public void setFreeCount(int count) {
        this.freeCount = count;
    }

    /**
     * Sets the mode: 0 lists packs, 1 lists the stickers of one pack.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns how many stickers of a pack are free.
     */
    public int getFreeCount() {
        return this.freeCount;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        DataItem item = this.items.get(position);
        Glide.with(context).load(Uri.parse(item.getGenre())).into(holder.preview);
        // Blanking the title in mode 1 keeps a recycled row from showing a pack name left over
        // from mode 0.
        holder.title.setText(mode == 0 ? item.getTitle() : "");
        // Example: with a free count of 5, positions 0 to 4 show no lock and positions 5 onward
        // show it.
        if (mode == 1 && position >= freeCount && !AppConfig.stickersUnlocked) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filterfile_list, parent, false));
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public ImageView preview;
        public TextView title;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.preview = itemView.findViewById(R.id.image_preview);
            this.lockIcon = itemView.findViewById(R.id.iv_lock);
            this.title = itemView.findViewById(R.id.title);
        }
    }
}
