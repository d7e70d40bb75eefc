/*
 * Creates the interstitial ad in a static field, starts its first load, then starts MainActivity
 * and finishes, so the launcher does not stay on the back stack. Other classes reach the ad
 * through that field and reload it with getData.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

/**
 * The launcher: loads the interstitial ad that the editor shows once it is ready, then opens
 * MainActivity to pick a photo.
 */
public class FirstActivity extends AppCompatActivity {

    public static InterstitialAd mInterstitialAdloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAdloading = new InterstitialAd(this, getString(R.string.facebook_interstitial));
        getData();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** Loads the next interstitial. */
    public static void getData() {
        mInterstitialAdloading.loadAd();
    }
}
