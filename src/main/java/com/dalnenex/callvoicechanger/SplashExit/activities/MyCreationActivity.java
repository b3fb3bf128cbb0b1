/*
 * Shows the recordings saved by the app as MP3 files in a fixed folder on external storage, with
 * two adaptive banner ads and a link back to the main screen. onCreate lists the folder, keeps MP3
 * files larger than 1 KB in the static recordingPaths list, sorts them in descending path order,
 * switches the empty-state layout, and hands that same list to MyCreationAdapter. The list is
 * static and cleared on every onCreate, so a new instance replaces the contents that any earlier
 * adapter also holds.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;
import com.dalnenex.callvoicechanger.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import adapters.MyCreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout noImageLayout;
    /**
     * Shared by every instance. onCreate clears and refills it, and the adapter receives this same
     * list object rather than a copy.
     */
    public static ArrayList<String> recordingPaths = new ArrayList<>();

    public RecyclerView recyclerView;
    public MyCreationAdapter adapter;
    public TextView createNewText;

    public final void loadBannerAd(FrameLayout frameLayout) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adaptive_banner));
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width to density-independent pixels and truncates it, so 1080 px at
        // density 2.625 gives 411 dp for the adaptive banner.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onClick(View view) {
        // Only the back icon reacts. It goes through the dispatcher, the same as the system back
        // button.
        if (view.getId() == R.id.iv_back) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_my_creation);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adview_container_adbanner);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.adview_container_adbanner2);
        loadBannerAd(frameLayout);
        loadBannerAd(frameLayout2);
        noImageLayout = (LinearLayout) findViewById(R.id.noimage);
        createNewText = findViewById(R.id.txtcreatenew);

        createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyCreationActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Cleared first because the static list would otherwise still hold the entries from an
        // earlier creation.
        recordingPaths.clear();
        String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/VoiceChanger/RecordFile/";
        File folder = new File(path);
        // listFiles returns null when the folder is missing or cannot be listed. That case takes
        // the else branch and leaves the list empty.
        File[] files = folder.listFiles();
        int imageIndex;
        if (files != null) {
            // Walks the array from the last index down to 0. The sort below sets the final order,
            // so the walk order does not affect the result.
            imageIndex = files.length;
            while (true) {
                --imageIndex;
                if (imageIndex < 0) {
                    break;
                }
                String fullFileName = files[imageIndex].toString();
                File file = new File(fullFileName);
                Log.d("" + file.length(), "" + file.length());
                // Files of 1024 bytes or less are only logged and skipped: a 1024-byte .mp3 is
                // left out, while a 1025-byte one is kept.
                if (file.length() <= 1024L) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".mp3") || file.toString().contains(".MP3")) {
                    MyCreationActivity.recordingPaths.add(fullFileName);
                }
                System.out.println(fullFileName);
            }
        } else {
            System.out.println("Empty Folder");
        }
        // Sorting and then reversing gives descending order. All paths share one folder prefix, so
        // "b.mp3" comes before "a.mp3".
        Collections.sort(recordingPaths);
        Collections.reverse(MyCreationActivity.recordingPaths);
        // With no recordings, the empty-state layout is shown, and the list still gets an empty
        // adapter.
        if (MyCreationActivity.recordingPaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        // One column, vertical, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        adapter = new MyCreationAdapter(this, MyCreationActivity.recordingPaths);
        recyclerView.setAdapter(adapter);
    }
}
