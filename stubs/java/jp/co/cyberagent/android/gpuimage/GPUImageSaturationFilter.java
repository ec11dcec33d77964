package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's saturation filter (see GPUImage). It draws nothing here, so it only keeps
 * its value.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}
