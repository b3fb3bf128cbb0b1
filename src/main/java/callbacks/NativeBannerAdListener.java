/*
 * Reuses FbNativeAdListener's rendering for a native banner. Instead of dropping showAd's result,
 * it stores the shown view in slot 0 of the caller's array, so the caller gets the view back from
 * the callback.
 */
package callbacks;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeAdLayout;

/**
 * The first splash's Audience Network native banner: shown like the hub's native ad, and the
 * layout it is shown in is kept in the one-slot array.
 */
public class NativeBannerAdListener extends FbNativeAdListener {

    /**
     * Must have a length of at least 1. It is written only after a load, so slot 0 keeps whatever
     * the caller put there until then.
     */
    public LinearLayout[] adViewSlot;

    public NativeBannerAdListener(Context context, NativeBannerAd nativeBannerAd, Activity activity, LinearLayout[] adViewSlot, NativeAdLayout container) {
        super(context, nativeBannerAd, activity, container);
        this.adViewSlot = adViewSlot;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adViewSlot[0] = showAd();
    }
}
