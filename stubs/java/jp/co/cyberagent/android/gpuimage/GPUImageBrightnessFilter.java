package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's brightness filter (see GPUImage); it draws nothing here.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    public GPUImageBrightnessFilter(float brightness) {
    }
}
