/*
 * The bitmap can be null, because FilterAdapter passes the result of loadAsset on without checking
 * it.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.graphics.Bitmap;

/**
 * Told which picture was tapped in a FilterAdapter, and its position.
 */
public interface BitmapListener {
    void onBitmapSelected(Bitmap bitmap, int pos);
}
