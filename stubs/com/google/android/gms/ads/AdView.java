// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads); no real ad serving.
// A plain FrameLayout; a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing, not even a failure callback, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
