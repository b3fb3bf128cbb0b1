/*
 * Robolectric tests for the hub screen that the first splash opens. Each test opens the hub the
 * way the app does and clicks one of its buttons. It then checks either the intent that starts or,
 * when nothing starts, the toast shown instead. The online state and the static AdsHelper links
 * are set before a click, because the hub reads them when the button is clicked, not when it
 * opens. ShadowToast.reset clears an earlier toast, so a later assertion must see a new one. The
 * last test moves the main looper's clock to time the loading dialog.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;
import com.dalnenex.callvoicechanger.R;

import helpers.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecondSplashActivityTest {
    /**
     * Set anew by openHub at the start of every test, so no test reuses another test's screen.
     */
    SecondSplashActivity hub;

    /** The hub as the app opens it: get started on the first splash. */
    void openHub(boolean online) {
        // Uses FirstSplashActivityTest's helper, so the splash and the hub see the same online
        // state.
        FirstSplashActivityTest.setOnline(online);
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // Drops any activity the splash started during setup. Without this, the next started
        // activity read below could be that one instead of the intent the get-started click sends.
        shadowOf(splash).clearNextStartedActivities();
        splash.findViewById(R.id.getstarted).performClick();
        // The hub is built from the very intent the splash sent, so any extras in it reach the hub
        // as they would in the app.
        hub = Robolectric.buildActivity(SecondSplashActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each click is read only
     * once. It gives null when the click started nothing, and the tests use that to detect the
     * toast paths.
     */
    Intent click(int id) {
        hub.findViewById(id).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void startAndMyCreationsOpenTheirScreens() {
        openHub(false);
        // The first intent is taken off the queue before the second click, so each assertion sees
        // its own button's intent.
        assertEquals(MainActivity.class.getName(), click(R.id.iv_start).getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(), click(R.id.iv_creation).getComponent().getClassName());
    }

    @Test
    public void shareSendsBannerAsContentUriThroughChooser() throws Exception {
        openHub(false);
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, so the test unwraps it
        // before checking the type and the stream.
        Intent chooser = click(R.id.iv_Share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri banner = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", banner.getScheme());
        // The stream is a content URI under the app's provider authority, not a file path, so the
        // receiving app reads the banner through that provider.
        assertEquals("com.dalnenex.callvoicechanger.provider", banner.getAuthority());
        assertTrue(banner.getPath().endsWith("/image.png"));
        // Sharing first writes the banner to image.png in the external cache dir; a length of 0
        // would mean nothing was written.
        assertTrue(new File(hub.getExternalCacheDir(), "image.png").length() > 0);
    }

    @Test
    public void rateOpensMarketOrShowsMessage() {
        openHub(false);
        Intent market = click(R.id.iv_rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.dalnenex.callvoicechanger"), market.getData());

        // Nothing on the device handles the market link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent. No intent is then recorded, and the toast is the only
        // result; the second rate button is checked this way.
        assertNull(click(R.id.iv_rate_2));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensAcLinkOrShowsMessage() {
        openHub(true);
        // acLink is a static field, so it is set right before each click that depends on it.
        AdsHelper.acLink = "http://127.0.0.1/more";
        Intent more = click(R.id.iv_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(AdsHelper.acLink), more.getData());

        // An empty link starts nothing, even while online, and shows the same message.
        AdsHelper.acLink = "";
        assertNull(click(R.id.iv_more));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());

        AdsHelper.acLink = "http://127.0.0.1/more";
        // Offline with a valid link also starts nothing. The reset clears the earlier toast, so
        // the assertion below proves a new one was shown.
        FirstSplashActivityTest.setOnline(false);
        ShadowToast.reset();
        assertNull(click(R.id.iv_more));
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensWebActivityWithLinkOrShowsMessage() {
        openHub(true);
        AdsHelper.privacyLink = "http://127.0.0.1/privacy";
        Intent web = click(R.id.iv_privacy);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Building WebActivity from the hub's intent checks that the link travels in the intent
        // and ends up loaded in the page's webView.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(AdsHelper.privacyLink, shadowOf(page.webView).getLastLoadedUrl());

        // A null link, like the empty link for more apps, starts nothing and shows a toast.
        AdsHelper.privacyLink = null;
        assertNull(click(R.id.iv_privacy_2));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());

        AdsHelper.privacyLink = "http://127.0.0.1/privacy";
        FirstSplashActivityTest.setOnline(false);
        ShadowToast.reset();
        assertNull(click(R.id.iv_privacy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingAdsIsGoneAfterFiveSeconds() {
        openHub(false);
        ProgressDialog loading = hub.progressDialog;
        assertEquals("Loading Ads..", shadowOf(loading).getMessage().toString());
        // The stand-in interstitial never fills: its error takes the dialog away at once.
        assertFalse(loading.isShowing());

        // With no answer at all from the ad network, the dialog still shows until 5 s have passed.
        loading.show();
        // Worked timing: 4900 ms after show the dialog is still up. 100 ms more reaches 5000 ms
        // and it is gone, which pins the timeout at 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
    }
}
