// Stand-in for the ad service's SDK (not served here): a plain replacement that shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
