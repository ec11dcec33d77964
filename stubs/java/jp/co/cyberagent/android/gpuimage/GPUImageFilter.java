package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's base filter (see GPUImage): it takes the shaders and offers the hooks a
 * filter sets its uniforms from. Without GL no program is built, so the hooks are never run here
 * and the uniform setters have nothing to set.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public int getProgram() {
        return 0;
    }

    protected void setFloat(int location, float value) {
    }

    protected void setFloatVec3(int location, float[] values) {
    }
}
