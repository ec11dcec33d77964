/*
 * Holds a mutable bitmap and a Canvas over it, and shows the bitmap through a matrix that fits it
 * to the view. Touches are mapped from view coordinates back into bitmap coordinates through the
 * matrix's inverse, then drawn there with a CLEAR stroke. Erasing therefore changes the bitmap
 * itself, and getBitmap returns the edited pixels. setBitmap must be called before touches have
 * any effect, and the matrix is recomputed on every draw and touch so it follows size changes.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view over a grey ground and, while erasing is on, clears the
 * picture to transparency under the finger.
 */
public class EraserView extends View {
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float brushSize;
    private boolean erasing;
    private final float[] last = new float[2];

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes covered pixels fully transparent instead of painting a colour. Round caps
        // and joins make a dragged line look like a continuous round brush.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The default brush is 40 dp, which is 120 px at density 3.
        brushSize = 40 * getResources().getDisplayMetrics().density;
    }

    /** The bitmap must be mutable; it is erased in place. */
    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapCanvas = new Canvas(bitmap);
        requestLayout();
        invalidate();
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /** Fits the picture inside the view, centred; inverse maps touches into the picture. */
    private void updateMatrix() {
        // The smaller ratio keeps the whole picture visible. A 1000×500 picture in a 400×400 view
        // scales by 0.4 to 400×200 and is shifted down by (400 − 200) / 2 = 100 px to centre it.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!erasing || bitmap == null) {
            // Returning false while erasing is off lets the touch go to other views, and the rest
            // of that gesture does not arrive here.
            return false;
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // mapRadius turns the on-screen brush width into bitmap pixels so the stroke looks the
        // same on screen. At scale 0.4, a 40 px brush becomes a 100 px stroke.
        erasePaint.setStrokeWidth(inverse.mapRadius(brushSize));
        // A down draws a single dot, and each later event joins the previous point to the current
        // one, so fast moves leave no gaps.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            bitmapCanvas.drawPoint(point[0], point[1], erasePaint);
        } else {
            bitmapCanvas.drawLine(last[0], last[1], point[0], point[1], erasePaint);
        }
        last[0] = point[0];
        last[1] = point[1];
        invalidate();
        return true;
    }
}
