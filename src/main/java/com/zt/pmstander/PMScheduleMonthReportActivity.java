/*
 * Lists the monthly schedule reports of one project and building, grouped by controlType with a
 * header row before each group. A background task posts the project id and building name to the
 * server and turns the JSON array into maps. On the main thread it then rebuilds the shared
 * reports list that the adapter draws from; refresh clears that list and runs the task again.
 * Tapping a report row opens its detail screen with the report id, while header rows ignore taps.
 * The options menu hands the project and building to the action provider behind the new-report
 * item.
 */
package com.zt.pmstander;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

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

public class PMScheduleMonthReportActivity extends BaseActivity{
	/**
	 * Rows shown by the list, shared with the adapter: header maps hold only a "group" key, and
	 * report maps hold the fields parsed in loadReportList.
	 */
	private List reports = new ArrayList();
	private List scheduleReports = new ArrayList();
	private ListView listView;
	private LoadingDialog progressDialog;
	private ReportListAdapter adapter;
	private String projectId = "";
	private String projectName = "";
	private String buildingName = "";
	/**
	 * Parses each report's reportMonth, which must be in year-month form; formatMonth then writes
	 * the same month back with Chinese year and month characters for the row title.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
	private SimpleDateFormat formatMonth = new SimpleDateFormat("yyyy年MM月");
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_schedule_monthreport_activity);
		setProgressBarIndeterminateVisibility(false);
		progressDialog = new LoadingDialog(this);
		progressDialog.show();
		this.init();
	}

	void init() {
		this.projectId =getIntent().getStringExtra("projectId");
		this.projectName=getIntent().getStringExtra("projectName");
		this.buildingName=getIntent().getStringExtra("buildingName");
		this.setTitle(projectName);
		listView = (ListView) this.findViewById(R.id.mlist);
		// The adapter gets the same reports list object, so rows change only by editing that list
		// and calling notifyDataSetChanged.
		adapter = new ReportListAdapter(this, reports);
		listView.setAdapter(adapter);
		new ReportLoadTask().execute("");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, which indexes reports directly because getView also
				// draws from that list.
				Map map = (Map)reports.get(arg2);
				// Header rows carry no id or buildingName, so they must be skipped before the
				// toString calls below.
				if (map.containsKey("group")) {
					return;
				}
				Intent i = new Intent();
				i.putExtra("buildingName", map.get("buildingName").toString());
				i.putExtra("projectName", projectName);
				i.putExtra("projectId", projectId);
				i.putExtra("id", map.get("id").toString());
				i.setClass(PMScheduleMonthReportActivity.this, PMScheduleMonthReportCheckActivity.class);
				startActivity(i);
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pmstander_schedule_month_report_menu, menu);
		// Locate MenuItem with ActionProvider
		MenuItem newItem = menu.findItem(R.id.menu_new);
		// Fetch the action provider and pass it the report context
		MonthlyReportActionProvider monthlyReportActionProvider = (MonthlyReportActionProvider) newItem.getActionProvider();
		monthlyReportActionProvider.setBuildingName(buildingName);
		monthlyReportActionProvider.setProjectName(projectName);
		monthlyReportActionProvider.setProjectId(projectId);
		monthlyReportActionProvider.setContext(PMScheduleMonthReportActivity.this);
		//用反射的方式调用showOptionalIcons方法来显示图标
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		// A reflection failure is only printed; the menu is still shown, just without icons.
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

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			// Old rows are cleared and redrawn at once so stale reports are not shown while the
			// reload runs.
			reports.clear();
			adapter.notifyDataSetChanged();
			new ReportLoadTask().execute("");
			progressDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs loadReportList off the main thread; a JSON or parse error is printed and yields null,
	 * which onPostExecute handles the same way as an empty result.
	 */
	class ReportLoadTask extends AsyncTask<String, Integer, List> {
		@Override
		protected List doInBackground(String... params) {
			List list = null;
			try {
				list = loadReportList();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List list) {
			progressDialog.dismiss();
			// m maps each controlType to its rows, header first, and groups keeps the types in
			// order of first appearance. For reports of types 1, 0, 1 the list becomes header 1,
			// first report, third report, header 0, second report.
			Map m = new HashMap();
			List groups = new ArrayList();
			reports.clear();
			if(list != null && !list.isEmpty()){
				for(int i=0; i<list.size(); i++){
					Map map = (Map)list.get(i);
					// Concatenation turns a missing type into the text "null" instead of failing,
					// so such reports form their own group.
					String type = ""+map.get("controlType");
					if(!m.containsKey(type)){
						m.put(type, new ArrayList());
						Map group = new HashMap();
						group.put("group", type);
						((ArrayList)m.get(type)).add(group);
						groups.add(type);
					}
					((ArrayList)m.get(type)).add(map);
				}
                for(String group : (List<String>) groups){
               	 reports.addAll((ArrayList)m.get(group));
            	}
            	adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Runs on the background thread. A send error leaves result empty, and new JSONArray on empty
	 * text throws JSONException, so the caller gets null; the reply "failure" gives an empty list
	 * instead. Every object must have all eight fields, since getString throws on a missing key
	 * and aborts the whole list.
	 */
	public List loadReportList() throws JSONException, ParseException {
		scheduleReports.clear();
		List list = new ArrayList();
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map param = new HashMap();
		param.put("projectId", projectId);
		param.put("buildingName", buildingName);
		param.put("os", "android");
		String result = "";
		String fullUrl = AppConfig.getServerUrl()
				+ "/pad.do?method=getSchedulMonthReport";
        try{
         result = serverRequestHelper.postFormObjects(fullUrl,param, AppConfig.getToken());
        }catch(Exception e){
        	e.printStackTrace();
        }
		if (!result.equals("failure")){
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				String id = json.getString("id");
				String laborInfo = json.getString("laborInfo");
				String actualFinish = json.getString("actualFinish");
				String planFinish = json.getString("planFinish");
				String reportMonth = json.getString("reportMonth");
				String delayReason = json.getString("delayReason");
				// Shadows the field of the same name; it stores each report's own building, which
				// the click listener passes to the detail screen.
				String buildingName = json.getString("buildingName");
				String controlType = json.getString("controlType");
				Map map = new HashMap();
				map.put("id", id);
				map.put("laborInfo", laborInfo);
				map.put("actualFinish", actualFinish);
				map.put("planFinish", planFinish);
				map.put("reportMonth", reportMonth);
				map.put("delayReason", delayReason);
				map.put("buildingName", buildingName);
				map.put("controlType", controlType);
				list.add(map);
			}
		}
		return list;
	}

	public class ReportListAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public ReportListAdapter(Context c) {
			context = c;
		}

		public ReportListAdapter(Context c, List items) {
			context = c;
			this.items = items;
		}

		public void addItem(String it) {
			items.add(it);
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

		/**
		 * Rows are inflated fresh on each call without reusing convertView. The group value picks
		 * the layout: "0" and "1" get a header with a fixed white title, and anything else becomes
		 * a report row titled with the activity's building name and the reformatted month.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			Map item = (Map)reports.get(position);
			String group = "" + item.get("group");
			if (group != null && group.equals("0")) {
				view = View.inflate(context, R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView textView = (TextView) view.findViewById(R.id.textViewMainListItem);
				textView.setText("主体月报");
				textView.setTextColor(Color.rgb(255, 255, 255));
			}else if(group != null && group.equals("1")){
				view = View.inflate(context, R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView textView = (TextView) view.findViewById(R.id.textViewMainListItem);
				textView.setText("装饰月报");
				textView.setTextColor(Color.rgb(255, 255, 255));
			}else{
				view = View.inflate(context, R.layout.list_item_middle_margin_layout, null);
				TextView t = (TextView) view.findViewById(R.id.textViewMainListItem);
				ImageView img = (ImageView) view.findViewById(R.id.imageView);
				img.setVisibility(View.GONE);
				try {
					// If reportMonth does not parse, the error is printed and the row keeps the
					// layout's default text.
					Date date = dateFormat.parse((String)item.get("reportMonth"));
					t.setText("【"+buildingName+"】"+formatMonth.format(date)+"月报");	
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			return view;
		}
	}
}
