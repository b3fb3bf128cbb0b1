/*
 * run turns the short samples into a static-mode AudioTrack and applies pitch and speed where the
 * platform allows. It then makes the new track the shared static audioTrack, releasing the
 * previous one, records the expected playing time, and starts playback. sampleRate, sampleCount
 * and samples must be set before run, and the static fields are shared by every instance.
 */
package processing;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;

/**
 * Plays the captured 16-bit mono samples at sampleRate Hz. Captures are made at 11025 Hz, so a
 * lower rate gives a lower, slower voice and a higher rate a higher, faster one. pitch and speed
 * come from the gender and speed bars (1 leaves the voice as the rate made it).
 */
public class VoiceProcessor {

    /** The track playing now; the activity's stop paths stop, release and clear it. */
    public static AudioTrack audioTrack;
    /**
     * Set to true when a track starts; run only ever sets it true, never false.
     */
    public static boolean active;
    /** Playing time of the last run, in seconds. */
    public static float durationSeconds;

    public int sampleRate;
    public int sampleCount;
    public short[] samples;
    public float pitch = 1f;
    public float speed = 1f;

    public void run() {
        // Little-endian 16-bit PCM: sample 0x1234 becomes bytes 0x34 then 0x12. The (byte) cast
        // keeps the low 8 bits, and >> 8 brings the high 8 bits down.
        byte[] bytes = new byte[sampleCount * 2];
        for (int i = 0; i < sampleCount; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        // MODE_STATIC with a buffer of exactly bytes.length holds the whole voice, which is
        // written once before play.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bytes.length, AudioTrack.MODE_STATIC);
        track.write(bytes, 0, bytes.length);
        float trackSpeed = 1f;
        // PlaybackParams exist from API 23; older devices play the rate alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            track.setPlaybackParams(new PlaybackParams().setPitch(pitch).setSpeed(speed));
            trackSpeed = speed;
        }
        // One voice at a time: a track still playing from an earlier run ends here.
        if (audioTrack != null) {
            audioTrack.release();
        }
        audioTrack = track;
        active = true;
        // For example, 2205 samples at 9000 Hz and speed 1 give 0.245 s, and speed 1.5 divides
        // that by 1.5. Older devices keep trackSpeed at 1, which matches what they play.
        durationSeconds = (float) sampleCount / sampleRate / trackSpeed;
        track.play();
    }
}
