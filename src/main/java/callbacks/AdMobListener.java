/*
 * Keeps a SecondSplashActivity so that, on the AdMob close event, a fresh interstitial starts
 * loading into that activity's interstitialAd.
 */
package callbacks;

import com.dalnenex.callvoicechanger.SplashExit.activities.SecondSplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * The hub's AdMob interstitial: when one is closed, the next one is loaded.
 */
public class AdMobListener extends AdListener {

    public SecondSplashActivity activity;

    public AdMobListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // interstitialAd must already exist on the activity; a new, empty AdRequest is built for
        // every reload.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
