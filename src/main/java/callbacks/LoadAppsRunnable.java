/*
 * Dismisses SecondSplashActivity's progress dialog if it is still up; the isShowing check makes
 * this a no-op once FacebookAdListener has already closed it.
 */
package callbacks;

import com.dalnenex.callvoicechanger.SplashExit.activities.SecondSplashActivity;

/**
 * Posted 5 s after the hub opens: "Loading Ads.." goes if it still shows, so the hub is usable
 * when no ad came.
 */
public class LoadAppsRunnable implements Runnable {

    public SecondSplashActivity activity;

    public LoadAppsRunnable(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
