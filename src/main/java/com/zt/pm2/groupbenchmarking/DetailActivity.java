/*
 * Shows one benchmarking record passed in through the launching intent and lets a permitted user
 * edit its group evaluation. onCreate builds the loading dialog and calls init, which starts an
 * asynchronous permission check, reads the record map from the intent extras, binds its fields to
 * text views and, for on-site evaluations, fetches the checklist rows into GroupEvalAdapter.
 * Public handlers that take a View open dialogs whose choices are posted through submitField for
 * single fields or saveEvalScore for checklist rows, and the shown text is then patched from the
 * values sent. Each editing handler returns early while canEdit is false, which it stays until the
 * permission response says otherwise.
 */
package com.zt.pm2.groupbenchmarking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPractice;
import com.zt.pmstander.ploeassessment.PloeProblem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseActivity {

	/**
	 * Record map taken from the intent in init; every bind method reads it, and its "id" is sent
	 * as parentId in each request.
	 */
	private Map benchmarkData;

	private LoadingDialog loadingDialog;

	private TextView projectInfoView, orgEvalView, groupScoreView, vetoItemView, comprehensiveEvalView,
			resultView, groupDateView, judgesCountView, favorCountView, againstCountView, recallTitleView,
			recallView;
	private ListView groupEvalList;
	private View groupEvalContainer, videoEvalContainer;

	/**
	 * Built lazily on the first row click and reused afterwards, so the per-row data lives in
	 * currentId and currentItem instead of in the dialog's listener.
	 */
	private AlertDialog confirmDialog;
	private CheckBox missItemCheckBox;
	private EditText scoreEditText, evaluationEditText;

	/**
	 * Id and row map of the checklist row whose dialog is open, overwritten on each showEvalDialog
	 * call and read when its confirm button is pressed.
	 */
	private String currentId;
	private Map currentItem;
	/**
	 * Empty until the spinner listener picks an option; submitField sends whatever it holds at
	 * that moment.
	 */
	private String evalType = "";
	private Spinner evalTypeSpinner;
	/**
	 * Starts false and is only changed by the checkSimplePermission response.
	 */
	private boolean canEdit = false;

	/**
	 * 有无维护对标数据的权限
	 */
	private void checkPermission() {

		// The request runs asynchronously, so canEdit is still false for any tap made before the
		// response arrives.
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
				+ "/padPm.do?method=checkSimplePermission", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map map = JsonUtils2.jsonToMap(response);
				// Boolean.parseBoolean yields true only for the text "true" in any case, so any
				// other canDo value keeps editing disabled.
				canEdit = Boolean.parseBoolean(map.get("canDo").toString());
			}
		}, new Response.ErrorListener() {
			// A failed request leaves canEdit false, which keeps every editing dialog closed.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("permission", "projectGroupEvalAdd");
				return params;
			}
		};

		VolleyManager.getInstance(this).addToRequestQueue(postRequest);
	}

	/**
	 * 展示集团评估表详情
	 * 
	 * @param map
	 */
	private void showEvalDialog(Map map, GroupEvalAdapter adapter) {

		// Without permission a row click does nothing.
		if (!canEdit)
			return;

		currentId = map.get("id").toString();
		currentItem = map;

		// The listener below captures the adapter passed on this first call; later calls only
		// refresh the title and field values.
		if (confirmDialog == null) {
			View view = View.inflate(this, R.layout.dialog_pm2_bench_eval, null);
			missItemCheckBox = (CheckBox) view.findViewById(R.id.cb_missItem);
			scoreEditText = (EditText) view.findViewById(R.id.et_score);
			evaluationEditText = (EditText) view.findViewById(R.id.et_evaluation);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Values are sent as strings; the checkbox state becomes "true" or "false".
					HashMap valueMap = new HashMap();
					valueMap.put("id", currentId);
					valueMap.put("missItem", missItemCheckBox.isChecked() + "");
					valueMap.put("score", scoreEditText.getText() + "");
					valueMap.put("evaluation", evaluationEditText.getText() + "");

					saveEvalScore(valueMap, adapter, currentItem);
				}
			}).setNegativeButton("取消", null);
			confirmDialog = builder.create();
		}

		// The title is set on every call because the dialog instance is shared between rows.
		confirmDialog.setTitle("检查项:" + map.get("checkItem") + "  权重:" + map.get("weight"));
		confirmDialog.show();

		// default values
		missItemCheckBox.setChecked(Boolean.parseBoolean("" + map.get("missItem")));
		// String concatenation turns a missing key into the text "null" in the field.
		scoreEditText.setText(map.get("score") + "");
		evaluationEditText.setText(map.get("evaluation") + "");

	}

	/**
	 * 初始化验评类型选择器
	 */
	private void initEvalTypeSpinner() {
		// The array index matches the spinner position, which the listener uses to map a selection
		// back to its label.
		final String[] evalTypes = { "现场验评", "视频验评" };
		final ArrayAdapter adapter = new ArrayAdapter(DetailActivity.this, android.R.layout.simple_spinner_item,
				evalTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		evalTypeSpinner.setAdapter(adapter);

		// 默认值
		if (!TextUtils.isEmpty(benchmarkData.get("evalType") + "")) {
			evalTypeSpinner.setEnabled(false);
			if ("现场验评".equals(benchmarkData.get("evalType") + ""))
				evalTypeSpinner.setSelection(0, true);
			else
				evalTypeSpinner.setSelection(1, true);
		}

		// Switching options toggles which of the two containers is visible, so only one evaluation
		// form shows at a time.
		evalTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				evalType = evalTypes[position];

				if (evalType.equals("现场验评")) {
					groupEvalContainer.setVisibility(View.VISIBLE);
					videoEvalContainer.setVisibility(View.GONE);

				} else if (evalType.equals("视频验评")) {
					videoEvalContainer.setVisibility(View.VISIBLE);
					groupEvalContainer.setVisibility(View.GONE);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * 加载集团评估表信息
	 */
	private void loadGroupEval() {

		// Runs for records with no evalType or with the on-site label; video records skip the
		// checklist request and leave its container untouched here.
		if (TextUtils.isEmpty(benchmarkData.get("evalType") + "")
				|| "现场验评".equals(benchmarkData.get("evalType"))) {
			// 集团评价表
			groupEvalContainer.setVisibility(View.VISIBLE);

			groupScoreView.setText("总分：" + benchmarkData.get("groupScore"));
			vetoItemView.setText("否决项：" + benchmarkData.get("vetoItem"));

			loadingDialog.show();
			LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(Request.Method.POST,
					AppConfig.getServerUrl() + "/padPm.do?method=getBenchmarkingGroupEval", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					// Each list element is a row map; the same map objects stay in the adapter, so
					// saveEvalScore edits them in place.
					final List list = JsonUtils2.jsonToMapList(response);

					final GroupEvalAdapter adapter = new GroupEvalAdapter(list);
					groupEvalList.setAdapter(adapter);

					groupEvalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The row map is passed by reference, so the dialog's saved values
							// update exactly the row that was clicked.
							showEvalDialog((Map) list.get(position), adapter);
						}
					});

					// The loading dialog is dismissed on both success and error so it never stays
					// on screen after the request ends.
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
					// The checklist is looked up by the record's year together with its id as
					// parent.
					params.put("year", benchmarkData.get("year") + "");
					params.put("parentId", benchmarkData.get("id") + "");
					return params;
				}
			};

			VolleyManager.getInstance(this).addToRequestQueue(postRequest);

		}

	}

	/**
	 * 绑定视频评估的数据
	 */
	private void bindVideoStats() {

		// Only the video evaluation type shows the judges and vote counts.
		if ("视频验评".equals(benchmarkData.get("evalType") + "")) {
			videoEvalContainer.setVisibility(View.VISIBLE);

			judgesCountView.setText("评委会总人数：" + benchmarkData.get("judgesCount"));
			favorCountView.setText("赞成：" + benchmarkData.get("favorCount"));
			againstCountView.setText("反对：" + benchmarkData.get("againstCount"));
		}

	}

	/**
	 * 绑定验评结果集
	 */
	private void bindResultInfo() {
		comprehensiveEvalView.setText("综合评价：" + benchmarkData.get("comprehensiveEval"));
		resultView.setText("验评结果：" + benchmarkData.get("resultStr"));
		groupDateView.setText("验评日期：" + benchmarkData.get("groupDate"));
	}

	/**
	 * 绑定公司业绩考核评估结果
	 */
	private void bindOrgEval() {
		// Calls toString directly, so the record must contain comResult.
		String comResult = benchmarkData.get("comResult").toString();
		// Exclamation marks act as line separators, so "A!B" shows as A and B on two lines.
		orgEvalView.setText(comResult.replace("!", "\n"));
	}

	/**
	 * 绑定项目信息
	 */
	private void bindProjectInfo() {

		projectInfoView.setText("项目名称：" + benchmarkData.get("projectName") + "\n所属组织："
				+ benchmarkData.get("orgName") + "\n分公司：" + benchmarkData.get("subOrgName") + "\n项目经理："
				+ benchmarkData.get("projectManager"));

	}

	/**
	 * 绑定召回信息
	 */
	private void bindRecallInfo() {

		// Only a result of "2" reveals the recall views; for any other value they keep the
		// visibility set in the layout.
		if ("2".equals(benchmarkData.get("result") + "")) {
			recallTitleView.setVisibility(View.VISIBLE);
			recallView.setVisibility(View.VISIBLE);

			recallView.setText("召回原因：" + benchmarkData.get("recallReason") + "\n召回日期："
					+ benchmarkData.get("recallDate") + "");
		}

	}

	/**
	 * 保存评价分数
	 * 
	 * @param valueMap
	 * @param map
	 */
	private void saveEvalScore(final Map<String, String> valueMap, final GroupEvalAdapter adapter, final Map map) {
		loadingDialog.show();
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
				+ "/padPm.do?method=setBenchmarkingGroupEvalScore", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// The new total comes from the server response, while the row fields below are
				// patched locally from the values that were sent.
				Map resultMap = JsonUtils2.jsonToMap(response);
				groupScoreView.setText("总分：" + resultMap.get("groupScore"));
				map.put("missItem", valueMap.get("missItem"));
				// A row marked as missing is shown with score "0" and a blank evaluation whatever
				// was typed; for example missItem "true" with score "8" displays 0.
				if (Boolean.parseBoolean(valueMap.get("missItem") + "")) {
					map.put("score", "0");
					map.put("evaluation", "");
				} else {
					map.put("score", valueMap.get("score"));
					map.put("evaluation", valueMap.get("evaluation"));
				}
				// The current account is recorded as the row's evaluator without re-reading the
				// row from the server.
				map.put("reportMan", AppConfig.getAccount());
				// Redraws the list so the edited row map is shown with its new values.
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

				// The dialog's map is sent as the form body unchanged: id, missItem, score and
				// evaluation.
				return valueMap;
			}
		};

		VolleyManager.getInstance(this).addToRequestQueue(postRequest);
	}

	/**
	 * 提交字段到后台并更新到显示文本上
	 * */
	private void submitField(final String key, final String value, final TextView view, final String fieldName) {

		// Shared by the veto, comprehensive evaluation, date, result and video count editors; each
		// call posts one field.
		loadingDialog.show();

		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=setBenchmarkingGroupEval",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Shows the value that was submitted, not anything from the response,
						// prefixed by the field label.
						view.setText(fieldName + "：" + value);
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
				// Each field save carries the record id and the current spinner type alongside the
				// single changed key.
				params.put("parentId", benchmarkData.get("id") + "");
				params.put("evalType", evalType);
				params.put(key, value);

				return params;
			}
		};

		VolleyManager.getInstance(this).addToRequestQueue(postRequest);

	}

	private void init() {

		// Started first so the permission response has as much time as possible before the user
		// taps anything.
		checkPermission();

		// The record must be set before any bind method below, since all of them read it.
		benchmarkData = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();

		// All views are looked up before the bind and load calls, which write into them.
		projectInfoView = (TextView) findViewById(R.id.projectInfo);
		orgEvalView = (TextView) findViewById(R.id.orgEval);
		groupEvalContainer = findViewById(R.id.groupEvalContainer);
		videoEvalContainer = findViewById(R.id.groupEvalVedioContainer);
		groupEvalList = (ListView) findViewById(R.id.groupEvalList);
		groupScoreView = (TextView) findViewById(R.id.groupEvalScore);
		vetoItemView = (TextView) findViewById(R.id.tv_vetoItem);
		comprehensiveEvalView = (TextView) findViewById(R.id.tv_comprehensiveEval);
		resultView = (TextView) findViewById(R.id.tv_result);
		groupDateView = (TextView) findViewById(R.id.tv_groupDate);
		evalTypeSpinner = (Spinner) findViewById(R.id.sp_evalType);
		judgesCountView = (TextView) findViewById(R.id.tv_judgesCount);
		favorCountView = (TextView) findViewById(R.id.tv_favorCount);
		againstCountView = (TextView) findViewById(R.id.tv_againstCount);
		recallTitleView = (TextView) findViewById(R.id.tv_recallTitle);
		recallView = (TextView) findViewById(R.id.tv_recall);

		// 初始化验评类型选择器
		initEvalTypeSpinner();
		// 绑定项目信息
		bindProjectInfo();
		// 绑定公司业绩考核评价信息
		bindOrgEval();
		// 加载集团评估表
		loadGroupEval();
		// 绑定视频验评数据
		bindVideoStats();
		// 绑定结果集
		bindResultInfo();
		// 绑定召回信息
		bindRecallInfo();

	}

	/**
	 * 设置否决项
	 * */
	public void checkVetoItem(View view) {
		if (!canEdit)
			return;

		// The chosen option text itself is submitted as the vetoItem value.
		final String[] items = { "无", "有特大投诉（按《示例公司投诉管理制度》核定）", "实测实量合格率低于85%", "安全检查表得分率低于75%或发生人员重伤（死亡）安全事故",
				"安全类定型化设施配置率未达到所属区域公司相关要求", "客户满意度得分低于85分", "标杆申报材料存在弄虚作假情况 " };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("否决项选择").setNegativeButton("取消", null).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitField("vetoItem", items[which], vetoItemView, "否决项");
			}
		});

		builder.create().show();

	}

	/**
	 * 现场验评-做法
	 * @param view
	 */
	public void goToBadMethod(View view) {

		// Differs from goToGoodMethod only in sending queryType "1" instead of "0" to the same
		// screen.
		Intent intent = new Intent();
		intent.putExtra("parentId", benchmarkData.get("id") + "");
		intent.putExtra("projectId", benchmarkData.get("projectId") + "");
		intent.putExtra("projectName", benchmarkData.get("projectName") + "");
		intent.putExtra("queryType", "1");
		intent.setClass(this, PMPloeAssessmentGoodPractice.class);
		startActivity(intent);

	}

	/**
	 * 现场验评-做法
	 */
	public void goToGoodMethod(View view) {

		Intent intent = new Intent();
		intent.putExtra("projectId", benchmarkData.get("projectId") + "");
		intent.putExtra("parentId", benchmarkData.get("id") + "");
		intent.putExtra("projectName", benchmarkData.get("projectName") + "");
		intent.putExtra("queryType", "0");
		intent.setClass(this, PMPloeAssessmentGoodPractice.class);
		startActivity(intent);

	}

	/**
	 * 现场验评-问题
	 **/
	public void goToProblem(View view) {
		// Passes the same record id, project id and name as the practice screens, but no
		// queryType.
		Intent intent = new Intent();
		intent.putExtra("parentId", benchmarkData.get("id") + "");
		intent.putExtra("projectId", benchmarkData.get("projectId") + "");
		intent.putExtra("projectName", benchmarkData.get("projectName") + "");
		intent.setClass(this, PloeProblem.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_groupbench_detail);

		// Created before init because loadGroupEval shows it immediately.
		loadingDialog = new LoadingDialog(this);

		init();
	}

	/**
	 * 设置综合评价
	 * */
	public void setComprehensiveEval(View view) {

		if (!canEdit)
			return;

		View dialogView = View.inflate(this, R.layout.dialog_pm2_bench_eval_compre, null);
		final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_comprehensiveEval);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView).setTitle("综合评价").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is submitted as typed, including an empty string.
				String value = editText.getText() + "";
				submitField("comprehensiveEval", value, comprehensiveEvalView, "综合评价");
			}
		}).setNegativeButton("取消", null);

		builder.create().show();

	}

	/**
	 * 设置验评日期
	 * */
	public void setGroupDate(View view) {

		if (!canEdit)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final DatePicker picker = new DatePicker(this);
		picker.setCalendarViewShown(false);

		builder.setView(picker);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months start at 0, hence the +1; parts are not zero-padded, so month
				// index 2 and day 5 give "-3-5" after the year.
				String value = picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
				submitField("groupDate", value, groupDateView, "验评日期");

			}
		}).setNegativeButton("取消", null);

		builder.create().show();
	}

	/**
	 * 设置结果
	 * */
	public void setResult(View view) {

		if (!canEdit)
			return;

		final String[] resultOptions = { "通过验评", "未通过验评" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("验评结果选择").setNegativeButton("取消", null)
				.setItems(resultOptions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Maps the option text to a code: "通过验评" sends "1" and "未通过验评" sends "0".
						String value = "1";
						if (resultOptions[which].equals("未通过验评"))
							value = "0";

						submitField("result", value, resultView, "验评结果");
					}
				});

		builder.create().show();

	}

	/**
	 * 设置视频验评数据
	 * */
	public void setVedioData(final View view) {
		if (!canEdit)
			return;

		// One handler serves three count views; the clicked view's id picks which field is saved.
		final int viewId = view.getId();

		View dialogView = View.inflate(this, R.layout.dialog_number, null);
		final EditText editText = (EditText) dialogView.findViewById(R.id.numberPicker);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView).setTitle("视频验评").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String value = String.valueOf(editText.getText());
				String key = "";
				String fieldName = "";
				value = value + "";

				// Each id maps to its request key and the label used when the view's text is
				// rewritten.
				if (viewId == R.id.tv_judgesCount) {
					key = "judgesCount";
					fieldName = "评委会总人数";

				} else if (viewId == R.id.tv_favorCount) {
					key = "favorCount";
					fieldName = "赞成";

				} else if (viewId == R.id.tv_againstCount) {
					key = "againstCount";
					fieldName = "反对";
				}

				// The clicked view itself is the TextView that gets the new text.
				submitField(key, value, (TextView) view, fieldName);
			}
		}).setNegativeButton("取消", null);

		builder.create().show();

	}

	/**
	 * 集团评价表的Adapter
	 */
	private class GroupEvalAdapter extends BaseAdapter {

		/**
		 * Rows as returned by getBenchmarkingGroupEval; the list is held by reference, not copied.
		 */
		private List<Map<String, String>> items;

		public GroupEvalAdapter(List items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);

			ItemViewHolder holder;
			// Recycled rows reuse the holder stored in the tag instead of looking the label up
			// again.
			if (convertView == null) {
				convertView = convertView.inflate(DetailActivity.this, R.layout.item_pm2_groupbench, null);
				holder = new ItemViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.fieldLabel);

				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// Builds a three-line summary: check item, missing flag and weight; earned score and
			// evaluator; then the item evaluation.
			String labelText = "检查项：" + item.get("checkItem") + "   缺项：" + JsonUtils2.booleanToText(item.get("missItem"))
					+ "   权重：" + item.get("weight") + "\n实得分：" + item.get("score") + "   评价人："
					+ item.get("reportMan") + "\n本项综合评价：" + item.get("evaluation");
			holder.label.setText(labelText);

			return convertView;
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
			// Positions serve as ids, since rows have no numeric key here.
			return position;
		}
	}

	/**
	 * Caches the row's label view on the recycled row through setTag.
	 */
	private class ItemViewHolder {
		TextView label;
	}

}
