/*
 * Entry splash screen, showing a four-column grid of promoted apps, starting a one-time background
 * fetch, and asking for storage, microphone, write-settings and overlay permissions. onCreate
 * records the fetch under the gm preference, then issues the runtime request and the two settings
 * requests. onRequestPermissionsResult closes the screen if any of the three runtime permissions
 * is refused. The splash list comes from the NetworkChangeReceiver registered in onResume or
 * through onAppsLoaded, which also stores the exit list for ExitActivity. Either getstarted button
 * opens SecondSplashActivity, and a RESULT_OK from it closes this screen.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.Receiver.NetworkChangeReceiver;

import g3.AppFetchTask;

import helpers.AdsHelper;

import callbacks.PermissionDialogListener;

import adapters.AppsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.AppItem;

import loaders.AdHelper;

/**
 * First Splash activity, which shows the promoted apps list
 */

public class FirstSplashActivity extends AppCompatActivity implements View.OnClickListener, AdHelper.AppsLoadedListener {

    public RecyclerView appList;
    /**
     * Static and public, assigned in onCreate and null until the first onCreate has run.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public AppsAdapter adapter;
    public AdHelper adHelper;
    public NetworkChangeReceiver networkReceiver;
    /**
     * gm flag: empty on first launch, "0" until the fetch task has been started, "1" afterwards.
     */
    public String gmState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar

        setContentView(R.layout.s_activity_first_splash);

        adHelper = new AdHelper();

        // Initialization of app list
        appList = findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(mLayoutManager);

        // App name handed to the background task
        String appName = getResources().getString(R.string.app_name);

        // Instance for accessing the shared preference
        prefs = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        gmState = prefs.getString("gm", "");
        // A missing flag is written as "0" with a synchronous commit and read back, so a first
        // launch reaches the fetch check with "0".
        if (gmState.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmState = prefs.getString("gm", "");
        }
        // Offline launches skip the fetch and leave gm at "0", so the fetch is tried again on a
        // later online launch.
        if (AdsHelper.isNetworkAvailable(this)) {
            try {

                if (gmState.equals("0")) {
                    // gm becomes "1" as soon as the task is started, not when it completes, so the
                    // task is started at most once per install.
                    new AppFetchTask(getApplicationContext()).execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();

                }
            } catch (Exception e) {

            }
        }

        int currentVersion = android.os.Build.VERSION.SDK_INT;

        // Runtime permissions exist from Android 6.0 (M); earlier versions grant them at install
        // time.
        if (currentVersion >= android.os.Build.VERSION_CODES.M) {

            requestPermission();
        }

        // Ask for the permission to modify system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1);
        }
        // Ask for the permission to draw over other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(FirstSplashActivity.this))

        {
            // This check does not depend on the write-settings one, so both prompts can appear on
            // the same launch. Allow is handled by PermissionDialogListener, and Cancel only
            // dismisses.
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title("Open the suspension window");
            dialogBuilder.content("Please turn on permit drawing over other apps");
            dialogBuilder.positiveText("Allow");
            dialogBuilder.positiveColor(ContextCompat.getColor(this, R.color.colorAccent));
            dialogBuilder.negativeColor(ContextCompat.getColor(this, R.color.colorAccent));
            dialogBuilder.negativeText("Cancel");
            dialogBuilder.onPositive(new PermissionDialogListener(FirstSplashActivity.this));
            dialogBuilder.show();
        }
    }

    /**
     * The grid is made visible even for an empty list, which then shows no items.
     */
    public final void showAppList(ArrayList<AppItem> promoApps) {

        appList.setVisibility(View.VISIBLE);
        adapter = new AppsAdapter(this, promoApps);
        appList.setAdapter(adapter);
    }

    /**
     * Adds a missing permission to the list and returns whether a rationale should be shown. A
     * granted permission, or any version before M, returns true. For example, RECORD_AUDIO never
     * asked for before is added and returns false, because no rationale applies to a first
     * request.
     */
    public final boolean addIfNotGranted(List<String> permissionsList, String permissionName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissionName);
                return shouldShowRequestPermissionRationale(permissionName);
            }
        }

        return true;
    }

    private void requestPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissionsList = new ArrayList<>();
            List<String> deniedPermissions = new ArrayList<>();

            if (!addIfNotGranted(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deniedPermissions.add("Read Storage");
            }

            if (!addIfNotGranted(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                deniedPermissions.add("Write Storage");
            }

            if (!addIfNotGranted(permissionsList, Manifest.permission.RECORD_AUDIO)) {
                deniedPermissions.add("Microphone");
            }

            // The request goes out only when something is missing; request code 111 routes the
            // answer to onRequestPermissionsResult.
            if (permissionsList.size() > 0) {
                requestPermissions(
                        permissionsList.toArray(new String[permissionsList.size()]),
                        111
                );
            }
        }
    }

    /**
     * Splash lists are stored in AdsHelper.splashApps and shown. Exit lists are only stored in
     * AdsHelper.exitApps, where the receiver and ExitActivity read them. Null or empty input is
     * replaced by a new empty list, so both statics are non-null after a call.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit) {

        if (!isExit) {
            if (apps == null || apps.size() <= 0) {
                apps = new ArrayList<>();
            }

            AdsHelper.splashApps = apps;
            showAppList(AdsHelper.splashApps);
        } else {

            if (apps == null || apps.size() <= 0) {
                apps = new ArrayList<>();
            }

            AdsHelper.exitApps = apps;
        }
    }

    @Override
    public void onBackPressed() {
        //Disable back press on First Splash activity
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.getstarted:
            case R.id.getstarted_2:
                Intent intent = new Intent(FirstSplashActivity.this, SecondSplashActivity.class);
                // Started for a result so that a RESULT_OK from the second screen closes this one.
                startActivityForResult(intent, 1020);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode != 111) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Each permission starts as granted, so one that was already granted and not requested is
        // not counted as refused. The results then overwrite these defaults. If only RECORD_AUDIO
        // was requested and denied, it is the only entry set to DENIED, and the screen finishes.
        // An interrupted request arrives with empty arrays, so every entry keeps its default and
        // the screen stays.
        final Map<String, Integer> perms = new HashMap<>();
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
        }

        if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ||
                (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Toast.makeText(
                        getApplicationContext(),
                        "My App cannot run without Storage & Microphone Permissions.\nRelaunch My App or allow permissions in Applications Settings",
                        Toast.LENGTH_LONG).show();
                // Refusing any one of the three permissions closes the splash after the toast.
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Close this screen when a started screen returns RESULT_OK
        if (((requestCode == 1020 && resultCode == RESULT_OK) || ((requestCode == 1023) && (resultCode == RESULT_OK)))) {
            finish();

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

        // A fresh receiver on each resume. It uses adHelper, which onCreate creates before the
        // first onResume. The sticky CONNECTIVITY_ACTION makes it run soon after registering,
        // which fills the grid at start.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
