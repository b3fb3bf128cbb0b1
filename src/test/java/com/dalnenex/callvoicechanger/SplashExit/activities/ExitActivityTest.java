/*
 * Drives the exit screen under Robolectric, reaching it the way a user would: from an offline
 * first splash, a get-started tap, then back on the hub. Each test then presses a button on the
 * exit screen or on its thanks dialog. The three activities and the two intents that launched the
 * hub and the exit screen stay in fields, so a test can pass each screen's result code back up the
 * chain with receiveResult. That shows a confirmed exit finishing every screen, while "no" leaves
 * the hub open.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dalnenex.callvoicechanger.R;

import helpers.AdsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Set again before every test; hubIntent and exitIntent are reused as the request intents when
     * results are handed back up.
     */
    FirstSplashActivity splash;
    SecondSplashActivity hub;
    ExitActivity exit;
    Intent hubIntent, exitIntent;

    /** Offline, nothing cached: first splash, get started, then back on the hub opens the exit screen. */
    @Before
    public void openExitFromHubBack() {
        // A disconnected Wi-Fi network is reported, so the screens take their offline path.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The exit app list is static and keeps whatever an earlier test left in it, so it is
        // emptied first.
        AdsHelper.exitApps = new ArrayList<>();
        ActivityController<FirstSplashActivity> splashController = Robolectric.buildActivity(FirstSplashActivity.class).setup();
        splash = splashController.get();
        // Drops anything the splash started during its own setup, so the next started activity
        // read below is the one from the get-started click.
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(R.id.getstarted).performClick();
        hubIntent = shadowOf(splash).getNextStartedActivity();
        // The splash is stopped, as when another screen covers it, before the hub is built from
        // the captured intent.
        splashController.pause().stop();
        ActivityController<SecondSplashActivity> hubController = Robolectric.buildActivity(SecondSplashActivity.class, hubIntent).setup();
        hub = hubController.get();
        // Back on the hub starts the exit screen, whose intent is captured next.
        hub.onBackPressed();
        exitIntent = shadowOf(hub).getNextStartedActivity();
        hubController.pause().stop();
        exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
    }

    /** Hands the exit screen's result to the hub, and the hub's to the first splash, as the system would. */
    void assertAppCloses() {
        assertFalse(exit.exitDialog.isShowing());
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // receiveResult calls the hub's onActivityResult with the exit screen's code; RESULT_OK
        // makes the hub finish, and the hub's own result then does the same to the splash.
        shadowOf(hub).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertTrue(hub.isFinishing());
        shadowOf(splash).receiveResult(hubIntent, shadowOf(hub).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensFromHubAndOfflineBroadcastShowsExitPanel() {
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        assertFalse(exit.isFinishing());
        // While offline, the exit panel starts hidden; only the connectivity broadcast below
        // reveals it.
        assertEquals(View.GONE, exit.findViewById(R.id.exit_dialog).getVisibility());
        // The stand-in native ad never fills; the failure hides the thanks dialog's ad container.
        assertEquals(View.GONE, exit.exitDialog.findViewById(R.id.native_ad_container).getVisibility());

        // The broadcast is delivered through the main looper, so idle() must run before the
        // panel's visibility changes.
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
    }

    @Test
    public void yesThenThanksExitClosesExitHubAndSplash() {
        exit.findViewById(R.id.exit_yes).performClick();
        // Yes only opens the thanks dialog; the activity keeps running until that dialog's exit
        // button is used.
        assertTrue(exit.exitDialog.isShowing());
        assertFalse(exit.isFinishing());

        exit.exitDialog.findViewById(R.id.exit_dialog_exit).performClick();
        assertAppCloses();
    }

    @Test
    public void backOnThanksDialogClosesTheAppToo() {
        exit.findViewById(R.id.exit_yes).performClick();
        // Back is sent to the dialog itself rather than the activity, so the dialog's key handling
        // is what closes the app.
        exit.exitDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertAppCloses();
    }

    @Test
    public void noReturnsToHub() {
        exit.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());
        // RESULT_CANCELED handed to the hub leaves it running, so the user lands back on the hub.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(hub).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertFalse(hub.isFinishing());
    }

    @Test
    public void moreOpensAcLinkOrToastsWhenEmpty() {
        // acLink is static; a non-empty value makes More start an ACTION_VIEW intent for exactly
        // that URI.
        AdsHelper.acLink = "http://127.0.0.1/more-apps";
        exit.findViewById(R.id.exit_more).performClick();
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(AdsHelper.acLink), view.getData());

        // An empty link starts nothing and shows the connection toast instead, and the exit screen
        // stays open.
        AdsHelper.acLink = "";
        exit.findViewById(R.id.exit_more).performClick();
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        assertFalse(exit.isFinishing());
    }
}
