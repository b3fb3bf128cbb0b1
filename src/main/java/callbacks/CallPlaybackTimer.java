package callbacks;

import android.os.CountDownTimer;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * Runs for the playing time of the voice alone, call mode.
 * When it runs out the playback is over, and the recorder stops.
 */
public class CallPlaybackTimer extends CountDownTimer {
    public MainActivity activity;

    public CallPlaybackTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        MainActivity.stopAudio(activity);
    }
}
