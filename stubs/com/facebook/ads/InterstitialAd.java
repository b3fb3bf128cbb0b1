// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in
// this app; it serves no ads.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. A load never fills: it reports onError to its listener. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Reported at once, inside loadAd, where the SDK answers on a later callback.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
