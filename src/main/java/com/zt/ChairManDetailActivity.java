/*
 * Shows HTML passed as the "data" string extra in a WebView with a white background that fills the
 * screen, with JavaScript enabled.
 */
package com.zt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zt.base.BaseActivity;

public class ChairManDetailActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.WHITE);
        setContentView(webView);

        Intent intent = getIntent();
        String content = intent.getStringExtra("data");
        WebSettings settings = webView.getSettings();
        // Enabled so that scripts in the supplied HTML run.
        settings.setJavaScriptEnabled(true);

        // The HTML comes from the "data" extra. The UTF-8 encoding argument makes non-ASCII HTML
        // decode as UTF-8.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
