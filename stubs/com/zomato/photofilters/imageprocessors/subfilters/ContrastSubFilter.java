// Part of the photofilters replacement (see Filter): scales each channel's distance from mid grey.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends SubFilter {

    public ContrastSubFilter(float contrast) {
        super(CONTRAST, contrast, 0, 0, 0);
    }
}
