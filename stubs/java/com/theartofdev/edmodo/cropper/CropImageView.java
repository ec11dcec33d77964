/*
 * Stands in for the image cropper library's crop view (com.theartofdev.edmodo.cropper), which is
 * not served here. It shows a picture fitted to the view with a crop window over it: dragging
 * inside the window moves it, dragging near an edge or corner resizes it; with Guidelines.ON the
 * window is split in thirds. getCroppedImage() cuts the window out of the picture. The window is
 * kept in picture pixels, so it holds the whole picture until the user changes it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON
    }

    /**
     * A crop screen's answer: the written picture's Uri or what went wrong.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Bitmap bitmap;
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.OFF;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private boolean moveLeft, moveTop, moveRight, moveBottom;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the picture under the crop window, or null when there is no picture.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        int width = Math.max(1, Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Fits the picture inside the view, centred, and keeps the inverse for touches. */
    private float updateMatrix() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        matrix.invert(inverse);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        RectF r = new RectF();
        matrix.mapRect(r, cropRect);
        canvas.drawRect(0, 0, getWidth(), r.top, dimPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3f;
                float y = r.top + r.height() * i / 3f;
                canvas.drawLine(x, r.top, x, r.bottom, guidePaint);
                canvas.drawLine(r.left, y, r.right, y, guidePaint);
            }
        }
        canvas.drawRect(r, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = updateMatrix();
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float x = p[0];
        float y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Near an edge (or two, at a corner) resizes; elsewhere inside the window moves it.
                float tol = touchRadius / scale;
                boolean inY = y > cropRect.top - tol && y < cropRect.bottom + tol;
                boolean inX = x > cropRect.left - tol && x < cropRect.right + tol;
                moveLeft = inY && Math.abs(x - cropRect.left) < tol;
                moveRight = inY && !moveLeft && Math.abs(x - cropRect.right) < tol;
                moveTop = inX && Math.abs(y - cropRect.top) < tol;
                moveBottom = inX && !moveTop && Math.abs(y - cropRect.bottom) < tol;
                if (!moveLeft && !moveRight && !moveTop && !moveBottom) {
                    if (!cropRect.contains(x, y)) {
                        return false;
                    }
                    moveLeft = moveTop = moveRight = moveBottom = true;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (moveLeft && moveTop && moveRight && moveBottom) {
                    dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                    dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    float min = Math.min(touchRadius * 2 / scale, Math.min(bitmap.getWidth(), bitmap.getHeight()));
                    if (moveLeft) {
                        cropRect.left = Math.max(0, Math.min(cropRect.left + dx, cropRect.right - min));
                    }
                    if (moveRight) {
                        cropRect.right = Math.min(bitmap.getWidth(),
                                Math.max(cropRect.right + dx, cropRect.left + min));
                    }
                    if (moveTop) {
                        cropRect.top = Math.max(0, Math.min(cropRect.top + dy, cropRect.bottom - min));
                    }
                    if (moveBottom) {
                        cropRect.bottom = Math.min(bitmap.getHeight(),
                                Math.max(cropRect.bottom + dy, cropRect.top + min));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLeft = moveTop = moveRight = moveBottom = false;
                return true;
            default:
                return true;
        }
    }
}
