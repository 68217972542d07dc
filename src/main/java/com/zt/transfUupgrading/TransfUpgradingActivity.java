/*
 * Shows a paged, two-category list of documents fetched from the server and opens a detail screen
 * when a row is tapped. Each call to loadData posts the selected documentType plus the list view's
 * start and limit, and appends the parsed rows to items, which ItemAdapter renders directly.
 * Switching category through onClick resets the paging start, clears items and bumps listVersion,
 * so responses to older requests are dropped instead of mixing categories. Pull-to-refresh reaches
 * loadData through an OnSizeChangedListener callback. All requests go through one Volley queue; it
 * is created in init, cancelled in onStop and stopped in onDestroy.
 */
package com.zt.transfUupgrading;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransfUpgradingActivity extends BaseActivity {

	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	private LayoutInflater inflater;

	private PullToRefreshListView listView;
	private ItemAdapter adapter;
	/**
	 * Each element is a Map parsed from the server JSON; the adapter, the click handler and
	 * loadData all share this one list, so it must only be changed on the UI thread.
	 */
	private List items = new ArrayList();

	private TextView btn1, btn2;
	/**
	 * Holds "1" or "2"; it is sent as a request parameter and also parsed in onClick as a 1-based
	 * index into tabButtons.
	 */
	private String documentType = "1"; // 默认选中第一个分类
	private List tabButtons = new ArrayList();
	/**
	 * loadData captures this value when a request is built; a response whose captured value no
	 * longer matches is ignored.
	 */
	private int listVersion = 0; // 切换分类时递增，旧请求的结果不再追加

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfupgrading_activity);
		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels queued or in-flight requests tagged with this activity, so their callbacks do
		// not run on a stopped screen.
		requestQueue.cancelAll(this);
	}

	@Override
	public void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	void init() {
		inflater = LayoutInflater.from(this);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);

		adapter = new ItemAdapter();
		listView = (PullToRefreshListView) findViewById(R.id.listViews);
		listView.setAdapter(adapter);
		// The pull-to-refresh callback reuses the size-changed listener type; its width and height
		// are ignored and it only triggers another page load.
		listView.setOnPullToRefreshListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used directly as an index into items, and the row's "id"
				// value is forwarded as the "id" extra that the detail screen reads.
				Map m = (Map) items.get(position);
				String documentFlowID = (String) m.get("id");
				Intent intent = new Intent();
				intent.putExtra("id", documentFlowID);
				intent.setClass(TransfUpgradingActivity.this, TransfUpgradingDetailsActivity.class);
				startActivity(intent);
			}
		});

		btn1 = (TextView) findViewById(R.id.transfupgrading_btn1);
		btn2 = (TextView) findViewById(R.id.transfupgrading_btn2);
		tabButtons.add(btn1);
		tabButtons.add(btn2);

		loadData();
	}

	public void onClick(View view) {
		int id = view.getId();
		// A view with any other id leaves documentType unchanged, so the tabs are restyled and the
		// same category reloads.
		if (id == R.id.transfupgrading_btn1)
			documentType = "1";
		else if (id == R.id.transfupgrading_btn2)
			documentType = "2";
		for (int i = 0; i < tabButtons.size(); i++) {
			TextView tv = (TextView) tabButtons.get(i);
			tv.setBackgroundResource(R.drawable.x_button_normal);
			tv.setTextColor(Color.parseColor("#33B5E5"));
		}
		// For example, documentType "2" gives 2, which selects tabButtons index 1, i.e. btn2.
		int selected = Integer.parseInt(documentType);
		TextView tv = (TextView) tabButtons.get(selected - 1);
		tv.setBackgroundResource(R.drawable.x_button_select);
		tv.setTextColor(Color.parseColor("#FFFFFF"));
		// Paging restarts at 0 and the old rows are cleared before the version bump and reload, so
		// the new category starts from an empty list.
		listView.setStart(0);
		items.clear();
		adapter.notifyDataSetChanged();
		listVersion++;
		loadData();
	}

	void loadData() {
		loadingDialog.show();
		// Snapshot of the list generation at request time, compared in onResponse.
		final int version = listVersion;
		LoginTimeoutStringRequest sr = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
				+ "/pad.do?method=getPTransfUpgradingList", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// A tab switch happened after this request was sent, so its rows belong to the
				// other category and are discarded.
				if (version != listVersion)
					return;
				List<Map<String, Object>> list = JsonUtils2.jsonToMapList(s);
				items.addAll(list);
				adapter.notifyDataSetChanged();
				loadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("documentType", documentType);
				// The start and limit values come from the list view's paging state, which onClick
				// resets to 0.
				map.put("start", listView.getStart() + "");
				map.put("limit", listView.getLimit() + "");
				return map;
			}
		};
		requestQueue.add(sr);
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map map = (Map) getItem(position);

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.z_base_item, null);

				holder = new ViewHolder();

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Concatenating with "" turns a missing title into the text "null" rather than
			// throwing.
			String title = map.get("title") + "";
			// 发布时间
			String reportDate = "发布时间：" + map.get("reportDate");

			holder.title.setText(title);
			holder.subTitle.setText(reportDate);

			return convertView;
		}

	}

	class ViewHolder {
		TextView title;
		TextView subTitle;
	}

}
