/*
 * Shows one project's evaluation record and lets the user edit it: a list of scored check items
 * sits between a header (project, evaluation name, manager, report date, construction stage) and a
 * footer (add, subtract, check and veto scores plus the overall result). At creation, loadData
 * posts the record and project ids, appends the returned items to evalItems and fills the header
 * and footer. When canEdit is set, taps open dialogs. Header and footer edits go through
 * saveBasicData and row edits through saveItemField; each success writes any server-returned check
 * score and result back into the footer. A successful row save sets resultChanged, so leaving with
 * back or home returns RESULT_OK. Every request is tagged with the activity so onDestroy can
 * cancel what is still pending.
 */
package com.zt.pmstander.projecteval;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvalActivity extends BaseListActivity {

	/**
	 * Backing list shared by reference with the adapter: loadData appends to it, saveItemField
	 * edits its maps in place, and notifyDataSetChanged then redraws the rows.
	 */
	private List<Map<String, Object>> evalItems = new ArrayList<Map<String, Object>>();

	private EvalAdapter adapter;

	private RequestQueue requestQueue;

	private LoadingDialog progressDialog;

	private LayoutInflater inflater;

	/**
	 * All come from the launching intent; recordId and projectId go with every request, while
	 * evalYear is sent only by the two save methods.
	 */
	private String recordId, projectId, projectName, manager, evalYear;

	private View headerView, footerView;

	// 头部数据
	TextView projectNameView, evalNameView, managerView, checkDateView, constructionStageView;
	// 尾部数据
	TextView addScoreView, subtractScoreView, checkScoreView, voteScoreView, evalResultView;

	/**
	 * scoreDialogBuilder and evaluationDialogBuilder are created on first use and reused, but each
	 * call gives them a freshly inflated view and a new listener, so no input carries over between
	 * openings.
	 */
	AlertDialog.Builder dialogBuilder, scoreDialogBuilder, evaluationDialogBuilder;

	/**
	 * canEdit comes from the "canDo" extra and defaults to false; resultChanged becomes true only
	 * after a row save succeeds.
	 */
	boolean canEdit, resultChanged;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	void initView() {
		inflater = LayoutInflater.from(this);
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		evalYear = intent.getStringExtra("evalYear");
		recordId = intent.getStringExtra("id");
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		setTitle(projectName);
		manager = intent.getStringExtra("manager");
		canEdit = intent.getBooleanExtra("canDo", false);

		// 头部代码
		headerView = inflater.inflate(R.layout.item_pm_projecteval_header, null);
		projectNameView = (TextView) headerView.findViewById(R.id.tv_projectName);
		evalNameView = (TextView) headerView.findViewById(R.id.tv_evalName);
		managerView = (TextView) headerView.findViewById(R.id.tv_manager);
		checkDateView = (TextView) headerView.findViewById(R.id.tv_checkDate);
		constructionStageView = (TextView) headerView.findViewById(R.id.tv_constructionStage);
		// The stage dialog checks canEdit itself, so a read-only user can tap the field and
		// nothing happens.
		constructionStageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showConstructionStageDialog((TextView) v);
			}
		});

		// 尾部代码
		footerView = inflater.inflate(R.layout.item_pm_projecteval_foot, null);
		addScoreView = (TextView) footerView.findViewById(R.id.tv_addScore);
		subtractScoreView = (TextView) footerView.findViewById(R.id.tv_subtractScore);
		checkScoreView = (TextView) footerView.findViewById(R.id.tv_checkScore);
		voteScoreView = (TextView) footerView.findViewById(R.id.tv_voteScore);
		evalResultView = (TextView) footerView.findViewById(R.id.tv_evalResult);
		// 尾部数据事件
		addScoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInputDialog((TextView) v, "addScore", "加分项", true);
			}
		});
		subtractScoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInputDialog((TextView) v, "subtractScore", "扣分项", true);
			}
		});

		// The veto field passes false for numeric input, so it takes free text.
		voteScoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInputDialog((TextView) v, "voteScore", "否决项", false);
			}
		});

		ListView listView = getListView();
		// The header and footer are added before setListAdapter, which older Android versions
		// require for list header and footer views.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		adapter = new EvalAdapter(evalItems, this);
		setListAdapter(adapter);

		// 加载数据
		loadData();
	}

	/**
	 * Maps a numeric result code to an HTML label for Html.fromHtml. Callers build the argument
	 * with "" + value, so a missing value arrives as "null"; that and "" both count as 0, "未评价".
	 * For example, "3" gives the red 不达标 label and "7" falls through to "--". Any other
	 * non-numeric text makes parseInt throw NumberFormatException.
	 */
	String formatResult(String evalResult) {
		int status = 0;
		if (!evalResult.equals("null") && !evalResult.equals(""))
			status = Integer.parseInt(evalResult);
		switch (status) {
			case 0:
				return "未评价";
			case 1:
				return "<font color=green>推荐标杆</font>";
			case 2:
				return "<font color=blue>基本达标</font>";
			case 3:
				return "<font color=red>不达标</font>";
			case 4:
				return "<font color='#750000'>拉闸项目</font>";
		}
		return "--";
	}

	void loadData() {
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getBasicProjectEval", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// Nested objects are parsed by turning each sub-value back into a string
						// with "" + and parsing it again.
						Map parentMap = JsonUtils2.jsonToMap(s);
						List<Map<String, Object>> projectEvalList = JsonUtils2.jsonToMapList("" + parentMap.get("projectEvalList"));
						// addAll appends rather than replaces, so a second call would list the
						// rows twice.
						evalItems.addAll(projectEvalList);
						adapter.notifyDataSetChanged();
						Map summaryInfo = JsonUtils2.jsonToMap("" + parentMap.get("projectEvalBasic"));
						// The project name and manager come from the intent, not from the
						// response.
						projectNameView.setText(projectName);
						evalNameView.setText("" + summaryInfo.get("evalName"));
						managerView.setText(manager);
						checkDateView.setText("" + summaryInfo.get("reportDate"));
						constructionStageView.setText("" + summaryInfo.get("constructionStage"));
						// The server's subScore fills the subtract view and totalScore fills the
						// check score view.
						addScoreView.setText("" + summaryInfo.get("addScore"));
						subtractScoreView.setText("" + summaryInfo.get("subScore"));
						checkScoreView.setText("" + summaryInfo.get("totalScore"));
						voteScoreView.setText("" + summaryInfo.get("voteScore"));
						evalResultView.setText(Html.fromHtml(formatResult("" + summaryInfo.get("evalResult"))));

						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", recordId);
				map.put("projectId", projectId);
				return map;
			}
		};
		// The tag lets onDestroy cancel this request with cancelAll(this).
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Saves one header or footer field. The view shows the value exactly as typed, and only after
	 * the server accepts it; on error the old text stays. markChanged is not called, so these
	 * edits alone do not make the caller get RESULT_OK.
	 */
	void saveBasicData(final TextView textView, final String key, final String value) {
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setProjectEvalBasicData", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Map actualScore = JsonUtils2.jsonToMap(s);
						textView.setText(value);
						// Check score and result are updated only when the reply contains them;
						// otherwise the shown values stay as they were.
						if (actualScore.get("checkScore") != null)
							checkScoreView.setText(actualScore.get("checkScore") + "");
						// 刷新评定结果
						if (actualScore.get("evalResult") != null) {
							evalResultView.setText(Html.fromHtml(formatResult("" + actualScore.get("evalResult"))));
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", recordId);
				map.put("projectId", projectId);
				map.put("evalYear", evalYear);
				// The key is whatever the caller passes: addScore, subtractScore, voteScore or
				// constructionStage.
				map.put(key, value);
				return map;
			}
		};

		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	// 适配器类
	class EvalAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public EvalAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) items.get(position);
			EvalViewHolder viewHolder;
			View row = null;
			// A new row is inflated only when there is none to recycle; its holder is kept in the
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				row = View.inflate(context, R.layout.item_pm_projecteval_content, null);
				viewHolder = new EvalViewHolder();
				viewHolder.checkSubItemView = (TextView) row.findViewById(R.id.tv_checkSubItem);
				viewHolder.configScoreView = (TextView) row.findViewById(R.id.tv_configScore);
				viewHolder.actualScoreView = (TextView) row.findViewById(R.id.tv_actualScore);
				viewHolder.evaluationView = (TextView) row.findViewById(R.id.tv_evaluation);
				viewHolder.reportManView = (TextView) row.findViewById(R.id.tv_reportMan);
				row.setTag(viewHolder);
			} else {
				row = convertView;
				viewHolder = (EvalViewHolder) row.getTag();
			}

			// Fields are joined by string concatenation, so a missing key shows the text "null".
			viewHolder.checkSubItemView.setText(item.get("checkItem") + "-->" + item.get("checkSubItem"));
			viewHolder.configScoreView.setText(item.get("configScore") + "");
			viewHolder.actualScoreView.setText(item.get("actualScore") + "");
			viewHolder.reportManView.setText(item.get("reportMan") + "");
			viewHolder.evaluationView.setText(item.get("evaluation") + "");

			// The listeners are rebound on every getView, so a recycled row always edits the item
			// it currently shows; canEdit is read at tap time.
			viewHolder.actualScoreView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (canEdit)
						showActualScoreDialog(item);
				}
			});

			viewHolder.evaluationView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (canEdit)
						showEvaluationDialog(item);
				}
			});
			return row;
		}

		class EvalViewHolder {
			TextView checkSubItemView, configScoreView, actualScoreView, evaluationView, reportManView;
		}
	}

	/**
	 * Opens a numeric dialog for one row's actual score and saves the entry through saveItemField.
	 */
	void showActualScoreDialog(final Map item) {
		if (scoreDialogBuilder == null) {
			scoreDialogBuilder = new AlertDialog.Builder(this).setTitle("得分");
		}
		View datetxt = inflater.inflate(R.layout.dialog_text, null);
		scoreDialogBuilder.setView(datetxt);
		final TextView input = (TextView) datetxt.findViewById(R.id.tv_dialog);
		// Decimal digits only, with no sign flag, unlike the footer's add and subtract fields.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		scoreDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The text is sent as typed, including an empty string.
						String inputLong = input.getText() + "";
						saveItemField("actualScore", inputLong, item);
					}
				}).show();
	}

	/**
	 * Same flow as the score dialog, but the input type is left alone, so the comment text is
	 * free-form.
	 */
	void showEvaluationDialog(final Map item) {
		if (evaluationDialogBuilder == null) {
			evaluationDialogBuilder = new AlertDialog.Builder(this).setTitle("综合评价");

		}
		View datetxt = inflater.inflate(R.layout.dialog_text, null);
		evaluationDialogBuilder.setView(datetxt);
		final TextView input = (TextView) datetxt.findViewById(R.id.tv_dialog);

		evaluationDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String inputLong = input.getText() + "";
						saveItemField("evaluation", inputLong, item);
					}
				}).show();
	}

	/**
	 * A new builder is made on every call because the title, field key and keyboard type change
	 * between callers.
	 */
	void showInputDialog(final TextView textView, final String key, String title, boolean isNumericInput) {
		if (!canEdit)
			return;
		AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(this).setTitle(title);
		View dialogLayout = inflater.inflate(R.layout.dialog_text, null);
		inputDialogBuilder.setView(dialogLayout);
		final TextView input = (TextView) dialogLayout.findViewById(R.id.tv_dialog);
		if (isNumericInput)
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
		inputDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String inputLong = input.getText() + "";
						saveBasicData(textView, key, inputLong);
					}

				}).show();
	}

	void showConstructionStageDialog(final TextView textView) {
		if (!canEdit)
			return;
		// The chosen label itself, not its index, is saved as the constructionStage value.
		final String[] items = new String[]{"基础阶段", "主体阶段", "装饰阶段"};
		new AlertDialog.Builder(this).setTitle("施工阶段").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						saveBasicData(textView, "constructionStage", items[item]);
					}
				})
				.show();
	}

	/**
	 * Saves one row field; the row's own id is sent as id and the record id as parentId.
	 */
	void saveItemField(final String key, final String value, final Map item) {
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setProjectEvalForBasic", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Map actualScore = JsonUtils2.jsonToMap(s);
						// The local map first takes the value as sent. Then reportMan, evaluation
						// and actualScore from the reply, when present, override it, so a value
						// the server adjusted wins over the raw input.
						item.put(key, value);
						if (actualScore.get("reportMan") != null)
							item.put("reportMan", actualScore.get("reportMan"));
						if (actualScore.get("evaluation") != null)
							item.put("evaluation", actualScore.get("evaluation"));
						if (actualScore.get("actualScore") != null)
							item.put("actualScore", actualScore.get("actualScore"));

						if (actualScore.get("checkScore") != null)
							checkScoreView.setText(actualScore.get("checkScore") + "");
						// 刷新评定结果
						if (actualScore.get("evalResult") != null) {
							evalResultView.setText(Html.fromHtml(formatResult("" + actualScore.get("evalResult"))));
						}

						// Redraws the rows so the changed map shows up, then marks the result as
						// changed for the caller.
						adapter.notifyDataSetChanged();
						markChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("evalYear", evalYear);
				map.put("projectId", projectId);
				map.put("parentId", recordId);
				map.put("id", item.get("id") + "");
				map.put(key, value);
				return map;
			}
		};
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and the home button both finish with RESULT_OK only if a row save succeeded;
		// otherwise the default result is left as it is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			if (resultChanged)
				setResult(Activity.RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				App.getInstance().releaseResources();
				if (resultChanged)
					setResult(Activity.RESULT_OK);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests tagged with this activity are cancelled before the queue stops, so
		// their listeners do not touch views after destruction.
		requestQueue.cancelAll(this);
		requestQueue.stop();
	}

	/**
	 * The flag only ever goes from false to true while the activity lives.
	 */
	public void markChanged() {
		if (!resultChanged)
			resultChanged = true;
	}
}
