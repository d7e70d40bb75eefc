/*
 * Starts the editor for each test, adds stickers through Host.pick and checks them by pixel
 * colours around the centre of the picture area, where a new sticker first sits. Touches go to the
 * picture layout, which hands them to the topmost sticker that accepts ACTION_DOWN.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.telvinor.weddingjewelleryphotoeditor.Host.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvinor.weddingjewelleryphotoeditor.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The jewellery and frame pickers, the sticker's handles, and opacity. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Expected colours: DIAMOND on a sticker's body, DELETE on the delete handle's image.
     */
    private static final int DIAMOND = Color.rgb(233, 30, 99), DELETE = Color.rgb(229, 57, 53);
    private FinalImage editor;
    private RelativeLayout picture;
    private int cx, cy;

    @Before
    public void start() throws Exception {
        editor = Host.start();
        picture = editor.findViewById(R.id.finalImage);
        cx = picture.getWidth() / 2;
        cy = picture.getHeight() / 2;
    }

    private StickerView addSticker(int button, String folder, int position) throws Exception {
        editor.findViewById(button).performClick();
        assertEquals(folder, Host.pick(editor, position).getStringExtra("Image"));
        // The newest sticker is the picture's last child.
        return (StickerView) picture.getChildAt(picture.getChildCount() - 1);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        Host.touch(picture, ACTION_DOWN, fromX, fromY);
        Host.touch(picture, ACTION_MOVE, toX, toY);
        Host.touch(picture, ACTION_UP, toX, toY);
    }

    private String panel() {
        if (editor.findViewById(R.id.filterOpacitylayout).getVisibility() != View.VISIBLE) return "closed";
        // Both visible yields "galleryseekbar"; neither yields "".
        return (editor.frame_filterGallery.getVisibility() == View.VISIBLE ? "gallery" : "")
                + (editor.frame_seebkar.getVisibility() == View.VISIBLE ? "seekbar" : "");
    }

    @Test
    public void pickedJewelleryIsAStickerThatScalesRotatesMovesAndDeletes() throws Exception {
        StickerView sticker = addSticker(R.id.tikaFrame, "tika", 1);
        assertEquals(DIAMOND, pixel(sticker, cx, cy));
        // the bottom right handle, twice as far from the centre and a quarter turn on
        drag(cx + 40, cy + 40, cx - 80, cy + 80);
        assertEquals(DIAMOND, pixel(sticker, cx + 70, cy));
        // After scale 2 and a quarter turn, the top left corner at (-40, -40) from the centre ends
        // at (80, -80), where the delete handle is now drawn.
        assertEquals(DELETE, pixel(sticker, cx + 80, cy - 80));
        drag(cx, cy, cx - 50, cy);
        // The body drag of 50 px left moved the delete handle to (cx + 30, cy - 80), so a touch
        // there removes the sticker.
        Host.touch(picture, ACTION_DOWN, cx + 30, cy - 80);
        assertEquals(-1, picture.indexOfChild(sticker));
    }

    @Test
    public void touchedStickerAloneIsInEditModeAndComesToTheTop() throws Exception {
        StickerView first = addSticker(R.id.earFrame, "ears", 0);
        // The first sticker is moved 100 px left so that each can be touched on its own.
        drag(cx, cy, cx - 100, cy);
        StickerView second = addSticker(R.id.bindiFrame, "bindi", 0);
        assertEquals(DELETE, pixel(second, cx - 40, cy - 40));
        assertNotEquals(DELETE, pixel(first, cx - 140, cy - 40));
        // A zero-length drag on the first sticker's body; the second refuses the touch because it
        // falls outside its bitmap and handles, so it reaches the first.
        drag(cx - 100, cy, cx - 100, cy);
        assertEquals(DELETE, pixel(first, cx - 140, cy - 40));
        assertNotEquals(DELETE, pixel(second, cx - 40, cy - 40));
        // (cx - 60, cy - 40) is the first sticker's top right corner, where its top handle is.
        Host.touch(picture, ACTION_DOWN, cx - 60, cy - 40);
        assertEquals(first, picture.getChildAt(picture.getChildCount() - 1));
    }

    @Test
    public void opacityNeedsAStickerAndSetsItsAlpha() throws Exception {
        editor.findViewById(R.id.opacity).performClick();
        assertEquals("Select sticker first..", ShadowToast.getTextOfLatestToast());
        assertEquals("closed", panel());
        StickerView sticker = addSticker(R.id.noseFrame, "neck", 0);
        editor.findViewById(R.id.opacity).performClick();
        assertEquals("seekbar", panel());
        editor.seekbarOpacityLogo.setProgress(25);
        // A progress of 25 is expected to give alpha 0.75.
        assertEquals(0.75f, sticker.getAlpha(), 0.001f);
    }

    @Test
    public void filterAndOpacityButtonsOpenSwitchAndCloseOnePanel() throws Exception {
        addSticker(R.id.noseFrame, "neck", 1);
        String[][] steps = {{"choosefilter", "gallery"}, {"opacity", "seekbar"}, {"choosefilter", "gallery"},
                {"choosefilter", "closed"}, {"opacity", "seekbar"}, {"opacity", "closed"}};
        for (String[] step : steps) {
            // Ids are looked up by name at run time, so the table can hold names.
            editor.findViewById(editor.getResources().getIdentifier(step[0], "id", editor.getPackageName())).performClick();
            assertEquals(step[0], step[1], panel());
        }
    }

    @Test
    public void pickedFrameBecomesTheBackground() throws Exception {
        editor.findViewById(R.id.framebtn).performClick();
        assertEquals("punjabimg", Host.pick(editor, 1).getStringExtra("name"));
        // Reads pixel (0, 0) of the new background's bitmap and compares it with the colour
        // expected of that frame.
        assertEquals(Color.rgb(128, 203, 196), ((BitmapDrawable) editor.background.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
