// Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads); no real ad serving.
// No ad is ever served, so there is never video content and the callbacks are never called.
package com.google.android.gms.ads;

public final class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    /**
     * Has none of the SDK's callback methods, such as onVideoEnd.
     */
    public abstract static class VideoLifecycleCallbacks {
    }
}
