// Part of the photofilters replacement (see Filter): one step of a filter, done by the native
// library; kind selects the step in NativeImageProcessor.c.
package com.zomato.photofilters.imageprocessors;

/**
 * This is a plain class here, not the library's interface with process().
 */
public class SubFilter {

    protected static final int BRIGHTNESS = 0, CONTRAST = 1, SATURATION = 2, OVERLAY = 3, VIGNETTE = 4;

    final int kind;
    final float amount, red, green, blue;

    protected SubFilter(int kind, float amount, float red, float green, float blue) {
        this.kind = kind;
        this.amount = amount;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
