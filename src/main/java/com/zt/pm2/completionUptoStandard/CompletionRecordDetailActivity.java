/*
 * Shows one completion-up-to-standard record as a scrollable list of labelled rows, with two
 * embedded lists of problem photos, and sends row taps to the matching detail screens. onCreate
 * reads the record id and area unit from the launching Intent, then starts four POST requests: the
 * record detail, the first-check problems, the second-check problems and the user's permission
 * flags. The detail response goes through buildDetailItems, which pairs each entry of detailFields
 * with its value, into the shared items list that DetailAdapter renders. The firstProList and
 * secondProList rows host nested ListViews backed by firstProblems and secondProblems. Every
 * request is tagged with the activity so onStop can cancel it, and onRestart issues all four
 * again.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uses setListAdapter, getListAdapter and onListItemClick from BaseListActivity, so the outer list
 * is the activity's own list and row taps arrive through onListItemClick rather than through a
 * listener.
 */
@SuppressLint({ "ResourceAsColor", "RtlHardcoded" })
public class CompletionRecordDetailActivity extends BaseListActivity {

	// Holds the most recently created instance and is assigned in onCreate.
	public static CompletionRecordDetailActivity CompletionRecordDetailActivity_Instance;

	// This list object is shared with DetailAdapter through its two-argument constructor, so
	// loadDetail clears and refills it in place instead of assigning a new list.
	private List items = new ArrayList();
	private DetailAdapter detailAdapter;
	private LoadingDialog loadingDialog;
	private RequestQueue mQueue;
	// Read from the Intent extra "id". It is sent as "id" in the detail and permission requests
	// and as "parentId" in both problem-list requests and in the photo-add Intent.
	private String recordId = "";
	// Read from the Intent extra "areaUnit". DetailAdapter shows this value for the areaUnit row
	// instead of the server's value.
	private String areaUnit;
	// 问题拍照
	private FirstProblemAdapter firstProblemAdapter = null;
	// Assigned inside DetailAdapter.getView whenever the firstProList row is built, so it is null
	// until that row is first rendered and points at the newest nested list after each rebuild.
	private ListView firstProblemListView = null;
	private SecondProblemAdapter secondProblemAdapter = null;
	private ListView secondProblemListView = null;
	// Backing list for FirstProblemAdapter. loadFirstProblems clears and refills this same object,
	// so any adapter built over it sees the new rows.
	private List<Map<String, Object>> firstProblems = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> secondProblems = new ArrayList<Map<String, Object>>();

	// Parsed detail response, assigned in loadDetail before items is refilled. Because of that
	// order, any row the user can tap already has recordMap set.
	private Map recordMap;
	// The three flags stay false until the permission response arrives. The photo buttons read
	// firstCheckCando and secondCheckCando when tapped, not when built, so a late response still
	// takes effect.
	private boolean disclosureCando;
    private boolean firstCheckCando;
	private boolean secondCheckCando;
	// Ordered label/key pairs, and their order is the row order on screen. The key is used twice:
	// buildDetailItems uses it to look up the row's value in the detail response, and
	// DetailAdapter.getView and onListItemClick use it to choose the row's layout and tap action.
	private String[][] detailFields = { 
			{ "基本信息", "basicInfo" },
			{ "单位名称", "orgName" }, 
			{ "区域/分公司", "areaUnit" },
			{ "项目名称", "projectName" }, 
			{ "项目经理", "projectManager" },
			{ "交房标准", "deliverCriterion" }, 
			{ "质量目标", "qualityGoal" },
			{ "计划交底", "planClarificaiton" }, 
			{ "计划交底日期", "planDisclosureDate" },
			{ "交底", "checkClarificaiton" }, 
			{ "交底会综合评价", "disclosureMeetingEvaluation" },
			{ "预设标准化动作实施", "presetNormalCarryoutCondition" },
            { "交底人", "disclosurePersons" }, 
            { "交底日期", "disclosureDate" },
            { "详细信息", "disclosureInfo" },
			{ "第一次过程检查", "firstProcessCheck" }, 
			{ "计划第一次过程检查日期", "planFirstProcessCheckDate" },
			{ "装饰实测体系建立", "firstDecorationBuildSituation" },
			{ "标准化动作实施情况", "firstNormalCarryoutCondition" },
			{ "责任分解运行评价", "firstResponsibility" }, 
			{ "检查人", "firstCheckPeople" },
			{ "检查日期", "firstCheckDate" },
			{ "list", "firstProList" },
			{ "第二次过程检查", "secondProcessCheck" },
			{ "计划第二次过程检查日期", "planSecondProcessCheckDate" },
			{ "装饰实测体系建立", "secondDecorateBuildSituation" },
			{ "标准化动作实施情况", "secondNormalCarryoutCondition" },
			{ "责任分解运行评价", "secondResponsibility" }, 
			{ "检查人", "secondCheckPeople" },
			{ "检查日期", "secondCheckDate" },
			{ "list", "secondProList" },
			{ "项目申请", "projectApply" },
			{ "自评分值", "projectStandardCheckScore" },
			{ "自评日期", "projectApplyWriteDate" },
			{ "申请验评日期", "projectApplyCheckDate" },
			{ "详细信息", "projectApplyInfo" },
			{ "达标验评", "standardEvaluation" },
			{ "验评得分", "firstUpToStandardCheckScore" },
			{ "验评人员", "firstUpToStandardCheckUName" },
			{ "验评日期", "firstUpToStandardCheckDate" },
			{ "详细信息", "firstCheckInfo" },
			{ "劳务信息", "laborInfomation" }, 
			{ "详细信息", "laborInfo" },
			{ "二次申请验评", "secondApplyCheck" },
			{ "二次申请日期", "secondCheckApplyDate" },
			{ "验评得分", "secondUpToStandardCheckScore" },
			{ "验评人员", "secondUpToStandardCheckUName" },
			{ "验评日期", "secondUpToStandardCheckDate" },
			{ "详细信息", "secondCheckInfo" },
			{ "最终得分", "finalGoal" },
			{ "分数", "finalScore" } };

	// Fetches the user's permission flags for this record with a single POST carrying "id". It
	// only updates fields and does not refresh the list.
	void loadPermissions() {
		loadingDialog.show();// 进度条显示
		final LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getUserCompletionUptoPermission",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Map map = JsonUtils2.jsonToMap(response);
						// Appending "" turns a missing key into the string "null", and
						// Boolean.parseBoolean returns true only for "true" in any letter case, so
						// a missing or odd value gives false.
						disclosureCando = Boolean.parseBoolean(map
								.get("disclosureCando") + "");
						firstCheckCando = Boolean.parseBoolean(map
								.get("firstCheckCando") + "");
						secondCheckCando = Boolean.parseBoolean(map
								.get("secondCheckCando") + "");
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					// On failure the flags keep their previous values, which are false on the
					// first load.
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();// 进度条消失
						Toast toast = Toast.makeText(
								getApplicationContext(), "获取数据出错！",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("id", recordId);

				return map;
			}
		};
		// 加入请求对象到请求队列
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	// 获取展示列
	class DetailAdapter extends BaseAdapter {
		/**
		 * The same list object as the activity's items when the adapter is built as in onCreate.
		 */
		private List items;
		private Context context;

		public DetailAdapter(Context context) {
			this.context = context;
		}

		public DetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Builds a new row view on every call and ignores convertView. The layout and content
		 * depend only on the row's fieldLabelfield key. The chain of key checks decides which
		 * branch runs, and any key not matched falls to the last, plain label/value branch.
		 */
		@SuppressLint({ "ViewHolder", "NewApi" })
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			Map map = (Map) items.get(position);
			// Concatenating with "" turns a missing map value into the text "null". After
			// buildDetailItems has run, fieldContent is always present.
			String fieldLabal = "" + map.get("fieldLabel");
			String fieldLabalfield = "" + map.get("fieldLabelfield");
			String fieldContent = "" + map.get("fieldContent");
			// Section header rows. They use the title layout and show the label, with the key
			// itself in fieldTitleValue rather than a value from the response.
			if ("basicInfo".equals(fieldLabalfield)
					|| "planClarificaiton".equals(fieldLabalfield)
					|| "checkClarificaiton".equals(fieldLabalfield)
					|| "firstProcessCheck".equals(fieldLabalfield)
					|| "secondProcessCheck".equals(fieldLabalfield)
					|| "projectApply".equals(fieldLabalfield)
					|| "standardEvaluation".equals(fieldLabalfield)
					|| "laborInfomation".equals(fieldLabalfield)
					|| "secondApplyCheck".equals(fieldLabalfield)
					|| "finalGoal".equals(fieldLabalfield)) {
				view = View.inflate(context,
						R.layout.pm2_listview_itemtitle_textfield, null);
				view.setBackgroundColor(Color.parseColor("#33B5E5"));
				TextView fieldLabelV = (TextView) view
						.findViewById(R.id.fieldLabeltitle);
				TextView fieldTitleValueV = (TextView) view
						.findViewById(R.id.fieldTitleValue);
				fieldLabelV.setText(fieldLabal);
				fieldTitleValueV.setText(fieldLabalfield);
			} else if ("disclosureInfo".equals(fieldLabalfield)
					|| "firstCheckInfo".equals(fieldLabalfield)
					|| "secondCheckInfo".equals(fieldLabalfield)
					|| "projectApplyInfo".equals(fieldLabalfield)) {
				// Link-style rows show only their centered label, with the content deliberately
				// blanked. Tapping them is handled in onListItemClick, which opens the matching
				// detail screen.
				view = View.inflate(context, R.layout.pm2_list_listview_item,
						null);
				TextView fieldLabelV = (TextView) view
						.findViewById(R.id.fieldLabel);
				TextView fieldContentV = (TextView) view
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText(fieldLabal);
				fieldLabelV.setGravity(Gravity.CENTER);
				fieldContentV.setText("");
				fieldContentV.setGravity(Gravity.CENTER);// 内容居中
			} else if ("projectStandardCheckScore".equals(fieldLabalfield)
					|| "firstUpToStandardCheckScore".equals(fieldLabalfield)
					|| "secondUpToStandardCheckScore".equals(fieldLabalfield)
					|| "finalScore".equals(fieldLabalfield)) {
				// Score rows show "0" as an empty cell. onListItemClick treats "0" the same way
				// and opens no score detail, so a zero score looks and behaves like a missing one.
				view = View.inflate(context,
						R.layout.pm2_listview_item_textfield_img, null);
				TextView fieldLabelV = (TextView) view
						.findViewById(R.id.fieldLabel);
				TextView fieldContentV = (TextView) view
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText(fieldLabal);
				if ("0".equals(fieldContent)) {
					fieldContentV.setText("");
				} else {
					fieldContentV.setText(fieldContent);
				}
			} else if ("presetNormalCarryoutCondition".equals(fieldLabalfield)
					|| "firstNormalCarryoutCondition".equals(fieldLabalfield)
					|| "secondNormalCarryoutCondition".equals(fieldLabalfield)) {
				// Standardised-action rows show the raw server value. Tapping one opens
				// NormalCarryoutConditionActivity with a queryFlg of preset, first or second.
				view = View.inflate(context,
						R.layout.pm2_listview_item_textfield_img, null);
				TextView fieldLabelV = (TextView) view
						.findViewById(R.id.fieldLabel);
				TextView fieldContentV = (TextView) view
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText(fieldLabal);
				fieldContentV.setText(fieldContent);
			} else if ("firstProList".equals(fieldLabalfield)) {
				// The first-check problems row is built in code as a vertical LinearLayout. It
				// holds a photo button with its title hidden, followed by a nested ListView.
				view = new LinearLayout(CompletionRecordDetailActivity.this);
				((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
				view.setPadding(5, 5, 5, 5);
				view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				View addOrBack = View.inflate(context,
						R.layout.pm2_list_checkdo_item, null);
				TextView textViewTitle = (TextView) addOrBack
						.findViewById(R.id.textViewTitle);
				TextView photoButton = (TextView) addOrBack
						.findViewById(R.id.fieldContent);
				textViewTitle.setVisibility(View.GONE);// 隐藏按钮
				photoButton.setText("问题拍照");
				photoButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
                        // The permission is checked at tap time. Allowed users go to
                        // CheckFirstSecondPhotoAddActivity with photoType "1" and this record as
                        // parentId. Anyone else gets a dialog whose only button dismisses it.
                        if(firstCheckCando) {
                            Intent intent = new Intent(CompletionRecordDetailActivity.this,
                                    CheckFirstSecondPhotoAddActivity.class);
                            intent.putExtra("photoType", "1");
                            intent.putExtra("parentId", recordId);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CompletionRecordDetailActivity.this);
                            builder.setMessage("您没有此项权限！");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.create().show();
                        }
					}
				});
				((LinearLayout) view).addView(addOrBack);

				View view2 = View.inflate(context, R.layout.pm2_list_list, null);
				firstProblemListView = (ListView) view2
						.findViewById(R.id.listL);
				// A fresh adapter over firstProblems is created each time this row is rebuilt and
				// stored in the field, so loadFirstProblems always notifies and resizes the newest
				// nested list.
				firstProblemAdapter = new FirstProblemAdapter(firstProblems,
						CompletionRecordDetailActivity.this);
				firstProblemListView.setAdapter(firstProblemAdapter);
				// A ListView nested in another list's row does not size itself to its content. Its
				// height is therefore set from the measured rows so that every problem fits inside
				// the outer row.
				fitFirstListHeight(firstProblemListView);
				firstProblemListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Reads from firstProblems, the same list the nested adapter
								// displays, so the position matches the tapped row.
								Map map = (Map) firstProblems.get(position);
								Intent intent = new Intent(
										CompletionRecordDetailActivity.this,
										ShowProblemActivity.class);
								intent.putExtra("id", map.get("id") + "");
								// The problem screen gets the row id, the "first" flag and the
								// secondCheckCando permission. The full row map goes as "itemMap",
								// wrapped in ValueMapHolder.
								intent.putExtra("inFlg", "first");
								intent.putExtra("secondCheckCando", secondCheckCando);
								ValueMapHolder params = new ValueMapHolder();
								params.setValues(map);
								Bundle bundle = new Bundle();
								// ValueMapHolder wraps the row map so it can travel through the
								// Bundle as a Serializable.
								bundle.putSerializable("itemMap", params);
								intent.putExtras(bundle);
								startActivity(intent);
							}

						});
				((LinearLayout) view).addView(view2);
			} else if ("secondProList".equals(fieldLabalfield)) {
				// Mirror of the firstProList branch for the second check: it uses secondProblems
				// and secondProblemAdapter, a photoType of "2", the secondCheckCando gate and an
				// inFlg of "second".
				view = new LinearLayout(CompletionRecordDetailActivity.this);
				((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
				view.setPadding(5, 5, 5, 5);
				view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				View addOrBack = View.inflate(context,
						R.layout.pm2_list_checkdo_item, null);
				TextView textViewTitle = (TextView) addOrBack
						.findViewById(R.id.textViewTitle);
				TextView photoButton = (TextView) addOrBack
						.findViewById(R.id.fieldContent);
				textViewTitle.setVisibility(View.GONE);// 隐藏按钮
				photoButton.setText("问题拍照");
				photoButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
                        if(secondCheckCando) {
                            Intent intent = new Intent(CompletionRecordDetailActivity.this,
                                    CheckFirstSecondPhotoAddActivity.class);
                            intent.putExtra("photoType", "2");
                            intent.putExtra("parentId", recordId);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CompletionRecordDetailActivity.this);
                            builder.setMessage("您没有此项权限！");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.create().show();
                        }
					}
				});
				((LinearLayout) view).addView(addOrBack);

				View view2 = View.inflate(context, R.layout.pm2_list_list, null);
				secondProblemListView = (ListView) view2
						.findViewById(R.id.listL);
				secondProblemAdapter = new SecondProblemAdapter(secondProblems,
						CompletionRecordDetailActivity.this);
				secondProblemListView.setAdapter(secondProblemAdapter);
				fitSecondListHeight(secondProblemListView);
				secondProblemListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Map map = (Map) secondProblems.get(position);
								Intent intent = new Intent(
										CompletionRecordDetailActivity.this,
										ShowProblemActivity.class);
								intent.putExtra("id", map.get("id") + "");
								intent.putExtra("inFlg", "second");
								intent.putExtra("secondCheckCando", secondCheckCando);
								ValueMapHolder params = new ValueMapHolder();
								params.setValues(map);
								Bundle bundle = new Bundle();
								bundle.putSerializable("itemMap", params);
								intent.putExtras(bundle);
								startActivity(intent);
							}

						});
				((LinearLayout) view).addView(view2);
			} else if ("laborInfo".equals(fieldLabalfield)) {
				// Labour row. Like the link rows it blanks its content, but only the label is
				// centered, and a tap opens LaborInfoListActivity.
				view = View.inflate(context, R.layout.pm2_list_listview_item,
						null);
				TextView fieldLabelV = (TextView) view
						.findViewById(R.id.fieldLabel);
				TextView fieldContentV = (TextView) view
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText(fieldLabal);
				fieldLabelV.setGravity(Gravity.CENTER);
				fieldContentV.setText("");
			} else {
				// Default label/value row. For areaUnit it shows the Intent value in place of
				// fieldContent.
				view = View.inflate(context,
						R.layout.pm2_listview_item_textfield, null);
				TextView fieldLabelV = (TextView) view
						.findViewById(R.id.fieldLabel);
				TextView fieldContentV = (TextView) view
						.findViewById(R.id.fieldContent);
				fieldLabelV.setText(fieldLabal);
				if ("areaUnit".equals(fieldLabalfield)) {
					fieldContentV.setText(areaUnit);
				} else {
					fieldContentV.setText(fieldContent);
				}
				// The listed keys keep their plain value. Among the remaining default rows, only
				// projectApplyWriteDate changes, and only when it is non-empty.
				if ("disclosureMeetingEvaluation".equals(fieldLabalfield)
						|| "planFirstProcessCheckDate".equals(fieldLabalfield)
						|| "firstDecorationBuildSituation"
								.equals(fieldLabalfield)
						|| "firstResponsibility".equals(fieldLabalfield)
						|| "planSecondProcessCheckDate"
								.equals(fieldLabalfield)
						|| "secondDecorateBuildSituation"
								.equals(fieldLabalfield)
						|| "secondResponsibility".equals(fieldLabalfield)) {

				} else {
					if ("projectApplyWriteDate".equals(fieldLabalfield)) {
						if (fieldContent != null && !"".equals(fieldContent)) {
							// The writer's name goes on a second line. For example, content "A"
							// with projectApplyWriteUserName "B" shows "A\nB", and a missing name
							// key prints "null" after the newline.
							fieldContentV.setText(fieldContent
									+ "\n"
									+ recordMap.get("projectApplyWriteUserName"));
						}
					}
				}
			}

			return view;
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
	}

	// 问题拍照适配器第一次
	class FirstProblemAdapter extends BaseAdapter {
		/**
		 * The same list object as firstProblems, passed in by DetailAdapter.getView.
		 */
		private List problems;
		private Context context;

		public FirstProblemAdapter(List its, Context context) {
			this.problems = its;
			this.context = context;
		}

		/**
		 * Builds each problem row in code without reusing convertView. A numbered heading comes
		 * first, so position 0 shows "1、问题:". Below it is a horizontal line holding a one-line
		 * description, cut off with an ellipsis, and a small open-detail icon.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map mapi = (Map) problems.get(position);
			View view = null;
			// 填充view
			view = new LinearLayout(
					CompletionRecordDetailActivity.this);
			((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
			view.setPadding(5, 5, 5, 5);
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));

			TextView tv = new TextView(CompletionRecordDetailActivity.this);
			tv.setText((position + 1) + "、问题:");
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setPadding(5, 5, 5, 5);
			tv.setGravity(Gravity.LEFT);
			((LinearLayout) view).addView(tv);
			// 填充view
			LinearLayout view1 = new LinearLayout(
					CompletionRecordDetailActivity.this);
			view1.setOrientation(LinearLayout.HORIZONTAL);
			view1.setPadding(5, 5, 5, 5);
			view1.setBackgroundColor(Color.parseColor("#FFFFFF"));

			TextView tv1 = new TextView(CompletionRecordDetailActivity.this);
			// A missing problemDescribe key shows as "null" after the leading padding characters.
			tv1.setText(" 　　" + mapi.get("problemDescribe"));
			tv1.setTextSize(16);
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv1.setPadding(5, 5, 5, 5);
			tv1.setGravity(Gravity.LEFT);
			tv1.setMaxLines(1);
			tv1.setEllipsize(TextUtils.TruncateAt.END);
			// Width MATCH_PARENT with weight 1 lets the description take the space the icon
			// leaves, so the icon keeps its fixed size at the right.
			tv1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			view1.addView(tv1);
			// 打开领面图片
			ImageView addPhoto = new ImageView(
					CompletionRecordDetailActivity.this);
			// The icon is a w-by-w square, where w is JsonUtils2.dpToPx(15, …) cut down to an int.
			int w = (int) JsonUtils2.dpToPx(15,
					CompletionRecordDetailActivity.this);
			LinearLayout.LayoutParams LL_W_H = new LinearLayout.LayoutParams(w, w);
			LL_W_H.gravity = Gravity.CENTER;
			addPhoto.setLayoutParams(LL_W_H);
			addPhoto.setImageResource(R.drawable.open_detail_btn_normal);

			view1.addView(addPhoto);

			((LinearLayout) view).addView(view1);// 添加第二个View
			return view;
		}

		public int getCount() {
			return problems.size();
		}

		public Object getItem(int position) {
			return problems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
	}

	// 问题拍照适配器第二次
	class SecondProblemAdapter extends BaseAdapter {
		/**
		 * The same list object as secondProblems. This adapter builds exactly the same row layout
		 * as FirstProblemAdapter.
		 */
		private List problems;
		private Context context;

		public SecondProblemAdapter(List its, Context context) {
			this.problems = its;
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Map mapi = (Map) problems.get(position);
			View view = null;
			// 填充view
			view = new LinearLayout(
					CompletionRecordDetailActivity.this);
			((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
			view.setPadding(5, 5, 5, 5);
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));

			TextView tv = new TextView(CompletionRecordDetailActivity.this);
			tv.setText((position + 1) + "、问题:");
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setPadding(5, 5, 5, 5);
			tv.setGravity(Gravity.LEFT);
			((LinearLayout) view).addView(tv);
			// 填充view
			LinearLayout view1 = new LinearLayout(
					CompletionRecordDetailActivity.this);
			view1.setOrientation(LinearLayout.HORIZONTAL);
			view1.setPadding(5, 5, 5, 5);
			view1.setBackgroundColor(Color.parseColor("#FFFFFF"));

			TextView tv1 = new TextView(CompletionRecordDetailActivity.this);
			tv1.setText(" 　　" + mapi.get("problemDescribe"));
			tv1.setTextSize(16);
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv1.setPadding(5, 5, 5, 5);
			tv1.setGravity(Gravity.LEFT);
			tv1.setMaxLines(1);
			tv1.setEllipsize(TextUtils.TruncateAt.END);
			tv1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			view1.addView(tv1);
			// 打开领面图片
			ImageView addPhoto = new ImageView(
					CompletionRecordDetailActivity.this);
			int w = (int) JsonUtils2.dpToPx(15,
					CompletionRecordDetailActivity.this);
			LinearLayout.LayoutParams LL_W_H = new LinearLayout.LayoutParams(w, w);
			LL_W_H.gravity = Gravity.CENTER;
			addPhoto.setLayoutParams(LL_W_H);
			addPhoto.setImageResource(R.drawable.open_detail_btn_normal);

			view1.addView(addPhoto);

			((LinearLayout) view).addView(view1);// 添加第二个View
			return view;
		}

		public int getCount() {
			return problems.size();
		}

		public Object getItem(int position) {
			return problems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
	}

	class ViewHolder {
		TextView label;
		TextView content;
	}

	// Gives the nested first-check list a fixed height. It inflates and measures every row with
	// unspecified size specs and adds up their heights, then adds one divider more than the row
	// count plus 200 pixels. For example, 3 rows of 60 px with a 1 px divider give 180 + 4 + 200 =
	// 384. With zero rows the height is the divider plus 200.
	public void fitFirstListHeight(ListView listView) {
		// The cast expects the ListView to hold a FirstProblemAdapter, as DetailAdapter sets it. A
		// list with no adapter is left unchanged.
		FirstProblemAdapter listAdapter = (FirstProblemAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() + 1)) + 200;
		listView.setLayoutParams(params);
	}

	// Same height calculation for the second-check list, which must hold a SecondProblemAdapter.
	public void fitSecondListHeight(ListView listView) {
		SecondProblemAdapter listAdapter = (SecondProblemAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() + 1)) + 200;

		listView.setLayoutParams(params);
	}

	/*
	 * 创建显示字段细节 n行2列 field 字段名 label 标签
	 */
	List buildFieldList(String[][] data) {

		// Builds a new HashMap for each pair, so buildDetailItems can add fieldContent without
		// changing maps held by an earlier list. Row order follows the array, and an empty array
		// gives an empty list.
		List items = new ArrayList();
		for (int i = 0; i < data.length; i++) {
			String[] cref = data[i];

			Map map = new HashMap();
			map.put("fieldLabel", cref[0]);
			map.put("fieldLabelfield", cref[1]);
			items.add(map);
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialog, the request queue and the adapter are created before the loads start,
		// because the request callbacks use all three. The adapter is also attached to the list
		// before the detail response can call notifyDataSetChanged.
		super.onCreate(savedInstanceState);

		CompletionRecordDetailActivity_Instance = this;
		Intent intent = getIntent();
		loadingDialog = new LoadingDialog(CompletionRecordDetailActivity.this);
		mQueue = Volley.newRequestQueue(CompletionRecordDetailActivity.this);
		detailAdapter = new DetailAdapter(this, items);// 用于显示细节
		setListAdapter(detailAdapter);

		// The four requests are only queued here and run independently, so their responses can
		// arrive in any order.
		recordId = intent.getStringExtra("id");
		areaUnit = intent.getStringExtra("areaUnit");
		loadDetail();
		loadFirstProblems(recordId);
		loadSecondProblems(recordId);
		loadPermissions();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflates the refresh menu, then asks ServerRequestHelper to show the items' icons.
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.refrsh_menu, menu);

		ServerRequestHelper helper = new ServerRequestHelper();
		// The caught types are the reflective-call exceptions that showOptionalIcons declares.
		// Each one is only printed, so the inflated menu is still returned either way.
		try {
			helper.showOptionalIcons(menu, true);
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



	protected void onListItemClick(ListView l, View v, int position, long id) {

		
		// Reads the row map from the adapter's items, which is the same list that was rendered, so
		// position lines up with the tapped row. Section headers and plain rows match no branch
		// and only reach the super call.
		Map map = (Map) ((DetailAdapter) getListAdapter()).items.get(position);
		String fieldLabalfield =("" + map.get("fieldLabelfield"));
		String fieldContent = "" + map.get("fieldContent");

	  if("disclosureInfo".equals(fieldLabalfield)){
			//交底信息详细
			String disclosureDate = recordMap.get("disclosureDate") == null ? "" : ("" + recordMap.get("disclosureDate"));
						if (disclosureDate != null && !"".equals(disclosureDate)) {
							Intent showDisclosureDetail = new Intent(this,
									ShowDisclosureDetail.class);
							showDisclosureDetail
									.putExtra("id", "" + recordMap.get("id"));
							ValueMapHolder requestParams = new ValueMapHolder();// 实现
																				// Serializable接口所创建的对象
							requestParams.setValues(recordMap);
							Bundle bunde = new Bundle();
							bunde.putSerializable("recordMap", requestParams);
							showDisclosureDetail.putExtras(bunde);
							startActivity(showDisclosureDetail);// 打开列表
						}
		}else if("projectStandardCheckScore".equals(fieldLabalfield)){
			//自评分值
			if (!"0".equals(fieldContent) && fieldContent != null
					&& !"".equals(fieldContent)) {
				Intent showDisclosureDetail = new Intent(this,
						ShowCheckResultScore.class);
				showDisclosureDetail
						.putExtra("id", "" + recordMap.get("id"));
				showDisclosureDetail.putExtra("inFlg", "project");
				ValueMapHolder requestParams = new ValueMapHolder();// 实现
																	// Serializable接口所创建的对象
				requestParams.setValues(recordMap);
				Bundle bunde = new Bundle();
				bunde.putSerializable("recordMap", requestParams);
				showDisclosureDetail.putExtras(bunde);
				startActivity(showDisclosureDetail);// 打开列表
			}
	
		}else if("firstUpToStandardCheckScore".equals(fieldLabalfield)){
			//第一次验评得分
			if (!"0".equals(fieldContent) && fieldContent != null
					&& !"".equals(fieldContent)) {
				Intent showDisclosureDetail = new Intent(this,
						ShowCheckResultScore.class);
				showDisclosureDetail
						.putExtra("id", "" + recordMap.get("id"));
				showDisclosureDetail.putExtra("inFlg", "company");
				showDisclosureDetail.putExtra("timeFlg", "companyFirst");
				ValueMapHolder requestParams = new ValueMapHolder();// 实现
																	// Serializable接口所创建的对象
				requestParams.setValues(recordMap);
				Bundle bunde = new Bundle();
				bunde.putSerializable("recordMap", requestParams);
				showDisclosureDetail.putExtras(bunde);
				startActivity(showDisclosureDetail);// 打开列表
		

		}
		}else if("secondUpToStandardCheckScore".equals(fieldLabalfield)){
			//第二次验评得分
			if (!"0".equals(fieldContent) && fieldContent != null
					&& !"".equals(fieldContent)) {
				Intent showDisclosureDetail = new Intent(this,
						ShowCheckResultScore.class);
				showDisclosureDetail
						.putExtra("id", "" + recordMap.get("id"));
				showDisclosureDetail.putExtra("inFlg", "company");
				showDisclosureDetail.putExtra("timeFlg", "companySecond");
				ValueMapHolder requestParams = new ValueMapHolder();// 实现
																	// Serializable接口所创建的对象
				requestParams.setValues(recordMap);
				Bundle bunde = new Bundle();
				bunde.putSerializable("recordMap", requestParams);
				showDisclosureDetail.putExtras(bunde);
				startActivity(showDisclosureDetail);// 打开列表
			}
		}else if("projectApplyInfo".equals(fieldLabalfield)){
			//项目申请详细信息
        	Intent showDisclosureDetail = new Intent(this,
        			ShowTestEvaluationStoreActivity.class);
        	showDisclosureDetail.putExtra("id", "" + recordMap.get("id"));
        	showDisclosureDetail.putExtra("queryFlg", "projectOneself");
        	startActivity(showDisclosureDetail);// 打开列表
		}else if("firstCheckInfo".equals(fieldLabalfield)){
			//第一次验评详细信息
        	Intent showDisclosureDetail = new Intent(this,
        			ShowTestEvaluationStoreActivity.class);
        	showDisclosureDetail.putExtra("id", "" + recordMap.get("id"));
        	showDisclosureDetail.putExtra("queryFlg", "companyFirst");
        	startActivity(showDisclosureDetail);// 打开列表
		}else if("secondCheckInfo".equals(fieldLabalfield)){
			//第二次验评详细信息
        	Intent showDisclosureDetail = new Intent(this,
        			ShowTestEvaluationStoreActivity.class);
        	showDisclosureDetail.putExtra("id", "" + recordMap.get("id"));
        	showDisclosureDetail.putExtra("queryFlg", "companySecond");
        	startActivity(showDisclosureDetail);// 打开列表
		}else if("finalScore".equals(fieldLabalfield)){
			//最终得分
			if (!"0".equals(fieldContent) && fieldContent != null
					&& !"".equals(fieldContent)) {
				Intent showDisclosureDetail = new Intent(this,
						FinalScoreDetailActivity.class);
				showDisclosureDetail
						.putExtra("id", "" + recordMap.get("id"));
				ValueMapHolder requestParams = new ValueMapHolder();// 实现
																	// Serializable接口所创建的对象
				requestParams.setValues(recordMap);
				Bundle bunde = new Bundle();
				bunde.putSerializable("recordMap", requestParams);
				showDisclosureDetail.putExtras(bunde);
				startActivity(showDisclosureDetail);// 打开列表
			}
		}else if ("laborInfo".equals(fieldLabalfield)) {
			// 打开劳务信息
			Intent showLabourInfo = new Intent(this,
					LaborInfoListActivity.class);
			showLabourInfo.putExtra("id", "" + recordMap.get("id"));
			startActivity(showLabourInfo);
		}else if ("presetNormalCarryoutCondition".equals(fieldLabalfield)){
			//预设标准化动作实施情况
        	Intent showDisclosureDetail = new Intent(this,
        			NormalCarryoutConditionActivity.class);
        	showDisclosureDetail.putExtra("id", "" + recordMap.get("id"));
        	showDisclosureDetail.putExtra("queryFlg", "preset");
        	startActivity(showDisclosureDetail);// 打开列表
		}else if ("firstNormalCarryoutCondition".equals(fieldLabalfield)){
			//第一次标准化动作实施情况
        	Intent showDisclosureDetail = new Intent(this,
        			NormalCarryoutConditionActivity.class);
        	showDisclosureDetail.putExtra("id", "" + recordMap.get("id"));
        	showDisclosureDetail.putExtra("queryFlg", "first");
        	startActivity(showDisclosureDetail);// 打开列表
		}else if ("secondNormalCarryoutCondition".equals(fieldLabalfield)){
			//第二次标准化动作实施情况
			Intent showDisclosureDetail = new Intent(this,
					NormalCarryoutConditionActivity.class);
			showDisclosureDetail.putExtra("id", "" + recordMap.get("id"));
			showDisclosureDetail.putExtra("queryFlg", "second");
			startActivity(showDisclosureDetail);// 打开列表
		}

		// Reached for every row, including those that started an activity above.
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Refresh reloads the detail and both problem lists; permissions are loaded in onCreate and
		// onRestart.
		if (item.getItemId() == R.id.menu_refresh) {
			loadDetail();
			loadFirstProblems(recordId);
			loadSecondProblems(recordId);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		mQueue.cancelAll(this);
	}

	List buildDetailItems(Map p) {
		// Starts from fresh field maps on each call, then copies into fieldContent the response
		// value stored under each row's key, turned into text by concatenation. A numeric 5
		// becomes "5".
		List dataitems = buildFieldList(detailFields);
		List items = new ArrayList();
		for (Iterator iterator = dataitems.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			Object value = p.get(map.get("fieldLabelfield"));
			// A key missing from the response gets an empty string, never a Java null. Section
			// headers such as "basicInfo" get "" this way. It also means later null checks on
			// fieldContent never fire, while the "0" and "" checks still do.
			map.put("fieldContent", value == null ? "" : value + "");
			items.add(map);
		}
		return items;
	}

	// 加载数据方法
	void loadDetail() {
		loadingDialog.show();// 进度条显示
		final LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getCompletionUptoStandardDetail",
				new Response.Listener<String>() {
					public void onResponse(String response) {

						// recordMap is assigned before the rows are rebuilt, because rendering the
						// projectApplyWriteDate row and handling taps both read from it.
						recordMap = JsonUtils2.jsonToMap(response);// 获取响应的信息
						List list = buildDetailItems(recordMap);
						// The list is refilled in place because DetailAdapter holds this same
						// object.
						items.clear();
						items.addAll(list);
						// Redrawing also rebuilds the problem-list rows, which creates new nested
						// adapters and ListViews and stores them in the activity's fields.
						detailAdapter.notifyDataSetChanged();

						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					// On failure, items and recordMap keep their previous contents.
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();// 进度条消失
						Toast toast = Toast.makeText(
								getApplicationContext(), "获取数据出错！",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("id", recordId);

				return map;
			}
		};
		// 加入请求对象到请求队列
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	// 加载第一次问题拍照
	void loadFirstProblems(final String id) {
		// The list is emptied when the call is made and again when the response arrives. Until then the
		// nested list shows no rows, and on failure it stays empty.
		firstProblems.clear();
		if (firstProblemAdapter != null) {
			firstProblemAdapter.notifyDataSetChanged();
		}
		loadingDialog.show();// 进度条显示
		final LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
                Request.Method.POST, AppConfig.getServerUrl()
				+ "/padPm.do?method=getProblemPhotoStoreList",
				new Response.Listener<String>() {
					public void onResponse(String response) {

						// Each element of the parsed list is one problem row map.
						// FirstProblemAdapter reads its problemDescribe key, and the click handler
						// reads its id.
						List<Map<String, Object>> list = JsonUtils2
								.jsonToMapList(response);

						firstProblems.clear();
						firstProblems.addAll(list);
						// The adapter is null if the firstProList row has not been drawn yet. The
						// data still lands in firstProblems, and the adapter that getView creates
						// later wraps that list.
						if (firstProblemAdapter != null) {
							firstProblemAdapter.notifyDataSetChanged();
							// The row count has changed, so the nested list's fixed height is
							// computed again.
							fitFirstListHeight(firstProblemListView);
						}

						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();// 进度条消失
						Toast toast = Toast.makeText(
								getApplicationContext(), "获取数据失败",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				// Asks the server for start 0 and limit 100, with parentId set to the record and
				// checkFlg "first". This class requests no further page.
				map.put("start", 0 + "");
				map.put("limit", 100 + "");
				map.put("parentId", id);
				map.put("checkFlg", "first");
                map.put("os","android");
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie",
						"JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		// 加入请求对象到请求队列
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	// 加载第二次问题拍照
	void loadSecondProblems(final String id) {
		// Same clear, fetch and refill cycle as loadFirstProblems, but with checkFlg "second". It
		// fills secondProblems and resizes secondProblemListView.
		secondProblems.clear();
		if (secondProblemAdapter != null) {
			secondProblemAdapter.notifyDataSetChanged();
		}
		loadingDialog.show();// 进度条显示
		final LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
                Request.Method.POST, AppConfig.getServerUrl()
				+ "/padPm.do?method=getProblemPhotoStoreList",
				new Response.Listener<String>() {
					public void onResponse(String response) {

						List<Map<String, Object>> list = JsonUtils2
								.jsonToMapList(response);

						secondProblems.clear();
						secondProblems.addAll(list);
						if (secondProblemAdapter != null) {
							secondProblemAdapter.notifyDataSetChanged();
							fitSecondListHeight(secondProblemListView);
						}

						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();// 进度条消失
						Toast toast = Toast.makeText(
								getApplicationContext(), "获取数据失败",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("start", 0 + "");
				map.put("limit", 100 + "");
				map.put("parentId", id);
				map.put("checkFlg", "second");
                map.put("os","android");
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie",
						"JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		// 加入请求对象到请求队列
		stringRequest.setTag(this);
		mQueue.add(stringRequest);

	}

	@Override
	protected void onRestart() {
		// Issues all four requests again, including the permission request that the refresh menu
		// skips, which also replaces any requests onStop cancelled.
		super.onRestart();
		loadDetail();
		loadFirstProblems(recordId);
		loadSecondProblems(recordId);
		loadPermissions();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's own request queue, which was created in onCreate, after onStop has
		// already cancelled the tagged requests.
		super.onDestroy();
		mQueue.stop();
	}

}
