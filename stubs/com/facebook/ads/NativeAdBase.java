// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in
// this app; it serves no ads.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A native ad laid out by the app. A load never fills: it reports onError to its listener. */
public class NativeAdBase implements Ad {

    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Reported at once, inside loadAd, where the SDK answers on a later callback.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** The ad's title; null, as nothing is ever loaded. */
    public String getAdvertiserName() {
        return null;
    }

    /** The ad's call to action; null, as nothing is ever loaded. */
    public String getAdCallToAction() {
        return null;
    }

    /** Would report clicks on these views to the ad network; with no ad there is nothing to report. */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
    }
}
