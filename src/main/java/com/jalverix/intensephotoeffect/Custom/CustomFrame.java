/*
 * A FrameLayout with only the constructor that layout inflation calls, so it can be declared in
 * XML; it adds no behaviour of its own.
 */
package com.jalverix.intensephotoeffect.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editor's canvas: the background picture with the stickers and texts EditActivity adds over
 * it. EditActivity draws the whole frame when it saves.
 */
public class CustomFrame extends FrameLayout {

    public CustomFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
