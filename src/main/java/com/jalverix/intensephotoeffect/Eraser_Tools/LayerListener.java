/*
 * Callbacks that PhotoEditor makes as layers are touched, added, restored by redo, dragged or
 * undone. PhotoEditor never calls onViewChanged.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.view.View;

/**
 * Told by PhotoEditor what happens to its layers. onLayerChanged gets the layer's type
 * (Layer.TEXT or Layer.ITEM) when it is added or restored; onLayerMoved gets the layer's place
 * in the stack after a drag.
 */
public interface LayerListener {
    void onLayerSelected(Layer layer);

    void onLayerChanged(Layer layer, int type);

    void onViewChanged(View view, String text, int newTextColor);

    void onLayerRemoved(Layer layer);

    void onLayerMoved(Layer layer, int position);
}
