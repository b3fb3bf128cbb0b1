/*
 * Feeds the gender bar into voiceProcessor.pitch on every change, including programmatic ones. It
 * replays through MainActivity.startEffect only when the finger lifts, so dragging does not
 * restart playback at each step.
 */
package callbacks;

import android.widget.SeekBar;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * The gender bar: its value v (0..100) becomes the voice's pitch, 0.5 + v/100, so 50 leaves the
 * voice as the preset made it. Letting go of the bar with a recording loaded plays the voice again.
 */
public class GenderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public MainActivity activity;

    public GenderSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 80 gives 1.3, 0 gives 0.5 and 100 gives 1.5; the float division
        // keeps the fraction.
        activity.voiceProcessor.pitch = 0.5f + progress / 100f;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A replay needs something to play: either a live capture (audioRecord is set) or a
        // recording opened in call mode. It reuses the last effect time and index.
        if (activity.audioRecord != null || activity.fromCallIntent) {
            activity.startEffect(activity.effectTimeMs, activity.effectIndex);
        }
    }
}
