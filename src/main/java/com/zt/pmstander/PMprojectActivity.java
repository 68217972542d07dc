/*
 * Shows one organisation's projects, fetched from the server, and routes taps to the next screen.
 * ProjectLoadTask runs loadProjects off the UI thread, then appends the result to the shared
 * projects list, which ProjectAdapter holds by reference. The loaded list begins with a "notice"
 * row and a "no" spacer row, followed by one row per project. The refresh and keyword menu actions
 * clear that list before reloading. A tap on the notice row opens PMprojectCheckForOrgActivity, a
 * tap on a project row opens PMStanderActivity, and a tap on the spacer does nothing.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ProjectAssessment;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *项目列表页面
 * 
 */


public class PMprojectActivity extends BaseActivity {
	private LoadingDialog progressDialog;
	private ProjectAdapter adapter;
	private ListView listView;
	private View footerView;
	/**
	 * Holds the same instance as the adapter's items, so clearing or filling it here changes what
	 * the list shows once notifyDataSetChanged is called.
	 */
	private List projects = new ArrayList();
	/**
	 * Sent as the "key" filter on each load.
	 */
	private String keyword = "";
	private String orgId = "";
	private String orgName = "";
	
	void init() {
		this.orgId = getIntent().getStringExtra("orgId");
		this.orgName = getIntent().getStringExtra("orgName");
		this.listView = ((ListView)findViewById(R.id.pm_projectcheck_listView));
		this.footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		this.listView.addFooterView(this.footerView);
		this.footerView.setVisibility(View.GONE);
		// The adapter is attached before the first load starts, so onPostExecute always has an
		// adapter to notify.
		this.adapter = new ProjectAdapter(this, this.projects);
		this.listView.setAdapter(this.adapter);
		new ProjectLoadTask().execute(new String[] { "" });
		
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				ProjectAssessment item = (ProjectAssessment)PMprojectActivity.this.projects.get(position);
				// orgId tells the row kind: "notice" and "no" mark the two fixed rows, and real
				// project rows carry the screen's own orgId.
				String type = item.getOrgId();
				Intent intent = new Intent();
				if ("notice".equals(type)) {
					intent.putExtra("name", item.getOrgName());
					intent.putExtra("orgName", PMprojectActivity.this.orgName);
					intent.putExtra("orgId", PMprojectActivity.this.orgId);
					intent.setClass(PMprojectActivity.this, PMprojectCheckForOrgActivity.class);
					PMprojectActivity.this.startActivity(intent);
				}else if("no".equals(type)){
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("pmProject", item);
					intent.putExtras(bundle);
					intent.setClass(PMprojectActivity.this,PMStanderActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_project_activity);
		setProgressBarIndeterminateVisibility(false);
		this.progressDialog = new LoadingDialog(this);
		this.progressDialog.show();
		init();
	}
	

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pmstander_projectcheck_menu, menu);
		// The query item is hidden, so the keyword dialog below has no visible menu entry.
		menu.findItem(R.id.menu_pm_projectcheck_query).setVisible(false);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		// Each reflection-related failure is printed and ignored, so the menu still inflates
		// without the optional icons.
		try {
			requestHelper.showOptionalIcons(menu, true);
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

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_pm_projectcheck_refresh:
			// The list is emptied and the adapter notified before the reload, so old rows vanish
			// immediately and are not duplicated when the task appends.
			this.projects.clear();
			// Resetting the keyword makes a refresh always reload the unfiltered list.
			this.keyword = "";
			this.adapter.notifyDataSetChanged();
			new ProjectLoadTask().execute(new String[]{""});
			this.progressDialog.show();
			return true;
		case R.id.menu_pm_projectcheck_query:
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("关键字查询");
			final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_query_keyword, null);
			dialog.setView(dialogView);
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							EditText keywordET = (EditText) dialogView.findViewById(R.id.editTextDialogKeyword);
							// The typed keyword replaces the old one and is read by loadProjects
							// on the background thread.
							PMprojectActivity.this.keyword = keywordET.getText()
									.toString();
							PMprojectActivity.this.projects.clear();
							PMprojectActivity.this.adapter.notifyDataSetChanged();
							PMprojectActivity.this.progressDialog.show();
							new ProjectLoadTask().execute(new String[] { "" });
							dialog.dismiss();
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.create().show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Posts orgId, key and os to getPMProjectOrgList. A "failure" reply yields an empty list;
	 * otherwise the list is two fixed rows plus one row per array element. For example, a
	 * three-element reply gives five rows.
	 */
	public List loadProjects() throws JSONException, ParseException {
		List projects = new ArrayList();
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("orgId",this.orgId);
		params.put("key", this.keyword);
		params.put("os","android");
		String resultStr = "";
		try {
			resultStr = requestHelper.postFormObjects(AppConfig.getServerUrl()+ "/pad.do?method=getPMProjectOrgList", params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!resultStr.equals("failure")) {
			JSONArray array = new JSONArray(resultStr);
			ProjectAssessment item = new ProjectAssessment();
			item.setOrgId("notice");
			// The notice row's label is the organisation name followed by the check suffix;
			// getView and the click handler read it through getOrgName.
			item.setOrgName(this.orgName+"大检查");
			projects.add(item);
			ProjectAssessment no = new ProjectAssessment();
			no.setOrgId("no");
			projects.add(no);
			for (int i = 0; i < array.length(); i++) {
				// getString throws JSONException if any of the eight keys is missing, which aborts
				// the whole load.
				JSONObject obj = (JSONObject) array.get(i);
				String id = obj.getString("orgId");
				String name = obj.getString("orgName");
				String scheduleLight = obj.getString("scheduleLight");
				String actualMeasureLight = obj.getString("actualMeasureLight");
				String projectCheckLight = obj.getString("projectCheckLight");
				String allLightRed = obj.getString("allLightRed");
				String allLightYellow = obj.getString("allLightYellow");
				String allLightGreen = obj.getString("allLightGreen");
				ProjectAssessment project = new ProjectAssessment();
				// The server's orgId goes into id, while orgId keeps the screen's organisation so
				// the row is treated as a project.
				project.setId(id);
				project.setOrgId(orgId);
				project.setProjectName(name);
				project.setScheduleLight(scheduleLight);
				project.setActualMeasureLight(actualMeasureLight);
				project.setProjectCheckLight(projectCheckLight);
				project.setAllLightRed(allLightRed);
				project.setAllLightYellow(allLightYellow);
				project.setAllLightGreen(allLightGreen);
				projects.add(project);
			}
		}
		return projects;
	}

	class ProjectLoadTask extends AsyncTask<String, Integer, List> {
		/**
		 * The String parameter is ignored. A JSONException or ParseException from loading is
		 * printed, and an empty list is returned.
		 */
		protected List doInBackground(String... params) {
			List list = new ArrayList();
			try {
				list = PMprojectActivity.this.loadProjects();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return list;
		}

		protected void onPostExecute(List result) {
			// Runs on the UI thread, appending to the shared list and dismissing the dialog shown
			// by onCreate or the menu action.
			PMprojectActivity.this.projects.addAll(result);
			PMprojectActivity.this.adapter.notifyDataSetChanged();
			PMprojectActivity.this.progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	
	public class ProjectAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public ProjectAdapter(Context context) {
			this.context = context;
		}

		public ProjectAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(String item) {
			this.items.add(item);
		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int position) {
			return this.items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is discarded, so each row is inflated fresh; rows use three different
			// layouts, and a recycled view could be the wrong one.
			convertView = null;
			ProjectAssessment item = (ProjectAssessment) this.items.get(position);
			String type = item.getOrgId();
			String content = item.getOrgName();
			if("no".equals(type))
			{
				convertView = View.inflate(this.context,
						R.layout.list_item_transparent, null);
			}else if("notice".equals(type)){
				convertView = View.inflate(this.context,R.layout.list_item_middle_margin_layout, null);
				TextView textView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				ImageView img = (ImageView)convertView.findViewById(R.id.imageView);
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_notice));
				textView.setText(content);
			}else
			{
				convertView = View.inflate(this.context,R.layout.pmstander_project_list_item, null);
				TextView textView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				ImageView img = (ImageView)convertView.findViewById(R.id.imageView);
				img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project));
				textView.setText(item.getProjectName());
			}
			return convertView;
		}
	}
}
