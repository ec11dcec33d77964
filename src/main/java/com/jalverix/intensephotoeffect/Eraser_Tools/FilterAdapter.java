/*
 * An adapter whose item count and order come from the shared list AdManager.backgroundFiles; each
 * item is a square ImageView built in code. Pictures are decoded from assets on every bind and
 * again on every tap, so nothing is cached. Positions index that list directly, so it must not
 * change without notifying the adapter.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.ads.AdManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The background pictures of assets/background (AdManager.backgroundFiles); a tap hands the picture
 * to the BitmapListener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final Context context;
    private final BitmapListener listener;

    public FilterAdapter(Context context, BitmapListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * StickerManager uses this helper too. It gives null when the asset cannot be opened, and also
     * when the stream does not decode to a picture.
     */
    static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Thumbnails are 64 dp square, which is 168 px at density 2.625.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is in raw pixels, not dp.
        imageView.setPadding(4, 4, 4, 4);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = "background/" + AdManager.backgroundFiles.get(position);
        holder.imageView.setImageBitmap(loadAsset(context, path));
    }

    @Override
    public int getItemCount() {
        return AdManager.backgroundFiles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the item is being removed or before a
            // layout pass. The tap is then ignored instead of indexing the list with -1.
            if (position != RecyclerView.NO_POSITION) {
                String path = "background/" + AdManager.backgroundFiles.get(position);
                // The picture is decoded again rather than taken from the thumbnail, and it may be
                // null if decoding fails.
                listener.onBitmapSelected(loadAsset(context, path), position);
            }
        }
    }
}
