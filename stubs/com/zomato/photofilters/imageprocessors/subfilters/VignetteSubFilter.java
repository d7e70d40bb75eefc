// Part of the photofilters replacement (see Filter): darkens towards the edges, by alpha (0..255)
// at the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubFilter extends SubFilter {

    /**
     * The context goes unused, unlike the library's loaded vignette image.
     */
    public VignetteSubFilter(Context context, int alpha) {
        super(VIGNETTE, alpha, 0, 0, 0);
    }
}
