// Working replacement for the StickerTextView library, which no registry here serves: a text
// sticker that the user drags, with an edit frame that setEditable shows or hides.
package com.masoomyf.stickertextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

public class StickerTextView extends TextView {

    private final GradientDrawable frame = new GradientDrawable();
    private float downX, downY;

    public StickerTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        frame.setStroke(2, Color.GRAY);
        setEditable(true);
    }

    public void setFontPath(String assetPath) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }

    public void setEditable(boolean editable) {
        setBackground(editable ? frame : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX() - getTranslationX();
            downY = event.getRawY() - getTranslationY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(event.getRawX() - downX);
            setTranslationY(event.getRawY() - downY);
        }
        return true;
    }
}
