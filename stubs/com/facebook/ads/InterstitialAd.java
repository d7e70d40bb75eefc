// Stand-in for the Facebook Audience Network SDK's InterstitialAd. There is no ad server, so no
// ad ever loads and isAdLoaded() answers false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Shows nothing, unlike the SDK's full-screen ad.
     */
    public void show() {
    }
}
