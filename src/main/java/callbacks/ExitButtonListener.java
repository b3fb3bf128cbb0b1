/*
 * Ends the exit flow in a fixed order: the dialog is dismissed first so its window does not
 * outlive the activity, then RESULT_OK is set, then the activity finishes.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import com.dalnenex.callvoicechanger.SplashExit.activities.ExitActivity;

/** The thanks dialog's exit image: closes the dialog and ends the exit screen with RESULT_OK, which the hub and the first splash pass on, closing the app. */
public class ExitButtonListener implements View.OnClickListener {
    public ExitActivity activity;

    public ExitButtonListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
        // The result must be set before finish(), since it is delivered as the activity finishes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
