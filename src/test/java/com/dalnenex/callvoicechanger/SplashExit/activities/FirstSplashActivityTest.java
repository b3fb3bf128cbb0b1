/*
 * Tests the first splash screen and the shared AdsHelper request path under Robolectric. Network
 * state is set through the ConnectivityManager shadow, and app lists come either from JSON cached
 * in the app's SharedPreferences or from a local HttpServer. AdsHelper's static lists and links
 * outlive each activity, so they are reset before every test. Requests answer on background
 * threads, so waitFor runs the main looper until a static list has been replaced by a new object.
 * The tests compare list references, not contents, to tell that an answer has arrived.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.R;
import com.sun.net.httpserver.HttpServer;

import helpers.AdsHelper;
import models.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirstSplashActivityTest {
    /**
     * Passed as a request address that cannot be fetched, so requestAd gives the same empty result
     * as a bad answer.
     */
    static final String HIDDEN = "E45CC4848388B44E383CC5CB818762327FB839BA77FD15E054F7647A1846F871";
    /**
     * A successful answer holding two apps, the more-apps link and the privacy link; the cache
     * checks compare against this exact string, so it must be stored unchanged.
     */
    static final String ANSWER = "{\"status\":true,\"ac_link\":\"http://127.0.0.1/more\",\"privacy_link\":\"http://127.0.0.1/privacy\","
            + "\"data\":[{\"name\":\"Alpha\",\"link\":\"http://127.0.0.1/alpha\"},{\"name\":\"Beta\",\"link\":\"http://127.0.0.1/beta\"}]}";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The splash reads and writes its cache in the preferences file named after the package, so
     * tests seed and inspect that file.
     */
    SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void reset() {
        // Fresh list objects every time, because the waits detect an answer by the list reference
        // changing.
        AdsHelper.splashApps = new ArrayList<>();
        AdsHelper.exitApps = new ArrayList<>();
        AdsHelper.acLink = null;
        AdsHelper.privacyLink = null;
    }

    /**
     * Both the detailed and the coarse state are set, so any connectivity check in the code sees
     * the same answer.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a looper run, about five seconds, before the
        // final assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String names(RecyclerView list) {
        ArrayList<String> names = new ArrayList<>();
        // Reads the adapter's apps field directly and sorts the names, so the check does not
        // depend on the order the items arrive in.
        for (AppItem item : ((adapters.AppsAdapter) list.getAdapter()).apps) {
            names.add(item.name);
        }
        java.util.Collections.sort(names);
        return names.toString();
    }

    FirstSplashActivity openSplash() {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // Clears activities started during setup, so a test's getNextStartedActivity returns only
        // what its own action started.
        shadowOf(splash).clearNextStartedActivities();
        return splash;
    }

    @Test
    public void offlineBroadcastShowsCachedAppsOnSplashAndHub() {
        setOnline(false);
        // commit() writes synchronously, so the cached answer is in place before the activity
        // reads it.
        prefs.edit().putString("splash_json", ANSWER).commit();
        FirstSplashActivity splash = openSplash();
        // While offline, the connectivity broadcast makes the splash load the cached JSON; the
        // broadcast runs on the main looper, so idle() comes next.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = splash.findViewById(R.id.rvApplist);
        assertEquals("[Alpha, Beta]", names(grid));
        // Loading the cached answer also fills AdsHelper's static links, not just the grid.
        assertEquals("http://127.0.0.1/more", AdsHelper.acLink);
        assertEquals("http://127.0.0.1/privacy", AdsHelper.privacyLink);
        // Each item shows its name; a tap opens its link.
        TextView first = (TextView) grid.getChildAt(0);
        assertEquals("Alpha", first.getText().toString());
        first.performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/alpha"), open.getData());

        // The links are cleared, so the hub's asserts below prove the hub sets them again itself.
        AdsHelper.acLink = null;
        AdsHelper.privacyLink = null;
        splash.findViewById(R.id.getstarted).performClick();
        SecondSplashActivity hub = Robolectric.buildActivity(SecondSplashActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        hub.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Only splash_json was seeded, so the hub showing the same two apps means it reads that
        // same cache entry.
        assertEquals("[Alpha, Beta]", names(hub.findViewById(R.id.rv_splash_apps)));
        assertEquals("http://127.0.0.1/more", AdsHelper.acLink);
        assertEquals("http://127.0.0.1/privacy", AdsHelper.privacyLink);
    }

    @Test
    public void requestAdDeliversParsedListStoresAnswerAndSetsLinks() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /apps returns the good answer, /off returns status false, and any other path returns
            // a non-JSON body; all of them answer with HTTP 200, so only the content decides the
            // outcome.
            byte[] body = (exchange.getRequestURI().getPath().equals("/apps") ? ANSWER
                    : exchange.getRequestURI().getPath().equals("/off") ? "{\"status\":false,\"data\":[]}" : "<html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Offline, so the requests under test are the explicit requestAd calls below.
            setOnline(false);
            FirstSplashActivity splash = openSplash();
            ArrayList<AppItem> before = AdsHelper.exitApps;
            // true fills the exit list and the exit_json cache; the false call next fills the
            // splash list, its adapter and splash_json.
            splash.adHelper.requestAd(splash, base + "/apps", true);
            waitFor(() -> AdsHelper.exitApps != before);
            assertEquals(2, AdsHelper.exitApps.size());
            assertEquals("Beta", AdsHelper.exitApps.get(1).name);
            assertEquals("http://127.0.0.1/beta", AdsHelper.exitApps.get(1).link);
            assertEquals(ANSWER, AdsHelper.loadCachedJson(splash, "exit_json"));
            assertEquals("http://127.0.0.1/more", AdsHelper.acLink);
            assertEquals("http://127.0.0.1/privacy", AdsHelper.privacyLink);

            splash.adHelper.requestAd(splash, base + "/apps", false);
            // The splash's adapter only exists once an answer for the splash list has arrived.
            waitFor(() -> splash.adapter != null);
            assertEquals("[Alpha, Beta]", names(splash.appList));
            assertEquals(ANSWER, AdsHelper.loadCachedJson(splash, "splash_json"));

            // Not JSON, status false, a hidden (not a valid) address: null, the cache kept.
            for (String bad : new String[]{base + "/page", base + "/off", HIDDEN}) {
                // Each bad answer still replaces the list with an empty one and empties the
                // adapter, but the earlier good JSON stays in splash_json.
                ArrayList<AppItem> held = AdsHelper.splashApps;
                splash.adHelper.requestAd(splash, bad, false);
                waitFor(() -> AdsHelper.splashApps != held);
                assertEquals(0, AdsHelper.splashApps.size());
                assertEquals(0, splash.adapter.getItemCount());
                assertEquals(ANSWER, AdsHelper.loadCachedJson(splash, "splash_json"));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onlineRequestsFailAndSplashKeepsWorking() throws Exception {
        setOnline(true);
        FirstSplashActivity splash = openSplash();
        // First online start: the app fetch task is started once.
        assertEquals("1", prefs.getString("gm", ""));
        ArrayList<AppItem> splashBefore = AdsHelper.splashApps, exitBefore = AdsHelper.exitApps;
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both lists are replaced even though the requests fail, and that replacement is what the
        // wait keys on.
        waitFor(() -> AdsHelper.splashApps != splashBefore && AdsHelper.exitApps != exitBefore);
        Thread.sleep(200); // the splash list is asked for twice: let the second answer land too
        shadowOf(Looper.getMainLooper()).idle();
        // Failed online requests leave both lists empty, keep the grid visible, hide the native
        // banner container and store an empty string in exit_json.
        assertEquals(0, AdsHelper.exitApps.size());
        assertEquals(0, splash.adapter.getItemCount());
        assertEquals(View.VISIBLE, splash.appList.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.native_banner_ad_container).getVisibility());
        assertEquals("", AdsHelper.loadCachedJson(splash, "exit_json"));

        splash.findViewById(R.id.getstarted).performClick();
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsMessageAndClosesSplash() {
        FirstSplashActivity splash = openSplash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Request code 111 asks for three permissions.
        assertEquals(111, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        // A result listing only one granted permission keeps the splash open; one denied entry
        // among the three makes it show the toast and finish.
        splash.onRequestPermissionsResult(111, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(splash.isFinishing());
        splash.onRequestPermissionsResult(111, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage & Microphone Permissions."));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void overlayDialogAllowOpensOverlaySetting() {
        FirstSplashActivity splash = openSplash();
        // The overlay permission dialog is shown during setup, so it is the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pending main-looper work runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        // The data is a package: URI built from the app's package name.
        assertEquals(Uri.parse("package:com.dalnenex.callvoicechanger"), setting.getData());
    }

    @Test
    public void getStartedOpensHub() {
        FirstSplashActivity splash = openSplash();
        // Both start buttons launch the hub for a result with request code 1020, and that result
        // is the one the exit tests hand back to the splash.
        for (int id : new int[]{R.id.getstarted, R.id.getstarted_2}) {
            splash.findViewById(id).performClick();
            ShadowActivity.IntentForResult hub = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(SecondSplashActivity.class.getName(), hub.intent.getComponent().getClassName());
            assertEquals(1020, hub.requestCode);
        }
    }
}
