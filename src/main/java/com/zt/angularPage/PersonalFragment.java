/*
 * Hosts the personal page of the server's web app in a WebView and lets that page drive native
 * features through JavaScript alert messages. onCreateView inflates the layout, configures the
 * WebView, overlays a loading view, reads the server URL and loads one of two page paths from it.
 * That URL also becomes baseUrl, which onJsAlert uses to ignore alerts from pages on other
 * origins. Recognized messages clear the cache, prompt to exit, copy text, fetch a fresh session
 * and open a native screen, or download a document on a worker thread and open it through
 * documentHandler. goBack asks the page's callGoBack function and prompts to exit when it reports
 * no earlier page.
 */
package com.zt.angularPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zt.App;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.helper.DocumentOpener;
import com.zt.main.MainActivity;
import com.zt.marketinfo.MarketInfoActivity;
import com.zt.reportManage.ReportManageJqueryMobileActivity;
import com.zt.transfUupgrading.TransfUpgradingActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams","HandlerLeak","SetJavaScriptEnabled"})
public class PersonalFragment extends H5BaseFragment {

	View rootView =null;
	WebView webView;
	private ProgressBar progressBar;
	private MainActivity mainActivity;
	private View loadingView;
	// Once the page passes 90 percent this stays false, so later loads in the same WebView never
	// show the progress bar again.
	private Boolean progressEnabled = true;
	// Empty until onCreateView reads the server URL; while empty, isAppPage rejects every alert.
	private String baseUrl = "";



	@SuppressLint("NewApi")
	private void initWebView(){
		webView = (WebView)rootView.findViewById(R.id.webViewCost);
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//启用缓存
		webSettings.setJavaScriptEnabled(true);//开启js
		// 支持js调用window.open
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);//打开页面时， 自适应屏幕
		// Set whether the  WebView should support zooming using its on-screen zoom controls and gestures.
		webSettings. setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);//android 3.0以上

		webView.requestFocus();
		webView.setHorizontalScrollBarEnabled(false);  //隐藏滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient(){
			// Every URL, whatever its scheme, is loaded in this same WebView rather than handed to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

				// The alert is confirmed before any check so the page's script continues even when
				// the message is ignored or a branch returns early.
				result.confirm();//点击确定后开始执行js代码

				// Alerts from pages whose origin differs from baseUrl are acknowledged but never
				// reach the native handlers below.
				if(!isAppPage(url)){
					return true;
				}

				//</H5调原生--start
				if(message.equalsIgnoreCase("clearCache")){
					webView.clearCache(true);
				}
				// A callGoBack- message other than callGoBack-true means the page has no earlier
				// state, so the exit prompt is shown; goBack's callback applies the same rule.
				if(message.contains("callGoBack-") && !message.contains("callGoBack-true")){
					Log.e(">>>>>>>>>>>>>>>>>>>1", "提示退出");
					mainActivity.handleExitPress();
				}

				if(message.contains("!")){
					// The message is split on every "!" and only the first two parts are read.
					// Example: "ClipboardContent!abc" gives ["ClipboardContent","abc"];
					// "ClipboardContent!" gives a single part because split drops trailing empty
					// strings, so it returns here.
					String [] messageArray = message.split("!");
					if(messageArray.length < 2){
						return true;
					}
					// Copies the second part as plain text to the system clipboard and returns, so
					// no later branch sees this message.
					if(messageArray[0].equals("ClipboardContent")){
						Log.i("ClipboardContent",messageArray[1]);
						ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Label", ""+messageArray[1]);
						// Set the clipboard's primary clip.
						clipboard.setPrimaryClip(clip);
						return true;
					}
					//调整中转界面【run】
					if(messageArray[1].equals("transformation")){
						LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
								AppConfig.getBaseUrl() + "/orghr.do?method=userLoginForAPP&userId="+ AppConfig.getPhone(),
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										JSONObject jsonObject = null;
										try {
											jsonObject = new JSONObject(response);
										} catch (JSONException e) {
											e.printStackTrace();
											return;
										}
										String _jessionId = "";
										try {
											_jessionId = jsonObject.getString("sessionId");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										AppConfig.setToken(_jessionId);
										Intent intent = new Intent(getContext(), TransfUpgradingActivity.class);
										startActivity(intent);
									}
								},
								null);
						// Queued on the shared Volley queue; onResponse runs later, after
						// onJsAlert has already returned.
						VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
					}
					//市场人员信息【run】
					if(messageArray[1].equals("marketinfo")){
						LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
								AppConfig.getBaseUrl() + "/orghr.do?method=userLoginForAPP&userId="+ AppConfig.getPhone(),
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										JSONObject jsonObject = null;
										try {
											jsonObject = new JSONObject(response);
										} catch (JSONException e) {
											e.printStackTrace();
											return;
										}
										String _jessionId = "";
										try {
											_jessionId = jsonObject.getString("sessionId");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										AppConfig.setToken(_jessionId);
										Intent intent = new Intent(getContext(), MarketInfoActivity.class);
										startActivity(intent);
									}
								},
								null);
						VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
					}
					//报表管理【run】
					if(messageArray[1].equals("report")){
						LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
								AppConfig.getBaseUrl() + "/orghr.do?method=userLoginForAPP&userId="+ AppConfig.getPhone(),
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										JSONObject jsonObject = null;
										try {
											jsonObject = new JSONObject(response);
										} catch (JSONException e) {
											e.printStackTrace();
											return;
										}
										String _jessionId = "";
										try {
											_jessionId = jsonObject.getString("sessionId");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										AppConfig.setToken(_jessionId);
										Intent intent = new Intent(getContext(), ReportManageJqueryMobileActivity.class);
										startActivity(intent);
									}
								},
								null);
						VolleyManager.getInstance(getContext()).addToRequestQueue(stringRequest);
					}
					//【run】打开wps openOffice+!+${filePathName}
					if(messageArray[0].equals("openOffice")){
						String docPathAndName = messageArray[1];
						int point = docPathAndName.lastIndexOf(".");
						int lastxg = docPathAndName.lastIndexOf("/");
						if(point <= lastxg){
							return true;
						}
						String type = docPathAndName.substring(point + 1, docPathAndName.length());
						String docName = docPathAndName.substring(lastxg + 1, point);
						Log.i("type doc",docPathAndName);
						Log.i("type",docName + "." + type);
						try {
							// A null intent leads to the toast below instead of a download.
							pendingIntent = DocumentOpener.createIntent(getActivity(),docName,type);
							if (pendingIntent != null) {
								pendingDocPath = docPathAndName;
								final String docPath = docPathAndName;
								final Intent docIntent = pendingIntent;
								// Preparing the document runs off the UI thread, and
								// documentHandler then starts the intent. Each request keeps its
								// own path and intent.
								Thread t = new Thread(new Runnable() {
									@Override
									public void run() {
										// The download call runs on this worker thread, and the
										// message is sent only after it returns, so the document
										// is opened after the download step.
										DocumentOpener.downloadFile(docPath);
										Message msg = documentHandler.obtainMessage(0, docIntent);
										Bundle b = new Bundle();
										b.putString("value", "请求结果");
										msg.setData(b);
										documentHandler.sendMessage(msg);
									}
								});
								t.start();
							} else {
								Toast.makeText(getActivity(),
										"无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
						}
					}
				}
				if(message.contains("takephoto")){
				}
				//</H5调原生--end
				return true;
			}
			//加载进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// From 90 percent on, both the bar and the loading overlay are hidden; below it
				// the bar shows the percentage only while progressEnabled still holds.
				if(newProgress>=90){
					progressBar.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					progressEnabled = false;
				}else if(progressEnabled){
					progressBar.setProgress(newProgress);
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private boolean isAppPage(String url){
		if(url == null || baseUrl == null || baseUrl.isEmpty()){
			return false;
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(baseUrl);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
				&& page.getPort() == base.getPort();
	}

	//加载中，请稍后
	private void showLoadingPage(){
		// A view can have only one parent, so a fresh loading view is inflated when none exists or
		// the old one is still attached.
		if(loadingView==null || loadingView.getParent()!=null){
			loadingView = View.inflate(getContext(), R.layout.loading_page, null);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Index 0 puts the overlay first among the WebView's children; it is hidden, not removed,
		// when progress reaches 90.
		webView.addView(loadingView, 0, lp);
	}

	public static PersonalFragment newInstance() {
		PersonalFragment fragment = new PersonalFragment();
		return fragment;
	}

	// Fallback for documentHandler when a message carries no Intent in obj; each openOffice
	// request overwrites it.
	private Intent pendingIntent = null;
	// Built with the no-argument Handler constructor, so it handles messages on the looper of the
	// thread that constructs the fragment.
	private Handler documentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("value");
			Log.i("mylog", "请求结果为-->" + result);
			// The fragment may be detached by the time the download finishes; the document is then
			// not opened.
			if (getActivity() == null) {
				return;
			}
			try {
				getActivity().startActivity(msg.obj instanceof Intent ? (Intent) msg.obj : pendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(),
						"无法打开该文档，请安装WPS软件", Toast.LENGTH_LONG).show();
			}
		}

	};

	private String pendingDocPath = "";
	private Runnable openDocRunnable = new Runnable() {

		@Override
		public void run() {
			DocumentOpener.downloadFile(pendingDocPath);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("value", "请求结果");
			msg.setData(b);
			documentHandler.sendMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void goBack() {
		Log.e(">>>>go >= 18", "javascript:callGoBack()");
		// Runs the page's callGoBack function; its result arrives asynchronously in
		// onReceiveValue.
		webView.evaluateJavascript("javascript:callGoBack()", new ValueCallback<String>() {

			@Override
			public void onReceiveValue(String value) {
				Log.e(">>>>>>>>>>>>>>>>>>>", "javascript:callGoBack():value:"+value);
				//无返回数据时(即无法返回到上一页了)，退出程序
				if(!value.contains("callGoBack-true")){
					Log.e(">>>>>>>>>>>>>>>>>>>2", "提示退出");
					mainActivity.handleExitPress();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from a container are applied to the root.
		rootView = inflater.inflate(R.layout.fragment_costnewpage, null);
		//加载布局
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarCost);
		mainActivity = (MainActivity) getActivity();
		// initWebView must run before showLoadingPage, which adds the overlay into webView.
		initWebView();

		showLoadingPage();
		progressBar.setVisibility(View.VISIBLE);

		// baseUrl is assigned after the clients are set but before the first load, so alerts from
		// the first page already pass isAppPage.
		baseUrl= ((App)getActivity().getApplication()).getServerUrl();
		// The server URL decides between the Pad and PadIP page paths; both use the same route
		// after the hash.
		if(baseUrl.contains("zjzhongtian")){
			webView.loadUrl(baseUrl + "/Pad/#/personal-2021");//加载url;
		}else{
			webView.loadUrl(baseUrl + "/PadIP/#/personal-2021");//加载url;
		}
		return rootView;
	}

	@Override
	public WebView getWebView(){
		return webView;
	}
}
