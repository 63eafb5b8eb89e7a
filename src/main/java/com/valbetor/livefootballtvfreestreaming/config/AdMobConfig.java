package com.valbetor.livefootballtvfreestreaming.config;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the footer banners.
 */
public class AdMobConfig {

    /**
     * Loads a banner request into the given view.
     */
    public static void getFooter(AdView adView, Context context) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
