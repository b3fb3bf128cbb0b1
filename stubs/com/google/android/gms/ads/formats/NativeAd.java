// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.formats); no real ad serving.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /**
     * Lacks the SDK's getUri and getScale.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
