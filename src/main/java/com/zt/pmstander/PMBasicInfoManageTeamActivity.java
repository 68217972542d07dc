/*
 * Lists the management team members of one project and opens a member's detail screen on tap.
 * onCreate shows a loading dialog and calls init, which reads the project id and name, binds the
 * adapter to the empty memberList and starts TeamLoadTask. On a worker thread, loadManageTeams
 * posts the project id to the server and turns the returned JSON array into one map per member in
 * loadedMembers. onPostExecute dismisses the dialog and appends these maps to memberList for
 * display. Tapping a row sends that member's map, wrapped in a ValueMapHolder, as the map extra.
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
 * 项目部管理团队信息
 */
public class PMBasicInfoManageTeamActivity extends BaseActivity {

	private String projectId = "";
	private String projectName = "";
	private TeamMemberAdapter memberAdapter;

	/**
	 * memberList backs the adapter and is changed only on the main thread; loadedMembers is filled
	 * by the background load.
	 */
	private List memberList = new ArrayList();
	private ListView listView;
	private LoadingDialog loadingDialog;
	private List loadedMembers = new ArrayList();

	void init() {
		projectId = this.getIntent().getStringExtra("id");
		projectName = this.getIntent().getStringExtra("projectName");

		this.setTitle(projectName + "【" + "管理团队" + "】");

		listView = (ListView) this.findViewById(R.id.mlist);
		Map rowMap = new HashMap();

		memberAdapter = new TeamMemberAdapter(this, memberList);
		listView.setAdapter(memberAdapter);

		TeamLoadTask loadTask = new TeamLoadTask();
		// Until the task finishes the list is empty; doInBackground ignores the argument passed
		// here.
		loadTask.execute("");

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Intent it = new Intent();
				Bundle bundle = new Bundle();
				// Indexes memberList, the same list the adapter shows, so positions line up with
				// the rows.
				Map records = (Map) memberList.get(position);
				ValueMapHolder mapHolder = new ValueMapHolder();
				mapHolder.setValues(records);
				bundle.putSerializable("map", mapHolder);
				it.putExtras(bundle);
				it.setClass(PMBasicInfoManageTeamActivity.this,
						PMBasicInfoManageTeamSubActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_basicinfo_manager_activity);
		setProgressBarIndeterminateVisibility(false);
		loadingDialog = new LoadingDialog(this);
		// Shown before the load starts; onPostExecute closes it even when parsing failed, since
		// doInBackground catches the exceptions.
		loadingDialog.show();
		init();
	}

	class TeamLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				loadManageTeams();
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
			// Appends to whatever is already listed, so each finished task adds its members on
			// top.
			memberList.addAll(loadedMembers);
			memberAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}

	}

	public void loadManageTeams() throws JSONException, ParseException {

		// Emptied before each request so that only this load's members are staged.
		this.loadedMembers.clear();
		ServerRequestHelper serverHelper = new ServerRequestHelper();
		Map params = new HashMap();

		params.put("projectId", projectId);
		String jsonString = "";// 访问数据
		try {
			jsonString = serverHelper.postFormObjects(AppConfig.getServerUrl()
					+ "/pad.do?method=getManageTeamList", params,
					AppConfig.getToken());

		} catch (Exception e) {
			e.printStackTrace();
			// An empty string makes the JSONArray constructor below throw JSONException, which
			// doInBackground catches, so no members are listed.
			jsonString = "";
		}

		// The literal reply "failure" skips parsing and leaves loadedMembers empty.
		if (!jsonString.equals("failure")) {

			JSONArray results = new JSONArray(jsonString);

			for (int i = 0; i < results.length(); i++) {
				JSONObject temp = (JSONObject) results.get(i);
				{

					// A missing key makes getString throw and stops the loop; members parsed
					// before that point are kept.
					String id = temp.getString("id");
					String name = temp.getString("name");
					String job = temp.getString("job");
					String identityNumber = temp.getString("identityNumber");
					String telphone = temp.getString("telphone");
					String nativePlace = temp.getString("nativePlace");
					String sex = temp.getString("sex");
					String education = temp.getString("education");
					String project = temp.getString("hireType");
					String status = temp.getString("status");

					Map map = new HashMap();
					map.put("id", id);
					map.put("name", name);
					map.put("job", job);
					// The project name comes from this screen's intent, not from the server reply;
					// the detail screen needs it for its title and its first rows.
					map.put("projectName", projectName);
					map.put("identityNumber", identityNumber);
					map.put("telphone", telphone);
					map.put("nativePlace", nativePlace);
					map.put("sex", sex);
					map.put("education", education);
					// The reply's hireType value is stored under the same key that the detail
					// screen reads.
					map.put("hireType", project);
					map.put("status", status);
					loadedMembers.add(map);

				}

			}

		}
	}

	public class TeamMemberAdapter extends BaseAdapter {

		private Context context;
		private List members;

		public TeamMemberAdapter(Context context) {
			this.context = context;

		}

		public TeamMemberAdapter(Context context, List items) {
			this.context = context;
			this.members = items;
		}

		public void addItem(String item) {
			this.members.add(item);

		}

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(context,
					R.layout.list_item_middle_layout, null);

			TextView mainView = (TextView) convertView
					.findViewById(R.id.textViewMainListItem);
			TextView subView = (TextView) convertView
					.findViewById(R.id.textViewSubListItem);
			mainView.setTextSize(18);
			Map map = (Map) members.get(position);

			// The title is the member's name and the subtitle is the job after the label 岗位; a
			// missing value shows as "null".
			mainView.setText(map.get("name") + "");
			subView.setText("岗位:"+map.get("job")+"");
			return convertView;
		}

	}

}
