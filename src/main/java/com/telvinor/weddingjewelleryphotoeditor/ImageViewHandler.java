/*
 * Reduces the pointers of each touch event to one centroid and one mean spread. On every move it
 * posts the change since the last event onto a single Matrix and sets that Matrix on the
 * ImageView. The only state kept between events is the last centroid and spread.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags an ImageView's picture with one finger and zooms it about the fingers' midpoint with two,
 * through the image matrix. Each move applies the change since the previous event.
 */
public class ImageViewHandler implements View.OnTouchListener {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan;

    public ImageViewHandler(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The finger that is being lifted no longer counts, so the focus does not jump.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0, y = 0, span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        // The spread is the mean distance of the counted pointers from the centroid, and it stays
        // 0 with one pointer. Example: fingers at (100, 100) and (200, 100) give centroid (150,
        // 100) and spread 50.
        for (int i = 0; i < event.getPointerCount() && count > 1; i++) {
            if (i != lifted) {
                span += Math.hypot(event.getX(i) - x, event.getY(i) - y) / count;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            // A 0 on either side means only one finger was down, so zoom is skipped rather than
            // dividing by zero when a second finger lands.
            if (span > 0 && lastSpan > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            imageView.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
