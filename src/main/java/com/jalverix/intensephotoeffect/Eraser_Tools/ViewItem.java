/*
 * Wraps one sticker bitmap; the field is final, so an item never changes its picture.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.graphics.Bitmap;

/**
 * A sticker picture chosen in StickerManager, to be placed by PhotoEditor.addItem.
 */
public class ViewItem {
    final Bitmap bitmap;

    ViewItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
