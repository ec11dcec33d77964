/*
 * The margin, the shift and the two colours are fixed at construction. onInit looks up the
 * shader's uniform locations once the program exists, and onInitialized then passes the values to
 * them, so changing a colour needs a new filter.
 */
package com.jalverix.intensephotoeffect.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Maps the brightness of each pixel onto a gradient from the first colour (dark) to the second
 * (light). The margin is the share of the darkest and of the lightest tones that take a colour
 * fully; the shift is added to the brightness first. Colours are 0..1 channels.
 */
public class DuotoneFilter extends GPUImageFilter {
    /**
     * Example with margin 0.1 and shift 0: a luminance of 0.5 gives (0.5 - 0.1) / 0.8 = 0.5,
     * halfway between the colours, and a luminance of 0.05 clamps to 0, the pure first colour. The
     * margin must stay below 0.5 so that the divisor 1 - 2 * margin stays positive. The weights
     * sum to 1, so white has a luminance of 1, and the mixed colour is multiplied by alpha to stay
     * premultiplied.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mediump float margin;\n"
            + "uniform mediump float shift;\n"
            + "uniform lowp vec3 color1;\n"
            + "uniform lowp vec3 color2;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main() {\n"
            + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float luminance = dot(textureColor.rgb, luminanceWeighting) + shift;\n"
            + "    mediump float tone = clamp((luminance - margin) / (1.0 - 2.0 * margin), 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(mix(color1, color2, tone) * textureColor.a, textureColor.a);\n"
            + "}";

    private final float margin;
    private final float shift;
    private final float[] color1;
    private final float[] color2;
    private int marginLocation;
    private int shiftLocation;
    private int color1Location;
    private int color2Location;

    public DuotoneFilter(float margin, float shift, float r1, float g1, float b1,
                         float r2, float g2, float b2) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.margin = margin;
        this.shift = shift;
        this.color1 = new float[]{r1, g1, b1};
        this.color2 = new float[]{r2, g2, b2};
    }

    @Override
    public void onInit() {
        super.onInit();
        marginLocation = GLES20.glGetUniformLocation(getProgram(), "margin");
        shiftLocation = GLES20.glGetUniformLocation(getProgram(), "shift");
        color1Location = GLES20.glGetUniformLocation(getProgram(), "color1");
        color2Location = GLES20.glGetUniformLocation(getProgram(), "color2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // These calls need the locations found in onInit, which the library runs before
        // onInitialized.
        setFloat(marginLocation, margin);
        setFloat(shiftLocation, shift);
        setFloatVec3(color1Location, color1);
        setFloatVec3(color2Location, color2);
    }
}
