/*
 * Shows a server-hosted benchmarking web page inside a WebView after storing the user's session
 * cookie for the server. onCreate applies the window flags and layout, then init builds the page
 * address from AppConfig and stores "JSESSIONID=<token>" with syncCookie. Only if that cookie can
 * be read back does it call setupWebView, which checks the network, configures the WebView and
 * hands off to loadPage to install the clients and start the load. The chrome client sets
 * pageLoaded once progress reaches 80, and onBackPressed reads that flag to choose between page
 * history and leaving. onDestroy detaches and destroys the WebView.
 */
package com.zt.pm2.groupbenchmarking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled") public class GroupBenchmarkNewActivity extends BaseActivity {

    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | FLAG_HARDWARE_ACCELERATED
    public static final int WINDOW_FLAGS = 0x81000000;

    private WebView webView;

    private ProgressBar progressBar;

    private TextView promptView;

    private RelativeLayout navigationPage;

    /**
     * Set once by the chrome client and never reset, so after the first page reaches 80% back
     * presses walk the WebView history.
     */
    private boolean pageLoaded = false;

    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * The four views are looked up before the network check, so webView is non-null even when the
     * offline branch returns early; onDestroy relies on that. Offline, nothing loads and
     * pageLoaded stays false.
     */
    private void setupWebView(String url) {
        webView = findViewById(R.id.load_webView);
        progressBar = findViewById(R.id.load_progressBar);
        navigationPage = findViewById(R.id.navigation_page);
        promptView = findViewById(R.id.prompt);
        if (!new ServerRequestHelper().isNetworkAvailable(this)) {
            promptView.setText("No Internet Connection");
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        promptView.setText("加载中，请稍后…");
        progressBar.setVisibility(View.VISIBLE);
        WebSettings setting = webView.getSettings();
        // LOAD_NO_CACHE makes every load, including history navigation, fetch from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setLoadsImagesAutomatically(true);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        loadPage(url);
        // Downloads started by the page are not saved by the WebView; openInBrowser passes the URL
        // to whichever app handles a browsable VIEW intent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // 使用第三方浏览器下载
                openInBrowser(url);
            }
        });
    }

    private void loadPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing this marker closes the activity instead of navigating. The
                // check runs before the scheme checks, so it wins even for an http URL that
                // contains it.
                if (url.contains("rcmobile:app/")) {
                    finish();
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    view.loadUrl(url);
                } else if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    // The mail intent is started only if some activity resolves it, and any
                    // exception from startActivity is ignored.
                    List<ResolveInfo> apps = getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (apps.size() > 0) {
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
                // Returning true for every URL means the WebView never loads anything on its own;
                // schemes not matched above are simply dropped.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page does not display.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The page is shown before it has fully finished: for example, progress 79 keeps
                // the spinner and navigation page, while 80 hides both and reveals the WebView.
                if (newProgress >= 80) {
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    navigationPage.setVisibility(View.GONE);
                    pageLoaded = true;
                }
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Sets the session cookie for the given url and reports whether a cookie is now stored for it.
     */
    public static boolean syncCookie(Context context, String url, String JSESSIONID) {
        // The cookie is set in four steps: accept cookies, remove session cookies, set the new
        // one, then sync. It is read back for the same URL, so the result is false when nothing is
        // stored for it.
        CookieSyncManager.createInstance(context); // android.webkit.CookieSyncManager must be initialized with a
        // context
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing existing session cookies first keeps a JSESSIONID from an earlier login from
        // remaining next to the new one.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, JSESSIONID);
        CookieSyncManager.getInstance().sync();
        String cookie = cookieManager.getCookie(url);
        return !TextUtils.isEmpty(cookie);
    }

    /**
     * The page URL and the cookie URL both come from AppConfig.getServerUrl(). If syncCookie
     * returns false, setupWebView is never called and the layout stays in its initial state.
     */
    void init() {

        // AppConfig.getServerUrl() is used as the server base URL, here and for the cookie below.
        String url = AppConfig.getServerUrl() + "/AngularAppNew/#/benchmarking";
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The value uses name=value cookie syntax, so for a token abc the stored cookie is
        // JSESSIONID=abc.
        String JSESSIONID = "JSESSIONID=" + AppConfig.getToken();
        if (syncCookie(this, AppConfig.getServerUrl(), JSESSIONID)) {
            setupWebView(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Before the page has loaded, back always leaves the activity, even if the WebView already
        // has history.
        if (pageLoaded && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing the same value as both flags and mask sets exactly those bits and clears none.
        getWindow().setFlags(WINDOW_FLAGS, WINDOW_FLAGS);

        setContentView(R.layout.report_jquery_webview_layout);
        init();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy(). webView is null only when init
        // returned before setupWebView ran.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes HOME key events that reach this activity; every other key goes
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below only call the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
