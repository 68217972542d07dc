/*
 * Shows one document's HTML content in a WebView and lets the user cycle its text size, list its
 * attachments and open one in another app. LoadDocumentTask fetches the content and attachment
 * count for the id passed in the intent, then sets the title and badges the attachment menu item.
 * When the count is above zero, the attachment item runs LoadAttachmentListTask, which fills
 * attachments and shows them in a dialog. Tapping a row runs OpenAttachmentTask, which downloads
 * the file and starts the viewer intent, or else closes the dialog and calls WpsUpdater. Results
 * pass from background steps to the UI through fields such as attachmentCount, intent and
 * hasLoaded.
 */
package com.zt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.base.BaseActivity;
import com.evtatro.data.RecordInfo;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDetailsActivity extends BaseActivity {

	private WebView webView;
	private LoadingDialog loadingDialog;
	WebSettings mWebSettings ;
	/**
	 * The attachment list dialog, kept so OpenAttachmentTask can close it when opening fails.
	 */
	AlertDialog alert;

	private String documentId = "";
	/**
	 * Rows for the attachment dialog, each a map whose "id", "name" and "type" keys match the
	 * SimpleAdapter's from array.
	 */
	private List attachments = new ArrayList();

	/**
	 * Set from the content reply's totalAttach; stays 0 when the reply is the failure string or
	 * parsing throws first.
	 */
	private Integer attachmentCount = 0;

	/**
	 * Both written by openAttachment on a background thread and read in
	 * OpenAttachmentTask.onPostExecute: intent is the viewer to start, and hasLoaded says whether
	 * it may be started.
	 */
	Intent intent = null;
	Boolean hasLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_webview);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		Intent receivedIntent = getIntent();
		documentId = receivedIntent.getStringExtra("id");
		webView = (WebView) findViewById(R.id.webViewDetails);
		mWebSettings = webView.getSettings();
		mWebSettings.setDefaultTextEncodingName("utf-8");
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setNeedInitialFocus(false);
		mWebSettings.setSupportZoom(true);
		// Maps the WebView's current text size to step 1 to 5 so font-size taps continue from
		// there; if none matches, textSize_state keeps its initializer of 1.
		if (mWebSettings.getTextSize() == WebSettings.TextSize.SMALLEST){			
			textSize_state=1;
		}
		else if(mWebSettings.getTextSize() == WebSettings.TextSize.SMALLER){			
			textSize_state=2;
		}
		else if(mWebSettings.getTextSize() == WebSettings.TextSize.NORMAL){		
			textSize_state=3;
		}
		else if(mWebSettings.getTextSize() == WebSettings.TextSize.LARGER){			
			textSize_state=4;
		}
		else if(mWebSettings.getTextSize() == WebSettings.TextSize.LARGEST){			
			textSize_state=5;
		}
		new LoadDocumentTask().execute("");
		
	}

	/**
	 * A null result means loadDocument threw; the screen is then left empty with no title or
	 * badge.
	 */
	class LoadDocumentTask extends AsyncTask<String, Integer, RecordInfo> {
		@Override
		protected RecordInfo doInBackground(String... params) {
			RecordInfo info = null;
			try {
				info = loadDocument();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(RecordInfo result) {
			loadingDialog.dismiss();
			if (result == null) {
				return;
			}
			// The HTML string from the server is loaded with no base URL; loadDocument stored the
			// document title through setType.
			webView.loadDataWithBaseURL(null, result.getSummary(), "text/html", "UTF-8",
					null);
			FileDetailsActivity.this.setTitle(result.getType());
			
			// The badge sits on the attachment menu item's view and shows attachmentCount, e.g.
			// "3", or "0" when there are none; the background step has already set the count.
			View view2 = FileDetailsActivity.this.findViewById(R.id.menu_file_detail_attachment);
            BadgeView badgeView  = new BadgeView(FileDetailsActivity.this, view2);
            badgeView.setText(attachmentCount.toString());
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBadgeBackgroundColor(Color.RED);
            badgeView.setTextSize(12);           
            badgeView.show();
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.files_detail__menu, menu);

		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			// Reflection errors from showOptionalIcons are only logged, leaving the inflated menu
			// as is.
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases app resources and finishes, consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			FileDetailsActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Current size step, 1 smallest to 5 largest, matching the switch in textSize.
	 */
	int textSize_state=1;
	/**
	 * True while taps step the size up, false while they step down.
	 */
	boolean bshrink=true;	
	/**
	 * Each call moves one step and reverses at the ends, so sizes bounce: starting at 3 and going
	 * up, taps give 4, 5, 4, 3, 2, 1, 2 and so on.
	 */
	void textSize()
	{
		if(bshrink==true){
			textSize_state++;
		}else{
			textSize_state--;
		}
		// The direction flips only after landing on an end, so that end's size is applied before
		// the next step reverses.
		if(textSize_state==5){
			bshrink=false;
		}
		if(textSize_state==1){
			bshrink=true;
		}
		switch(textSize_state){
			case 1:
				mWebSettings.setTextSize(WebSettings.TextSize.SMALLEST);
				break;
			case 2:
				mWebSettings.setTextSize(WebSettings.TextSize.SMALLER);
				break;
			case 3:
				mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
				break;
			case 4:
				mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
				break;
			case 5:
				mWebSettings.setTextSize(WebSettings.TextSize.LARGEST);
				break;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			FileDetailsActivity.this.finish();
			return true;
		case R.id.fontsize:
			textSize();			
			return true;
		case R.id.menu_file_detail_attachment:
			// With no attachments the tap does nothing; the list is cleared first so a repeated
			// tap does not duplicate rows.
			if (attachmentCount > 0) {
				attachments.clear();
				loadingDialog.show();
				new LoadAttachmentListTask().execute("");
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Loads the attachment list and shows it in a dialog; if loading throws, the dialog still
	 * opens with whatever rows were added.
	 */
	class LoadAttachmentListTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			try {
				loadAttachmentList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The list is built in code and wrapped in a LinearLayout that becomes the dialog's
			// view.
			LinearLayout layout = new LinearLayout(FileDetailsActivity.this);
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ListView listView = new ListView(FileDetailsActivity.this);
			listView.setFadingEdgeLength(0);
			// SimpleAdapter binds each map's name, id and type to the row's three text views,
			// which the click handler reads back.
			SimpleAdapter adapter = new SimpleAdapter(
					FileDetailsActivity.this,
					attachments,
					R.layout.list_item_files_attachment_list_layout,
					new String[] {
							"name",
							"id",
							"type"}, new int[] {

							R.id.textViewMainListItem,
							R.id.textViewListItemId,
							R.id.textViewListItemFileType

					});

			listView.setAdapter(adapter);
			layout.addView(listView);
			alert = new AlertDialog.Builder(
					FileDetailsActivity.this)
					.setTitle("附件列表")
					.setView(layout)
					.setNegativeButton(
							"关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create();
			// Only the close button dismisses the dialog; touching outside does not.
			alert.setCanceledOnTouchOutside(false);
			alert.show();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
										View view, int position, long rowId) {
					TextView textViewName = (TextView) view
							.findViewById(R.id.textViewMainListItem);
					String name = textViewName.getText()
							.toString();
					TextView textViewId = (TextView) view
							.findViewById(R.id.textViewListItemId);
					String id = textViewId.getText().toString();
					TextView textViewType = (TextView) view
							.findViewById(R.id.textViewListItemFileType);
					String type = textViewType.getText()
							.toString();
                    //主线程联网时只记录日志
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
                    StrictMode.setThreadPolicy(policy);
					loadingDialog.show();
					// Reset before each open so an earlier success cannot make a failed attempt
					// start the old intent.
					hasLoaded = false;
					// id and type arrive as params[0] and params[1].
					new OpenAttachmentTask().execute(id, type);
				}
			});
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	class OpenAttachmentTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String attachmentId = params[0];
			String attachmentType = params[1];

			try {
				openAttachment(attachmentId, attachmentType);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// hasLoaded stays false if openAttachment throws or any of its checks fail.
			return hasLoaded;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			// On success the intent prepared by openAttachment is started; otherwise the list
			// dialog is closed, a toast asks for a document app such as WPS, and WpsUpdater's
			// check runs.
			if (result) {
                FileDetailsActivity.this.startActivity(intent);
            } else {
                alert.cancel();
                Toast.makeText(FileDetailsActivity.this,"无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",Toast.LENGTH_LONG).show();
                WpsUpdater wpsUpdater=new WpsUpdater(FileDetailsActivity.this);
                wpsUpdater.checkWps();

            }
			super.onPostExecute(result);
		}
	}

	/**
	 * Succeeds only when the reply is not the failure string, its msg is "Y", DocumentOpener
	 * builds an intent, some app can handle it and the download returns; hasLoaded is set only
	 * after all of these.
	 */
	void openAttachment(String attachmentId, String attachmentType) throws Exception {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map map = new HashMap();
		map.put("id", attachmentId);

		String str = serverRequestHelper.postForm(AppConfig.getServerUrl()
				+ "/pad.do?method=getAttachmentFileByID", map, AppConfig.getToken());

		if (!str.equals("failure")) {
			JSONObject json = new JSONObject(str);
			Object msg = json.get("msg");
			if (msg.equals("Y")) {
				intent = DocumentOpener.createIntent(FileDetailsActivity.this,
						attachmentId, attachmentType);

				if (intent != null) {
					if (DocumentOpener.isIntentAvailable(FileDetailsActivity.this, intent)) {
						// The file URL is the server's temp folder plus id and type, e.g. id 7
						// with type doc gives /temp/7.doc.
						DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/temp/" + attachmentId + "." + attachmentType);
						hasLoaded = true;
					}
				}
			}
		}

	}

	/**
	 * A failure reply adds no rows and throws nothing, so the dialog then opens empty.
	 */
	void loadAttachmentList() throws Exception {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map map = new HashMap();
		map.put("id", documentId);
		String str = serverRequestHelper.postForm(AppConfig.getServerUrl()
				+ "/pad.do?method=getAttachmentListById", map, AppConfig.getToken());

		if (!str.equals("failure")) {
			// Each element must be an object with string id, name and type; an error stops the
			// loop and keeps the rows already added.
			JSONArray json = new JSONArray(str);
			for(int i=0; i<json.length(); i++){
				JSONObject o = (JSONObject)json.get(i);
				String id = o.getString("id");
				String name = o.getString("name");
				String type = o.getString("type");
				Map rowMap = new HashMap();
				rowMap.put("id", id);
				rowMap.put("name", name);
				rowMap.put("type",type);
				attachments.add(rowMap);
			}
		}
	}

	/**
	 * Returns a RecordInfo whenever it does not throw; for a failure reply its summary and type
	 * stay unset and attachmentCount is unchanged.
	 */
	public RecordInfo loadDocument() throws Exception {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		RecordInfo info = new RecordInfo();
		Map map = new HashMap();
		map.put("id", documentId);
		String str = serverRequestHelper.postForm(AppConfig.getServerUrl()
				+ "/pad.do?method=getDocumentContentById", map, AppConfig.getToken());

		if (!str.equals("failure")) {
			JSONObject json = new JSONObject(str);
			String summary = json.getString("content");
			String title = json.getString("title");
			info.setSummary(summary);
			// The title goes into the type field, which LoadDocumentTask reads for the screen
			// title.
			info.setType(title);
			String tempStr = json.getString("totalAttach");
			// totalAttach arrives as a string; a non-numeric value throws NumberFormatException,
			// which makes LoadDocumentTask's result null.
			attachmentCount = Integer.parseInt(tempStr);
		}

		return info;

	}

}
