/*
 * Fetches and parses the promo app list. requestAd runs fetch on a new thread, turns its "data"
 * array into AppItems with parseApps, and posts the list or null back to the activity on the UI
 * thread. fetch does the HTTP GET, accepts only answers whose status is true, updates AdsHelper's
 * links, and caches the raw body. Every failure ends as null and never as an exception thrown to
 * the caller.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import helpers.AdsHelper;
import models.AppItem;

/**
 * Asks the promo server for a list of promoted apps and hands it to the screen that asked.
 */
public class AdHelper {

    public interface AppsLoadedListener {
        /**
         * isExit is passed back as it was given, so one listener can tell the splash list from the
         * exit list.
         */
        void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit);
    }

    /**
     * Off the main thread, GETs url; the list (or null on any failure) reaches the activity's
     * onAppsLoaded on the main thread.
     */
    public <A extends Activity & AppsLoadedListener> void requestAd(final A activity, final String url, final boolean isExit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                // The cache key follows isExit, so a splash answer never overwrites the stored
                // exit list.
                JSONArray data = fetch(activity, url, isExit ? "exit_json" : "splash_json");
                try {
                    // One bad entry makes parseApps throw, and the whole list then becomes null
                    // rather than a partial list.
                    apps = data == null ? null : parseApps(data);
                } catch (JSONException e) {
                    apps = null;
                }
                // Copied into a final local so that the UI-thread Runnable can capture it.
                final ArrayList<AppItem> result = apps;
                // onAppsLoaded therefore always runs on the main thread and may touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onAppsLoaded(result, isExit);
                    }
                });
            }
        }).start();
    }

    /**
     * GETs url and reads {"status", "ac_link", "privacy_link", "data"}. With status true the
     * non-empty links are taken, the answer is stored under key and its "data" returned;
     * any failure returns null and stores nothing. Blocking: call it off the main thread.
     */
    public static JSONArray fetch(Context context, String url, String key) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 10 s for each read wait; a timeout throws and ends in the
            // catch below as null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String body;
            try {
                // "\\A" matches only at the start of the input, so the first token is the whole
                // body. An empty body makes next() throw NoSuchElementException, which also
                // returns null.
                body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } finally {
                // The connection is disconnected even when reading throws; parsing then works on
                // the string already read.
                connection.disconnect();
            }
            JSONObject response = new JSONObject(body);
            // A missing or non-boolean status throws JSONException, which is caught below. A
            // status of false returns null and stores nothing.
            if (!response.getBoolean("status")) {
                return null;
            }
            // data is read before the links and the cache write, so an answer without that array
            // changes nothing.
            JSONArray data = response.getJSONArray("data");
            // optString gives "" for a missing key, so a link from an earlier answer is kept
            // unless the new answer has a non-empty one.
            if (!TextUtils.isEmpty(response.optString("ac_link"))) {
                AdsHelper.acLink = response.optString("ac_link");
            }
            if (!TextUtils.isEmpty(response.optString("privacy_link"))) {
                AdsHelper.privacyLink = response.optString("privacy_link");
            }
            // The whole body is cached, not just "data", so a later read of this key also sees
            // status and links.
            AdsHelper.storeJson(context, key, body);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads "name" and "link" from each object in order. A missing key or a non-object entry
     * throws JSONException, and an empty array gives an empty list.
     */
    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.getString("link")));
        }
        return apps;
    }
}
