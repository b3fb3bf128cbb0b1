/*
 * Renders an Audience Network native ad into a NativeAdLayout once it loads. onAdLoaded calls
 * showAd, which inflates s_fb_native_ad, makes it the container's only child, fills in its text,
 * and registers it for interaction. onError hides the whole container instead.
 */
package callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnenex.callvoicechanger.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.Collections;

/**
 * The hub's Audience Network native ad: a loaded ad goes into its container as its title and call
 * to action, registered for clicks; on an error the container is GONE.
 */
public class FbNativeAdListener implements NativeAdListener {

    public Context context;
    public NativeAdBase nativeAd;
    public Activity activity;
    /**
     * The layout that the ad view goes into; it is emptied each time showAd runs.
     */
    public NativeAdLayout container;

    public FbNativeAdListener(Context context, NativeAdBase nativeAd, Activity activity, NativeAdLayout container) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        showAd();
    }

    /** Inflates the ad's layout into the container, fills and registers it, and returns it. */
    public LinearLayout showAd() {
        // Passing the container as parent with attachToRoot false gives the inflated root the
        // container's layout params, without adding it yet.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.s_fb_native_ad, container, false);
        // Clearing first keeps exactly one ad view in the container, even if showAd runs more than
        // once.
        container.removeAllViews();
        // The view is added before its fields are filled; the title slot then gets the advertiser
        // name, not a headline.
        container.addView(adView);
        ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        callToAction.setText(nativeAd.getAdCallToAction());
        // Only the call-to-action button is passed as clickable, so taps elsewhere on the ad view
        // are not counted as ad clicks.
        nativeAd.registerViewForInteraction(adView, Collections.<View>singletonList(callToAction));
        // Returned so that NativeBannerAdListener can keep the view it shows.
        return adView;
    }
}
