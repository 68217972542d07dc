/*
 * Hosts a server-side report page in a WebView that is signed in through a session cookie.
 * onCreate builds the page URL from the configured server base and stores the token as a
 * JSESSIONID cookie. Only if that cookie can be read back does it call setupWebView, which checks
 * the network, configures the view and hands off to loadPage. loadPage installs the link and
 * progress handlers. The progress handler sets isLoaded, which onBackPressed uses to choose
 * between going back in page history and closing the activity.
 */
package com.zt.reportManage;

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

@SuppressLint("SetJavaScriptEnabled")
public class ReportManageJqueryMobileActivity extends BaseActivity{
	/**
	 * Stays null when the cookie check fails, because setupWebView, the only place it is looked
	 * up, is then never called.
	 */
	private WebView webView;
	private ProgressBar progressBar;
	private TextView tv;
	private RelativeLayout mPage ;
	/**
	 * Set only from the progress callback; it guards the webView.canGoBack() call in
	 * onBackPressed.
	 */
	private boolean isLoaded = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The home key event is consumed here; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Passed to setFlags in onCreate as both the flag value and the mask.
	 */
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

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
	
	@Override
	public void onDestroy() {
		// Skipped when setupWebView never ran; otherwise the view is taken out of its parent
		// layout before destroy() is called on it.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
		
		setContentView(R.layout.report_jquery_webview_layout);
		
		String defaultUrl;
		// getServerUrl() is used as the server base. The slash check keeps exactly one "/" before
		// the page path, so a base with or without a trailing slash gives the same URL.
		if(AppConfig.getServerUrl().endsWith("/")){
			defaultUrl = AppConfig.getServerUrl()+"BizProductionReport/ReportManage/main.html";
		} else {
			defaultUrl = AppConfig.getServerUrl()+"/BizProductionReport/ReportManage/main.html";
		}
		
		if (TextUtils.isEmpty(defaultUrl))
			return;
		
		// The token is sent as the JSESSIONID cookie, scoped to the server base URL rather than to
		// the full page URL.
		String cookie = "JSESSIONID="+AppConfig.getToken();
		boolean res = syncSessionCookie(this, AppConfig.getServerUrl(), cookie);
		
		// When the cookie cannot be read back, the layout stays on screen but no page is ever
		// loaded.
		if(res)setupWebView(defaultUrl);
	}
	
	private void setupWebView(String url){
		webView = (WebView)findViewById(R.id.load_webView);
		progressBar = (ProgressBar)findViewById(R.id.load_progressBar);
		mPage = (RelativeLayout) findViewById(R.id.navigation_page);
		tv = (TextView) findViewById(R.id.prompt);
		
		// When offline, the prompt shows a no-connection message and the method returns before any
		// setting or load, so isLoaded stays false and Back simply closes the activity.
		boolean isNetworkOk = new ServerRequestHelper().isNetworkAvailable(this);
		if(!isNetworkOk) {
			tv.setText("No Internet Connection");
			progressBar.setVisibility(View.INVISIBLE);
			return ;
		} else {
			tv.setText("加载中，请稍后…");
			progressBar.setVisibility(View.GONE);
		}

		WebSettings webSettings = webView.getSettings();  
		
		// Caching is off, so each load fetches the page from the server again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLoadsImagesAutomatically(true);
			
		webSettings.setSupportZoom(true);        
		webSettings.setUseWideViewPort(true);
		// Pinch zoom works, but the on-screen zoom buttons are turned off just below.
		webSettings.setBuiltInZoomControls(true);	

        	webView .getSettings().setDisplayZoomControls(false);
		webView.requestFocus();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		loadPage(url);
	}

	@SuppressWarnings("deprecation")
	private void loadPage(String url){
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true, so the WebView never navigates on its own: a URL
				// containing the app marker closes the activity, http and https pages load in this
				// same view, and any other scheme is ignored.
				if(url.contains("rcmobile:app/")){
					ReportManageJqueryMobileActivity.this.finish();
					return true;
				}else if (url.startsWith("https://")) {
					view.loadUrl(url);
					return true;
				}else if (url.startsWith("http://")) {
					view.loadUrl(url);
					return true;
				}else if(url.startsWith("mailto:")){
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
					
					PackageManager ctxPackageManager = getPackageManager();
					List<ResolveInfo> resolveInfoList = ctxPackageManager.queryIntentActivities(intent,0x10000);
					
					// The mail intent starts only when some activity can handle it, and an
					// exception from startActivity is ignored, so a mailto link with no mail app
					// does nothing.
					if(resolveInfoList.size() > 0){
						try{
							startActivity(intent);
						}catch(Exception ex){
						}
					}
					return true;
				}
				
				return true;
			}
			
			 @Override
	         public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// reject pages whose certificate fails validation
				handler.cancel();
	         }

		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress){
				// Progress runs from 0 to 100; at 80 or more (80 passes, 79 does not) the page is
				// shown and the loading overlay hidden, and later calls repeat the same settings
				// with no further effect.
				if(progress>=80){
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					mPage.setVisibility(View.GONE);
					isLoaded = true;
				}
			}
		});
		
		webView.loadUrl(url);
	}
	
	public static boolean syncSessionCookie(Context context, String defaultUrl, String cookie) {
		// createInstance must run before CookieSyncManager.getInstance() is used below to sync.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
 
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(defaultUrl, cookie);
		CookieSyncManager.getInstance().sync(); 
        // The result is true whenever any cookie is stored for the URL, which includes the one
        // just set.
        String newCookie = cookieManager.getCookie(defaultUrl);
        if(TextUtils.isEmpty(newCookie)) {
        	return false;
        }else{
        	return true;
        }
	}
	
	@Override
	public void onBackPressed() {
		
		// isLoaded is tested first, so canGoBack() is never reached when setup was skipped; once
		// loaded, Back walks the page history and closes the activity only at its start.
		if(isLoaded && webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

}
