/*
 * Final screen, showing a three-column grid of promoted apps, a slide-in exit panel and a
 * full-screen thank-you dialog that carries an AdMob native ad. onCreate builds the grid and the
 * dialog and starts the ad load. The exit list arrives either from the NetworkChangeReceiver that
 * onResume registers or through onAppsLoaded, and both keep it in AdsHelper.exitApps. showAppList
 * reveals the exit panel whenever the list is empty, and a back press reveals it when it is
 * hidden. Clicks reaching onClick open the dialog (exit_yes), finish (exit_no) or open
 * AdsHelper.acLink (exit_more).
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.Receiver.NetworkChangeReceiver;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import helpers.AdsHelper;

import callbacks.AdChoicesListener;
import callbacks.AdMobNativeListener;
import callbacks.ExitButtonListener;
import callbacks.ExitDialogKeyListener;
import callbacks.UnifiedNativeAdLoadedListener;

import adapters.AppsAdapter;

import java.util.ArrayList;

import models.AppItem;

import loaders.AdHelper;

/**
 * Exit activity, which shows the promoted apps list and the exit dialog
 */

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AdHelper.AppsLoadedListener {

    /**
     * The receiver also calls requestAd and parseApps on this instance, so it has to exist before
     * onResume registers the receiver.
     */
    public AdHelper adHelper;
    public RecyclerView appList;
    public AppsAdapter adapter;
    /**
     * Exit panel, revealed with a left slide by showAppList on an empty list, by onBackPressed and
     * by the receiver's offline path when no exit cache exists.
     */
    public PercentFrameLayout exitDialogLayout;
    /**
     * Thank-you dialog opened by exit_yes. It holds the native ad container and the exit icon.
     */
    public Dialog exitDialog;
    /**
     * Replaced on every onResume and unregistered in onPause, so one registration exists while the
     * screen is in the foreground.
     */
    public NetworkChangeReceiver networkReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar

        setContentView(R.layout.s_activity_exit);

        adHelper = new AdHelper();

        // Initialization of app list
        appList = findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(mLayoutManager);

        exitDialogLayout = findViewById(R.id.exit_dialog);
        exitDialogLayout.setSelected(true);

        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        // The 1.0 factors size the dialog to the whole display, so a 1080x2340 screen gives a
        // 1080 by 2340 layout.
        double height = dm.heightPixels;
        double width = dm.widthPixels;

        // Back may close the dialog, subject to the ExitDialogKeyListener set at the end of
        // onCreate, while touches outside it are ignored.
        exitDialog.setCancelable(true);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
        // Style whose window animations play when the dialog is shown and dismissed.
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        exitDialog.setContentView(R.layout.s_layout_thanks);

        ImageView exit = exitDialog.findViewById(R.id.exit_dialog_exit);

        // The dialog's exit icon goes to ExitButtonListener, not to this activity's onClick.
        exit.setOnClickListener(
                new ExitButtonListener(this)
        );

        String ADMOB_AD_UNIT_ID = getString(R.string.admob_native);

        // The container sits inside the dialog, so the ad loads in the background and is first
        // seen when exit_yes shows the dialog.
        final LinearLayout nativeAdView = exitDialog.findViewById(R.id.native_ad_container);

        // Build the native ad loader
        UnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAdLoadedListener(
                this,
                nativeAdView
        );

        AdMobNativeListener adListener = new AdMobNativeListener(this, exitDialog);
        AdLoader adLoader = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID)
                .forUnifiedNativeAd(adLoadedListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build())
                .withAdListener(adListener)
                .build();

        // The request goes out as soon as the screen is created, well before the dialog can be
        // opened.
        adLoader.loadAd(new AdRequest.Builder().build());

        exitDialog.setOnKeyListener(new ExitDialogKeyListener(this));
    }

    /**
     * Fills a UnifiedNativeAdView from a loaded ad. It registers each asset view on adView, sets
     * the text, and hides optional assets the ad lacks. setNativeAd comes last, once every asset
     * view is registered and filled.
     */
    public static void populateNativeAdView(ExitActivity activity, UnifiedNativeAd nativeAd,
                                            UnifiedNativeAdView adView) {


        // Some assets are guaranteed to be in every UnifiedNativeAd.

        VideoController vc = nativeAd.getVideoController();

        // Video lifecycle events for this ad are sent to AdChoicesListener for this activity.
        vc.setVideoLifecycleCallbacks(new AdChoicesListener(activity));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (vc.hasVideoContent()) {
            // With video, the media view is registered and the plain image hidden. Without video,
            // the image view is registered, the media view is hidden, and the first image is drawn
            // directly.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // At least one image is guaranteed.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Some apps may not have an icon asset.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon()
                    .getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Some apps may not have a price asset.
        if (nativeAd.getPrice() == null) {
            // Price and store use INVISIBLE, which keeps their space in the layout; icon, rating
            // and advertiser use GONE, which removes it.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        // Some apps may not have a store asset.
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // Some apps may not have a rating asset.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Some apps may not have an advertiser asset.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * An empty list reveals the exit panel. The adapter is replaced in both cases, so an empty
     * list also clears any apps shown before.
     */
    public final void showAppList(ArrayList<AppItem> promoApps) {

        if (promoApps.size() <= 0) {
            exitDialogLayout.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide);
            exitDialogLayout.setAnimation(slide);
        }
        adapter = new AppsAdapter(this, promoApps);
        appList.setAdapter(adapter);
    }

    /**
     * Acts only on exit lists (isExit true) and ignores splash lists. A null list becomes an empty
     * one, so showAppList reveals the exit panel, and the list is kept in AdsHelper.exitApps for
     * the receiver to reuse.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit) {

        if (isExit) {

            if (apps == null) {
                apps = new ArrayList<>();
            }

            AdsHelper.exitApps = apps;
            showAppList(AdsHelper.exitApps);
        }
    }

    /**
     * Back never closes this screen. super is not called, and the only effect is revealing the
     * exit panel when it is GONE.
     */
    @Override
    public void onBackPressed() {
        if (exitDialogLayout.getVisibility() == View.GONE) {
            exitDialogLayout.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide);
            exitDialogLayout.setAnimation(slide);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // exit_yes opens the thank-you dialog instead of finishing at once.
            case R.id.exit_yes:
                exitDialog.show();
                break;
            case R.id.exit_no:
                finish();
                break;
            case R.id.exit_more:
                try {
                    // An empty or null link shows a toast, and so does any exception from parsing
                    // or starting a viewer, for example when no app can open the URI.
                    if (AdsHelper.acLink != null && !AdsHelper.acLink.equals("")) {
                        Uri uri = Uri.parse(AdsHelper.acLink);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));

                    } else {
                        Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state,
        // and onReceive runs soon after each resume, whether or not the network has changed.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
