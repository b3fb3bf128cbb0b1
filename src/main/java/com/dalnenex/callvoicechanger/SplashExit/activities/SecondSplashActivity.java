/*
 * Home screen reached after the splash. It shows a progress dialog and schedules LoadAppsRunnable
 * after 5 seconds, loads a Facebook interstitial once, and reloads an AdMob interstitial on every
 * resume. Through AppsLoadedListener it receives app lists: the promo list is stored for the exit
 * screen, and the other list is shuffled and shown in a horizontal row. Clicks share a banner
 * image, open the creations list, a more-apps link, the privacy page or the store listing, or
 * start MainActivity. Back opens ExitActivity for a result, and a connectivity receiver is
 * registered in onResume and released in onPause, so those two must stay paired.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;
import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.Receiver.NetworkChangeReceiver;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import helpers.AdsHelper;

import callbacks.AdMobListener;
import callbacks.FacebookAdListener;
import callbacks.LoadAppsRunnable;

import adapters.AppsAdapter;

import models.AppItem;

import loaders.AdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class SecondSplashActivity extends AppCompatActivity implements AdHelper.AppsLoadedListener, View.OnClickListener {
    /**
     * A new receiver is made in each onResume, and onPause unregisters the one from the latest
     * resume.
     */
    public NetworkChangeReceiver networkChangeReceiver;
    public AdHelper promoHelper;
    public AdsHelper adHelper;
    //Ad
    public InterstitialAd facebookInterstitial;
    /**
     * Replaced by a newly requested ad on every onResume, so showInterstitial can only show an ad
     * loaded since the last resume.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    //apps
    public RecyclerView appsRecyclerView;
    public AppsAdapter appsAdapter;
    public RecyclerView.LayoutManager gridLayoutManager;
    public ProgressDialog progressDialog;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches onBackPressed. Only RESULT_OK from ExitActivity closes this
        // screen and passes OK on to its own caller, so a cancelled exit keeps this screen open.
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), 3);
        // Called right after ExitActivity is launched. If the ad has not loaded, nothing is shown.
        showInterstitial();
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_Share:
                Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.s_banner);
                // The banner is written to the same cache file each time, replacing the last copy.
                // Any write failure is reported in a toast and nothing is shared.
                File file = new File(getExternalCacheDir() + "/" + "image.png");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + SecondSplashActivity.this.getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file) : Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                return;
            // iv_creation and iv_start break out of the switch to reach the shared startActivity
            // and interstitial call at the end. Every other case returns early.
            case R.id.iv_creation:
                intent = new Intent(SecondSplashActivity.this, MyCreationActivity.class);
                break;
            case R.id.iv_more:
                // Three cases lead to the same toast: no network, an empty or null
                // AdsHelper.acLink, or startActivity throwing, for example when no app can open
                // the link.
                if (AdsHelper.isNetworkAvailable(this)) {
                    try {
                        if (AdsHelper.acLink == null || AdsHelper.acLink.equals("")) {
                            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                            return;
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdsHelper.acLink)));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                return;
            case R.id.iv_privacy:
            case R.id.iv_privacy_2:
                // Both privacy buttons open WebActivity only when the network is up and
                // AdsHelper.privacyLink is non-null.
                if (AdsHelper.isNetworkAvailable(this) && AdsHelper.privacyLink != null) {
                    intent = new Intent(this, WebActivity.class);
                    startActivity(intent);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                return;
            case R.id.iv_rate:
            case R.id.iv_rate_2:
                openPlayStore();
                return;
            case R.id.iv_start:
                intent = new Intent(SecondSplashActivity.this, MainActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
        showInterstitial();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_second_splash);
        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        // The dialog is shown before the 5000 ms delay starts. The runnable receives this activity
        // and runs on the main thread's looper, because the Handler is created in onCreate.
        progressDialog.show();
        new Handler().postDelayed(new LoadAppsRunnable(this), 5000);
        progressDialog.setCancelable(false);
        facebookInterstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        // Facebook ad events go to FacebookAdListener, which is given this activity.
        facebookInterstitial.setAdListener(new FacebookAdListener(this));
        facebookInterstitial.loadAd();
        promoHelper = new AdHelper();
        // AdsHelper is obtained through getInstance rather than constructed here.
        adHelper = AdsHelper.getInstance(this);
        appsRecyclerView = findViewById(R.id.rv_splash_apps);
        appsRecyclerView.setHasFixedSize(true);
        // One row, scrolling sideways.
        gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        appsRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void onDestroy() {
        super.onDestroy();
        if (facebookInterstitial != null) {
            facebookInterstitial = null;
        }
    }

    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
    }

    public void onResume() {
        super.onResume();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd is requested and receives this activity.
        interstitialAd.setAdListener(new AdMobListener(this));
    }

    public final void populateApps(ArrayList<AppItem> appItems) {
        // Shuffles in place, and onAppsLoaded passes AdsHelper.splashApps itself, so that shared
        // list's order changes too.
        Collections.shuffle(appItems);
        // The row becomes visible only here. Each call builds a new adapter that replaces any
        // earlier one.
        appsRecyclerView.setVisibility(View.VISIBLE);
        appsAdapter = new AppsAdapter(this, appItems);
        appsRecyclerView.setAdapter(appsAdapter);
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> appItems, boolean isPromoList) {
        // A promo list is only stored in AdsHelper.exitApps and not displayed. Any other list
        // becomes AdsHelper.splashApps and is shown. A null list is replaced by an empty one, so
        // readers of either field get a non-null list, and an empty list still makes the row
        // visible.
        if (isPromoList) {
            AdsHelper.exitApps = appItems == null ? new ArrayList<>() : appItems;
        } else {
            AdsHelper.splashApps = appItems == null ? new ArrayList<>() : appItems;
            populateApps(AdsHelper.splashApps);
        }
    }

    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    public final void showInterstitial() {
        // The null check covers calls made before the first onResume has created the ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
