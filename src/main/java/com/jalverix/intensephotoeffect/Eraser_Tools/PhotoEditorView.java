/*
 * A RelativeLayout that creates two full-size ImageViews in code. backgroundView fills the view
 * cropped and is added first, so it draws underneath; sourceView is fitted inside and sits on top
 * of it. PhotoEditor sets the background through the package-private field and adds layers as
 * later children, which draw above both.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The source picture over a background picture; PhotoEditor places its layers above both.
 */
public class PhotoEditorView extends RelativeLayout {
    final ImageView backgroundView;
    private final ImageView sourceView;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sourceView = new ImageView(context);
        sourceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(sourceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return sourceView;
    }
}
