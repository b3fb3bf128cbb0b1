/*
 * A MaterialDialog button callback that sends the user to the system's "display over other apps"
 * screen for this package.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnenex.callvoicechanger.SplashExit.activities.FirstSplashActivity;

/**
 * "Allow" of the first splash's overlay dialog: opens the setting that lets this app draw over
 * other apps.
 */
public class PermissionDialogListener implements MaterialDialog.SingleButtonCallback {

    public FirstSplashActivity activity;

    public PermissionDialogListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The "package:" URI opens the settings screen on this app's own entry.
        // ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23, and no result comes back from the
        // settings screen.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
