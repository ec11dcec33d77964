package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's brightness filter (see GPUImage). It draws nothing here, so it only keeps
 * its value.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }
}
