/*
 * Shows the problems and photo entries of one check list, fetched from the server and grouped
 * under header rows by their listType. init reads the check list, project and org ids from the
 * launching intent, binds ProblemListAdapter to the shared items list and starts LoadProblemsTask,
 * whose result rebuilds items on the main thread. Tapping a data row opens the problem detail
 * screen, and the refresh menu item clears and reloads the list. The new menu item first confirms
 * add permission through CheckPermissionTask, unless an earlier check already granted it. It then
 * offers a choice that opens the add screen with the chosen index as newType.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckListProblem2014Activity extends BaseActivity {

	private ListView listView;
	private ProblemListAdapter adapter;

	private TextView tipView;
	private ProgressDialog progressDialog;
	private LoadingDialog loadingDialog;

	private String checkListId = null;
	private String projectId = null;

	private String title = null;
	private String orgId = null;

	/**
	 * Rows shown by the list; the adapter holds this same list object. Header rows carry only a
	 * group key, set to a listType value. Data rows carry id, proDes, checkMan, listType and
	 * status, as built by fetchProblems.
	 */
	private List items = new ArrayList();

	public PMprojectCheckListProblem2014Activity() {
	}

	private int lastProblemIndex = -1;

	/**
	 * The selected index is passed on as the newType extra, so 0 means adding a problem and 1
	 * means adding a check list photo.
	 */
	private String[] choices = { "添加问题", "添加检查单照片" };
	/**
	 * The last picked choice, preselected the next time the dialog opens.
	 */
	private int selectedChoice = 0;
	/**
	 * Set only by queryCanAdd. Once true it stays true, so later taps on the new menu item skip
	 * the server check.
	 */
	private boolean canAdd = false;

	/**
	 * Opens the problem detail screen for one row; the org id comes from the intent that started
	 * this screen.
	 */
	void openProblemCheck(String id, String listType) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("listType", listType);
		intent.putExtra("orgId", orgId);

		intent.setClass(
				PMprojectCheckListProblem2014Activity.this,
				PMprojectCheckProblemCheck2014Activity.class);
		PMprojectCheckListProblem2014Activity.this.startActivity(intent);

	}

	/**
	 * Asks the server whether this org may add entries and stores the answer in canAdd. A
	 * "failure" reply leaves canAdd unchanged. A request exception leaves the response empty, and
	 * the JSON parse rejects it with a JSONException that reaches the caller. Boolean.valueOf
	 * yields true only for the text "true" in any letter case, so any other canAdd value reads as
	 * false.
	 */
	public boolean queryCanAdd() throws JSONException, ParseException {

		ServerRequestHelper sah = new ServerRequestHelper();
		String responseString = "";
		Map params = new HashMap();
		params.put("orgId", orgId);

		try {
			responseString = sah
					.postForm(
							AppConfig.getServerUrl()
									+ "/pad.do?method=checkGroupCheckList",
							params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!responseString.equals("failure")) {
			JSONObject jsBean = new JSONObject(responseString);
			canAdd = Boolean.valueOf(jsBean.getString("canAdd"));
		}
		return canAdd;
	}

	/**
	 * A failed request returns null. Any error while parsing is printed, and the rows read so far,
	 * possibly none, are still returned.
	 */
	public List fetchProblems() throws JSONException, ParseException {

		List results = new ArrayList();
		ServerRequestHelper sah = new ServerRequestHelper();
		String responseString = "";
		Map params = new HashMap();
		params.put("id", checkListId);
		params.put("os", "android");

		try {
			responseString = sah.postForm(
					AppConfig.getServerUrl() + "/pad.do?method=getGroupCheckProblemById",
					params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			// A "failure" reply skips parsing, so the caller gets an empty list rather than null.
			if (!responseString.equals("failure")) {
				JSONArray jsArrayBean = new JSONArray(responseString);
				for (int i = 0; i < jsArrayBean.length(); i++) {

					JSONObject jsBean = (JSONObject) jsArrayBean.get(i);
					String id = jsBean.getString("id");
					String proDes = jsBean.getString("proDes");
					String checkMan = jsBean.getString("checkMan");
					String listType = jsBean.getString("listType");
					String status = jsBean.getString("status");

					// Each row is copied into a plain map with the same five keys, so the adapter
					// and the click handler read it without touching JSON.
					Map map = new HashMap();
					map.put("id", id);
					map.put("proDes", proDes);
					map.put("checkMan", checkMan);
					map.put("listType", listType);
					map.put("status", status);
					results.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Must run after setContentView, because it looks up views in that layout. The extras read
	 * here feed every later server request and every screen launched from here.
	 */
	void init() {
		checkListId = getIntent().getStringExtra("id");
		projectId = getIntent().getStringExtra("projectId");
		orgId = getIntent().getStringExtra("orgId");
		title = getIntent().getStringExtra("title");

		listView = (ListView) findViewById(R.id.pm_projectcheck_list_question_listView);
		tipView = (TextView) findViewById(R.id.tip);
		tipView.setVisibility(View.GONE);
		// The adapter gets the same list object that LoadProblemsTask refills, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new ProblemListAdapter(this, items);
		listView.setAdapter(adapter);
		new LoadProblemsTask().execute("");
		setTitle("问题及检查单列表【" + title + "】");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Map map = (Map) items.get(position);

				// Concatenation turns a missing group key into the text "null". Data rows have no
				// group key, so they pass the check below.
				String group = "" + map.get("group");
				// group header rows are not clickable
				if (group == null || (!group.equals("problem") && !group.equals("checkListPhoto"))) {
					openProblemCheck(map.get("id").toString(), map
							.get("listType").toString());
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_activity);
		setProgressBarIndeterminateVisibility(false);
		
		// Shown before init starts loading. LoadProblemsTask dismisses it when the request ends,
		// whether or not it succeeded.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.pmstander_projectcheck_list_problem_menu,
				menu);

		ServerRequestHelper srh = new ServerRequestHelper();
		try {
			// Exceptions from making menu icons visible are only printed, so the menu still
			// appears without them.
			srh.showOptionalIcons(menu, true);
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
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_pm_projectcheck_list_problem_refresh:

			// Emptying the list first makes stale rows vanish while the reload runs.
			items.clear();
			adapter.notifyDataSetChanged();
			new LoadProblemsTask().execute("");
			loadingDialog.show();
			return true;
		case R.id.menu_pm_projectcheck_list_problem_new:

			// With permission already cached, the choice dialog opens at once. Otherwise a
			// progress dialog that cannot be cancelled covers the check, and CheckPermissionTask
			// then opens the same dialog or shows a warning.
			if (canAdd) {

				new AlertDialog.Builder(PMprojectCheckListProblem2014Activity.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(choices, selectedChoice,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										selectedChoice = which;
										dialog.dismiss();
										Intent intent = new Intent();
										intent.putExtra("id", checkListId);
										intent.putExtra("orgId", orgId);
										intent.putExtra("projectId", projectId);
										intent.putExtra("title", title);
										intent.putExtra("newType", which);

										// Both choices open the same add screen; only the newType
										// extra tells it which kind of entry to create.
										switch (which) {
										case 0:
											intent.setClass(
													PMprojectCheckListProblem2014Activity.this,
													PMprojectCheckListProblemAdd2014Activity.class);

											PMprojectCheckListProblem2014Activity.this
													.startActivity(intent);

											break;
										case 1:
											intent.setClass(
													PMprojectCheckListProblem2014Activity.this,
													PMprojectCheckListProblemAdd2014Activity.class);

											PMprojectCheckListProblem2014Activity.this
													.startActivity(intent);

											break;
										}

									}
								})
						.setNegativeButton("取消", null)
						.show();

			} else {
				progressDialog = ProgressDialog.show(this, "正在检查权限...", "请稍等...",
						true, false);
				CheckPermissionTask cpt = new CheckPermissionTask();
				cpt.execute("");
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	class CheckPermissionTask extends AsyncTask<String, Integer, Boolean> {

		// 后台运行的子线程
		@Override
		protected Boolean doInBackground(String... str) {
			try {

				return queryCanAdd();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Reached only when queryCanAdd threw, so a failed check counts as no permission.
			return false;
		}

		/**
		 * 相当于Handler处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		 */
		@Override
		protected void onPostExecute(Boolean b) {
			// This is the progress dialog the menu handler showed just before starting the task.
			progressDialog.dismiss();

			if (b) {
				new AlertDialog.Builder(
						PMprojectCheckListProblem2014Activity.this)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(choices, selectedChoice,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										selectedChoice = which;
										dialog.dismiss();
										Intent intent = new Intent();
										intent.putExtra("id", checkListId);
										intent.putExtra("orgId", orgId);
										intent.putExtra("projectId", projectId);
										intent.putExtra("title", title);
										intent.putExtra("newType", which);

										switch (which) {
										case 0:
											intent.setClass(
													PMprojectCheckListProblem2014Activity.this,
													PMprojectCheckListProblemAdd2014Activity.class);

											PMprojectCheckListProblem2014Activity.this
													.startActivity(intent);

											break;
										case 1:
											intent.setClass(
													PMprojectCheckListProblem2014Activity.this,
													PMprojectCheckListProblemAdd2014Activity.class);

											PMprojectCheckListProblem2014Activity.this
													.startActivity(intent);

											break;
										}

									}
								})
						.setNegativeButton("取消", null)
						.show();

			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "您没有该权限",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			super.onPostExecute(b);
		}
	}

	class LoadProblemsTask extends AsyncTask<String, Integer, List> {

		public LoadProblemsTask() {

		}

		@Override
		protected List doInBackground(String... arg0) {
			try {
				return fetchProblems();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List result) {
			loadingDialog.dismiss();

			// A null result means the request itself failed, and items are left untouched.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络连接失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// hash maps each listType to its rows, led by a header map whose only key is group,
			// and res keeps the types in first-seen order. For listTypes problem, checkListPhoto,
			// problem in that order, items becomes the problem header, rows 1 and 3, then the
			// checkListPhoto header and row 2.
			Map hash = new HashMap();
			List res = new ArrayList();

			items.clear();

			/*
			 * 这里添加问题[
			 */
			if (!result.isEmpty()) {

				for (int i = 0; i < result.size(); i++) {

					Map map = (Map) result.get(i);

					String ty = "" + map.get("listType");
					if (!hash.containsKey(ty)) {
						hash.put(ty, new ArrayList());

						// group[
						Map item = new HashMap();
						item.put("group", ty);
						((ArrayList) hash.get(ty)).add(item);

						// group]
						res.add(ty);

					}

					((ArrayList) hash.get(ty)).add(map);
				}

				// Groups are appended in the order their type first appeared in the server reply.
				for (Iterator iter = res.iterator(); iter.hasNext();) {
					String ty = (String) iter.next();
					items.addAll((ArrayList) hash.get(ty));
				}

				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Draws rows from the activity's items list, choosing a header layout or an item layout for
	 * each row. A new view is inflated on every call, so the recycled view passed in is never
	 * reused.
	 */
	public class ProblemListAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public ProblemListAdapter(Context c) {
			context = c;
		}

		public ProblemListAdapter(Context c, List items) {
			context = c;
			this.items = items;
		}

		public void addItem(String it) {
			items.add(it);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the row id.
			return id;
		}

		/**
		 * Counts back from position to the nearest row that has a group key, giving the row's
		 * 1-based place after its header. With items header, a, b, position 2 steps back to 1,
		 * stops because row 0 has a group key, and returns 2 - 1 + 1 = 2.
		 */
		private int groupRowNumber(int position) {
			int start = position;
			while (start > 0 && ((Map) items.get(start - 1)).get("group") == null) {
				start--;
			}
			return position - start + 1;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			View v = null;

			// Reads the activity's list directly, which is the same object passed into the
			// constructor.
			Map map = (Map) PMprojectCheckListProblem2014Activity.this.items.get(position);

			// A data row has no group key, so this becomes "null" and falls through to the item
			// layout.
			String group = "" + map.get("group");

			if (group != null && group.equals("problem")) {
				v = View.inflate(context,
						R.layout.pmstander_projectcheck_list_problem2014_header,
						null);
				
				TextView groupTipView = (TextView) v.findViewById(R.id.textViewMainListItem);
				groupTipView.setText("存在问题");
			} else if (group != null && group.equals("checkListPhoto")) {
				v = View.inflate(context,
						R.layout.pmstander_projectcheck_list_problem2014_header,
						null);
				
				TextView groupTipView = (TextView) v.findViewById(R.id.textViewMainListItem);
				groupTipView.setText("检查表照片");
			} else {
				v = View.inflate(context,
						R.layout.pmstander_projectcheck_list_problem_item, null);

				TextView tv = (TextView) v
						.findViewById(R.id.textViewMainListItem);
				TextView tvUsername = (TextView) v
						.findViewById(R.id.textViewSubListItem);
				ImageView icon = (ImageView) v.findViewById(R.id.light);

				// Status "2" gets the yes icon; any other value, including a missing one, gets the
				// cross.
				String light = "" + map.get("status");
				if (light.equals("2")) {
					icon.setImageResource(R.drawable.ic_yes);
				} else {
					icon.setImageResource(R.drawable.ic_cross);
				}

				if (map.get("listType") != null
						&& map.get("listType").equals("problem")) {

					// Problem rows are numbered from 1 after their group header.
					tv.setText(groupRowNumber(position) + ". " + map.get("proDes"));
					tvUsername.setText("检查人： " + map.get("checkMan"));

					// Remembered as the last problem row drawn.
					lastProblemIndex = position;
				} else {
					// Photo rows are also numbered from 1 after their group header, whatever
					// the group order or drawing order.
					tv.setText(groupRowNumber(position) + "."
							+ map.get("proDes"));

					// Photo rows show neither a checker nor a status icon.
					tvUsername.setVisibility(View.GONE);
					icon.setVisibility(View.GONE);
				}
			}

			return v;
		}
	}
}
