// Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.formats); no real ad serving.
// A plain FrameLayout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    /**
     * Only the layout-inflation constructor is present here.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
