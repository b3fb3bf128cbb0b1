/*
 * Static holder for promo data. It keeps two app lists that screens fill and read, two links that
 * AdHelper.fetch overwrites, a network check, and reads and writes of raw JSON. The JSON lives in
 * a SharedPreferences file named after the package.
 */
package helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import models.AppItem;

/**
 * Shared promo state: the splash and exit app lists, the more-apps and privacy links, and the
 * promo server's last answers cached in the app's shared preferences.
 */
public class AdsHelper {

    /**
     * Both lists are created empty when the class loads, so readers never see null.
     */
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    /**
     * Both links stay null until a fetch answer carries a non-empty value for them.
     */
    public static String acLink;
    public static String privacyLink;
    private static AdsHelper instance;

    /**
     * Creates the object lazily on the first call; the context argument is not used.
     */
    public static AdsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // connected is offline too.
        return info != null && info.isConnected();
    }

    /** The JSON last stored under key ("splash_json" or "exit_json"), or "" when none. */
    public static String loadCachedJson(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void storeJson(Context context, String key, String json) {
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here, and the write runs on fetch's calling thread.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }
}
