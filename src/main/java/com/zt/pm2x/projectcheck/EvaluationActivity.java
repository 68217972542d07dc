/*
 * Shows the summary evaluation entries of one check, grouped under header rows, and lets the user
 * edit each entry's score or the check's overall evaluation. onCreate reads the check id, project
 * id, check score and current overall evaluation from the intent, then checkCanDo asks the server
 * whether editing is allowed and on success chains into loadSummary, which refills the items list
 * that the adapter renders. Edit buttons open dialogs whose confirm posts to the server; each
 * success callback patches the clicked row's map in place, refreshes the adapter and sets changed,
 * so the back key can report RESULT_OK to the caller.
 */
package com.zt.pm2x.projectcheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EvaluationActivity extends BaseListActivity {

	private CheckAdapter adapter;
	private String checkId;
	private String projectId;
	private String checkScore;
	private String totalEvaluation;
	private LoadingDialog loadingDialog;

	/**
	 * Passed by reference to the adapter in onCreate, so loadSummary clears and refills this same
	 * list; assigning a new list here would leave the adapter showing the old rows.
	 */
	private List items = new ArrayList<>();

	/**
	 * Stays false until the permission response arrives; the adapter reads it on every bind to
	 * show or hide the edit button.
	 */
	private boolean canDo;
	/**
	 * Set only by successful saves; onKeyDown returns RESULT_OK to the caller only when this is
	 * true.
	 */
	private boolean changed;

	// Appends the total evaluation entry, then groups the entries by the given
	// field, each group preceded by a header entry holding "group".
	public List buildGroupedList(String str, String field) {
		// Parses the response into row maps, appends one extra overall-evaluation row, then
		// buckets the rows by the value of the given field while remembering the order in which
		// keys first appear.
		List newList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> result = JsonUtils2.jsonToMapList(str);

		Map map = new HashMap<String, Object>();
		map.put("checkItem", "综合评价");
		map.put("checkContent", "综合评价");
		// Only the presence of this key matters: the adapter and the button click test it against
		// null to treat the row as the overall evaluation.
		map.put("isTotalEval", "true");
		map.put("evaluation", totalEvaluation);
		result.add(map);

		Map<String, List> map2 = new HashMap<String, List>();
		List keyList = new ArrayList<>();
		if (!result.isEmpty()) {
			for (int i = 0; i < result.size(); i++) {
				map = result.get(i);
				// Concatenating with "" turns a missing field into the text "null", so all rows
				// without that field share one group. Example with rows whose checkItem is A, B, A
				// plus the appended row: keyList becomes [A, B, 综合评价] and the output is header A,
				// A1, A2, header B, B1, header 综合评价, overall row.
				String key = map.get(field) + "";
				if (!map2.containsKey(key)) {
					map2.put(key, new ArrayList());
					// A header map holds only "group"; the adapter treats any map with a non-null
					// "group" as a header.
					Map map3 = new HashMap<String, Object>();
					map3.put("group", key);
					((ArrayList) map2.get(key)).add(map3);
					keyList.add(key);
				}
				((ArrayList) map2.get(key)).add(map);
			}
			// keyList, not map2, drives the output order because HashMap iteration order does not
			// follow insertion.
			Iterator i = keyList.iterator();
			while (i.hasNext()) {
				String key = i.next() + "";
				newList.addAll((ArrayList) map2.get(key));
			}
		}
		return newList;
	}

	/**
	 * Posts parentId and checkScore and, on success, replaces the contents of items with the
	 * grouped rows; on error only the loading dialog is closed and the current list stays as it
	 * was.
	 */
	void loadSummary() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm2X.do?method=getSummaryEvalX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						items.clear();
						items.addAll(buildGroupedList(response, "checkItem"));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", checkId);
				params.put("checkScore", checkScore);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Sends projectId and stores the returned canDo flag before starting loadSummary, so the first
	 * list render already knows whether to show edit buttons; on error no summary is loaded.
	 */
	void checkCanDo() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm2X.do?method=checkPMProjectCheckListX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						Map map = JsonUtils2.jsonToMap(response);
						canDo = Boolean.parseBoolean(map.get("canDo")
								.toString());
						loadSummary();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Caches the header row's title view in the row's tag so recycled header views skip
	 * findViewById.
	 */
	class HeaderHolder {
		TextView titleView;
	}

	/**
	 * Caches the entry row's three views in the row's tag for reuse when the list recycles the
	 * view.
	 */
	class ItemHolder {
		TextView titleView;
		TextView subTitleView;
		TextView buttonView;
	}

	private class CheckAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public CheckAdapter(Context context, List checks) {
			this.context = context;
			this.items = checks;
		}

		/**
		 * Header rows report disabled so they cannot be selected; entry rows are enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			Map map = (Map) getItem(position);
			return map.get("group") == null;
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Type 0 is a header and type 1 is an entry; with getViewTypeCount returning 2, the list
		 * only hands back a convertView of the same type, which is what the holder casts in
		 * getView rely on.
		 */
		@Override
		public int getItemViewType(int position) {
			Map map = (Map) getItem(position);
			if (map.get("group") == null) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) getItem(position);

			switch (this.getItemViewType(position)) {
			case 1:
				ItemHolder holder;
				String score = "";
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_pm2_check_evalutation_main, null);
					holder = new ItemHolder();
					holder.titleView = (TextView) convertView
							.findViewById(R.id.title);
					holder.subTitleView = (TextView) convertView
							.findViewById(R.id.subTitle);
					holder.buttonView = (TextView) convertView
							.findViewById(R.id.button);
					convertView.setTag(holder);
				} else {
					holder = (ItemHolder) convertView.getTag();
				}
				holder.titleView.setText(item.get("checkContent") + "");
				// scorePercent is read as a fraction and scaled to a percentage, e.g. 0.85 becomes
				// 85 passed to formatFloat, followed by "%"; without it the score text stays
				// empty.
				if (item.get("scorePercent") != null) {
					score = JsonUtils2
							.formatFloat(Float.parseFloat(item.get(
									"scorePercent").toString()) * 100)
							+ "%";
				} else {
					score = "";
				}
				// A row marked as a missing item shows only a red marker; the overall row shows
				// only its evaluation text; other rows show post, single score, score rate and
				// evaluation on three lines.
				if (item.get("missItem") != null
						&& item.get("missItem").toString().equals("true")) {
					holder.subTitleView.setText(Html
							.fromHtml("<font color=red>缺项</font>"));
				} else if (item.get("isTotalEval") != null) {
					holder.subTitleView.setText(item.get("evaluation") + "");
				} else {
					holder.subTitleView.setText("责任岗位:" + item.get("postName")
							+ "\n" + "单项得分:"
							+ JsonUtils2.formatFloat(item.get("singleScore"))
							+ "   " + "得分率:" + score + "\n" + "评价:"
							+ item.get("evaluation"));
				}
				// INVISIBLE rather than GONE keeps the button's space, so rows keep the same
				// layout whether or not editing is allowed.
				if (canDo) {
					holder.buttonView.setVisibility(View.VISIBLE);
				} else {
					holder.buttonView.setVisibility(View.INVISIBLE);
				}
				// The listener is set again on every bind because recycled rows would otherwise
				// keep a listener bound to a different row's map.
				holder.buttonView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item.get("isTotalEval") != null) {
							showTotalEvaluationDialog(item);
						} else {
							showScoreDialog(item);
						}
					}
				});
				break;
			case 0:
				HeaderHolder holder2;
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.z_base_header1, null);
					holder2 = new HeaderHolder();
					holder2.titleView = (TextView) convertView
							.findViewById(R.id.title);
					convertView.setTag(holder2);
				} else {
					holder2 = (HeaderHolder) convertView.getTag();
				}
				holder2.titleView.setText(item.get("group") + "");
				break;
			}
			return convertView;
		}

	}

	/**
	 * Pre-fills the dialog from the row map; missing values appear as the text "null" because of
	 * the "" concatenation. The missing-item box starts checked only when missItem is "true".
	 * Confirm hands the edited strings and the same map to saveSummary; cancel changes nothing.
	 */
	private void showScoreDialog(final Map item) {

		View layout = View.inflate(this, R.layout.dialog_pm2x_check_setscore,
				null);
		final EditText postNameView = (EditText) layout
				.findViewById(R.id.postName);
		final EditText scoreView = (EditText) layout.findViewById(R.id.score);
		final EditText evaluationView = (EditText) layout
				.findViewById(R.id.evaluation);
		final CheckBox statusView = (CheckBox) layout.findViewById(R.id.status);

		if (item.get("missItem") != null
				&& item.get("missItem").toString().equals("true")) {
			statusView.setChecked(true);
		}

		postNameView.setText(item.get("postName") + "");
		scoreView.setText(item.get("singleScore") + "");
		evaluationView.setText(item.get("evaluation") + "");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义对话框
		builder.setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info)
				.setView(layout)// 设置自定义对话框样式
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String postName = postNameView.getText() + "";
								String singleScore = scoreView.getText() + "";
								String evaluation = evaluationView.getText()
										+ "";
								String missItem = statusView.isChecked() ? "true"
										: "false";
								saveSummary(postName, singleScore, evaluation,
										missItem, item);
							}

						}).setNegativeButton("取消", null).show();

	}

	/**
	 * Posts the edited values with the row's id. On success the same map object held in items is
	 * updated, including scorePercent taken from the response, so notifyDataSetChanged shows the
	 * new values without reloading the list. On error the map is left as it was.
	 */
	void saveSummary(final String postName, final String singleScore,
			final String evaluation, final String missItem, final Map item) {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm2X.do?method=updateSummaryEvalX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						changed = true;
						Map map = JsonUtils2.jsonToMap(response);
						item.put("postName", postName);
						item.put("missItem", missItem);
						item.put("evaluation", evaluation);
						item.put("singleScore", singleScore);
						item.put("scorePercent", map.get("scorePercent"));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("postName", postName);
				params.put("missItem", missItem);
				params.put("evaluation", evaluation);
				params.put("singleScore", singleScore);
				params.put("id", item.get("id").toString());
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Posts the new overall evaluation under the check id. On success totalEvaluation is also
	 * updated, so a later refresh through loadSummary rebuilds the overall row with the new text
	 * rather than the value from the intent.
	 */
	void saveTotalEvaluation(final String evaluation, final Map item) {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm2X.do?method=setTotalEvaluation",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						changed = true;
						totalEvaluation = evaluation;
						item.put("evaluation", evaluation);
						adapter.notifyDataSetChanged();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("evaluation", evaluation);
				params.put("id", checkId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * The adapter is created and attached before checkCanDo starts, because the response chain
	 * ends in loadSummary, which calls notifyDataSetChanged on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("综合评价");
		getListView().setClipToPadding(false);
		checkId = this.getIntent().getStringExtra("id");
		projectId = this.getIntent().getStringExtra("projectId");
		checkScore = this.getIntent().getStringExtra("checkScore");
		totalEvaluation = this.getIntent().getStringExtra("evaluation");
		loadingDialog = new LoadingDialog(this);
		adapter = new CheckAdapter(this, items);
		setListAdapter(adapter);
		checkCanDo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Back is handled here so the result is set before finish; RESULT_OK is sent only after at
	 * least one successful save.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (changed) {
				setResult(RESULT_OK);
			}
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Refresh reloads only the summary; canDo keeps the value from the first permission check.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_refresh) {
			loadSummary();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A single text field pre-filled with the overall row's evaluation; confirm passes the text
	 * and the row map to saveTotalEvaluation.
	 */
	private void showTotalEvaluationDialog(final Map item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText editText = new EditText(this);
		editText.setText(item.get("evaluation") + "");
		editText.setHint("评价");
		builder.setTitle("请输入").setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String evaluation = editText.getText() + "";
						saveTotalEvaluation(evaluation, item);
					}
				}).setNegativeButton("取消", null);
		builder.create().show();
	}
}
