/*
 * Shows one group check's evaluation items in a list, with a project header and a footer, and lets
 * the user edit scores, evaluations, missing-item flags and the project comment when the server
 * allows it. initViews runs from onCreate. It reads the check id and year from the launching
 * intent, wires up the header, footer and adapter, and then calls loadEvalData, which fills
 * evalList and the header and footer texts and sets canDo from the reply. Edits go through dialogs
 * to saveEvalItem or saveGroupCheckField, which POST one field and then patch the local row or
 * text view from the reply. All requests share one Volley queue and are tagged with the activity.
 */
package com.zt.pmstander.groupcheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetScoreActivity extends BaseListActivity {

	private LayoutInflater inflater;
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;
	/**
	 * Id of the check being edited, taken from the intent extra "id". Check-level calls send it as
	 * id; item-level calls send it as parentId.
	 */
	private String checkId;
	/**
	 * Sent as groupCheckYear, and only when loading the evaluation data.
	 */
	private String year;
	private View headerView;
	private View footerView;
	private EvalAdapter evalAdapter;
	/**
	 * The adapter holds this same list by reference. Rows are changed in place after saves, so the
	 * adapter is notified rather than rebuilt.
	 */
	private List<Map<String, Object>> evalList = new ArrayList<Map<String, Object>>();

	TextView projectNameText, managerText, checkDateText,
			constructionStageText, pmProjectInfoText, reportManText,
			checkScoreText;
	AlertDialog.Builder dialogBuilder, scoreDialog, evaluationDialog;
	/**
	 * Stays false until loadEvalData reads the server's canDo flag. The click handlers for the
	 * project comment, score and evaluation check it, and rows drawn while it is false hide the
	 * missing-item toggle.
	 */
	boolean canDo = false;

	/**
	 * Every other method uses the fields assigned here, so this must run first. The header and
	 * footer are added before setListAdapter, which older ListView versions require, and the load
	 * starts last, once the adapter exists.
	 */
	void initViews() {
		this.inflater = LayoutInflater.from(this);
		this.requestQueue = Volley.newRequestQueue(this);
		this.progressDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		checkId = intent.getStringExtra("id");
		year = intent.getStringExtra("year");

		headerView = inflater.inflate(
				R.layout.item_pm_projectcheck_setscore_header, null);
		projectNameText = (TextView) headerView
				.findViewById(R.id.tv_projectName);
		managerText = (TextView) headerView.findViewById(R.id.tv_manager);
		checkDateText = (TextView) headerView.findViewById(R.id.tv_checkDate);
		constructionStageText = (TextView) headerView
				.findViewById(R.id.tv_constructionStage);
		footerView = inflater
				.inflate(R.layout.item_pm_groupcheck_eval_foot, null);
		pmProjectInfoText = (TextView) footerView
				.findViewById(R.id.tv_pmProjectInfo);
		reportManText = (TextView) footerView.findViewById(R.id.tv_pmReportMan);
		checkScoreText = (TextView) footerView.findViewById(R.id.tv_checkScore);
		// In the footer only the project comment opens an editor. The score and report person
		// there are refreshed from server replies.
		pmProjectInfoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canDo)
					showPmInfoDialog((TextView) v, "pmProjectInfo", "项目综合评价");
			}
		});
		ListView listView = getListView();
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		evalAdapter = new EvalAdapter(evalList, this);
		setListAdapter(evalAdapter);
		loadEvalData();
	}

	/**
	 * Saves one check-level field together with the check id. On success the view shows the
	 * submitted value rather than anything echoed back, and the footer's report person is replaced
	 * only when the reply carries userName. On failure the view keeps its old text and a centred
	 * toast appears.
	 */
	void saveGroupCheckField(final TextView textView, final String key,
			final String value) {
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/pad.do?method=setGroupCheck",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Map map = JsonUtils2.jsonToMap(response);
						textView.setText(value);
						if (map.get("userName") != null)
							reportManText.setText(map.get("userName") + "");
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"保存失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", checkId);
				params.put(key, value);
				return params;
			};
		};
		request.setTag(SetScoreActivity.this);
		requestQueue.add(request);
	}

	/**
	 * Loads the items and the check summary in one POST. projectEvalList and projectCheck are
	 * turned back into strings with + "" and parsed a second time as JSON.
	 */
	void loadEvalData() {
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/pad.do?method=getGroupCheckEval",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Map map = JsonUtils2.jsonToMap(response);
						// Items are appended to whatever evalList already holds.
						evalList.addAll(JsonUtils2.jsonToMapList(map
								.get("projectEvalList") + ""));
						evalAdapter.notifyDataSetChanged();
						Map projectCheck = JsonUtils2.jsonToMap(map
								.get("projectCheck") + "");
						// Any text other than "true" (ignoring case) gives false, including a
						// missing key, which becomes "null". In that case editing stays off.
						canDo = Boolean.parseBoolean(map.get("canDo") + "");
						// Because of the string concatenation, an absent field shows as the text
						// "null".
						projectNameText.setText(projectCheck.get("projectName")
								+ "");
						managerText.setText(projectCheck.get("manager") + "");
						checkDateText.setText(projectCheck.get("checkDate") + "");
						constructionStageText.setText(projectCheck
								.get("constructionStage") + "");
						pmProjectInfoText.setText(projectCheck
								.get("pmProjectInfo") + "");
						reportManText.setText(projectCheck.get("pmReportMan")
								+ "");
						checkScoreText.setText(projectCheck.get("checkScore")
								+ "");
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", checkId);
				params.put("groupCheckYear", year);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		request.setTag(SetScoreActivity.this);
		requestQueue.add(request);
	}

	/**
	 * Keeps the row's text views on the recycled row view, so getView does not search for them
	 * again.
	 */
	class ViewHolder {
		TextView checkSubItemText;
		TextView configScoreText;
		TextView actualScoreText;
		TextView evaluationText;
		TextView reportManText;
		TextView setMissItemText;
	}

	/**
	 * Each element of the shared list is a Map holding one item's fields from the server.
	 */
	class EvalAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public EvalAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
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

		/**
		 * Listeners are attached again on every call because a recycled row may now show a
		 * different item. Each listener captures the current item map.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) items.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_pm_groupcheck_eval, null);
				holder = new ViewHolder();
				holder.checkSubItemText = (TextView) convertView
						.findViewById(R.id.tv_checkSubItem);
				holder.configScoreText = (TextView) convertView
						.findViewById(R.id.tv_configScore);
				holder.actualScoreText = (TextView) convertView
						.findViewById(R.id.tv_actualScore);
				holder.evaluationText = (TextView) convertView
						.findViewById(R.id.tv_evaluation);
				holder.reportManText = (TextView) convertView
						.findViewById(R.id.tv_reportMan);
				holder.setMissItemText = (TextView) convertView
						.findViewById(R.id.tv_setMissItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Drops the first two characters of checkItem before joining it to the sub-item. For
			// example, "1.Safety" with sub-item "Guard" shows "Safety-->Guard".
			holder.checkSubItemText.setText(item.get("checkItem").toString()
					.substring(2) +"-->"+ item.get("checkSubItem"));
			holder.configScoreText.setText(item.get("configScore") + "");
			holder.actualScoreText.setText(item.get("actualScore") + "");
			holder.reportManText.setText(item.get("reportMan") + "");
			// missItem is compared through its text, so a Boolean or a String both work. A missing
			// item shows its evaluation in red via Html.fromHtml and offers the cancel label;
			// otherwise the evaluation is plain text and the set label is shown.
			if (Boolean.parseBoolean(item.get("missItem") + "")) {
				String str = "<font color='red'>" + item.get("evaluation")
						+ "</font>";
				holder.evaluationText.setText(Html.fromHtml(str));
				holder.setMissItemText.setText("取消缺项");
			} else {
				String str = item.get("evaluation") + "";
				holder.evaluationText.setText(str);
				holder.setMissItemText.setText("设置缺项");
			}

			holder.actualScoreText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is read from the map at click time, so it reflects any toggle saved
					// after the row was drawn.
					if (canDo
							&& !Boolean.parseBoolean(item.get("missItem") + ""))
						showScoreDialog(item);
				}
			});

			holder.evaluationText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canDo
							&& !Boolean.parseBoolean(item.get("missItem") + ""))
						showEvaluationDialog(item);
				}
			});

			// Hidden only in rows drawn while canDo is false.
			if (!canDo)
				holder.setMissItemText.setVisibility(View.GONE);
			holder.setMissItemText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleMissItem(item);
				}
			});
			return convertView;
		}
	}

	/**
	 * The builder is created once and reused. Each call inflates a fresh dialog_text view and sets
	 * new buttons, so the listener reads the text view of the dialog that is currently showing.
	 */
	void showScoreDialog(final Map data) {
		if (scoreDialog == null)
			scoreDialog = new AlertDialog.Builder(SetScoreActivity.this)
					.setTitle("得分");
		View view = inflater.inflate(R.layout.dialog_text, null);
		scoreDialog.setView(view);
		final TextView scoreText = (TextView) view.findViewById(R.id.tv_dialog);
		scoreText.setText(data.get("actualScore") + "");
		// signed decimal number input
		scoreText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		scoreDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is sent exactly as typed. The input type only shapes the
						// keyboard.
						String score = scoreText.getText() + "";
						saveEvalItem("actualScore", score, data);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Saves one field of one item, sending the check id as parentId, the item's id, and key with
	 * value. On success it patches the item map in place from the reply and the submitted value,
	 * then refreshes the list. On failure the map is left untouched and a toast is shown.
	 */
	void saveEvalItem(final String key, final String value, final Map item) {
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/pad.do?method=setGroupCheckEval",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Map map = JsonUtils2.jsonToMap(response);
						// Server-supplied reportMan and evaluation replace the local values only
						// when the reply contains them.
						if (map.get("reportMan") != null)
							item.put("reportMan", map.get("reportMan"));
						if (map.get("evaluation") != null)
							item.put("evaluation", map.get("evaluation"));
						// toggling the missing-item flag resets the score
						if (key.equals("missItem")) {
							// For example, marking an item with actualScore "7" as missing stores
							// missItem "true" and the row then shows 0.
							item.put("missItem", value);
							item.put("actualScore", "0");
						} else if (key.equals("actualScore"))
							item.put("actualScore", value);
						// When the reply carries checkScore, the footer total follows the server's
						// recalculated value.
						if (map.get("checkScore") != null)
							checkScoreText.setText(map.get("checkScore") + "");
						evalAdapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"保存失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("parentId", checkId);
				map.put("id", item.get("id") + "");
				map.put(key, value);
				return map;
			};
		};
		request.setTag(SetScoreActivity.this);
		requestQueue.add(request);
	}

	/**
	 * Uses the same builder reuse as showScoreDialog. Because the key sent is "evaluation", any
	 * evaluation in the reply overwrites the typed text in the map.
	 */
	void showEvaluationDialog(final Map data) {
		if (evaluationDialog == null)
			evaluationDialog = new AlertDialog.Builder(SetScoreActivity.this)
					.setTitle("综合评价");
		View view = inflater.inflate(R.layout.dialog_text, null);
		evaluationDialog.setView(view);
		final TextView evaluationText = (TextView) view
				.findViewById(R.id.tv_dialog);
		evaluationText.setText(data.get("evaluation") + "");
		evaluationDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String evaluation = evaluationText.getText() + "";
						saveEvalItem("evaluation", evaluation, data);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Sends the opposite of the current flag as the text "true" or "false". The local flag changes
	 * only after the save succeeds, so a failed save leaves the row as it was.
	 */
	void toggleMissItem(Map item) {
		if (Boolean.parseBoolean(item.get("missItem") + ""))
			saveEvalItem("missItem", "false", item);
		else
			saveEvalItem("missItem", "true", item);
	}

	/**
	 * Builds a new dialog each time. The input is prefilled from the footer's project comment
	 * whatever text view is passed, and the entered text is saved under key on the check.
	 */
	void showPmInfoDialog(final TextView textView, final String key,
			String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SetScoreActivity.this).setTitle(title);
		View view = inflater.inflate(R.layout.dialog_text, null);
		builder.setView(view);
		final TextView input = (TextView) view.findViewById(R.id.tv_dialog);
		input.setText((pmProjectInfoText.getText() + ""));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveGroupCheckField(textView, key, (input.getText() + ""));
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancelAll(this) drops only pending requests whose tag is this activity, so their
		// callbacks do not touch views after the screen is destroyed.
		requestQueue.cancelAll(this);
		// stop() halts the dispatcher threads that Volley.newRequestQueue started in initViews, so
		// this queue sends nothing further.
		requestQueue.stop();
	}
}
