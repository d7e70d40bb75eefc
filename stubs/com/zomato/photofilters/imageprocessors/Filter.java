// Working replacement for the photofilters library's Filter, which no registry here serves. The
// pixel work is in NativeImageProcessor.c, built into libNativeImageProcessor.so, which the app
// loads itself before it filters.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Applies the subfilters in the order they were added, in place on a mutable bitmap. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter s : subFilters) {
            apply(pixels, width, height, s.kind, s.amount, s.red, s.green, s.blue);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static native void apply(int[] pixels, int width, int height, int kind,
                                     float amount, float red, float green, float blue);
}
