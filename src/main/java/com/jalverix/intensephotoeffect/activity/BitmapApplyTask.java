/*
 * Filters the edit screen's current bitmap with a downloaded lookup image and shows the result in
 * the selected overlay view. GlideDrawableTarget posts this task to the UI thread with the loaded
 * bitmap. The task reaches the activity through target.loadTask.handler and reuses the target's
 * GPUImage for two passes in sequence.
 */
package com.jalverix.intensephotoeffect.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalverix.intensephotoeffect.filter.BlendWithBitmapFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

class BitmapApplyTask implements Runnable {

    final Bitmap sourceBitmap;
    final GlideDrawableTarget target;

    BitmapApplyTask(GlideDrawableTarget target, Bitmap sourceBitmap) {
        this.target = target;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void run() {
        // First pass: the downloaded bitmap is set as the lookup filter's second input, and
        // currentBitmap is the image being filtered.
        this.target.filter.setBitmap(sourceBitmap);
        this.target.gpuImage.setFilter(this.target.filter);
        Bitmap resultBitmap = this.target.gpuImage.getBitmapWithFilterApplied(this.target.loadTask.handler.activity.currentBitmap);
        // Second pass: the filtered result is the main input, and the unfiltered currentBitmap is
        // the second input of the blend.
        GPUImageTwoInputFilter blendFilter = new BlendWithBitmapFilter();
        blendFilter.setBitmap(this.target.loadTask.handler.activity.currentBitmap);
        this.target.gpuImage.setFilter(blendFilter);
        Bitmap finalBitmap = this.target.gpuImage.getBitmapWithFilterApplied(resultBitmap);
        // -1 means no overlay is selected; both passes still run, but their output is dropped.
        if (this.target.loadTask.handler.activity.selectedStickerIndex != -1) {
            ImageView selectedOverlay = this.target.loadTask.handler.activity.imageViews.get(this.target.loadTask.handler.activity.selectedStickerIndex);
            selectedOverlay.setImageBitmap(finalBitmap);
        }
    }
}
