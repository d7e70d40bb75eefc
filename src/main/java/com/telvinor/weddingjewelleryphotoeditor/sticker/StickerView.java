/*
 * Keeps one Matrix from the bitmap to the view: drawing, the frame's corners and the handle and
 * body hit tests all read it, and gestures only post changes onto it. ACTION_DOWN chooses what a
 * gesture does and stores it in mode until the finger lifts, while lastX and lastY give each move
 * its delta. The listener is called on delete, on bring to top and when the body is grabbed, so it
 * has to be set before the view is touched.
 */
package com.telvinor.weddingjewelleryphotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telvinor.weddingjewelleryphotoeditor.R;

/**
 * A jewellery sticker that fills its parent and draws its bitmap, at first centred. In edit mode
 * a frame with three handles surrounds it: delete at the top left, bring to top at the top right,
 * and scale and rotate about the centre at the bottom right. Dragging the bitmap moves it; a touch
 * outside the bitmap and its handles is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Bitmap deleteHandle, topHandle, resizeHandle;
    private final Paint framePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * placed makes the centring in onSizeChanged happen once, so later size changes keep the
     * user's moves.
     */
    private boolean inEdit, placed;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        resizeHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!placed && bitmap != null) {
            // Example: a 100 x 60 bitmap in a 400 x 400 view is moved by (150, 170). With no
            // bitmap yet, centring waits for a later size change.
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // Mapping through the matrix makes a turned sticker's frame turn with it instead of
        // becoming a bounding box.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // At i = 6 the modulo wraps to index 0, closing the frame from the bottom left
                // back to the top left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            drawHandle(canvas, deleteHandle, c[0], c[1]);
            drawHandle(canvas, topHandle, c[2], c[3]);
            drawHandle(canvas, resizeHandle, c[4], c[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
    }

    private boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
        // The hit box is the handle's own size, centred on the corner; outside edit mode no handle
        // is drawn and none can be hit.
        return inEdit && Math.abs(x - hx) <= handle.getWidth() / 2f && Math.abs(y - hy) <= handle.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so a scaled or turned sticker is hit by its
        // real shape; the edges count as inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the body, so a handle lying over the bitmap wins;
                // delete and top return at once and leave mode unchanged.
                if (onHandle(deleteHandle, c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                } else if (onHandle(topHandle, c[2], c[3], x, y)) {
                    bringToFront();
                    operationListener.onTop(this);
                    return true;
                } else if (onHandle(resizeHandle, c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    operationListener.onEdit(this);
                } else {
                    // Refusing ACTION_DOWN keeps the rest of the gesture from this view, so the
                    // parent offers it to a sticker lower down.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales by the change of the finger's distance from the centre and turns by
                    // the change of its angle about it.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // Example: the handle at (40, 40) from the centre dragged to (-80, 80) goes
                    // from 56.6 to 113.1 px away, giving scale 2, and from 45° to 135°, a turn of
                    // 90°.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    // A step across ±180°, such as 179° to -179°, gives -358°, which is the same
                    // rotation as +2°, so the sticker does not jump.
                    double turn = Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]);
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Also recorded on ACTION_DOWN, so the first move's delta starts at the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
