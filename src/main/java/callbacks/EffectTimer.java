/*
 * A CountDownTimer that acts only at the end: onTick is empty, and onFinish passes the stored
 * activity to MainActivity's static stopEffectFromTask and then to hideCustomLayoutFromTask.
 */
package callbacks;

import android.os.CountDownTimer;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * Runs for the playing time of the voice with a background sound, live mode.
 * When it runs out the playback is over, and the recorder stops.
 */
public class EffectTimer extends CountDownTimer {
    public MainActivity activity;

    public EffectTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Stopping comes before hiding, so the panel slides away only after voice and sound have
        // been stopped.
        MainActivity.stopEffectFromTask(activity);
        MainActivity.hideCustomLayoutFromTask(activity);
    }
}
