/*
 * Builds the app's start path under Robolectric: a generated photo file, the launcher, the
 * gallery's answer and each activity the app starts next, created from the very intent the app
 * sent. Pickers are driven by building the started activity, tapping its grid and feeding its
 * result back into the editor. pixel and touch let tests read what a view draws and send it events
 * with several pointers.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part, for the start and the tests: starts the launcher as Android would, answers
 * the gallery with a photo file, follows the activities the app starts and hands pickers'
 * answers back. No app logic.
 */
final class Host {

    /** The tests' photo: 400 x 400 px of one colour, larger than the editor's picture area. */
    static final int PHOTO = 0xFF6496C8;

    static FinalImage start() throws IOException {
        // eraseColor fills every pixel, so any pixel read from the untouched photo equals PHOTO.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour survives the trip through the file.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return start(file);
    }

    static FinalImage start(File photo) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the launcher through its lifecycle, so by then it has started MainActivity
        // and finished.
        MainActivity main = follow(Robolectric.buildActivity(FirstActivity.class, launcher).setup().get(), MainActivity.class);
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Delivers the file URI to MainActivity's onActivityResult, which then starts FinalImage.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return follow(main, FinalImage.class);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the started intent itself keeps its extras for the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the picker that the editor started, taps a cell of its grid and hands the answer back. */
    static Intent pick(FinalImage editor, int position) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The class name in the started intent selects whichever picker the editor chose.
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        // The grid is the content frame's only child, because the picker's content view is the
        // grid itself.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The position doubles as the id, matching the adapters' getItemId.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets work that the editor posted while handling the result run before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    /** The colour of a pixel of what the view draws. */
    static int pixel(View view, int x, int y) {
        // The bitmap is the size of the view, so x and y are the view's own coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** Sends a touch with one pointer per (x, y) pair, returning whether the view took it. */
    static boolean touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the precision is 1; for a further finger the
        // caller must shift the pointer index into the action, as EditorTest does.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
