package callbacks;

import android.os.CountDownTimer;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * Runs for the playing time of the voice with a background sound, call mode.
 * When it runs out the playback is over, and the recorder stops.
 */
public class CallEffectTimer extends CountDownTimer {
    public MainActivity activity;

    public CallEffectTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        MainActivity.stopEffectFromTask(activity);
        MainActivity.hideCustomLayoutFromTask(activity);
    }
}
