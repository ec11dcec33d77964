/*
 * Pairs the view added to the editor with its kind, TEXT or ITEM. PhotoEditor uses the view to
 * remove and re-add the layer, and listeners use the kind to tell layers apart.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.view.View;

/**
 * One text or sticker placed over the picture of a PhotoEditorView.
 */
public class Layer {
    public static final int TEXT = 0;
    public static final int ITEM = 1;

    final View view;
    final int type;

    Layer(View view, int type) {
        this.view = view;
        this.type = type;
    }
}
