// Stand-in for Google Mobile Ads' VideoOptions (com.google.android.gms.ads); no real ad serving.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    /**
     * Lacks the SDK's setStartMuted.
     */
    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
