/*
 * Robolectric tests for the screen that shares one recorded file. The activity gets the file's
 * absolute path in the "path" extra and shows the file's name. On share, it sends the file through
 * a chooser as a content URI, which the app's provider maps back to the file's name and size. The
 * back test only checks that the screen finishes.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.dalnenex.callvoicechanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The file sits under external storage with the app's recordings; its name is used as given,
     * and the test checks it comes back unchanged.
     */
    final File file = new File(Environment.getExternalStorageDirectory(), "VoiceChanger/RecordFile/20240102_100000#robot!null_1500.mp3");

    ShareActivity open() {
        // Each call builds a new activity through setup(), so the path extra is read at creation.
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
    }

    @Test
    public void shareButtonSendsTheGivenFile() throws Exception {
        // Robolectric's external storage starts empty, so the folders are made and 3 bytes written
        // before the activity opens. The size check below relies on that count.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[] {1, 2, 3}); }
        ShareActivity activity = open();
        assertEquals(file.getName(), ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dalnenex.callvoicechanger.provider", uri.getAuthority());
        // The provider resolves the URI back to the file: its name and size.
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 3 is the number of bytes written above, read back through the provider's SIZE
            // column.
            assertEquals(3, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void backClosesTheScreen() {
        ShareActivity activity = open();
        activity.findViewById(R.id.iv_back).performClick();
        // This test writes no file of its own, so closing the screen must not depend on the file
        // being there.
        assertTrue(activity.isFinishing());
    }
}
