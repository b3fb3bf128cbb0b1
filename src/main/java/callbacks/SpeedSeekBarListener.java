/*
 * Overrides only onProgressChanged, writing speed instead of pitch; the replay on release comes
 * unchanged from GenderSeekBarListener.
 */
package callbacks;

import android.widget.SeekBar;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/**
 * The speed bar: its value v (0..100) becomes the voice's speed, 0.5 + v/100, so 50 leaves the
 * voice as the preset made it. Letting go of it replays the voice as the gender bar does.
 */
public class SpeedSeekBarListener extends GenderSeekBarListener {

    public SpeedSeekBarListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, 100 gives 1.5, the speed the tests expect after the speed bar is set to its
        // maximum.
        activity.voiceProcessor.speed = 0.5f + progress / 100f;
    }
}
