// Stand-in for the ad service's SDK (not served here): a banner view that stays empty and logs
// each banner request it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner loaded");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
