/*
 * Inherits everything from PlaybackTimer, so its onFinish calls MainActivity.stopAudio just as the
 * live-mode timer does.
 */
package callbacks;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * Runs for the playing time of the voice alone, call mode; it ends the playback as PlaybackTimer
 * does.
 */
public class CallPlaybackTimer extends PlaybackTimer {

    public CallPlaybackTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(activity, millisInFuture, countDownInterval);
    }
}
