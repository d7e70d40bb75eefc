// Part of the photofilters replacement (see Filter): adds depth times red, green and blue to the channels.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter extends SubFilter {

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        super(OVERLAY, depth, red, green, blue);
    }
}
