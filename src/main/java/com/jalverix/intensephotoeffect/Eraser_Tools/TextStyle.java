/*
 * Holds a text size and an optional typeface, and applyTo puts them on a TextView together with a
 * fixed white fill and a black shadow.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Size (sp) and typeface of a text that PhotoEditor adds.
 */
public class TextStyle {
    /**
     * Stays 30 sp until setTextSize changes it.
     */
    private int textSize = 30;
    private Typeface typeface;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    void applyTo(TextView textView) {
        // Sp units follow the user's font-size setting as well as the screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(Color.WHITE);
        // A black shadow of radius 4 with no offset rings the white letters, so they stay readable
        // on light photos.
        textView.setShadowLayer(4, 0, 0, Color.BLACK);
        // When no typeface was set, the TextView keeps the one it already has.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
