/*
 * Shows an attachment as a web page. It sends the attachment id from the starting intent to the
 * server so that HTML is prepared, then loads that page from the server's temp folder into a
 * WebView and uses the attachment name as the screen title.
 */
package com.zt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class FileAttachmentViewActivity extends BaseActivity {
	
	private WebView webView;
	private LoadingDialog loadingDialog;
	
	private String attachmentId = "";
	private String attachmentName = "";
	private String attachmentType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_webview);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		Intent receivedIntent = getIntent();
		// id is sent to the server and name becomes the title.
		attachmentId = receivedIntent.getStringExtra("id");
		attachmentName = receivedIntent.getStringExtra("name");
		attachmentType = receivedIntent.getStringExtra("type");
		webView = (WebView) findViewById(R.id.webViewDetails);
		new LoadAttachmentHtmlTask().execute("");
	}
	
	class LoadAttachmentHtmlTask extends AsyncTask<String, Integer, String> {
		private boolean requestFailed = false;

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if postForm throws; requestFailed then marks the failure.
			String url = "";
			ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
			Map map = new HashMap();
			map.put("id", attachmentId);
			try {
				// getServerUrl() serves as the address prefix for every request. onPostExecute only
				// checks the returned string for postForm's "failure".
				url = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getAttachmentHTMLByID", map, AppConfig.getToken());
			} catch (Exception e) {
				e.printStackTrace();
				requestFailed = true;
			}
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Either a thrown request or the failure reply shows a toast and leaves the WebView
			// empty; the title is still set.
			if (requestFailed || "failure".equals(result)) {
				Toast.makeText(FileAttachmentViewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				FileAttachmentViewActivity.this.setTitle(attachmentName);
				super.onPostExecute(result);
				return;
			}
			// The page is loaded by URL, not from the reply text: attachment id 42 loads the
			// server address plus /temp/42.html.
			String url = AppConfig.getServerUrl() + "/temp/" + attachmentId + ".html";
			webView.loadUrl(url);
			
			FileAttachmentViewActivity.this.setTitle(attachmentName);
			
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases app resources and finishes, consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			FileAttachmentViewActivity.this.finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			FileAttachmentViewActivity.this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
