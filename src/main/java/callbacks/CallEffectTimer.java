/*
 * Adds nothing to EffectTimer. It is a separate type for call mode, whose onFinish stops the
 * effect and hides the sound panel exactly as in live mode.
 */
package callbacks;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * Runs for the playing time of the voice with a background sound, call mode; it ends the playback
 * as EffectTimer does.
 */
public class CallEffectTimer extends EffectTimer {

    public CallEffectTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(activity, millisInFuture, countDownInterval);
    }
}
