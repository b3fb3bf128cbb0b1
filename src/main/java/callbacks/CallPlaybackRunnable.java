/*
 * A main-thread Runnable that clears MainActivity's waitingForCall flag. It also gives the record
 * toggle back its full opacity and enabled state, undoing the 0.1 alpha it has while call mode
 * plays.
 */
package callbacks;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/** Call mode: posted for when the loaded voice has played; the record toggle is usable again. */
public class CallPlaybackRunnable implements Runnable {
    public MainActivity activity;

    public CallPlaybackRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.waitingForCall = false;
        activity.recordToggle.setAlpha(1f);
        activity.recordToggle.setEnabled(true);
    }
}
