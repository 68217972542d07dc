/*
 * Shows one region-info entry. The id and title come from the launching intent, and the title
 * becomes the screen title. LoadContentTask fetches the entry's HTML body off the UI thread, loads
 * it into the WebView and dismisses the loading dialog.
 */
package com.zt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegionInfoDetailsActivity extends BaseActivity{
	private WebView webView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_webview);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		//提取传递过来的信息，主要用来判断打开了什么信息
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		
		// 设置标题
		String title = intent.getStringExtra("title");
		setTitle(title);
		
		webView = (WebView) findViewById(R.id.webViewDetails);
		
		//开始抓取内容
		new LoadContentTask().execute(id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();	
		if (itemId == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns the briefContent field of the server's JSON object, or an empty string when the
	 * server answers "failure". Request and parse errors propagate to the caller.
	 */
	public String fetchContent(String id) throws Exception {
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("id", id);

		String json = requestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getRegionInfoContentById", params, AppConfig.getToken());
		String content = "";
		
		if(!json.equals("failure")){
			JSONObject object = new JSONObject(json);
			content = object.getString("briefContent");
		}
		return content;
	}
	
	class LoadContentTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Stays null if fetchContent throws; onPostExecute still runs and dismisses the
			// dialog.
			String content = null;
			try {
				content = fetchContent(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return content;
		}
		
		@Override
		protected void onPostExecute(String content) {
			loadingDialog.dismiss();

			// The UTF-8 encoding argument makes non-ASCII HTML decode as UTF-8.
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			super.onPostExecute(content);
		}
	}
}
