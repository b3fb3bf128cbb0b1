/*
 * Displays the page at AdsHelper.privacyLink, a static field that AdHelper.fetch fills from the
 * promo server's answer.
 */
package com.dalnenex.callvoicechanger.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnenex.callvoicechanger.R;

import helpers.AdsHelper;

/**
 * Shows the privacy policy (AdsHelper.privacyLink) in a WebView.
 */
public class WebActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_web);
        webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AdsHelper.privacyLink);
    }
}
