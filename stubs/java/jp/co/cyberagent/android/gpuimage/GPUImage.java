package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage), which renders its filters with
 * OpenGL ES. There is no GL on this machine, so no filter is drawn: a filtered bitmap is a copy
 * of its input. Only the members the app calls.
 */
public class GPUImage {
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
