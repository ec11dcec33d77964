package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's two-input filter (see GPUImage): a filter whose fragment shader also
 * reads a second picture, given with setBitmap, through textureCoordinate2 and inputImageTexture2.
 * It draws nothing here.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    public GPUImageTwoInputFilter(String fragmentShader) {
    }

    public void setBitmap(Bitmap bitmap) {
    }
}
