// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in
// this app; it serves no ads.
package com.facebook.ads;

/**
 * Lacks the SDK's onMediaDownloaded.
 */
public interface NativeAdListener extends AdListener {
}
