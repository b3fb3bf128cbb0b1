/*
 * Drives MainActivity through its buttons under Robolectric, with the sound hardware shadowed. The
 * microphone source feeds a 440 Hz tone at real-time pace, every AudioTrack write is recorded in
 * played, and media files report 2000 ms. AsyncTasks run on a single executor owned by the test:
 * settle drains it and the main looper, and elapse moves the looper's clock so timers fire. Files
 * are checked under VoiceChanger, in TempFile, pcmFile and RecordFile.
 */
package com.dalnenex.callvoicechanger.AppContent.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import callbacks.EffectTimer;
import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.activities.ShareActivity;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import processing.VoiceProcessor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One write seen by the speaker listener: the track that was written to and the bytes it
     * received.
     */
    record Played(AudioTrack track, byte[] bytes) {}

    /**
     * A thread-safe list, since the listener and the test's reads need not run on the same thread;
     * tests clear it before the step they check.
     */
    final List<Played> played = new CopyOnWriteArrayList<>();
    final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (t, b, f) -> played.add(new Played(t, b));
    /**
     * JUnit builds a new test object for each test, so every capture starts at tone sample 0 and
     * continues across reads.
     */
    final AtomicInteger micSample = new AtomicInteger();
    ExecutorService tasks;
    File root;

    /** The microphone hears a 440 Hz tone; sample i of a capture is sine(i). */
    static short sine(int i) {
        // About 25.06 samples per period. For example, i = 6 gives 8000 × sin(1.5046) ≈ 7982.2,
        // which the cast cuts to 7982; the 8000 amplitude stays well inside the short range.
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 11025));
    }

    @Before
    public void setUp() {
        // One background thread, in order, as AsyncTask's serial executor; settle() can wait on it.
        tasks = Executors.newSingleThreadExecutor();
        // Every AsyncTask the activity starts now runs on tasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // The static playback state is cleared so that no track from an earlier test counts.
        VoiceProcessor.active = false;
        VoiceProcessor.audioTrack = null;
        ShadowAudioTrack.addAudioDataListener(speaker);
        // Every media source reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
                // 11025 × 0.05 = 551.25, so each read gives at most 551 samples. The 50 ms sleep
                // before it paces the capture like a real microphone.
                n = Math.min(n, 551); // 50 ms at 11025 Hz, in real time
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // shutdownNow in tearDown interrupts a read that is still waiting, which then
                    // returns no samples.
                    return 0;
                }
                // The shared counter makes the tone continue across reads with no gap or repeat.
                for (int k = 0; k < n; k++) buf[off + k] = sine(micSample.getAndIncrement());
                return n;
            }
        });
        // The parent of TempFile, pcmFile and RecordFile, the folders these tests inspect.
        root = new File(Environment.getExternalStorageDirectory(), "VoiceChanger");
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        // Interrupts any capture task still running on the executor.
        tasks.shutdownNow();
    }

    MainActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its buttons can
        // be clicked at once.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    Intent call(String filename) {
        // The same two extras that MyCreationAdapter sends to open call mode.
        return new Intent().putExtra("Activityflag", true).putExtra("filename", filename);
    }

    /** Lets the queued tasks finish and delivers their results, a few rounds deep. */
    void settle() throws Exception {
        for (int k = 0; k < 4; k++) {
            // The executor runs one task at a time in order, so once an empty task completes,
            // every earlier task has finished. Idling the looper then runs whatever they posted,
            // which may queue another task; hence several rounds.
            tasks.submit(() -> {}).get(10, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
        }
    }

    void elapse(long ms) {
        // Advances the paused main looper's clock, running the timers and delayed posts that fall
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the screen, records for about ms milliseconds, stops and lets the capture load. */
    MainActivity record(long ms) throws Exception {
        MainActivity a = open(null);
        a.recordToggle.performClick();
        // A real sleep, because the microphone source sleeps per read: 300 ms gives about six
        // reads of 551 samples.
        Thread.sleep(ms);
        a.recordToggle.performClick();
        // Stopping queues the load of the capture and its first playback; settle lets both happen.
        settle();
        return a;
    }

    static short[] read(File f) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            short[] s = new short[(int) (f.length() / 2)];
            // readShort is big-endian, so the sample checks passing shows that captures are
            // written high byte first.
            for (int i = 0; i < s.length; i++) s[i] = in.readShort();
            return s;
        }
    }

    static byte[] littleEndian(short[] s) {
        // AudioTrack is fed the opposite byte order, as VoiceProcessor builds it, so captures are
        // compared in that form.
        ByteBuffer b = ByteBuffer.allocate(s.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.asShortBuffer().put(s);
        return b.array();
    }

    Played last() {
        // Returns the latest write; it throws IndexOutOfBoundsException if nothing was played.
        return played.get(played.size() - 1);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recordAndStopLoadsTheCaptureAndPlaysItInTheOldPersonVoice() throws Exception {
        MainActivity a = record(300);

        File[] temp = new File(root, "TempFile").listFiles();
        assertEquals(1, temp.length);
        // Eight digits, an underscore, six digits, then ".pcm".
        assertTrue(temp[0].getName(), temp[0].getName().matches("\\d{8}_\\d{6}\\.pcm"));
        short[] capture = read(temp[0]);
        // At least one full 551-sample read reached the file.
        assertTrue(capture.length >= 551);
        // Sample-by-sample equality with the tone from sample 0 shows that nothing was dropped,
        // repeated or reordered.
        for (int i = 0; i < capture.length; i++) assertEquals(sine(i), capture[i]);
        assertEquals(capture.length, a.sampleCount);

        // Loading the capture plays it once, in the screen's starting voice, old person, at 8000
        // Hz.
        assertEquals(1, played.size());
        assertEquals(8000, last().track.getSampleRate());
        assertArrayEquals(littleEndian(capture), last().bytes);
        assertEquals(View.VISIBLE, a.oldPersonPlayButton.getVisibility());
        // The old person voice's starting bar values; on the bars' 0.5 + v/100 scale, 20 and 30
        // mean pitch 0.7 and speed 0.8.
        assertEquals(20, a.genderSeekBar.getProgress());
        assertEquals(30, a.speedSeekBar.getProgress());

        // When the playing time runs out, the timer stops the voice and the recorder.
        assertTrue(VoiceProcessor.active);
        // delayMs is the length of the playback timer; 10 ms more lets it fire.
        elapse(a.delayMs + 10);
        assertFalse(VoiceProcessor.active);
        assertNull(VoiceProcessor.audioTrack);
        // The timer's onFinish also ended the MediaRecorder.
        assertNull(a.mediaRecorder);
    }

    @Test
    public void eachVoicePlaysAtItsOwnRateAndTheBarsSetPitchAndSpeed() throws Exception {
        MainActivity a = record(150);
        byte[] voice = played.get(0).bytes;
        // Each voice button paired with the sample rate it plays at; the old person voice's 8000
        // matches the first test.
        int[][] rates = {{R.id.iv_turtlespeed, 6000}, {R.id.iv_ghost_voice, 5100}, {R.id.iv_robot, 9000},
                {R.id.iv_lady, 16000}, {R.id.iv_rabbit, 22000}, {R.id.iv_littleboy, 15000},
                {R.id.iv_littlegirl, 19000}, {R.id.iv_bee, 47000}, {R.id.iv_giant, 30000},
                {R.id.iv_echo, 25000}, {R.id.iv_oldperson, 8000}, {R.id.iv_snail, 7000}};
        for (int[] r : rates) {
            played.clear();
            a.findViewById(r[0]).performClick();
            settle();
            assertEquals(1, played.size());
            assertEquals(r[1], last().track.getSampleRate());
            // Every voice plays the same bytes, so a voice changes only the rate, never the
            // samples.
            assertArrayEquals(voice, last().bytes);
        }

        // The user drags a bar and lets go: the snail voice plays again with the new value.
        float[][] steps = {{80, 0, 1.3f, 0.5f}, {100, 1, 1.3f, 1.5f}};
        for (float[] s : steps) {
            played.clear();
            SeekBar bar = s[1] == 0 ? a.genderSeekBar : a.speedSeekBar;
            bar.setProgress((int) s[0]);
            // setProgress does not count as lifting a finger, so the test sends by hand the
            // release that the replay waits for.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            settle();
            assertEquals(1, played.size());
            // Replays keep the snail voice's 7000 Hz; only the playback params change.
            assertEquals(7000, last().track.getSampleRate());
            assertEquals(s[2], last().track.getPlaybackParams().getPitch(), 1e-6);
            assertEquals(s[3], last().track.getPlaybackParams().getSpeed(), 1e-6);
        }
        // Samples divided by rate divided by speed: for example, 1653 samples give 1653 / 7000 /
        // 1.5 ≈ 0.157 s.
        assertEquals(voice.length / 2 / 7000f / 1.5f, VoiceProcessor.durationSeconds, 1e-6);
    }

    @Test
    public void aSoundButtonPlaysItsSoundWithTheVoice() throws Exception {
        MainActivity a = record(150);
        byte[] voice = played.get(0).bytes;
        a.moreEffectsButton.performClick();
        assertEquals(View.VISIBLE, a.customLayout.getVisibility());

        played.clear();
        a.fireButton.performClick();
        settle();
        // The fire button loads its raw sound into mediaPlayer and starts it.
        assertEquals(R.raw.fire, shadowOf(a.mediaPlayer).getSourceResId());
        assertTrue(a.mediaPlayer.isPlaying());
        // Along with the sound, the voice plays again at the current voice's rate, from the same
        // bytes.
        assertEquals(8000, last().track.getSampleRate());
        assertArrayEquals(voice, last().bytes);
        assertEquals(View.VISIBLE, a.firePlayButton.getVisibility());
        // A sound with the voice is timed by an EffectTimer, or by its call-mode subclass, rather
        // than by a PlaybackTimer.
        assertTrue(a.callEffectTimer instanceof EffectTimer);

        // When both have played, sound and voice stop and the panel slides away.
        elapse(a.delayMs + 500);
        assertFalse(VoiceProcessor.active);
        // The END state means the player was released, not merely stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
        // The panel becomes GONE only once the slide-down animation ends, which falls inside the
        // 500 ms margin.
        assertEquals(View.GONE, a.customLayout.getVisibility());
    }

    @Test
    public void saveKeepsTheCaptureRenamesTheRecordingAndOpensShare() throws Exception {
        // 1500 ms, so that the recorded time passes the one-second minimum that save requires.
        MainActivity a = record(1500);
        // Robolectric's MediaRecorder writes no file: stand in for what it recorded.
        File recorded = new File(root, "RecordFile/recordingdata.mp3");
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(new byte[] {1, 2, 3});
        }
        File temp = new File(root, "TempFile").listFiles()[0];

        // Save copies the capture into pcmFile and renames the recording.
        a.saveButton.performClick();
        assertEquals("Save Successfully", toast());
        File[] kept = new File(root, "pcmFile").listFiles();
        assertEquals(1, kept.length);
        // The kept capture holds the same samples as the temporary one.
        assertArrayEquals(read(temp), read(kept[0]));
        // The stamp is the capture's name without ".pcm"; it begins the recording's new name.
        String stamp = kept[0].getName().replace(".pcm", "");
        assertTrue(a.recordedMs > 1000);
        // The name takes the form MainActivity parses: the stamp, "#" and the voice, "!" and the
        // sound ("null" when there is none), "_" and the recorded milliseconds, then ".mp3".
        File saved = new File(root, "RecordFile/" + stamp + "#oldperson!null_" + a.recordedMs + ".mp3");
        assertTrue(saved.exists());
        assertFalse(recorded.exists());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the absolute path of the renamed file.
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("path"));

        a.saveButton.performClick();
        // A second save of the same capture is refused.
        assertEquals("Already save", toast());
    }

    @Test
    public void saveIsRefusedWithoutALongEnoughFinishedCaptureAndWhenTheCopyFails() throws Exception {
        MainActivity a = open(null);
        // With no capture yet, save answers with the minimum-length message.
        a.saveButton.performClick();
        assertEquals("Recording must be atleast 00:01 second.", toast());

        // While a capture runs: starting it set the recorded time back to 0, so the same answer.
        a.recordToggle.performClick();
        Thread.sleep(1500);
        a.saveButton.performClick();
        assertEquals("Recording must be atleast 00:01 second.", toast());
        a.recordToggle.performClick();
        settle();

        // The capture file is gone: the copy fails, nothing is saved and no share screen opens.
        new File(root, "TempFile").listFiles()[0].delete();
        a.saveButton.performClick();
        assertEquals("Save failed", toast());
        // pcmFile exists but is empty: the folder is made, and the failed copy leaves nothing in
        // it.
        assertEquals(0, new File(root, "pcmFile").listFiles().length);
        // A failed save opens no share screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void callModeReplaysTheSavedCaptureWithItsVoiceAndSound() throws Exception {
        // 2205 samples are 200 ms at 11025 Hz, the length the filename gives.
        short[] voice = new short[2205];
        for (int i = 0; i < voice.length; i++) voice[i] = sine(i);
        File pcm = new File(root, "pcmFile/20240101_120000.pcm");
        pcm.getParentFile().mkdirs();
        // Written high byte first, the same order that captures use.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pcm))) {
            for (short s : voice) out.writeShort(s);
        }

        // The stamp selects the pcm file; the rest asks for the robot voice, the fire sound and
        // 200 ms.
        MainActivity a = open(call("20240101_120000#robot!fire_200"));
        // While call mode plays, the record toggle is disabled and dimmed to 0.1.
        assertFalse(a.recordToggle.isEnabled());
        assertEquals(0.1f, a.recordToggle.getAlpha(), 0);
        settle();
        // Played at the robot voice's 9000 Hz, from the saved samples as they were written.
        assertEquals(9000, last().track.getSampleRate());
        assertArrayEquals(littleEndian(voice), last().bytes);
        // The voice restarts with the sound: only the last track is left playing.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, played.get(0).track.getState());
        assertEquals(R.raw.fire, shadowOf(a.mediaPlayer).getSourceResId());
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.robotPlayButton.getVisibility());
        a.saveButton.performClick();
        assertEquals("Record first", toast());
        elapse(a.delayMs + 10);
        assertFalse(VoiceProcessor.active);

        // Without a sound, the record toggle is usable again once the voice has played.
        played.clear();
        // A sound of "null" means the voice plays alone, here in the lady voice.
        MainActivity b = open(call("20240101_120000#lady!null_200"));
        settle();
        assertEquals(16000, last().track.getSampleRate());
        assertFalse(b.recordToggle.isEnabled());
        elapse(b.delayMs + 10);
        // After delayMs, CallPlaybackRunnable has brought back the toggle's enabled state and full
        // alpha.
        assertTrue(b.recordToggle.isEnabled());
        assertEquals(1f, b.recordToggle.getAlpha(), 0);
        assertFalse(VoiceProcessor.active);
    }

    @Test
    public void backLeavesAFreshScreenAndStopsARunningCaptureWhole() throws Exception {
        // Before any capture, back leaves the screen and starts none.
        MainActivity fresh = open(null);
        // Back on a screen that never recorded simply finishes it.
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
        assertFalse(fresh.recordToggle.isChecked());
        assertFalse(fresh.recording);

        // During a capture, back stops it; the file holds all of it and its length is kept.
        MainActivity a = open(null);
        a.recordToggle.performClick();
        Thread.sleep(300);
        // Back during a capture stops the capture instead of leaving the screen.
        a.onBackPressed();
        settle();
        assertFalse(a.isFinishing());
        short[] capture = read(new File(root, "TempFile").listFiles()[0]);
        // The file holds every sample read before back was pressed, and sampleCount agrees with
        // it.
        assertTrue(capture.length >= 551);
        assertEquals(capture.length, a.sampleCount);
        assertTrue(a.stopped);
        // The recorded time covers at least the 300 ms slept.
        assertTrue(a.recordedMs >= 300);
    }

    @Test
    public void backAfterASaveLeavesWithoutACrash() throws Exception {
        MainActivity a = record(1500);
        // An empty recording file is enough for save to succeed and open the share screen.
        new FileOutputStream(new File(root, "RecordFile/recordingdata.mp3")).close();
        a.saveButton.performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
        // Back from the share screen, a sound button still plays its sound with the voice.
        played.clear();
        // After the share screen opened, the panel and its sound buttons still work.
        a.moreEffectsButton.performClick();
        a.fireButton.performClick();
        settle();
        assertEquals(R.raw.fire, shadowOf(a.mediaPlayer).getSourceResId());
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.firePlayButton.getVisibility());
        assertFalse(played.isEmpty());

        elapse(a.delayMs + 500);
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
