/*
 * Builds the AdMob native ad view from the ad_unified layout and lets
 * ExitActivity.populateNativeAdView fill in its asset views. Only then does it put the view in the
 * container as the container's only child.
 */
package callbacks;

import android.widget.LinearLayout;

import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.activities.ExitActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** Shows a loaded AdMob native ad in the thanks dialog's container. */
public class UnifiedNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public ExitActivity activity;
    public LinearLayout container;

    public UnifiedNativeAdLoadedListener(ExitActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The layout's root must be a UnifiedNativeAdView, or this cast throws. attachToRoot false
        // leaves the adding to the steps below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified, container, false);
        ExitActivity.populateNativeAdView(activity, unifiedNativeAd, adView);
        // Swapping the view in only after it is filled means the container never shows a
        // half-filled ad; removeAllViews keeps a second load from stacking views.
        container.removeAllViews();
        container.addView(adView);
    }
}
