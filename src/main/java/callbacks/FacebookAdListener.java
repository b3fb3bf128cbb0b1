/*
 * Ties the hub's Audience Network interstitial to its progress dialog. An error closes the dialog,
 * and a load shows the ad only while the dialog is still up.
 */
package callbacks;

import com.dalnenex.callvoicechanger.SplashExit.activities.SecondSplashActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The hub's Audience Network interstitial: loaded while "Loading Ads.." still shows, the dialog
 * goes and the ad shows; on an error the dialog goes.
 */
public class FacebookAdListener implements InterstitialAdListener {

    public SecondSplashActivity activity;

    public FacebookAdListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // If LoadAppsRunnable has already dismissed the dialog after 5 s, a late load leaves the
        // ad unshown.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.facebookInterstitial.show();
        }
    }
}
