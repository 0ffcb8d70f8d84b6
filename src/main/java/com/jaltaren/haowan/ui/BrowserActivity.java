/*
 * A small in-app browser. forward builds an intent with the address as an extra, and onCreate
 * loads that address into a WebView. The on-screen back arrow and the system back key both go
 * through onBackPressed, so each one steps back through page history before the screen closes.
 */
package com.jaltaren.haowan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltaren.haowan.R;

/**
 * Shows the web page given in the "url" extra; links open in the same page, and back goes back
 * in the page's history before it closes the screen.
 */
public class BrowserActivity extends Activity {
    private WebView webView;

    public static void forward(Context context, String url) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        // Setting any WebViewClient makes the view load clicked links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Returns to the previous page while there is one; only at the first page does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
