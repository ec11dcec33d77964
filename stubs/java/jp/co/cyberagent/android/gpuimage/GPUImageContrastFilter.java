package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's contrast filter (see GPUImage); it draws nothing here.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    public GPUImageContrastFilter(float contrast) {
    }
}
