/*
 * Shows one project's inspection check lists as a paged list and lets the user score a list or
 * start a new one. On create it reads the project id, name and org id from the launching intent
 * and loads the first page on a background task. Each fetched page goes into pageItems and is
 * appended to items on the UI thread; the adapter reads items directly. Scrolling to the footer
 * fetches the next page, and the refresh menu item starts again from offset zero. Scoring and the
 * add-permission check also run as background tasks behind a progress dialog, and a row tap opens
 * that list's problem screen.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.SiteRecord;

import java.lang.reflect.InvocationTargetException;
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

public class PMprojectCheckListActivity extends BaseActivity implements OnScrollListener {
	private ListView listView;
	private CheckItemAdapter adapter;
	/**
	 * items is the same list object the adapter reads, so appending to it and calling
	 * notifyDataSetChanged is how rows appear; pageItems holds only the last fetched page and its
	 * size decides whether another page may exist.
	 */
	private List items = new ArrayList();
	private List pageItems = new ArrayList();
	/**
	 * Row offset sent as "start"; grows by pageSize for each extra page and goes back to 0 on
	 * refresh.
	 */
	private int pageStart = 0;
	private int pageSize = 20;
	private View footerView;
	/**
	 * Set in onScroll to first visible position plus visible count, which includes the footer row;
	 * compared against the adapter count in onScrollStateChanged.
	 */
	private int lastVisibleItem = 0;
	private int visibleCount;
	private String projectId = "";
	private String projectName = "";
	private String orgId = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private ProgressDialog progressDialog;
	private LoadingDialog loadingDialog;
	/**
	 * Once the server has said yes, this stays true for the life of the activity, so later taps on
	 * the new-item menu skip the permission request.
	 */
	private boolean canAdd = false;

	/**
	 * Blocking network call, so it runs only inside CheckPermissionTask; on a "failure" reply it
	 * returns the earlier value of canAdd unchanged.
	 */
	public boolean checkCanAdd() throws JSONException, ParseException {
		ServerRequestHelper service = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("projectId", projectId);
		params.put("orgId", orgId);
		String result = "";
		try {
			result = service.postForm(AppConfig.getServerUrl() + "/pad.do?method=checkPMProjectCheckList", params, AppConfig.getToken());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!result.equals("failure")) {
			JSONObject responseObject = new JSONObject(result);
			canAdd = Boolean.valueOf(responseObject.getString("canAdd"));
		}
		return canAdd;
	}

	public void loadItems(int start, int limit) throws JSONException, ParseException {
		// Cleared first so that a failed request leaves an empty page, which also stops further
		// paging in onScrollStateChanged.
		pageItems.clear();
		ServerRequestHelper service = new ServerRequestHelper();
		String result = "";
		Map params = new HashMap();
		String parameter1 = Integer.valueOf(start).toString();
		params.put("start", parameter1);
		String parameter2 = Integer.valueOf(limit).toString();
		params.put("limit", parameter2);
		String parameter3 = projectId;
		params.put("projectId", parameter3);
		String parameter4 = "android";
		params.put("os", parameter4);
		String parameter5 = orgId;
		params.put("orgId", parameter5);
		try {
			result = service.postForm(AppConfig.getServerUrl() + "/pad.do?method=getPMProjectCheckList", params, AppConfig.getToken());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!result.equals("failure")) {
			JSONArray responseArray = new JSONArray(result);
			for (int i = 0; i < responseArray.length(); i++) {
				JSONObject responseObject = (JSONObject) responseArray.get(i);
				String id = responseObject.getString("id");
				String title = responseObject.getString("title");
				String checkName = responseObject.getString("checkName");
				String alarmLamp = responseObject.getString("alarmLamp");
				String checkScore = responseObject.getString("checkScore");
				String isMarkScore = responseObject.getString("isMarkScore");
				String status = responseObject.getString("status");
				// Reply fields are stored in SiteRecord setters as they stand: id to recordCode,
				// title to phone, checkName to endDate, alarmLamp to level, isMarkScore to enabled
				// and status to sequence; getView and the click handler read them back the same
				// way.
				SiteRecord item = new SiteRecord();
				item.setRecordCode(id);
				item.setPhone(title);
				item.setEndDate(checkName);
				// alarmLamp, checkScore and status must be numeric text, or parsing throws
				// NumberFormatException, which LoadItemsTask catches, keeping the rows parsed up
				// to that point.
				item.setLevel(Integer.parseInt(alarmLamp));
				item.setScore(Float.parseFloat(checkScore));
				item.setEnabled(Boolean.valueOf(isMarkScore));
				item.setSequence(Integer.parseInt(status));
				pageItems.add(item);
			}
		}
	}

	/**
	 * The reply is not read, so the caller gets no sign of whether the score was stored.
	 */
	public void setCheckScore(String checkListId, String score) throws JSONException, ParseException {
		ServerRequestHelper service = new ServerRequestHelper();
		Map params = new HashMap();
		String parameter1 = checkListId;
		params.put("id", parameter1);
		String parameter2 = score;
		params.put("score", parameter2);
		try {
			service.postForm(AppConfig.getServerUrl() + "/pad.do?method=setCheckScore", params, AppConfig.getToken());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void init() {
		projectId = getIntent().getStringExtra("id");
		projectName = getIntent().getStringExtra("projectName");
		orgId = getIntent().getStringExtra("orgId");
		setTitle("工程检查【" + projectName + "】");
		listView = (ListView) findViewById(R.id.pm_projectcheck_list_listView);
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		listView.addFooterView(footerView);
		// The footer is attached before setAdapter and stays in the list while hidden, so it still
		// counts as a row in the scroll position arithmetic.
		footerView.setVisibility(View.GONE);
		adapter = new CheckItemAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The loading dialog shown in onCreate is dismissed when this first page has been
		// appended.
		new LoadItemsTask().execute("");
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				SiteRecord siteRecord = (SiteRecord) items.get(position);
				String recordCode = siteRecord.getRecordCode();
				Intent intent = new Intent();
				intent.putExtra("id", recordCode);
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				intent.putExtra("orgId", orgId);
				intent.putExtra("title", siteRecord.getPhone());
				intent.setClass(PMprojectCheckListActivity.this, PMprojectCheckListProblemActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_activity);
		setProgressBarIndeterminateVisibility(false);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pmstander_projectcheck_list_menu, menu);
		ServerRequestHelper service = new ServerRequestHelper();
		try {
			service.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_pm_projectcheck_list_refresh:
			// Reset offset and visible rows before reloading so the first page is not appended
			// after the old rows.
			pageStart = 0;
			items.clear();
			adapter.notifyDataSetChanged();
			new LoadItemsTask().execute("");
			loadingDialog.show();
			return true;
		case R.id.menu_pm_projectcheck_list_new:
			// When canAdd is still false, the server is asked first; CheckPermissionTask then
			// opens the add screen itself or shows a no-permission toast.
			if (canAdd) {
				Intent intent = new Intent();
				intent.putExtra("projectId", projectId);
				intent.putExtra("orgId", orgId);
				// Title is project name plus today's date in yyyy-MM-dd; CheckPermissionTask
				// builds its title in a different format.
				intent.putExtra("title", projectName + dateFormat.format(new Date()) + "检查报告");
				intent.setClass(PMprojectCheckListActivity.this, PMprojectCheckListAddActivity.class);
				startActivity(intent);
			} else {
				progressDialog = ProgressDialog.show(PMprojectCheckListActivity.this, "正在检查权限...", "请稍等...", true, false);
				new CheckPermissionTask().execute("");
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	// Loads the next page once the list has come to rest with the footer in view
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With pageSize 20 and 20 rows loaded, the footer sits at position 20, so when it is on
		// screen firstVisibleItem plus visibleItemCount is 21, matching count plus one.
		int itemsLastIndex = adapter.getCount();
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastIndex) {
			// Another page is requested only when the last fetch returned a full page and at least
			// one page is already shown; a page of 7 rows means the end was reached.
			if (pageItems.size() == pageSize && itemsLastIndex >= pageSize) {
				// The offset is advanced before the task starts because doInBackground reads
				// pageStart.
				pageStart = pageStart + pageSize;
				footerView.setVisibility(View.VISIBLE);
				loadingDialog.show();
				new LoadItemsTask().execute("");
				footerView.setVisibility(View.GONE);
			} else footerView.setVisibility(View.GONE);
		} else footerView.setVisibility(View.GONE);
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) footerView.setVisibility(View.VISIBLE);
	}

	class LoadItemsTask extends AsyncTask<String, Integer, String> {
		private List loadedRows = new ArrayList();
		@Override
		protected String doInBackground(String... params) {
			// Locks pageItems while it is refilled and copied, so two overlapping loads cannot
			// interleave their rows.
			synchronized (pageItems) {
				try {
					loadItems(pageStart, pageSize);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Copied into this task's own list so onPostExecute appends this page even if
				// another load clears pageItems afterwards.
				loadedRows.addAll(pageItems);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, where the adapter's list may be changed; rows are appended,
			// never replaced.
			items.addAll(loadedRows);
			adapter.notifyDataSetChanged();
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	class SetScoreTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// params holds the check list id then the typed score text, as passed from the
				// score dialog.
				setCheckScore(params[0], params[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog created in the score dialog's positive button; the list is not
			// reloaded, so the shown score stays as it was until a refresh.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	class CheckPermissionTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			try {
				// A JSON error leaves result false, which the user sees as the no-permission
				// toast.
				result = checkCanAdd();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				Intent intent = new Intent();
				intent.putExtra("projectId", projectId);
				intent.putExtra("orgId", orgId);
				intent.putExtra("title", projectName + "检查单(" + dateFormat.format(new Date()) + ")");
				intent.setClass(PMprojectCheckListActivity.this, PMprojectCheckListAddActivity.class);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "您没有该权限", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			super.onPostExecute(result);
		}
	}

	public class CheckItemAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public CheckItemAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the caller's list by reference rather than copying it, so the activity's changes
		 * to items show after notifyDataSetChanged.
		 */
		public CheckItemAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(String str) {
			items.add(str);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call and convertView is ignored, so no earlier row's
			// state carries over.
			convertView = View.inflate(context, R.layout.pmstander_projectcheck_list_item, null);
			TextView title = (TextView) convertView.findViewById(R.id.textViewMainListItem);
			TextView content = (TextView) convertView.findViewById(R.id.textViewSubListItem);
			ImageView light = (ImageView) convertView.findViewById(R.id.light);
			final TextView setScore = (TextView) convertView.findViewById(R.id.setScore);
			final SiteRecord record = (SiteRecord) items.get(position);
			title.setText(record.getPhone());
			content.setText("检查名称:" + record.getEndDate() + "    得分:" + record.getScore());
			// The score button is shown and wired only for records whose isMarkScore flag was
			// true.
			if (record.getEnabled()) {
				setScore.setVisibility(View.VISIBLE);
				setScore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(PMprojectCheckListActivity.this);
						builder.setTitle("请为【" + record.getPhone() + "】打分");
						final View dd = LayoutInflater.from(PMprojectCheckListActivity.this).inflate(R.layout.pmstander_projectcheck_setscore, null);
						builder.setView(dd);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								progressDialog = ProgressDialog.show(PMprojectCheckListActivity.this, "打分中...", "请稍等...", true, false);
								EditText keywordInput = (EditText) dd.findViewById(R.id.editTextDialogKeyword);
								String keyword = keywordInput.getText() + "";
								// The score is sent as typed, without checking it is a number.
								new SetScoreTask().execute(new String[] { record.getRecordCode(), keyword });
								dialog.dismiss();
							}
						};
						builder.setPositiveButton("确定", listener);
						DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						};
						builder.setNegativeButton("取消", listener1);
						builder.create().show();
					}
				});
			}

			int level = record.getLevel();
			int status = record.getSequence();
			// Levels -1 (hidden), 0 (red), 2 (yellow) and 3 (green) are handled; red and yellow
			// use the "_ok" icon when status is 1, and any other level keeps the layout's default
			// image.
			switch (level) {
			case -1:
				light.setVisibility(View.INVISIBLE);
				break;
			case 2:
				if (status == 1) light.setImageResource(R.drawable.icon_light_yellow_ok);
				else light.setImageResource(R.drawable.icon_light_yellow);
				break;
			case 0:
				if (status == 1) light.setImageResource(R.drawable.icon_light_red_ok);
				else light.setImageResource(R.drawable.icon_light_red);
				break;
			case 3:
				light.setImageResource(R.drawable.icon_light_green);
				break;
			}
			return convertView;
		}
	}
}
