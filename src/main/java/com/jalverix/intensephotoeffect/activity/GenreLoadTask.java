/*
 * Runs on the UI thread for each item click. For an available item it either starts a Glide load
 * of the item's genre string, whose image GlideDrawableTarget turns into a lookup filter, or
 * resets the selected overlay to the unfiltered current bitmap.
 */
package com.jalverix.intensephotoeffect.activity;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.config.AppConfig;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

class GenreLoadTask implements Runnable {
    final ItemClickHandler handler;
    final int pos;

    GenreLoadTask(ItemClickHandler handler, int i) {
        this.handler = handler;
        this.pos = i;
    }

    @Override
    public void run() {
        // Positions 0 to 13 are always available; higher positions need
        // AppConfig.allItemsUnlocked, otherwise the click does nothing.
        if (pos < 14 || AppConfig.allItemsUnlocked) {
            // A fresh GPUImage and filter are created for each click and handed to the target.
            GPUImage gpu = new GPUImage(handler.activity);
            GPUImageLookupFilter filter = new GPUImageLookupFilter();
            String genre = handler.activity.overlayItems.get(this.pos).getGenre();
            Log.d("pesan", "pos=" + genre);
            // A genre longer than 10 characters is loaded as an image source; a shorter one
            // restores currentBitmap on the selected overlay.
            if (genre.length() > 10) {
                Glide.with(handler.activity).load(genre).centerCrop().into(new GlideDrawableTarget(this, filter, gpu));
                return;
            } else if (handler.activity.selectedStickerIndex != -1) {
                handler.activity.imageViews.get(handler.activity.selectedStickerIndex).setImageBitmap(handler.activity.currentBitmap);
            }
        }
    }
}
