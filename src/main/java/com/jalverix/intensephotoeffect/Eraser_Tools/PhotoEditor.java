/*
 * Keeps two stacks of Layer. layers holds what PhotoEditorView shows now, in the order it was
 * shown; redoLayers holds what undo took away. addText and addItem wrap a new view, clear the redo
 * stack and show it. undo moves the top layer to redoLayers, and redo moves it back. saveAsFile
 * renders the view on the calling thread and writes the PNG on a worker thread. It posts the
 * outcome, and any layer cleanup, back through mainHandler, so the stacks and views are changed on
 * the main thread.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Places texts and stickers as layers the user can drag over a PhotoEditorView, undoes and redoes
 * the last layer, sets the background picture and saves the whole view as a PNG.
 */
public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView editorView;
    private final ArrayList<Layer> layers = new ArrayList<>();
    /**
     * Holds the layers undo removed, with the most recent last. Any new layer empties it, so redo
     * cannot bring back a layer after a different edit.
     */
    private final ArrayList<Layer> redoLayers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LayerListener listener;

    public interface SaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    private PhotoEditor(PhotoEditorBuilder builder) {
        this.context = builder.context;
        this.editorView = builder.editorView;
        // With hardware acceleration off, the view is switched to a software layer once, here.
        // With it on, the view keeps whatever layer type it already has.
        if (!builder.hardwareAccelerated) {
            editorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setOnPhotoEditorListener(LayerListener listener) {
        this.listener = listener;
    }

    public void addText(String text, TextStyle style) {
        TextView textView = new TextView(context);
        textView.setText(text);
        style.applyTo(textView);
        addLayer(new Layer(textView, Layer.TEXT));
    }

    public void addItem(ViewItem item) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(item.bitmap);
        addLayer(new Layer(imageView, Layer.ITEM));
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        editorView.backgroundView.setImageBitmap(bitmap);
    }

    /** Takes the last layer away; redo puts it back. */
    public void undo() {
        if (layers.isEmpty()) {
            return;
        }
        // Only the layer shown most recently can be undone, whether it was newly added or restored
        // by redo.
        Layer layer = layers.remove(layers.size() - 1);
        editorView.removeView(layer.view);
        redoLayers.add(layer);
        if (listener != null) {
            listener.onLayerRemoved(layer);
        }
    }

    public void redo() {
        if (redoLayers.isEmpty()) {
            return;
        }
        // showLayer re-adds the view with fresh centred params, but the view keeps its
        // translation, so it reappears where it was dragged. It also gets a new touch listener,
        // and onLayerChanged fires again.
        showLayer(redoLayers.remove(redoLayers.size() - 1));
    }

    private void addLayer(Layer layer) {
        // Clearing first means a redo right after a new add does nothing.
        redoLayers.clear();
        showLayer(layer);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showLayer(final Layer layer) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every layer starts centred. Dragging changes only its translation, so its layout
        // position never changes.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        editorView.addView(layer.view, params);
        layers.add(layer);
        layer.view.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates are used because the view moves under the finger. View-local
            // coordinates would shift with each translation and make the drag jump.
            float lastX;
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (listener != null) {
                            listener.onLayerSelected(layer);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move adds the finger's travel since the previous event. Going from
                        // raw x 100 to 130 moves the layer 30 px right.
                        v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                        v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (listener != null) {
                            // The position is the layer's index in layers, which is its place in
                            // the order layers were shown.
                            listener.onLayerMoved(layer, layers.indexOf(layer));
                        }
                        break;
                }
                // Saved after every event, including ACTION_DOWN, so the first move measures from
                // where the finger landed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Consuming every event keeps the whole gesture on this view.
                return true;
            }
        });
        if (listener != null) {
            listener.onLayerChanged(layer, layer.type);
        }
    }

    /**
     * Draws the view on the main thread, writes the PNG on a worker thread and reports back on
     * the main thread.
     */
    public void saveAsFile(final String imagePath, final SaveOptions saveOptions,
                           final SaveListener saveListener) {
        final Bitmap bitmap;
        try {
            // createBitmap throws IllegalArgumentException when the width or height is zero, as
            // before the view is laid out. That case is reported to the listener at once, on the
            // calling thread.
            bitmap = Bitmap.createBitmap(editorView.getWidth(), editorView.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            saveListener.onFailure(e);
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // Without transparency a white ground is drawn first, so areas no view covers come out
        // white rather than clear.
        if (!saveOptions.transparencyEnabled) {
            canvas.drawColor(Color.WHITE);
        }
        // The view is drawn here, so saveAsFile must run on the UI thread. Edits made after this
        // call do not reach the file.
        editorView.draw(canvas);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(imagePath)) {
                    // A false return from compress becomes an IOException, so it reaches onFailure
                    // like any stream error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("PNG not written: " + imagePath);
                    }
                    // Both outcomes are posted to the main thread, so the listener can touch
                    // views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Layers are cleared only after a successful write. They are not moved
                            // to redoLayers, so they cannot be restored.
                            if (saveOptions.clearViewsEnabled) {
                                for (Layer layer : layers) {
                                    editorView.removeView(layer.view);
                                }
                                layers.clear();
                                redoLayers.clear();
                            }
                            saveListener.onSuccess(imagePath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveListener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    public static class PhotoEditorBuilder {
        private final Context context;
        private final PhotoEditorView editorView;
        /**
         * Defaults to false, so unless the caller opts in, the constructor switches the view to a
         * software layer.
         */
        private boolean hardwareAccelerated;

        public PhotoEditorBuilder(Context context, PhotoEditorView editorView) {
            this.context = context;
            this.editorView = editorView;
        }

        public PhotoEditorBuilder setHardwareAccelerated(boolean hardwareAccelerated) {
            this.hardwareAccelerated = hardwareAccelerated;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
