/*
 * A share screen: onCreate reads the "path" extra and shows the file's name. The share button
 * wraps that file in an ACTION_SEND intent and opens a chooser, and the back image goes through
 * the back dispatcher.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalnenex.callvoicechanger.R;

import java.io.File;

/**
 * Opened by MainActivity after a save with the saved recording's "path". Shows its name and
 * shares the file through a chooser.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set once in onCreate and read at each share. The extra must be present, since new File(null)
     * throws NullPointerException.
     */
    public String path;
    public TextView nameText;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Going through the dispatcher lets any registered back callbacks run before the
                // activity's default finish.
                getOnBackPressedDispatcher().onBackPressed();
                return;
            case R.id.btn_share:
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                // Same FileProvider as the hub's share: authority "<package>.provider" from API 23.
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file) : Uri.fromFile(file));
                startActivity(Intent.createChooser(intent, "Share Audio using"));
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.s_activity_share);
        path = getIntent().getStringExtra("path");
        nameText = findViewById(R.id.txt_name);
        nameText.setText(new File(path).getName());
    }
}
