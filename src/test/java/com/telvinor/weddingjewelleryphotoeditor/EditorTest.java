/*
 * Each test starts the app through Host as a device would, leaving an editor on the 400 x 400
 * PHOTO picture. It then drives the editor with synthetic touches and clicks and reads back image
 * matrices and pixels. Matrices are checked through four entries only: the scale and the
 * translation on each axis.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static com.telvinor.weddingjewelleryphotoeditor.Host.PHOTO;
import static com.telvinor.weddingjewelleryphotoeditor.Host.pixel;
import static com.telvinor.weddingjewelleryphotoeditor.Host.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The start, moving the photo and the celebrity image, and the filters. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private FinalImage editor;

    @Before
    public void start() throws IOException {
        editor = Host.start();
    }

    private Bitmap shown() {
        // Assumes the photo view's drawable is a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) editor.editedImage.getDrawable()).getBitmap();
    }

    private static void assertMatrix(ImageView view, float scale, float dx, float dy) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Skew entries are left out, so the helper suits only scaling and moving; the tolerance is
        // 0.01.
        assertArrayEquals(new float[]{scale, dx, scale, dy}, new float[]{values[Matrix.MSCALE_X],
                values[Matrix.MTRANS_X], values[Matrix.MSCALE_Y], values[Matrix.MTRANS_Y]}, 0.01f);
    }

    @Test
    public void launcherOpensTheEditorOnThePickedPhoto() {
        // A width of 400 shows the picked file reaches the editor undiminished.
        assertEquals(400, shown().getWidth());
        assertEquals(PHOTO, shown().getPixel(200, 200));
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomThePhoto() {
        ImageView photo = editor.editedImage;
        touch(photo, ACTION_DOWN, 100, 200);
        touch(photo, ACTION_MOVE, 130, 180);
        // ACTION_UP is not a move, so it only records the point and leaves the drag at (30, -20).
        touch(photo, ACTION_UP, 130, 180);
        assertMatrix(photo, 1, 30, -20);
        // 100 px apart spread to 150 px: 1.5 times about their midpoint (150, 100)
        touch(photo, ACTION_DOWN, 100, 100);
        // POINTER_DOWN records midpoint (150, 100) and spread 50 without touching the matrix.
        touch(photo, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        touch(photo, ACTION_MOVE, 75, 100, 225, 100);
        // Translation traced: 150 + 1.5 × (30 - 150) = -30 and 100 + 1.5 × (-20 - 100) = -80.
        assertMatrix(photo, 1.5f, -30, -80);
    }

    @Test
    public void celebrityImageFollowsTheFinger() {
        ImageView celebrity = editor.celebrityImage;
        celebrity.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)); // as request 12 would
        // Runs work queued on the main thread before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
        touch(celebrity, ACTION_DOWN, 10, 10);
        touch(celebrity, ACTION_MOVE, 50, 5);
        // Moving from (10, 10) to (50, 5) is a move of (40, -5) at unchanged scale.
        assertMatrix(celebrity, 1, 40, -5);
    }

    @Test
    public void eachThumbnailFiltersTheSnapshotTakenWhenThePanelOpened() {
        touch(editor.editedImage, ACTION_DOWN, 100, 200); // the photo dragged 30 px right first
        touch(editor.editedImage, ACTION_MOVE, 130, 200);
        // The panel is opened after the drag, so its snapshot already holds the moved photo.
        editor.findViewById(R.id.choosefilter).performClick();
        // from (100, 150, 200); each replaces the one before
        int[][] filters = {
                {R.id.color6, 130, 180, 230},
                {R.id.effect_boost_1, 130, 185, 240},
                {R.id.effect_color_green, 94, 154, 214},
                {R.id.color2, 94, 154, 214},
                {R.id.effect_boost_2, 88, 153, 218},
                {R.id.effect_boost_3, 120, 170, 200}};
        for (int[] filter : filters) {
            editor.findViewById(filter[0]).performClick();
            // Each row gives an absolute expected colour at (100, 100) of the shown bitmap,
            // compared exactly.
            assertEquals(Color.rgb(filter[1], filter[2], filter[3]), shown().getPixel(100, 100));
        }
        assertEquals(Color.rgb(120, 170, 200), pixel(editor.editedImage, 40, 100)); // and stays there
        editor.findViewById(R.id.color3).performClick();
        Bitmap vignette = shown();
        // The vignette leaves the centre at PHOTO and brings the corner's red to 61, give or take
        // 1.
        assertEquals(PHOTO, vignette.getPixel(vignette.getWidth() / 2, vignette.getHeight() / 2));
        assertEquals(61, Color.red(vignette.getPixel(0, 0)), 1);
    }
}
