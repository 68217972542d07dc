/*
 * Lists the labor teams of one project and opens a team's detail screen on tap. onCreate shows a
 * loading dialog, then init reads the project id and name, binds the adapter to the still empty
 * teamList and starts LaborLoadTask. On a worker thread the task calls loadLaborTeams, which posts
 * the project id to the server and parses the JSON array into one map per team in loadedTeams.
 * onPostExecute then dismisses the dialog and copies those maps into teamList, which the adapter
 * shares. A tapped row's map is wrapped in a ValueMapHolder and sent as the map extra.
 */
package com.zt.pmstander;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 劳务管理，多个劳务团队汇总
 */
public class PMBasicInfoLaborManageActivity extends BaseActivity {

	private ListView listView;
	private LaborTeamAdapter teamAdapter;
	private LoadingDialog loadingDialog;

	private String projectId = "";
	private String projectName = "";
	/**
	 * teamList is the list the adapter displays and is changed only on the main thread;
	 * loadedTeams is the staging list the background load fills.
	 */
	private List teamList = new ArrayList();
	private List loadedTeams = new ArrayList();

	void init() {
		projectId = this.getIntent().getStringExtra("id");
		projectName = this.getIntent().getStringExtra("projectName");

		this.setTitle(projectName + "【" + "劳务管理" + "】");

		listView = (ListView) this.findViewById(R.id.mlist);
		Map rowMap = new HashMap();

		teamAdapter = new LaborTeamAdapter(this, teamList);
		listView.setAdapter(teamAdapter);

		LaborLoadTask loadTask = new LaborLoadTask();
		// The list stays empty until the task finishes; doInBackground never reads the argument
		// passed here.
		loadTask.execute("");

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Intent it = new Intent();
				Bundle bundle = new Bundle();
				// position indexes teamList directly, which matches the display because the
				// adapter holds the same list.
				Map records = (Map) teamList.get(position);
				ValueMapHolder mapHolder = new ValueMapHolder();
				mapHolder.setValues(records);
				bundle.putSerializable("map", mapHolder);
				it.putExtras(bundle);
				it.setClass(PMBasicInfoLaborManageActivity.this,
						PMBasicInfoLaborManageSubActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_basicinfo_manager_activity);
		// 设置顶部进度条关闭
		setProgressBarIndeterminateVisibility(false);
		// onPostExecute dismisses the dialog whether or not loading succeeded, because
		// doInBackground catches its own exceptions.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		init();
	}

	class LaborLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				// Parse errors are caught here, so onPostExecute still runs and shows whatever
				// loadedTeams holds at that point.
				loadLaborTeams();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// addAll appends rather than replaces, so each completed task adds its teams to those
			// already shown.
			teamList.addAll(loadedTeams);
			teamAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}

	}

	/**
	 * 加载劳务团队汇总信息
	 * 
	 * @throws JSONException
	 * @throws ParseException
	 */
	public void loadLaborTeams() throws JSONException, ParseException {

		// Cleared first so that each load starts empty; this method runs on the worker thread.
		this.loadedTeams.clear();
		ServerRequestHelper serverHelper = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("projectId", projectId);
		String jsonString = "";// 访问数据
		try {
			jsonString = serverHelper.postFormObjects(AppConfig.getServerUrl()
					+ "/pad.do?method=getLaborManageList", params,
					AppConfig.getToken());

		} catch (Exception e) {
			e.printStackTrace();
			// An empty string is not "failure", so it reaches the JSONArray constructor below,
			// which throws JSONException for empty text; no teams are then listed.
			jsonString = "";
		}

		// The literal reply "failure" skips parsing and leaves loadedTeams empty.
		if (!jsonString.equals("failure")) {

			JSONArray results = new JSONArray(jsonString);

			for (int i = 0; i < results.length(); i++) {
				JSONObject temp = (JSONObject) results.get(i);
				{

					// getString throws JSONException when a key is missing, which ends the loop;
					// teams added before that point stay in loadedTeams.
					String id = temp.getString("id");
					String teamName = temp.getString("teamName");
					String teamLeader = temp.getString("teamLeader");
					String identityNumber = temp.getString("identityNumber");
					String telphone = temp.getString("telphone");
					String nativePlace = temp.getString("nativePlace");
					String teamNum = temp.getString("teamNum");
					String dutyMan = temp.getString("dutyMan");
					String project = temp.getString("projectName"); // 关联项目
					String workScope = temp.getString("workScope");
					String contractExecute = temp.getString("contractExecute");
					String teamEvaluate = temp.getString("teamEvaluate");

					// These keys are the ones the adapter and the detail screen read back, so
					// renaming one needs the same change in both places.
					Map map = new HashMap();
					map.put("id", id);
					map.put("teamName", teamName);
					map.put("teamLeader", teamLeader);
					map.put("identityNumber", identityNumber);
					map.put("telphone", telphone);
					map.put("nativePlace", nativePlace);
					map.put("teamNum", teamNum);
					map.put("dutyMan", dutyMan);
					map.put("projectName", project);
					map.put("workScope", workScope);
					map.put("teamEvaluate", teamEvaluate);
					map.put("contractExecute", contractExecute);
					map.put("teamEvaluate", teamEvaluate);
					loadedTeams.add(map);

				}

			}

		}
	}

	public class LaborTeamAdapter extends BaseAdapter {

		private Context context;
		private List teams;

		public LaborTeamAdapter(Context context) {
			this.context = context;

		}

		public LaborTeamAdapter(Context context, List items) {
			this.context = context;
			this.teams = items;
		}

		public void addItem(String item) {
			this.teams.add(item);

		}

		@Override
		public int getCount() {
			return teams.size();
		}

		@Override
		public Object getItem(int position) {
			return teams.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call; the title is the team name, and the subtitle joins
			// the team leader and the team evaluation.
			convertView = View.inflate(context,
					R.layout.list_item_middle_layout, null);

			TextView mainView = (TextView) convertView
					.findViewById(R.id.textViewMainListItem);
			TextView subView = (TextView) convertView
					.findViewById(R.id.textViewSubListItem);
			mainView.setTextSize(18);
			Map map = (Map) teams.get(position);

			// Concatenation turns a missing value into the text "null" rather than throwing.
			mainView.setText(map.get("teamName") + "");
			subView.setText("班组长:" + map.get("teamLeader") + "   班组评价:" + map.get("teamEvaluate"));
			return convertView;
		}

	}

}
