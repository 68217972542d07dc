/*
 * Shows a web knowledge-base page inside a WebView once a session cookie is in place. onCreate
 * inflates the layout and calls init, which writes a JSESSIONID cookie built from the stored token
 * for the server base URL. Only if the cookie store then holds something for that URL does init
 * configure the WebView and load the page. loadWebPage installs clients that keep http and https
 * links inside the view, hand mailto links to a mail app, close the activity on app-marker links,
 * and reveal the page once loading passes 80 percent. The pageLoaded flag set there decides
 * whether Back walks web history or closes the activity.
 */
package com.zt.angularPage;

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

public class KnowledgeContainActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private RelativeLayout navigationPage;
	private TextView promptText;
	
	/**
	 * Set only by the progress callback; until then Back always leaves the activity, even if the
	 * WebView already has history.
	 */
	private boolean pageLoaded = false;
	
	
	public static final int SHADOW_COLOR = 0x81000000;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Home key, so super never receives it.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	void init(){
		
		String mBaseUrl = AppConfig.getBaseUrl() + "/AngularAppNew/#/knowledgebasemenu";
		if(TextUtils.isEmpty(mBaseUrl)){
			return;
		}
		
		String _jessionId = "JSESSIONID="+ AppConfig.getToken();
    	// The page is set up only when the cookie write is confirmed; otherwise the layout keeps
    	// its initial prompt and no WebView load starts.
    	if(setSessionCookie(this, AppConfig.getBaseUrl(), _jessionId)){
    		setupWebView(mBaseUrl);
    	}
	}
	
	
	//使用CookieSyncManager设置jessionId
    public static boolean setSessionCookie(Context context, String desUrl, String cookieString) {
    	// createInstance must run before CookieSyncManager.getInstance, which is called below to
    	// sync.
    	CookieSyncManager.createInstance(context);
      	CookieManager cookieManager = CookieManager.getInstance();
      	cookieManager.setAcceptCookie(true);
      	cookieManager.setCookie(desUrl, cookieString);
      	CookieSyncManager.getInstance().sync();
      	// This reads back every cookie the manager holds for the URL, so it returns true when any
      	// cookie exists there, not only the one just written.
      	String cookie = cookieManager.getCookie(desUrl);
      	return !TextUtils.isEmpty(cookie);
    }

	@SuppressWarnings({ "deprecation", "unused" })
	@SuppressLint({ "SetJavaScriptEnabled" })
	private void setupWebView(String mBaseUrl){
		webView = (WebView)findViewById(R.id.knowledge_load_webView);  
		progressBar = (ProgressBar)findViewById(R.id.knowledge_load_progressBar);
		navigationPage = (RelativeLayout)findViewById(R.id.knowledge_navigation_page);
		promptText = (TextView)findViewById(R.id.knowledge_prompt);
		
		
		// Without a network the prompt changes and the spinner hides, and the method returns
		// before settings, clients and the download listener are set, so no page load starts.
		if(!new ServerRequestHelper().isNetworkAvailable(this)) {
			promptText.setText("No Internet Connection");
			progressBar.setVisibility(View.INVISIBLE);
			return ;
		}else{
			promptText.setText("加载中，请稍后…"); 
			progressBar.setVisibility(View.VISIBLE);
		}

        WebSettings webSettings = webView.getSettings(); 
        // LOAD_NO_CACHE makes every visit fetch fresh content from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
        webSettings.setJavaScriptEnabled(true); 
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);  
        webSettings.setUseWideViewPort(true);
        // Set whether the  WebView should support zooming using its on-screen zoom controls and gestures.
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

        loadWebPage(mBaseUrl);
        
        // Any download the page triggers is passed to an external browser instead of being fetched
        // by the WebView.
        webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				openInBrowser(url);
			}
		});
        
	}
	
	@SuppressLint("SetJavaScriptEnabled") private void loadWebPage(String mBaseUrl) {
		
		// 点击链接继续在当前WebView内打开而不是新开一个	ClickInWebView
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checked first, so a URL containing this marker closes the activity even when it
				// also starts with http or https.
				if (url.contains("rcmobile:app/")) { // 如果页面url中包含"rcmobile:app/"字段,说明是调用app某个方法
					finish();
				} else if (url.startsWith("https://") || url.startsWith("http://")) { // 普通访问页面
					view.loadUrl(url);
				} else if (url.startsWith("mailto:")) { // 尝试拉起邮箱客户端
					Uri uri = Uri.parse(url);
					Intent mailIntent = new Intent(Intent.ACTION_SENDTO, uri);
					PackageManager pm = getPackageManager();
					List<ResolveInfo> apps = pm.queryIntentActivities(mailIntent, PackageManager.MATCH_DEFAULT_ONLY);

					// Querying first avoids starting an intent that no activity can handle; with
					// no matching mail app the link is dropped without feedback.
					if (apps.size() > 0) {
						try {
					         startActivity(mailIntent);
					    } catch (Exception e) {
					    	//don't do anything
					    }
					}

				}
				// Returning true for every URL means the WebView never loads anything on its own;
				// schemes other than the three handled above are ignored.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts the load of any page whose certificate check fails, so that
				// page stays blank.
				handler.cancel();
			}

		});
		
		// 页面加载到一定进度后显示WebView并隐藏加载提示
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The reveal happens at 80 percent rather than 100, so the overlay and spinner go
				// away before the page finishes; later navigations run these same settings again.
				if (newProgress >= 80) {
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					navigationPage.setVisibility(View.GONE);
					pageLoaded = true;
				}

			}

		});

		webView.loadUrl(mBaseUrl);
	}
	
	private void openInBrowser(String url) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        // CATEGORY_BROWSABLE limits resolution to activities that accept links coming from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_container_webview_layout);
		
		init();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	// 页面销毁的时候,手动销毁这个webview对象
	@Override
	public void onDestroy() {
		// webView stays null when setupWebView never ran because the cookie check failed, hence
		// the guard.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				// The WebView is detached from its parent before destroy so the view hierarchy no
				// longer holds a destroyed view.
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}



	@Override  
    public void onBackPressed() {
		// Web history is used only after the page has shown; otherwise Back falls through to the
		// normal activity behaviour.
		if(pageLoaded && webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
    }


}
