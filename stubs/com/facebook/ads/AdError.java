// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), written from its callers in
// this app; it serves no ads.
package com.facebook.ads;

/** Why a load failed; a stand-in ad always fails with no fill. */
public class AdError {

    /**
     * Carries no code or message here, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}
