/*
 * Tests the recordings list screen against files written under VoiceChanger in Robolectric's
 * external storage. Recordings go in RecordFile and their raw audio in pcmFile. The list should
 * skip files that fail its checks and show the rest newest first, and tapping a row should open
 * MainActivity in replay mode. The replay test captures what ShadowAudioTrack receives and
 * compares it byte for byte with the PCM written to disk, reordered from big-endian to
 * little-endian.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;
import com.dalnenex.callvoicechanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Each name is a timestamp, then text after # and !, then a number after _; the timestamp part
     * alone names the matching PCM file.
     */
    static final String OLD = "20240101_100000#lady!fire_2500", NEW = "20240102_100000#robot!null_1500";
    final File root = new File(Environment.getExternalStorageDirectory(), "VoiceChanger");

    void write(String name, byte[] data) throws Exception {
        File f = new File(root, name);
        // Creates the RecordFile or pcmFile folder on first use.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(data); }
    }

    MyCreationActivity openWithRecordings() throws Exception {
        write("RecordFile/" + OLD + ".mp3", new byte[2000]);
        write("RecordFile/" + NEW + ".mp3", new byte[2000]);
        // This file is 1024 bytes, against 2000 for the two kept files; only two rows appear, so
        // it is left out along with the .txt file.
        write("RecordFile/20240103_100000#bee!null_1200.mp3", new byte[1024]);
        write("RecordFile/notes.txt", new byte[2000]);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView rv = activity.recyclerView;
        // RecyclerView creates child views only after measure and layout, so a fixed 480x800 pass
        // is forced before getChildAt is used.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void listsValidRecordingsNewestFirst() throws Exception {
        MyCreationActivity activity = openWithRecordings();
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());
        RecyclerView rv = activity.recyclerView;
        // Four files were written, but only two are listed; NEW comes first because its timestamp
        // is later.
        assertEquals(2, rv.getChildCount());
        assertEquals(NEW + ".mp3", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals(OLD + ".mp3", ((TextView) rv.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void noRecordingsShowsEmptyStateAndCreateNewOpensVoiceScreen() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
        activity.createNewText.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Create New opens MainActivity without the replay flag.
        assertFalse(started.getBooleanExtra("Activityflag", false));
    }

    @Test
    public void tappingRowReplaysThatRecordingInCallMode() throws Exception {
        short[] samples = new short[300];
        ByteArrayOutputStream pcm = new ByteArrayOutputStream(), expected = new ByteArrayOutputStream();
        DataOutputStream bigEndian = new DataOutputStream(pcm);
        for (int i = 0; i < samples.length; i++) {
            // i*97-9000 runs from -9000 up to 20003 in steps of 97, so every value fits in a short
            // and uses both bytes.
            samples[i] = (short) (i * 97 - 9000);
            // DataOutputStream writes the high byte first; expected holds the low byte then the
            // high byte, the order the player must hand to AudioTrack.
            bigEndian.writeShort(samples[i]);
            expected.write(samples[i]);
            expected.write(samples[i] >> 8);
        }
        write("pcmFile/20240102_100000.pcm", pcm.toByteArray());
        MyCreationActivity activity = openWithRecordings();
        activity.recyclerView.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Row 0 is NEW, so the intent carries its name without .mp3, plus the replay flag.
        assertTrue(started.getBooleanExtra("Activityflag", false));
        assertEquals(NEW, started.getStringExtra("filename"));

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        int[] rate = {0};
        // The listener can run off the main thread, so every access to played and rate is
        // synchronized.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) { played.write(data, 0, data.length); rate[0] = format.getSampleRate(); }
        });
        Robolectric.buildActivity(MainActivity.class, started).setup();
        // Up to 250 rounds with 20 ms sleeps, stopping as soon as as many bytes as expected have
        // been played.
        for (int i = 0; i < 250 && played.size() < expected.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        synchronized (played) {
            assertArrayEquals(expected.toByteArray(), played.toByteArray());
            // Replay runs at a sample rate of 9000.
            assertEquals(9000, rate[0]);
        }
    }
}
