/*
 * Holds the ExitActivity it was made for and overrides no callback, so every video event gets the
 * library's default behaviour.
 */
package callbacks;

import com.dalnenex.callvoicechanger.SplashExit.activities.ExitActivity;
import com.google.android.gms.ads.VideoController;

/** The video lifecycle callbacks handed to the native ad's VideoController; the exit screen reacts to none of them. */
public class AdChoicesListener extends VideoController.VideoLifecycleCallbacks {
    public ExitActivity activity;

    public AdChoicesListener(ExitActivity activity) {
        this.activity = activity;
    }
}
