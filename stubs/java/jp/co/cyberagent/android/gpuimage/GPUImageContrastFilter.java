package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's contrast filter (see GPUImage). It draws nothing here, so it only keeps
 * its value.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
