/*
 * A two-input GPUImage filter whose shader combines the first input, the filtered picture, with
 * the second input, the bitmap, pixel by pixel, taking the output alpha from the second.
 */
package com.jalverix.intensephotoeffect.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Lays the filtered picture over the bitmap given with setBitmap and keeps that bitmap's alpha
 * ("source atop"), so an effect or a colour keeps the shape of the sticker or picture it was made
 * from. The textures hold premultiplied colours.
 */
public class BlendWithBitmapFilter extends GPUImageTwoInputFilter {
    /**
     * Example: an opaque red overlay (1,0,0,1) over a half-transparent base (0,0,0.5,0.5) gives
     * (0.5,0,0,0.5), red at the base's half alpha. Where the base alpha is 0, the result is fully
     * transparent.
     */
    private static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 base = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(overlay.rgb * base.a + base.rgb * (1.0 - overlay.a), base.a);\n"
            + "}";

    public BlendWithBitmapFilter() {
        super(FRAGMENT_SHADER);
    }
}
