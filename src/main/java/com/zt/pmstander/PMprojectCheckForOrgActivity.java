/*
 * Lists the inspection years for an organisation and leads to one inspection under a chosen year.
 * YearLoadTask fills the years list through loadYears, and YearAdapter draws each year from that
 * list. Tapping a year starts CheckNameTask, which fetches that year's check names and ids and
 * offers them in a picker dialog. Picking one opens PMprojectCheckListForOrgActivity with the
 * name, id and orgId.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域大检查页面
 *
 */
public class PMprojectCheckForOrgActivity extends BaseActivity {
	private LoadingDialog progressDialog;
	private YearAdapter adapter;
	private ListView listView;
	private View footerView;
	/**
	 * Each element is a Map with a single "year" entry; it is shared with YearAdapter and read by
	 * the click handler at the same position.
	 */
	private List years = new ArrayList();
	private List items = new ArrayList();
	private String keyword = "";
	private String orgId = "";
	private String orgName = "";

	void init() {
		this.orgId = getIntent().getStringExtra("orgId");
		this.orgName = getIntent().getStringExtra("orgName");
		setTitle(this.orgName+"区域大检查");
		this.listView = ((ListView)findViewById(R.id.pm_projectcheck_listView));
		this.footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		this.listView.addFooterView(this.footerView);
		this.footerView.setVisibility(View.GONE);
		this.adapter = new YearAdapter(this, this.years);
		this.listView.setAdapter(this.adapter);

		new YearLoadTask().execute(new String[] { "" });

		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list index matches the years index, so the tapped row's year is passed to
				// the check-name request.
				String year =  ((Map)PMprojectCheckForOrgActivity.this.years.get(position)).get("year").toString();
				// The loading dialog stays up until CheckNameTask's onPostExecute dismisses it.
				PMprojectCheckForOrgActivity.this.progressDialog.show();
				new PMprojectCheckForOrgActivity.CheckNameTask().execute(new String[]{year});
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
	/**
	 * Returns two parallel rows: index 0 holds check names and index 1 holds ids, aligned by
	 * position. For example, two entries give {{nameA, nameB}, {idA, idB}}. A "failure" reply
	 * returns a zero-length outer array.
	 */
	public String[][] loadCheckNames(String year) throws JSONException, ParseException {
		String[][] checkNames = new String[0][];
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("orgId",this.orgId);
		params.put("year",year);
		params.put("os","android");
		String resultStr = "";
		try {
			resultStr = requestHelper.postFormObjects(AppConfig.getServerUrl()+ "/pad.do?method=getCheckNameByOrgIdAndYear", params,
					AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!resultStr.equals("failure")) {
			JSONArray array = new JSONArray(resultStr);
			// An empty reply array still produces a 2-by-0 array, so the caller shows an empty
			// picker rather than skipping it.
			checkNames = new String[2][array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String checkName = obj.getString("checkName");
				String id = obj.getString("id");
				checkNames[0][i] = checkName;
				checkNames[1][i] = id;
			}
		}
		return checkNames;
	}

	/**
	 * Posts orgId, key and os to getCheckYearByOrgId and wraps each reply element's "year" string
	 * in its own Map. A "failure" reply yields an empty list.
	 */
	public List loadYears() throws JSONException, ParseException {
		List items = new ArrayList();
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("orgId",this.orgId);
		params.put("key", this.keyword);
		params.put("os","android");
		String resultStr = "";
		try {
			resultStr = requestHelper.postFormObjects(AppConfig.getServerUrl()+ "/pad.do?method=getCheckYearByOrgId", params,
					AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!resultStr.equals("failure")) {
			JSONArray array = new JSONArray(resultStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				String year = obj.getString("year");
				Map item = new HashMap();
				item.put("year", year);
				items.add(item);
			}
		}
		return items;
	}


	class CheckNameTask extends AsyncTask<String, Integer, String[][]> {
		protected String[][] doInBackground(String... params) {
			// The zero-length default is what the caller tests for when loading throws.
			String[][] names = new String[0][];
			try {
				names = PMprojectCheckForOrgActivity.this.loadCheckNames(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return names;
		}

		protected void onPostExecute(final String[][] result) {
			// Dismissed before the length check, so the loading dialog also closes when there is
			// nothing to choose.
			PMprojectCheckForOrgActivity.this.progressDialog.dismiss();
			// 加载失败时没有可选项
			if (result.length < 2) {
				super.onPostExecute(result);
				return;
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					PMprojectCheckForOrgActivity.this);
			dialog.setTitle("请选择");
			// Because the names row and the ids row share positions, the tapped index which
			// selects matching entries from both.
			dialog.setItems(result[0],
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("name", result[0][which]);
							intent.putExtra("id", result[1][which]);
							intent.putExtra("orgId", PMprojectCheckForOrgActivity.this.orgId);
							intent.setClass(PMprojectCheckForOrgActivity.this,PMprojectCheckListForOrgActivity.class);
							PMprojectCheckForOrgActivity.this.startActivity(intent);
						}
					}).show();
			super.onPostExecute(result);
		}
	}

	class YearLoadTask extends AsyncTask<String, Integer, List> {
		protected List doInBackground(String... params) {
			List list = new ArrayList();
			try {
				list = PMprojectCheckForOrgActivity.this.loadYears();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return list;
		}

		protected void onPostExecute(List result) {
			// Runs on the UI thread, appending to the list the adapter draws from and then
			// refreshing the view.
			PMprojectCheckForOrgActivity.this.years.addAll(result);
			PMprojectCheckForOrgActivity.this.adapter.notifyDataSetChanged();
			PMprojectCheckForOrgActivity.this.progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	public class YearAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public YearAdapter(Context context) {
			this.context = context;
		}

		public YearAdapter(Context context, List items) {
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
			convertView = null;
			// Reads the outer years list directly; it is the same list this adapter was built with
			// in init.
			String year = "" + ((Map)PMprojectCheckForOrgActivity.this.years.get(position)).get("year");
			// The row is inflated fresh each time, and convertView is ignored.
			convertView = View.inflate(this.context,R.layout.list_item_middle_margin_layout, null);
			TextView textView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
			ImageView img = (ImageView)convertView.findViewById(R.id.imageView);
			img.setImageDrawable(getResources().getDrawable(R.drawable.date));
			textView.setText(year+"年区域大检查");
			return convertView;
		}
	}

}
