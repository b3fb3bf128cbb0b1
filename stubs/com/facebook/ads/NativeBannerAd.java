// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in
// this app; it serves no ads.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    /**
     * Both arguments are ignored here.
     */
    public NativeBannerAd(Context context, String placementId) {
    }
}
