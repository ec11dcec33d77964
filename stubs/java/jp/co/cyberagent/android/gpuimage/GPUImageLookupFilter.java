package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's colour lookup filter (see GPUImage); its lookup picture is given with
 * setBitmap. It draws nothing here, so it carries no shader of its own.
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    public GPUImageLookupFilter() {
        super(null);
    }
}
