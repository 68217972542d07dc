/*
 * Shows a paged list of documents fetched from the server and opens a detail screen for the tapped
 * one. Every load runs LoadDocumentsTask, whose background step calls loadDocuments with the
 * current pageOffset, pageSize, documentType and keyword fields. loadDocuments fills the shared
 * parsedDocuments list, the task copies it under that list's lock, and onPostExecute appends the
 * copy to documents, which backs the adapter. Menu actions reset the offset and filters before
 * loading, while scrolling to the footer advances the offset by one page. The loading dialog is
 * shown before each load and dismissed in onPostExecute.
 */
package com.zt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.BaseActivity;
import com.evtatro.data.RecordInfo;
import com.evtatro.data.DetailListAdapter;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView listView;
	private DetailListAdapter adapter;
	private View footerView;
	private int visibleCount;
	private LoadingDialog loadingDialog;

	/**
	 * Rows the adapter displays; they change only on the UI thread, cleared by the menu actions
	 * and appended to in LoadDocumentsTask.onPostExecute.
	 */
	private List documents = new ArrayList();
	/**
	 * Scratch list that loadDocuments clears and refills on a background thread; LoadDocumentsTask
	 * calls it and copies the result while holding this list's lock, so one task's copy never
	 * mixes with another task's rows.
	 */
	private List parsedDocuments = new ArrayList();
	/**
	 * Start index of the page to request, moving in steps of pageSize, e.g. 0, 20, 40; sent to the
	 * server as the "start" field.
	 */
	private int pageOffset = 0;
	private int pageSize = 20;
	
	/**
	 * Empty after a refresh or keyword search; the three type menu items set it to a fixed type
	 * name, sent as the "documentType" field.
	 */
	private String documentType = "";
	private String keyword = "";
	
	/**
	 * One past the index of the last visible list item, footer included; onScrollStateChanged
	 * compares it with the adapter's row count.
	 */
	private int lastVisibleIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_activity);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		listView = (ListView) findViewById(R.id.listViewFiles);

		// The footer is added before setAdapter and starts hidden; it still counts as one extra
		// list item, which onScrollStateChanged allows for.
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh,
				null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		// Given the documents list that onPostExecute appends to before calling
		// notifyDataSetChanged.
		adapter = new DetailListAdapter(this, documents);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is read back from the tapped row's view text rather than from documents
				// by position, and passed as the "id" extra that FileDetailsActivity reads.
				TextView idTextView = (TextView) view
						.findViewById(R.id.textViewListItemId);
				String documentId = idTextView.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("id", documentId);
				intent.setClass(FileActivity.this, FileDetailsActivity.class);
				startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(this);

		// First load uses offset 0 with no type and no keyword; doInBackground ignores the string
		// argument.
		new LoadDocumentsTask().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.files_menu, menu);
		// Reflection errors from showOptionalIcons are only logged, leaving the inflated menu in
		// place.
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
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
		// Back releases app resources through App before finishing and returns true so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			FileActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			FileActivity.this.finish();
			return true;
		case R.id.menu_file_query:
			// Keyword search also clears the type filter, so a keyword and a type never combine;
			// the text is read from the dialog field only when OK is pressed.
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("关键字查询");
			final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_query_keyword, null);
			alert.setView(dialogView);
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText keywordEditText = (EditText) dialogView.findViewById(R.id.editTextDialogKeyword);
					pageOffset = 0;
					documentType = "";
					keyword = keywordEditText.getText().toString();
					documents.clear();
					loadingDialog.show();
					new LoadDocumentsTask().execute("");
				}
			});
			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.create().show();
			return true;
		// These four items differ only in documentType; each clears keyword so a type filter never
		// combines with an earlier search.
		case R.id.menu_file_refresh:
			pageOffset = 0;
			documentType = "";
			keyword = "";
			documents.clear();
			loadingDialog.show();
			new LoadDocumentsTask().execute("");
			return true;
		case R.id.menu_file_file:
			pageOffset = 0;
			documentType = "文件";
			keyword = "";
			documents.clear();
			loadingDialog.show();
			new LoadDocumentsTask().execute("");
			return true;
		case R.id.menu_file_announce:
			pageOffset = 0;
			documentType = "通知";
			keyword = "";
			documents.clear();
			loadingDialog.show();
			new LoadDocumentsTask().execute("");
			return true;
		case R.id.menu_file_party:
			pageOffset = 0;
			documentType = "党群文件";
			keyword = "";
			documents.clear();
			loadingDialog.show();
			new LoadDocumentsTask().execute("");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem+visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The +1 allows for the footer, which the list counts but the adapter does not. Example:
		// 15 rows make 16 list items, and first visible 8 with 8 visible gives lastVisibleIndex
		// 16, which matches and loads the next page.
		int lastIndex = adapter.getCount() + 1;
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == lastIndex) {
			// The offset must change before the task starts because doInBackground reads the field
			// when it runs; e.g. 20 becomes 40, requesting start 40 with limit 20.
			pageOffset = pageOffset + pageSize;
			footerView.setVisibility(View.VISIBLE);
			loadingDialog.show();
			new LoadDocumentsTask().execute("");
			footerView.setVisibility(View.GONE);
		}
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads one page off the UI thread; the offset, type and keyword it sends are read from the
	 * activity's fields in doInBackground, not when execute is called.
	 */
	class LoadDocumentsTask extends AsyncTask<String, Integer, String> {
		/**
		 * This task's own copy of its rows, so a later task can reuse parsedDocuments before this
		 * one posts.
		 */
		private List loadedRows = new ArrayList();
		/**
		 * Set by any exception from loadDocuments, including the IOException for a "failure"
		 * reply, a JSON error or a date that will not parse.
		 */
		private boolean failed;
		@Override
		protected String doInBackground(String... params) {
			synchronized (parsedDocuments) {
				try {
					loadDocuments(pageOffset, pageSize, documentType, keyword);
				} catch (JSONException e) {
					failed = true;
					e.printStackTrace();
				} catch (ParseException e) {
					failed = true;
					e.printStackTrace();
				} catch (Exception e) {
					failed = true;
					e.printStackTrace();
				}
				// The copy happens even after an exception, so it may hold a partial page;
				// onPostExecute then discards it.
				loadedRows.addAll(parsedDocuments);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Rows are appended, not replaced, so paging grows the list. The menu actions clear
			// documents themselves before a fresh load. A failed load appends none of its rows and
			// steps the offset back, so the next scroll asks for the same page again.
			if (failed) {
				// If a fresh load at offset 0 fails the offset becomes -20, and the next bottom
				// scroll adds 20 back to request offset 0.
				pageOffset = pageOffset - pageSize;
				Toast.makeText(FileActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			} else {
				documents.addAll(loadedRows);
			}
			// Runs in both branches so the list redraws after a menu action cleared documents,
			// even when the new load failed.
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/**
	 * Called by LoadDocumentsTask while it holds parsedDocuments' lock; it clears that list first,
	 * so after an error the list holds only the rows parsed before it. Every failure is thrown
	 * rather than returned.
	 */
	public void loadDocuments(int pageOffset, int pageSize, String documentType, String keyword) throws Exception {
		parsedDocuments.clear();
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map map = new HashMap();
		// Paging goes as decimal strings, e.g. "40" and "20"; orgId and os are fixed values sent
		// with every request.
		map.put("start", new Integer(pageOffset).toString());
		map.put("limit", new Integer(pageSize).toString());
		map.put("documentType", documentType);
		map.put("keyword", keyword);
		map.put("orgId", "ZTJS00");
		map.put("os", "android");

		String str = serverRequestHelper.postForm(AppConfig.getServerUrl()+ "/pad.do?method=getDocument",
				map, AppConfig.getToken());

		// A literal "failure" reply (the request failed) fails the load.
		if (!str.equals("failure")) {
			// The reply must be a JSON array of objects; a missing key, a non-object element or a
			// non-string reportDate throws and fails the whole page.
			JSONArray json = new JSONArray(str);
			for(int i=0; i<json.length(); i++){
				JSONObject o = (JSONObject)json.get(i);
				String id = o.getString("id");
				String title = o.getString("title");
				String type = o.getString("documentType");
				String dateStr = (String)o.get("reportDate");
				// reportDate must begin with a year-month-day date; anything else throws
				// ParseException.
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date dateTime = dateFormat.parse(dateStr);
				RecordInfo info = new RecordInfo();
				// Values are stored as written here: id through setTitle, title through setType
				// and the document type through setStatus.
				info.setTitle(id);
				info.setType(title);
				info.setStatus(type);
				info.setUpdateDate(dateTime);
				parsedDocuments.add(info);
			}
		} else {
			throw new IOException(str);
		}

	}

}
