// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads); no real ad serving.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdImpression and onAdLeftApplication.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
