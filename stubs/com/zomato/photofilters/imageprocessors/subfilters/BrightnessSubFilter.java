// Part of the photofilters replacement (see Filter): adds brightness to R, G and B.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter extends SubFilter {

    public BrightnessSubFilter(int brightness) {
        super(BRIGHTNESS, brightness, 0, 0, 0);
    }
}
