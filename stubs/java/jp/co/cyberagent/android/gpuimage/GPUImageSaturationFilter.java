package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's saturation filter (see GPUImage); it draws nothing here.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    public GPUImageSaturationFilter(float saturation) {
    }
}
