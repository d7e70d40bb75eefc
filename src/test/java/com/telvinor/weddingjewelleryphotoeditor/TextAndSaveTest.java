/*
 * Each test starts the editor and clicks its buttons, running the main looper after each click so
 * that dialogs and toasts exist before they are read. Text comes from an AlertDialog's EditText
 * and colour from the colour picker dialog. Saves go to a folder on external storage, whose files
 * the tests count and decode.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.masoomyf.stickertextview.StickerTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Text with its font and colour, saving the picture, and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class TextAndSaveTest {

    private FinalImage editor;

    @Before
    public void start() throws Exception {
        editor = Host.start();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the colour picker, touches the top right of its square (full colour) and presses OK. */
    private void pickRed() {
        click(R.id.textcolorbtn);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Only a down event is sent, at x equal to the square's width and y 0.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        pressYes(picker);
    }

    private static void pressYes(AlertDialog dialog) {
        // Pressing positive runs the dialog's OK handler, and idling lets its effects land.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextTakesThePickedFontAndColour() {
        click(R.id.textbtn);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Shubh Vivah");
        pressYes(ask);
        RelativeLayout picture = editor.findViewById(R.id.finalImage);
        // The new text sticker is the picture's last child.
        StickerTextView text = (StickerTextView) picture.getChildAt(picture.getChildCount() - 1);
        assertEquals("Shubh Vivah", text.getText().toString());

        click(R.id.fontbtn);
        ListView fonts = editor.findViewById(R.id.font_list);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // Row 1's font; its file name comes from getItemAtPosition.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        Paint serif = new Paint(text.getPaint());
        serif.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/" + fonts.getItemAtPosition(1)));
        // Equal text widths under both paints show that the row's typeface was applied.
        assertEquals(serif.measureText("Shubh Vivah"), text.getPaint().measureText("Shubh Vivah"), 0.01f);

        pickRed();
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    @Test
    public void fontAndColourWaitForText() {
        click(R.id.textbtn); // and No
        // Closing the dialog with No leaves no text on the picture.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(R.id.fontbtn);
        // Without text the font list stays GONE and the colour pick only raises a toast.
        assertEquals(View.GONE, editor.findViewById(R.id.font_list).getVisibility());
        pickRed();
        assertEquals("First Write Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneSavesTheComposedPictureEachTime() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Background Eraser");
        click(R.id.btndone);
        File[] saved = folder.listFiles();
        // A single click is expected to write exactly one file.
        assertEquals(1, saved.length);
        assertEquals("Image is Saved in  " + saved[0], ShadowToast.getTextOfLatestToast());
        // Pixel (100, 100) of the saved file still equals PHOTO.
        assertEquals(Host.PHOTO, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(100, 100));
        // The clock moves on before the second save, and a second file is expected rather than an
        // overwrite.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(R.id.btndone);
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void feedbackFromTheSeventhSaveOpensTheStorePage() {
        // Seven saves a second apart; after the seventh, the latest dialog is expected to be a
        // RatingDialog.
        for (int save = 1; save <= 7; save++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            click(R.id.btndone);
        }
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        // A two-star rating with feedback text, then submit.
        rating.getRatingBarView().setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More frames");
        rating.getFormSumbitTextView().performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The view intent is expected to point at the app's own package through a market URI.
        assertEquals("market://details?id=com.telvinor.weddingjewelleryphotoeditor", store.getDataString());
    }
}
