/*
 * Attached to the exit dialog's AdMob native ad; it handles only the failure event, which
 * collapses the dialog's ad area.
 */
package callbacks;

import android.app.Dialog;
import android.view.View;

import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.activities.ExitActivity;
import com.google.android.gms.ads.AdListener;

/** When the thanks dialog's native ad fails to load, its container is hidden. */
public class AdMobNativeListener extends AdListener {
    public ExitActivity activity;
    public Dialog dialog;

    public AdMobNativeListener(ExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the empty container takes no room; the dialog must
        // contain native_ad_container, or findViewById returns null.
        dialog.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
    }
}
