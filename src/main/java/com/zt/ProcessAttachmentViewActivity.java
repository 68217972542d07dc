/*
 * Displays a process attachment in a WebView. onCreate reads the attachment id from the launching
 * Intent and starts LoadAttachmentTask, which posts that id to the server in the background. On
 * success the WebView loads a per-attachment HTML page under the server's temp path rather than
 * the response body. The back key and the home action both release App resources before finishing.
 */
package com.zt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ProcessAttachmentViewActivity extends BaseActivity {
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
		// The dialog is shown before the task starts and is dismissed in onPostExecute whatever
		// the outcome.
		loadingDialog.show();

		Intent intent = getIntent();
		attachmentId = intent.getStringExtra("id");
		attachmentName = intent.getStringExtra("name");
		attachmentType = intent.getStringExtra("type");

		webView = (WebView) findViewById(R.id.webViewDetails);
		new LoadAttachmentTask().execute(new String[] { "" });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the key skips the default back handling, so finish must be called here
			// explicitly.
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		switch (menuId) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// 下载任务
	class LoadAttachmentTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... newsUsers) {
			String result = "";
			ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
			Map params = new HashMap();
			params.put("id", attachmentId);
			try {
				// The request sends the attachmentId field read in onCreate, along with the
				// session token from AppConfig.
				result = serverRequestHelper.postForm(
						AppConfig.getBaseUrl()
								+ "/pad.do?method=getAttachmentHTMLByIDForAndroid",
						params, AppConfig.getToken());
			} catch (Exception e) {
				e.printStackTrace();
				result = "failure";
			}
			// An exception sets result to "failure", never null, so onPostExecute can call equals
			// on it.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Any response other than exactly failure counts as success; for example, id 42 loads
			// baseUrl/temp/42.html. On failure only the dialog closes and nothing is loaded.
			if (!result.equals("failure")) {
				// 成功后
				String webUrl = AppConfig.getBaseUrl() + "/temp/" + attachmentId
						+ ".html";
				webView.loadUrl(webUrl);
				super.onPostExecute(result);
			}

		}
	}
}
