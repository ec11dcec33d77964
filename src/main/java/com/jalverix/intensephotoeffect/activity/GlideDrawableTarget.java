/*
 * Receives the image Glide loaded for a GenreLoadTask. It hands that image, with the task's lookup
 * filter and GPUImage, to a BitmapApplyTask that runs on the activity's UI thread.
 */
package com.jalverix.intensephotoeffect.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

class GlideDrawableTarget extends SimpleTarget<Drawable> {
    final GenreLoadTask loadTask;
    final GPUImageLookupFilter filter;
    final GPUImage gpuImage;

    GlideDrawableTarget(GenreLoadTask loadTask, GPUImageLookupFilter filter, GPUImage gpuImage) {

        this.loadTask = loadTask;
        this.filter = filter;
        this.gpuImage = gpuImage;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> drawableTransition) {
        // The drawable must be a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        loadTask.handler.activity.runOnUiThread(new BitmapApplyTask(this, bitmap));
    }
}
