/*
 * Shows a full-screen WebView created in code, with JavaScript enabled, and loads the address
 * passed in the intent's "url" extra.
 */
package com.zt.base;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
        // Enabled before loadUrl so that scripts already run on the first page.
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
