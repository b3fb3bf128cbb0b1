/*
 * Routes the dialog's back key to ExitButtonListener, so both ways out share one path.
 */
package callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalnenex.callvoicechanger.SplashExit.activities.ExitActivity;

/** Back on the thanks dialog does what its exit image does. */
public class ExitDialogKeyListener implements DialogInterface.OnKeyListener {
    public ExitActivity activity;

    public ExitDialogKeyListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Any other key returns false, so the dialog handles it as usual.
            return false;
        }
        // null is passed because ExitButtonListener.onClick never reads its view.
        new ExitButtonListener(activity).onClick(null);
        return true;
    }
}
