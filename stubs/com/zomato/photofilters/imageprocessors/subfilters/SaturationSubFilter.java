// Part of the photofilters replacement (see Filter): scales each pixel's distance from its own grey.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter extends SubFilter {

    public SaturationSubFilter(float saturation) {
        super(SATURATION, saturation, 0, 0, 0);
    }
}
