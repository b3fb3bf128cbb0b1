/*
 * Keeps the promoted-app list on one of three screens current as connectivity changes, using
 * memory, a fresh request or cached JSON. FirstSplashActivity and ExitActivity each build this
 * receiver with themselves in onResume and register it for CONNECTIVITY_ACTION. The stored screen,
 * not the context the system passes in, picks the branch. Online, the two splash branches start a
 * Facebook native ad load and ask the screen's helper for app lists. Offline, every branch parses
 * JSON cached under splash_json or exit_json. The branches share the static lists
 * AdsHelper.splashApps and AdsHelper.exitApps and the links AdsHelper.acLink and
 * AdsHelper.privacyLink.
 */
package com.dalnenex.callvoicechanger.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.activities.ExitActivity;
import com.dalnenex.callvoicechanger.SplashExit.activities.FirstSplashActivity;
import com.dalnenex.callvoicechanger.SplashExit.activities.SecondSplashActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import f3.StringDecryptor;
import helpers.AdsHelper;
import callbacks.FbNativeAdListener;
import callbacks.NativeBannerAdListener;

import java.util.ArrayList;

import models.AppItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast receiver to listen for network change broadcast, called when network gets disconnected or new network connection is established
 */

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Screen this receiver serves. Only the one-argument constructor sets it; after the
     * no-argument constructor it stays null, so no instanceof test in onReceive matches and the
     * broadcast does nothing.
     */
    public Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }
    public NetworkChangeReceiver() {
    }
    /**
     * Each branch first asks AdsHelper.isNetworkAvailable, so a broadcast for a lost connection
     * takes the cached-JSON path and one for a new connection takes the request path.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if(this.context instanceof FirstSplashActivity) {
            FirstSplashActivity activity = (FirstSplashActivity)this.context;

            // Online: request the splash list (flag false) first, then load the native banner ad
            // into native_banner_ad_container.
            if (AdsHelper.isNetworkAvailable(activity)) {
                activity.adHelper.requestAd(activity, StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762327FB839BA77FD15E054F7647A1846F871"), false);
                NativeAdLayout nativeBannerAdView = activity.findViewById(R.id.native_banner_ad_container);
                LinearLayout[] native_banner_ad_container = new LinearLayout[1];
                // Instantiate a NativeBannerAd object.
                NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.fb_banner_native));

                nativeBannerAd.setAdListener(new NativeBannerAdListener(activity, nativeBannerAd, activity, native_banner_ad_container, nativeBannerAdView));

                nativeBannerAd.loadAd();
                // The exit list (flag true) is requested only while none is held in memory, so
                // ExitActivity can later find AdsHelper.exitApps already filled.
                if (AdsHelper.exitApps.size() <= 0) {
                    activity.adHelper.requestAd(activity, StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762328691F66BBB3ACC36B28C2449E55DD712"), true);
                }
                // A splash list already in memory is shown at once; otherwise the same splash
                // request as above is sent again.
                if (AdsHelper.splashApps.size() > 0) {
                    activity.showAppList(AdsHelper.splashApps);
                } else {
                    activity.adHelper.requestAd(activity, StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762327FB839BA77FD15E054F7647A1846F871"), false);
                }
            } else {
                // Offline: the splash list is rebuilt from the cache. TextUtils.isEmpty covers
                // both a null and an empty result, and in either case the grid is left as it is.
                String jsonObject = AdsHelper.loadCachedJson(activity, "splash_json");
                if (!TextUtils.isEmpty(jsonObject)) {
                    JSONObject response;
                    try {
                        response = new JSONObject(jsonObject);

                        // Only a cache whose status is true is used. getBoolean throws
                        // JSONException when the key is missing or not boolean-like, and the catch
                        // below only logs it.
                        if (response.getBoolean("status")) {
                            // optString returns an empty string for a missing key, so the
                            // emptiness check keeps an earlier link from being replaced by an
                            // empty one.
                            if (response.optString("ac_link") != null && !TextUtils.isEmpty(response.optString("ac_link"))) {
                                AdsHelper.acLink = response.optString("ac_link");
                            }
                            if (response.optString("privacy_link") != null && !TextUtils.isEmpty(response.optString("privacy_link"))) {
                                AdsHelper.privacyLink = response.optString("privacy_link");
                            }

                            // getJSONArray throws when data is absent, which skips the rest
                            // through the catch.
                            JSONArray apps = response.getJSONArray("data");

                            // An empty array leaves the current grid untouched instead of showing
                            // no apps.
                            if (apps.length() != 0) {
                                ArrayList<AppItem> promoApps = activity.adHelper.parseApps(apps);
                                activity.showAppList(promoApps);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if(this.context instanceof SecondSplashActivity) {
            // Same online and offline flow as the first splash, but through promoHelper and
            // populateApps, with a full native ad loaded into native_ad_container.
            SecondSplashActivity activity = (SecondSplashActivity)this.context;

            if (AdsHelper.isNetworkAvailable(activity)) {
                activity.promoHelper.requestAd(activity,StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762327FB839BA77FD15E054F7647A1846F871"), false);
                NativeAdLayout nativeAdContainer = activity.findViewById(R.id.native_ad_container);
                NativeAd fbNativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));

                fbNativeAd.setAdListener(new FbNativeAdListener(activity, fbNativeAd, activity, nativeAdContainer));

                fbNativeAd.loadAd();
                if (AdsHelper.exitApps.size() <= 0) {
                    activity.promoHelper.requestAd(activity,StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762328691F66BBB3ACC36B28C2449E55DD712"), true);
                }
                if (AdsHelper.splashApps.size() > 0) {
                    activity.populateApps(AdsHelper.splashApps);
                } else {
                    activity.promoHelper.requestAd(activity,StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762327FB839BA77FD15E054F7647A1846F871"), false);
                }
            } else {
                String jsonObject = AdsHelper.loadCachedJson(activity,"splash_json");
                if (!TextUtils.isEmpty(jsonObject)) {
                    JSONObject response;
                    try {
                        response = new JSONObject(jsonObject);

                        // Unlike the first splash branch, no status flag is read here, so any
                        // parseable cache with a data array is used.
                        if (response.optString("ac_link") != null && !TextUtils.isEmpty(response.optString("ac_link"))) {
                            AdsHelper.acLink = response.optString("ac_link");
                        }
                        if (response.optString("privacy_link") != null && !TextUtils.isEmpty(response.optString("privacy_link"))) {
                            AdsHelper.privacyLink = response.optString("privacy_link");
                        }

                        JSONArray apps = response.getJSONArray("data");

                        if (apps.length() != 0) {
                            ArrayList<AppItem> promoApps = activity.promoHelper.parseApps(apps);
                            activity.populateApps(promoApps);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else  if(this.context instanceof ExitActivity) {
            // The exit screen loads no Facebook ad. Online, it shows any exit list already in
            // memory, then requests a fresh exit list in every case.
            ExitActivity activity = (ExitActivity)this.context;
            if (AdsHelper.isNetworkAvailable(activity)) {

                // An empty in-memory list is not shown here. ExitActivity.onAppsLoaded, which the
                // screen offers as its AdHelper.AppsLoadedListener, stores an arriving exit list
                // and calls showAppList, and that reveals the exit panel when the list is empty.
                if (AdsHelper.exitApps.size() > 0) {
                    activity.showAppList(AdsHelper.exitApps);
                }

                activity.adHelper.requestAd(activity, StringDecryptor.decrypt("E45CC4848388B44E383CC5CB818762328691F66BBB3ACC36B28C2449E55DD712"), true);
            } else {
                // Offline: an exit list in memory is shown; without one the exit cache is read.
                // An empty cache slides in the exit panel directly.
                if (AdsHelper.exitApps.size() <= 0) {
                    // The exit cache is kept under exit_json, separate from splash_json.
                    String jsonObject = AdsHelper.loadCachedJson(activity, "exit_json");
                    if (!TextUtils.isEmpty(jsonObject)) {
                        JSONObject response;
                        try {
                            response = new JSONObject(jsonObject);

                            if (response.optString("ac_link") != null && !TextUtils.isEmpty(response.optString("ac_link"))) {
                                AdsHelper.acLink = response.optString("ac_link");
                            }
                            if (response.optString("privacy_link") != null && !TextUtils.isEmpty(response.optString("privacy_link"))) {
                                AdsHelper.privacyLink = response.optString("privacy_link");
                            }

                            JSONArray apps = response.getJSONArray("data");

                            // A cached but empty data array shows nothing and does not reveal the
                            // exit panel, unlike a missing cache, which does.
                            if (apps.length() != 0) {
                                ArrayList<AppItem> promoApps = activity.adHelper.parseApps(apps);

                                activity.showAppList(promoApps);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        activity.exitDialogLayout.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(activity, R.anim.s_anim_left_slide);
                        activity.exitDialogLayout.setAnimation(slide);
                    }
                }else {

                    activity.showAppList(AdsHelper.exitApps);
                }

            }
        }
    }
}
