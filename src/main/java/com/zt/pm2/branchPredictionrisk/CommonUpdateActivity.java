/*
 * Shows one risk-prediction acceptance record, passed in through the recordMap extra, as an
 * expandable list whose groups depend on the user's role (userFlg) and on the record's branch
 * type, and lets the permitted roles record results and submit them. Opening a data group clears
 * the shared children list and starts LoadChildRecordsTask, which fetches child rows in the
 * background through fetchChildRecords and regroups them under header rows for GroupAdapter to
 * draw. Company-side toggle buttons post each change through updateCheckResult. The menu's save
 * dialog and the user chooser dialog store a result or a chosen user in fields that submitRecord
 * reads when it builds its request. All Volley requests share one lazily created queue, and each
 * request shows a LoadingDialog held in a field that its callbacks dismiss.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUpdateActivity extends BaseActivity
{
	/**
	 * Replaced by every request and every group load; callbacks dismiss whatever instance the
	 * field holds at the moment they run.
	 */
	private LoadingDialog progressDialog;
	/**
	 * Role from the userFlg extra. It is compared against applyPeople, acceptancePeople,
	 * rectificationMan and engineeringManager to pick the groups, the editability and the
	 * submitted parameters.
	 */
	private String userFlg;
	/**
	 * Read from the extra named acceptanceCando, and false when that extra is absent. Together
	 * with the acceptancePeople role and processState "1", it enables the company toggles and the
	 * add and save menu items.
	 */
	private boolean acceptanceCanDo;
	private ExpandableListView expandList;
	private GroupAdapter groupAdapter;
	/**
	 * The same list instance is handed to GroupAdapter in onCreate, so it is changed in place with
	 * clear and addAll followed by notifyDataSetChanged, never reassigned.
	 */
	private List<ProblemGroup> groups = new ArrayList<ProblemGroup>();
	/**
	 * Child rows of the group being opened. onGroupClick clears it and attaches it to the group
	 * before the load finishes, and onPostExecute fills it, so the rows appear only after the
	 * second notify.
	 */
	private List<ProblemItem> children = new ArrayList<ProblemItem>();
	/**
	 * Reused by every fetchChildRecords call, which clears it first and returns this same
	 * instance.
	 */
	private List records = new ArrayList();
	private RequestQueue requestQueue;
	/**
	 * Record values from the ValueMapHolder extra. Keys read here include id,
	 * relevanceChildParentId, branchTypeCheck, acceptanceResult and processState, and most reads
	 * append + "", so an absent key yields the text "null".
	 */
	private Map recordMap;
	/**
	 * Position collapsed before another group opens, and again in onResume; starts at group 0.
	 */
	private int lastExpandedGroup = 0;
	/**
	 * Position of the last clicked group. LoadChildRecordsTask attaches its results to this
	 * position when it finishes, so the position has to still point at the group that started the
	 * load.
	 */
	private int clickedGroup;
	/**
	 * Code of the most recently opened group. getChildView picks the row layout from it: project
	 * codes give read-only rows and company codes give editable toggles.
	 */
	private String currentGroupKey = "";
	/**
	 * "basis" or "main" selects the single group that is built; any other value, including "null",
	 * builds no group.
	 */
	private String branchType;
	/**
	 * "1" is the project tab and "2" the company tab; ontabBtnClick turns it into index 0 or 1 of
	 * tabButtons.
	 */
	private String currentTab = "1";
	private TextView btnTab1;
	private TextView btnTab2;
	private List<TextView> tabButtons = new ArrayList<TextView>();

	/**
	 * Parallel to resultValues by index. Index 0 is an empty label, and ResultSelectListener
	 * ignores an empty selection, so an untouched spinner leaves resultValue empty.
	 */
	private String[] resultLabels = { "", "\u901a\u8fc7", "\u9700\u6574\u6539\u590d\u6838" };
	/**
	 * Example: picking the label at index 1 sets resultValue to "pass", and submitRecord sends it
	 * as acceptanceResult for the acceptancePeople role.
	 */
	private String[] resultValues = { "", "pass", "repeatedly" };
	/**
	 * Acceptance result chosen in a result dialog. It is reset to "" each time such a dialog
	 * opens, and the save dialog refuses to submit while it is empty.
	 */
	private String resultValue = "";
	// 用印人选择框
	private String sealMan;// 用印人
	/**
	 * Set only by SealManSelectListener; submitRecord sends both seal fields only when this id is
	 * non-empty.
	 */
	private String sealManId;// 用印人id
	private ArrayAdapter<CharSequence> userAdapter = null;// 用印人下拉列表对象
	private List<String> userIds = new ArrayList<String>();// 用印人ID集合
	private List<String> userNames = new ArrayList<String>();// 用印人集合
	/**
	 * Parallel to userNameArray by index. Both start with one empty entry, so the spinner has an
	 * item before any query, and selecting that item changes nothing.
	 */
	private String[] userIdArray = { "" }; // 用印人ID集合
	private String[] userNameArray = { "" };// 用印人名字集合
	/**
	 * Text of the last query that was sent. Repeating the same text skips the request, and the
	 * field is reset each time the chooser opens, so the first search in a dialog always runs.
	 */
	private String queryName;
	//公司主管意见
	private EditText directorOpinion;
	/**
	 * Reset to false each time the supervisor dialog opens and then mirrors its checkbox. The
	 * dialog's OK closes it only when this is true, and submitRecord sends it as "true" or
	 * "false".
	 */
	private boolean companyConfirm=false;

	/**
	 * Builds the user chooser. checkType picks the title: examineAndApprove or seal, and any other
	 * value leaves the title blank. The search button fills the spinner, a selection sets sealMan
	 * and sealManId, and OK submits the record.
	 */
	@SuppressLint("InflateParams")
	// 弹出用户选择框
	void showCheckmanDialog(final String checkType)
	{
		String title = "";
		if ("examineAndApprove".equals(checkType))
		{
			title = "\u8bf7\u6307\u5b9a\u5ba1\u6279\u4eba";
		}
		else if ("seal".equals(checkType))
		{// 盖章
			title = "\u8bf7\u6307\u5b9a\u7528\u5370\u4eba";
		}

		// 重置查询条件
		queryName = "";
		// 用印人选择框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		View v = LayoutInflater.from(this).inflate(R.layout.pm2_choose_checkman_dialog, null);
		builder.setView(v);
		final Spinner userSpinner = (Spinner) v.findViewById(R.id.chooseCheckmanSpinner);
		final EditText userQueryEdittext = (EditText) v.findViewById(R.id.textUserName);
		// 查询用户按钮
		ImageView btn = (ImageView) v.findViewById(R.id.btnUserQuery);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 获取查询条件
				String userNameQuery = userQueryEdittext.getText().toString();
				// An empty query only shows a toast. A repeat of the previous query sends nothing,
				// and a "failure" reply keeps the list that was shown before.
				if (!"".equals(userNameQuery) && userNameQuery != null)
				{// 查询条件不为空
					// 判断是否本次查询是相同的查询条件
					if (!queryName.equals(userNameQuery))
					{
						// 记录本次查询的条件
						queryName = userNameQuery;
						// 设置查询条件
						ServerRequestHelper connectExcute = new ServerRequestHelper();
						Map<String, String> res = new HashMap<String, String>();
						res.put("userNameQuery", userNameQuery);
						String str="";
						try
						{
							// The form post runs inside the click handler and returns text. A
							// reply of "failure" counts as failure; any other reply is parsed as a
							// JSON array of objects holding userId and userName.
							str = connectExcute.postForm(AppConfig.getServerUrl()+"/padPm.do?method=getChooseUserList",res,AppConfig.getToken());
							//请求失败则返回failure
							if(!str.equals("failure")){
								// Both lists are cleared before parsing. If the JSON breaks
								// partway, the arrays are rebuilt from the entries read so far.
								userIds.clear();
								userNames.clear();
								try
								{
									// 转换为指定格式
									JSONArray array = new JSONArray(str);
									for (int i = 0; i < array.length(); i++)
									{
										JSONObject userobject = (JSONObject) array.get(i);
										// 用户ID
										userIds.add(userobject.getString("userId"));
										// 用户姓名
										userNames.add(userobject.getString("userName"));
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								// 用户ID集合
								userIdArray = userIds.toArray(new String[userIds.size()]);
								// 用户姓名集合
								userNameArray = userNames.toArray(new String[userNames.size()]);
								// 设置下拉选项
								userAdapter = new ArrayAdapter<CharSequence>(CommonUpdateActivity.this,
										android.R.layout.simple_spinner_dropdown_item, userNameArray);
								// 设置快捷查询选项
								userSpinner.setAdapter(userAdapter);
								userAdapter.notifyDataSetChanged();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					Toast toast = Toast.makeText(CommonUpdateActivity.this, "\u67e5\u8be2\u6761\u4ef6\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		// The user arrays are fields that survive between openings, so a reopened chooser first
		// shows the names from the previous search, or the single empty entry.
		userAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, userNameArray);
		userSpinner.setAdapter(userAdapter);
		// 用印人下拉选框事件
		userSpinner.setOnItemSelectedListener(new SealManSelectListener());

		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// submitRecord adds the chosen seal fields only for the engineeringManager role;
				// the other roles ignore the selection.
				submitRecord();
				// 对话框消失
				try
				{
					// Sets the platform Dialog's private mShowing flag back to true so the
					// following dismiss() takes effect. If the reflection fails, the error is
					// printed and dismiss() is still called.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为true，使对话框可以关闭
					field.set(dialog, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// 对话框消失
				try
				{
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为true，使对话框可以关闭
					field.set(dialog, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		Dialog dg = builder.create();
		// Touches outside the dialog do not close it; only the two buttons do.
		dg.setCanceledOnTouchOutside(false);
		dg.show();
	}

	/**
	 * Every role receives the same single group for a branch type: basis gives groupCompany1 and
	 * main gives groupCompany2. Any other branch type returns an empty list, which leaves the
	 * screen without groups.
	 */
	List<ProblemGroup> buildCompanyGroups(String branchType)
	{
		List<ProblemGroup> gs = new ArrayList<ProblemGroup>();
		if("basis".equals(branchType)){
			if ("acceptancePeople".equals(userFlg))
			{// 验收人
				gs.addAll(buildGroups(new String[][] { { "\u57fa\u7840\u5206\u90e8", "groupCompany1" } }));
			}
			else if ("rectificationMan".equals(userFlg))
			{// 整改责任人
				gs.addAll(buildGroups(new String[][] { { "\u57fa\u7840\u5206\u90e8", "groupCompany1" } }));
			}
			else if ("engineeringManager".equals(userFlg))
			{// 工程经理（公司主管）
				gs.addAll(buildGroups(new String[][] { { "\u57fa\u7840\u5206\u90e8", "groupCompany1" } }));
			}else{
				gs.addAll(buildGroups(new String[][] { { "\u57fa\u7840\u5206\u90e8", "groupCompany1" } }));
			}
		}else if("main".equals(branchType)){
			if ("acceptancePeople".equals(userFlg))
			{// 验收人
				gs.addAll(buildGroups(new String[][] { { "\u4e3b\u4f53\u5206\u90e8", "groupCompany2" } }));
			}
			else if ("rectificationMan".equals(userFlg))
			{// 整改责任人
				gs.addAll(buildGroups(new String[][] { { "\u4e3b\u4f53\u5206\u90e8", "groupCompany2" } }));
			}
			else if ("engineeringManager".equals(userFlg))
			{// 工程经理（公司主管）
				gs.addAll(buildGroups(new String[][] { { "\u4e3b\u4f53\u5206\u90e8", "groupCompany2" } }));
			}else{
				gs.addAll(buildGroups(new String[][] { { "\u4e3b\u4f53\u5206\u90e8", "groupCompany2" } }));
			}
		}
		return gs;
	}

	/**
	 * basis gives groupProject1 and main gives groupProject2. Those codes make getChildView draw
	 * read-only rows showing the project-side result.
	 */
	List<ProblemGroup> buildProjectGroups(String branchType)
	{
		List<ProblemGroup> gs = new ArrayList<ProblemGroup>();
		if("basis".equals(branchType)){
			gs.addAll(buildGroups(new String[][] { { "\u57fa\u7840\u5206\u90e8", "groupProject1" } }));
		}else if("main".equals(branchType)){
			gs.addAll(buildGroups(new String[][] { { "\u4e3b\u4f53\u5206\u90e8", "groupProject2" } }));
		}
		
		return gs;
	}

	// 获取子验收记录
	public List fetchChildRecords(String relevanceChildParentId, String branchType) throws JSONException, ParseException,
			IOException
	{
		// Runs on LoadChildRecordsTask's background thread. It clears and refills the shared
		// records list from getChildAcceptanceRecord, posting the parent id and branch type.
		records.clear();
		ServerRequestHelper connectExcute = new ServerRequestHelper();
		Map<String, String> res = new HashMap<String, String>();
		res.put("os", "android");
		res.put("parentId", relevanceChildParentId);
		res.put("branchType", branchType);
		// If postForm throws, str stays "". new JSONArray("") then throws JSONException to the
		// caller, and LoadChildRecordsTask turns that into a null result.
		String str = "";
		try
		{
			str = connectExcute.postForm(
					AppConfig.getServerUrl()+"/padPm.do?method=getChildAcceptanceRecord", res,AppConfig.getToken());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// 请求失败则返回failure
		if (!str.equals("failure"))
		{
			// 转换为指定格式
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++)
			{
				// Server fields are stored in ProblemItem setters whose names differ from the
				// data. The id becomes dutyName, later sent as the row id. checkProjectName
				// becomes itemCode, the grouping key. checkPoints becomes itemTitle, the row
				// label. The project result becomes score and the company result becomes imageUrl.
				// A missing key throws and aborts the whole load.
				JSONObject object = (JSONObject) array.get(i);
				ProblemItem item = new ProblemItem();
				item.setDutyName(object.getString("id"));
				item.setDutyCode(object.getString("parentId"));
				item.setCheckItem(object.getString("classification"));
				item.setItemCode(object.getString("checkProjectName"));
				item.setItemTitle(object.getString("checkPoints"));
				item.setStandard(object.getString("checkRecordByProject"));// 项目验收记录
				item.setScore(object.getString("checkResultByProjectYesNo"));// 项目验收结果
				item.setRemark(object.getString("checkRecordByCompany"));// 公司检查记录
				item.setImageUrl(object.getString("checkResultByCompanyYesNo"));// 公司检查结果
				item.setSortOrder(object.getInt("sortNum"));// 排序
				// An empty parent code keeps data rows apart from the "tag" header rows that
				// onPostExecute inserts.
				item.setParentCode("");
				records.add(item);
			}
		}
		// 返回子记录集合
		return records;
	}

	/**
	 * The local list shadows the groups field, so the field is untouched. Each inner array is read
	 * as {name, code}; extra elements are ignored, and an array shorter than two throws.
	 */
	List<ProblemGroup> buildGroups(String[][] groupInfos)
	{
		List<ProblemGroup> groups = new ArrayList<ProblemGroup>();
		for (int i = 0; i < groupInfos.length; i++)
		{
			String[] groupInfo = groupInfos[i];

			ProblemGroup group = new ProblemGroup();
			group.setName(groupInfo[0]);
			group.setCode(groupInfo[1]);
			groups.add(group);
		}

		return groups;
	}

	// 公司方检查记录备注：
	void updateCompanyRecord(final ProblemItem currentProjectItem, final String id, final String updateFlg)
	{
		// The RequestQueue is created on first use and kept in the field, and onStop cancels
		// requests on that queue.
		progressDialog = new LoadingDialog(this);
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(this);
		progressDialog.show();
		// Posts updateFlg checkRecordByCompany with the caller's text as updateVal. On success,
		// the same text becomes the item's remark.
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=updateBranchAcceptanceRecord",
				new Response.Listener<String>()
				{
					public void onResponse(String response)
					{
						// 指定返回指式为json
						String success = JsonUtils2.jsonToMap(response).get("success") + "";
						// 返回值
						boolean updateState = success.equals("null") ? false : Boolean.valueOf(success);
						// The success entry becomes text, and a missing entry becomes "null",
						// which is treated as false. Boolean.valueOf is true only for "true" in
						// any letter case, so a reply such as "1" counts as a failure.
						if (updateState)
						{
							currentProjectItem.setRemark(updateFlg);
						}
						else
						{
							Toast toast = Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);// 验收记录id
				params.put("updateFlg", "checkRecordByCompany");
				params.put("updateVal", updateFlg);
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	// 复合结论
	void updateCheckResult(final ProblemItem currentProjectItem, final String id, final boolean b, final String updateFlg)
	{
		// Sends checkResultByCompanyYesNo for the given row id. When b is true, okFlg sends
		// updateVal "ok" and noFlg sends "no"; any other combination sends no updateVal and leaves
		// imageUrl unchanged on success.
		progressDialog = new LoadingDialog(this);
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(this);
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=updateBranchAcceptanceRecord",
				new Response.Listener<String>()
				{
					public void onResponse(String response)
					{
						// 指定返回指式为json
						String success = JsonUtils2.jsonToMap(response).get("success") + "";
						// 返回值
						boolean updateState = success.equals("null") ? false : Boolean.valueOf(success);
						if (updateState)
						{
							// The item is changed only after the server confirms, but the toggle
							// already shows the new state from the user's click.
							if (b && "okFlg".equals(updateFlg))
							{
								currentProjectItem.setImageUrl("ok");
							}
							else if (b && "noFlg".equals(updateFlg))
							{
								currentProjectItem.setImageUrl("no");
							}
							// A confirmed "no" result also opens the photo screen with the main
							// record id and this row's check point.
							if (b && "noFlg".equals(updateFlg))
							{
								// 跳转到到拍照保存界面
								Intent saveActivityIntent = new Intent(CommonUpdateActivity.this,
										AddUploadPicMenuActivity.class);
								// 父记录ID
								String parentId = recordMap.get("id") + "";
								saveActivityIntent.putExtra("parentId", parentId);
								saveActivityIntent.putExtra("checkPoints", currentProjectItem.getItemTitle());
								startActivity(saveActivityIntent);
							}
						}
						else
						{
							Toast toast = Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);// 验收记录id
				params.put("updateFlg", "checkResultByCompanyYesNo");
				if (b && "okFlg".equals(updateFlg))
				{
					params.put("updateVal", "ok");
				}
				else if (b && "noFlg".equals(updateFlg))
				{
					params.put("updateVal", "no");
				}
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	// 提交记录
	void submitRecord()
	{
		// Posts to updatePredictionriskRecord with role-dependent parameters. On success it shows
		// a toast and leaves the screen; on failure or error it shows a toast and stays.
		progressDialog = new LoadingDialog(this);
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(this);
		progressDialog.show();
		// 传出参数类
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=updatePredictionriskRecord",
				new Response.Listener<String>()
				{
					public void onResponse(String response)
					{
						// 指定返回指式为json
						String success = JsonUtils2.jsonToMap(response).get("success") + "";
						// 返回值
						boolean updateState = success.equals("null") ? false : Boolean.valueOf(success);
						if (updateState)
						{
							Toast toast = Toast.makeText(getApplicationContext(), "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// 退出界面
							finish();
							onBackPressed();
						}
						else
						{
							Toast toast = Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519\u6216\u65e0\u6b64\u9879\u64cd\u4f5c\u6743\u9650", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u51fa\u9519\u6216\u65e0\u6b64\u9879\u64cd\u4f5c\u6743\u9650", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				//记录id
				params.put("id", recordMap.get("id").toString());
				// A role not listed here, such as applyPeople, sends only the id. acceptancePeople
				// sends resultValue even when the chooser dialog left it empty.
				if ("acceptancePeople".equals(userFlg))
				{// 验收人
					params.put("updateFlg", "acceptancePeople");
					params.put("acceptanceResult", resultValue);// 验收结果
				}
				else if ("rectificationMan".equals(userFlg))
				{// 整改责任人
					params.put("updateFlg", "rectificationMan");
				}
				else if ("engineeringManager".equals(userFlg))
				{// 工程经理（公司主管）
					//用印人信息
					if (!"".equals(sealManId) && sealManId != null)
					{
						params.put("sealManId", sealManId);// 用印人id
						params.put("sealMan", sealMan);// 用印人
					}
					//主管意见
					String auditComments = directorOpinion.getText().toString();
					if(auditComments!=null && !"".equals(auditComments)){
						params.put("auditComments", auditComments);//主管意见
					}
					//公司确认
					params.put("companyConfirm", companyConfirm+"");
					params.put("updateFlg", "engineeringManager");
				}
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	// 使用内部类，封装listview中每个group信息
	class GroupAdapter extends BaseExpandableListAdapter
	{
		/**
		 * The activity's shared groups list, read live on every call, so the adapter reflects
		 * in-place changes after a notify.
		 */
		private List<ProblemGroup> groups;
		private Context context;

		public GroupAdapter(Context context, List<ProblemGroup> groups)
		{
			this.groups = groups;
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return groups.get(groupPosition).getItems().get(childPosition);
		}

		// 这个是子选项调用的方法，用来配置 child view adapter 的 view,
		// 第一个参数：groupPosition，表示第几个父选项
		// 第二个参数：childPosition，表示第几个子选项
		// 第三个参数：isLastChild，表示子选项是否处于组中的最后一个
		// 第四个参数：convertView，表示子选项对应的View
		// 第五个参数：parent，含义同上面使用外面那组方法的“parent”一样。
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent)
		{
			// convertView is not reused; every call inflates a fresh row.
			View eview = null;
			ProblemItem problemItem = groups.get(groupPosition).getItems().get(childPosition);
			// Header rows show the item code on the left and dutyName on the right; data rows
			// carry an empty parent code and skip this branch.
			if (problemItem.getParentCode().equals("tag"))
			{
				eview = View.inflate(context, R.layout.pm2_listview_itemtitle_textfield, null);
				TextView textView = (TextView) eview.findViewById(R.id.fieldLabeltitle);
				TextView textViewRight = (TextView) eview.findViewById(R.id.fieldTitleValue);
				textView.setText(problemItem.getItemCode());
				textViewRight.setText(problemItem.getDutyName());
				// 判断标题是否需要补全（（现场准备工作））
				if ("\u73b0\u573a\u51c6\u5907\u5de5\u4f5c".equals(problemItem.getItemCode().trim()))
				{
					TextView textHideOne = (TextView) eview.findViewById(R.id.textHideOne);
					View textHideTwo = eview.findViewById(R.id.textHideTwo);
					TextView textHideThree = (TextView) eview.findViewById(R.id.textHideThree);
					textHideOne.setVisibility(View.VISIBLE);
					textHideTwo.setVisibility(View.VISIBLE);
					textHideThree.setVisibility(View.VISIBLE);
				}
				// 判断是否为项目填报（左右对称）
			}
			else if ("groupProject1".equals(currentGroupKey) || "groupProject2".equals(currentGroupKey))
			{
				eview = View.inflate(context, R.layout.pm2_listview_itemswitch_textfield, null);
				TextView textView = (TextView) eview.findViewById(R.id.fieldLabel);
				TextView textViewRight = (TextView) eview.findViewById(R.id.fieldValue);
				ToggleButton toggleBtn = (ToggleButton) eview.findViewById(R.id.toggleButton);
				ToggleButton toggleBtnNo = (ToggleButton) eview.findViewById(R.id.toggleButtonNo);
				textView.setText(problemItem.getItemTitle());
				textViewRight.setText(problemItem.getDutyName());
				textView.setClickable(true);
				textView.setFocusable(true);
				// A score other than "ok" or "no" leaves both toggles as the layout inflated them.
				if ("ok".equals(problemItem.getScore()))
				{
					toggleBtn.setChecked(true);
					toggleBtnNo.setChecked(false);
				}
				if ("no".equals(problemItem.getScore()))
				{
					toggleBtnNo.setChecked(true);
					toggleBtn.setChecked(false);
				}
				// 设置不可点击状态
				toggleBtn.setClickable(false);
				toggleBtnNo.setClickable(false);
				// 判断是否为公司检查(只有一列)
			}
			else if ("groupCompany1".equals(currentGroupKey) || "groupCompany2".equals(currentGroupKey))
			{
				eview = View.inflate(context, R.layout.pm2_listview_itemswitch_textfield, null);
				TextView textView = (TextView) eview.findViewById(R.id.fieldLabel);
				TextView textViewRight = (TextView) eview.findViewById(R.id.fieldValue);
				final ToggleButton toggleBtn = (ToggleButton) eview.findViewById(R.id.toggleButton);
				final ToggleButton toggleBtnNo = (ToggleButton) eview.findViewById(R.id.toggleButtonNo);
				textView.setText(problemItem.getItemTitle());
				textViewRight.setText(problemItem.getDutyName());
				textView.setClickable(true);
				textView.setFocusable(true);
				// The checked states are set before the listeners are attached, so binding a row
				// does not post an update.
				if ("ok".equals(problemItem.getImageUrl()))
				{
					toggleBtn.setChecked(true);
					toggleBtnNo.setChecked(false);
				}
				if ("no".equals(problemItem.getImageUrl()))
				{
					toggleBtnNo.setChecked(true);
					toggleBtn.setChecked(false);
				}
				final ProblemItem currentItem = problemItem;
				// 注册切换事件
				toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{// 选中状态改变时被触发
						// 记录
						if (isChecked)
						{// 选中
							// dutyName holds the child record id assigned in fetchChildRecords.
							updateCheckResult(currentItem, currentItem.getDutyName(), isChecked, "okFlg");// 合格flg
							toggleBtnNo.setChecked(false);// 不合格设置为未选中
						}
					}
				});
				toggleBtnNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{// 选中状态改变时被触发
						// 记录
						if (isChecked)
						{// 选中
							updateCheckResult(currentItem, currentItem.getDutyName(), isChecked, "noFlg");// 不合格flg
							toggleBtn.setChecked(false);// 合格设置为未选中
						}
					}
				});
				// 判断是否为只读状态
				String acceptanceResult = recordMap.get("acceptanceResult") + "";
				String processState = recordMap.get("processState") + "";
				// 验收人不处于编辑状态，按钮设置为只读状态
				if (!("acceptancePeople".equals(userFlg) && acceptanceCanDo && "1".equals(processState))
						|| ("oncepass".equals(acceptanceResult) || "repeatedlypass".equals(acceptanceResult)))
				{
					toggleBtn.setClickable(false);
					toggleBtnNo.setClickable(false);
				}
			}
			return eview;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// A group whose items were never set reports zero children.
			List list = groups.get(groupPosition).getItems();
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return groups.size();
		}

		// ID不稳定
		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		// 引用我们在外面自定义的XML文件，并为其中的控件赋值，然后将该View对象返回
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// The group's name is centered and its code is shown at the right. The arrow icon
			// follows the expansion state.
			View groupview = View.inflate(context, R.layout.pm2_expand_listviewitem_layout, null);
			TextView textView = (TextView) groupview.findViewById(R.id.textViewListItemName);
			TextView textViewRight = (TextView) groupview.findViewById(R.id.textViewListItemVal);
			ImageView imageView = (ImageView) groupview.findViewById(R.id.imageviewRightEnd);
			ProblemGroup group = groups.get(groupPosition);
			textView.setText(group.getName());
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(20);
			textView.setGravity(Gravity.CENTER);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textViewRight.setText(group.getCode());
			if (isExpanded)
			{// 展开状态
				imageView.setImageResource(R.drawable.open_detail_btn_down_normal);
			}
			else
				imageView.setImageResource(R.drawable.open_detail_btn_normal);
			return groupview;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Positions serve as ids, which fits hasStableIds returning false.
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		// 返回一个boolean的值，表示你是否能点击进去二级的。
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	}

	// 创建内部类，异步加载子记录
	class LoadChildRecordsTask extends AsyncTask<String, Integer, List>
	{
		/**
		 * params[0] is relevanceChildParentId and params[1] is the branch type. The three checked
		 * exceptions are printed and turned into a null result.
		 */
		@Override
		protected List doInBackground(String... params)
		{
			try
			{
				return fetchChildRecords(params[0], params[1]);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List result)
		{
			// Dismisses the LoadingDialog that onGroupClick showed before starting this task.
			progressDialog.dismiss();
			// Regroups rows by itemCode in first-seen order, with a header in front of each group.
			// Example: codes A, B, A give [header A, A1, A2, header B, B1]. Note that children was
			// cleared when the group was clicked.
			Map hashMap = new HashMap();
			List<String> codeList = new ArrayList<String>();
			// 判断子记录集合不为空
			if (result != null && !result.isEmpty())
			{
				// 遍历子记录
				for (int i = 0; i < result.size(); i++)
				{
					ProblemItem item = (ProblemItem) result.get(i);
					String itemCode = item.getItemCode();
					if (!hashMap.containsKey(itemCode))
					{
						hashMap.put(itemCode, new ArrayList<ProblemItem>());
						((ArrayList) hashMap.get(itemCode)).add(new ProblemItem(itemCode, "tag"));
						codeList.add(itemCode);
					}
					((ArrayList) hashMap.get(itemCode)).add(item);
				}

				for (String itemCode : codeList)
				{
					children.addAll(((ArrayList) hashMap.get(itemCode)));
				}

				// 设置第几个组的子项集合
				groups.get(clickedGroup).setItems(children);
				// 通知修改
				groupAdapter.notifyDataSetChanged();
				// 收起上一次点开的group
				expandList.collapseGroup(lastExpandedGroup);
				// 获取选择的group
				expandList.expandGroup(clickedGroup, true);
				// 目前被点开的group变成上一次点开的
				lastExpandedGroup = clickedGroup;
			}
			else
			{
				// A null or empty result shows a notice whose close button also finishes the
				// activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(CommonUpdateActivity.this);
				// 设置Title
				builder.setTitle("\u63d0\u793a");
				View v = LayoutInflater.from(CommonUpdateActivity.this).inflate(R.layout.dialog_query_addressbook,
						null);
				builder.setView(v);
				// 设置关闭
				builder.setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// 点击关闭之后 消失
						dialog.dismiss();
						// 关闭当前页面
						finish();
					}
				});
				// 生成
				AlertDialog dialog = builder.create();
				// 并且显示
				dialog.show();
			}
			super.onPostExecute(result);
		}

	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_expand_listview);
		// 接收传递对象
		Intent intent = getIntent();
		userFlg = intent.getStringExtra("userFlg");
		acceptanceCanDo = intent.getBooleanExtra("acceptanceCando", false);
		ValueMapHolder params = (ValueMapHolder) intent.getExtras().get("recordMap");
		// recordMap comes from the ValueMapHolder extra, and a missing extra throws here. The
		// branch type read from branchTypeCheck becomes the string "null" when absent, and then no
		// groups are built.
		recordMap = params.getValues();
		//整改分部类型（基础分部basis/主体分部main）
		this.branchType = recordMap.get("branchTypeCheck")+"";
		
		// 设置页签状态
		btnTab1 = (TextView) findViewById(R.id.check_btn1);
		btnTab2 = (TextView) findViewById(R.id.check_btn2);
		tabButtons.add(btnTab1);
		tabButtons.add(btnTab2);
		// 初始化公司检查
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// The adapter is bound to the groups list before the list is filled; later changes keep
		// the same instance.
		groupAdapter = new GroupAdapter(this, groups);
		expandList = (ExpandableListView) findViewById(R.id.expandListView);
		expandList.setAdapter(groupAdapter);

		groups.clear();
		// Every role except applyPeople sees only the company tab, stretched to the display width.
		// applyPeople sees only the project tab.
		if (!"applyPeople".equals(userFlg))
		{
			btnTab1.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = btnTab2.getLayoutParams();
			lp.width = mDisplay.getWidth();
			btnTab2.setLayoutParams(lp);
			btnTab2.setClickable(false);
			// 默认点击 公司检查
			groups.addAll(buildCompanyGroups(branchType));
		}
		else
		{
			btnTab2.setVisibility(View.GONE);
			// 设置页签状态
			btnTab1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			btnTab1.setTextColor(Color.parseColor("#33B5E5"));
			ViewGroup.LayoutParams lp = btnTab1.getLayoutParams();
			lp.width = mDisplay.getWidth();
			btnTab1.setLayoutParams(lp);
			btnTab1.setClickable(false);
			groups.addAll(buildProjectGroups(branchType));
		}
		// 通知刷新
		groupAdapter.notifyDataSetChanged();

		// ExpandableList的Group点击监听事件
		expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			// Every group click is consumed, so expansion happens only through the calls below. An
			// open group collapses; a closed group runs the action matching its code.
			@SuppressLint("InflateParams")
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// 获取当前点击group
				clickedGroup = groupPosition;
				// 展开状态
				if (expandList.isGroupExpanded(groupPosition))
					// 收起Group
					expandList.collapseGroup(groupPosition);
				else
				{
					// 获取key
					currentGroupKey = groups.get(groupPosition).getCode();
					// Clearing the shared list also empties the rows of the previously opened
					// group, because that group holds the same list.
					children.clear();
					// An absent key sends the text "null" as the parent id.
					String relevanceChildParentId = recordMap.get("relevanceChildParentId") + "";
					// 获取子项
					if ("groupCompany3".equals(currentGroupKey))
					{// 验收底图
						// 设置第几个组的子项集合
						groups.get(clickedGroup).setItems(children);
						// 通知修改
						groupAdapter.notifyDataSetChanged();
						// 收起上一次点开的group
						expandList.collapseGroup(lastExpandedGroup);
						// 目前被点开的group变成上一次点开的
						lastExpandedGroup = clickedGroup;
						// groupCompany3 shows no rows and opens the picture list for the main
						// record instead.
						Intent intent = new Intent(CommonUpdateActivity.this, PicListActivity.class);
						// 父记录id
						String parentId = recordMap.get("id") + "";
						intent.putExtra("id", parentId);
						intent.putExtra("userFlg", userFlg);
						String acceptanceResult = recordMap.get("acceptanceResult") + "";
						intent.putExtra("acceptanceResult", acceptanceResult);
						startActivity(intent);
					}
					else if ("groupCompany4".equals(currentGroupKey))
					{// 验收结论
						// 设置第几个组的子项集合
						groups.get(clickedGroup).setItems(children);
						// 通知修改
						groupAdapter.notifyDataSetChanged();
						// 收起上一次点开的group
						expandList.collapseGroup(lastExpandedGroup);
						// 目前被点开的group变成上一次点开的
						lastExpandedGroup = clickedGroup;
						// For acceptancePeople, a final result is shown as a message; otherwise a
						// result picker opens. Its OK only closes the dialog, and the choice waits
						// in resultValue for a later submit.
						if ("acceptancePeople".equals(userFlg))
						{
							String acceptanceResult = recordMap.get("acceptanceResult") + "";
							if ("oncepass".equals(acceptanceResult) || "repeatedlypass".equals(acceptanceResult))
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(CommonUpdateActivity.this);
								String msg = recordMap.get("acceptanceResult") + "";
								if ("oncepass".equals(msg))
								{
									msg = "\u4e00\u6b21\u901a\u8fc7";
								}
								else if ("repeatedlypass".equals(msg))
								{
									msg = "\u6574\u6539\u901a\u8fc7";
								}
								else
								{
									msg = "\u6574\u6539\u4e2d";
								}
								builder.setMessage(msg);
								builder.setTitle("\u9a8c\u6536\u7ed3\u8bba");
								builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
							else
							{
								resultValue = "";
								AlertDialog.Builder dialog = new AlertDialog.Builder(CommonUpdateActivity.this);
								dialog.setTitle("\u9a8c\u6536\u7ed3\u8bba");
								View statusView = LayoutInflater.from(CommonUpdateActivity.this).inflate(
										R.layout.pm2_result_check_dialog, null);
								dialog.setView(statusView);
								Spinner statusSpinner = (Spinner) statusView.findViewById(R.id.resultCheckSpinner);
								statusSpinner.setAdapter(new ArrayAdapter<CharSequence>(CommonUpdateActivity.this,
										android.R.layout.simple_spinner_dropdown_item, resultLabels));
								statusSpinner.setOnItemSelectedListener(new ResultSelectListener());
								dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								dialog.create().show();
							}
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(CommonUpdateActivity.this);
							String msg = recordMap.get("acceptanceResult") + "";
							if ("oncepass".equals(msg))
							{
								msg = "\u4e00\u6b21\u901a\u8fc7";
							}
							else if ("repeatedlypass".equals(msg))
							{
								msg = "\u6574\u6539\u901a\u8fc7";
							}
							builder.setMessage(msg);
							builder.setTitle("\u9a8c\u6536\u7ed3\u8bba");
							builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
					}
					else if ("groupCompany5".equals(currentGroupKey))
					{// 主管意见
						// Reset on every opening, so the checkbox must be ticked again each time.
						companyConfirm=false;
						AlertDialog.Builder dialog = new AlertDialog.Builder(CommonUpdateActivity.this);
						dialog.setTitle("\u4e3b\u7ba1\u5ba1\u6279");
						View statusView = LayoutInflater.from(CommonUpdateActivity.this).inflate(
								R.layout.pm2_director_check_dialog, null);
						dialog.setView(statusView);
						directorOpinion = (EditText)statusView.findViewById(R.id.directorOpinion);
						CheckBox companyCheckBox =(CheckBox)statusView.findViewById(R.id.companyCheckBox);
						companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								companyConfirm=isChecked;
							}
						});
						dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// OK closes the dialog only after the company checkbox is ticked;
								// otherwise the dialog stays open and a toast is shown.
								if(companyConfirm){
									//修改状态值
									try
									{
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为true，使对话框可以关闭
										field.set(dialog, true);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									dialog.dismiss();
								}else{
									//修改状态值
									try
									{
										// Setting mShowing to false makes the dialog's own dismiss
										// after a button click do nothing, which keeps the dialog
										// on screen.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设为false，使对话框保持显示
										field.set(dialog, false);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									 Toast toast = Toast.makeText(CommonUpdateActivity.this, "\u516c\u53f8\u786e\u8ba4\u4e0d\u80fd\u4e3a\u7a7a\uff01",
											 Toast.LENGTH_LONG);
									 toast.setGravity(Gravity.CENTER, 0, 0);
									 toast.show();
								}
							}
						});
						dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// 对话框消失
								try
								{
									Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设为true，使对话框可以关闭
									field.set(dialog, true);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						AlertDialog typeDialog = dialog.create();
						typeDialog.setCanceledOnTouchOutside(false);
						typeDialog.show();
					}
					else
					{
						// 准备加载数据效果
						progressDialog = new LoadingDialog(CommonUpdateActivity.this);
						// The task starts before the rows exist, so the group expands empty first
						// and is filled when onPostExecute notifies the adapter again.
						progressDialog.show();
						// 开启异步
						new LoadChildRecordsTask().execute(relevanceChildParentId, branchType);
						// 设置第几个组的子项集合
						groups.get(clickedGroup).setItems(children);
						// 通知修改
						groupAdapter.notifyDataSetChanged();
						// 收起上一次点开的group
						expandList.collapseGroup(lastExpandedGroup);
						// 展开点击的group
						expandList.expandGroup(clickedGroup, true);
						// 目前被点开的group变成上一次点开的
						lastExpandedGroup = clickedGroup;
					}
				}
				// 返回true，说明我们已经对这个点击时间做了处理，所以不需要再次做处理了。
				// 否则，安卓会执行默认的处理方式
				return true;
			}
		});

		// ExpandableList的Child点击监听事件
		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id)
			{
				// Child clicks are consumed and do nothing; edits go through the toggles inside
				// getChildView.
				return true;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.pm2_addsave_menu, menu);
		String processState = recordMap.get("processState") + "";
		String acceptanceResult = recordMap.get("acceptanceResult") + "";
		// Add and save stay visible only for an editable acceptance: acceptanceCanDo true, role
		// acceptancePeople and processState "1".
		if (!acceptanceCanDo || !("acceptancePeople".equals(userFlg) && "1".equals(processState)))
		{//验收人编辑状态
			//关闭按钮和验收结论按钮
			menu.findItem(R.id.add_menu).setVisible(false);
			menu.findItem(R.id.menu_top_menusave).setVisible(false);
		}
		// A final result hides add and save whatever the role.
		if("oncepass".equals(acceptanceResult)||"repeatedlypass".equals(acceptanceResult)){
			//关闭按钮和验收结论按钮
			menu.findItem(R.id.add_menu).setVisible(false);
			menu.findItem(R.id.menu_top_menusave).setVisible(false);
		}
		// 隐藏刷新菜单
		menu.findItem(R.id.refresh_menu).setVisible(false);
		// 开启显示菜单功能
		ServerRequestHelper form = new ServerRequestHelper();
		try
		{
			form.showOptionalIcons(menu, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back releases app resources and finishes, consuming the key instead of using the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int opId = item.getItemId();
		if (opId == android.R.id.home)
		{
			App.getInstance().releaseResources();
			finish();
		}
		else if (opId == R.id.add_menu)
		{
			// 跳转至新建界面到拍照保存界面
			Intent saveActivityIntent = new Intent(CommonUpdateActivity.this, AddUploadPicMenuActivity.class);
			// 父记录ID
			String parentId = recordMap.get("id") + "";
			// A photo added from the menu carries an empty check point, unlike one opened from a
			// "no" toggle.
			saveActivityIntent.putExtra("parentId", parentId);
			saveActivityIntent.putExtra("checkPoints", "");
			startActivity(saveActivityIntent);
		}
		// 保存
		else if (opId == R.id.menu_top_menusave)
		{
			// 初始化
			resultValue = "";
			AlertDialog.Builder addDialog = new AlertDialog.Builder(CommonUpdateActivity.this);
			addDialog.setTitle("\u9a8c\u6536\u7ed3\u8bba");
			View statusView = LayoutInflater.from(CommonUpdateActivity.this).inflate(R.layout.pm2_result_check_dialog,
					null);
			addDialog.setView(statusView);
			Spinner statusSpinner = (Spinner) statusView.findViewById(R.id.resultCheckSpinner);
			statusSpinner.setAdapter(new ArrayAdapter<CharSequence>(CommonUpdateActivity.this,
					android.R.layout.simple_spinner_dropdown_item, resultLabels));
			statusSpinner.setOnItemSelectedListener(new ResultSelectListener());
			addDialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 判断验收结论
					if (!"".equals(resultValue) && resultValue != null)
					{// 验收结论不为空才进行提交
						// 处理提示框仍存在的问题
						try
						{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，使对话框可以关闭
							field.set(dialog, true);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// 提交记录
						submitRecord();
						dialog.dismiss();
					}
					else
					{
						// 处理提示框仍存在的问题
						try
						{
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，使对话框保持显示
							field.set(dialog, false);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// 提示：验收结论必须填写
						Toast toast = Toast.makeText(CommonUpdateActivity.this, "\u9a8c\u6536\u7ed3\u8bba\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

			});
			addDialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener()
			{
				@Override
				// 点击"取消"按钮之后关闭对话框
				public void onClick(DialogInterface dialog, int which)
				{
					// 对话框消失
					try
					{
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，使对话框可以关闭
						field.set(dialog, true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			AlertDialog addAlertDialog = addDialog.create();
			addAlertDialog.setCanceledOnTouchOutside(false);
			addAlertDialog.show();
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}


	// 当前页面从后台再次进入或重新回到当前页面
	@Override
	protected void onResume()
	{
		super.onResume();
		// Collapsing on return, for example from the photo screen, means the next click on the
		// group reloads its rows from the server.
		if (expandList != null)
		{
			// 收起上一次点开的group
			expandList.collapseGroup(lastExpandedGroup);
		}
	}

	// onStop()方法，即程序中断则把所有请求都取消掉这样就可以了
	@Override
	public void onStop()
	{
		super.onStop();
		if (requestQueue != null)
		{
			// cancelAll with the activity as the tag cancels only queued requests whose tag is
			// this activity.
			requestQueue.cancelAll(this);
		}
	}

	/*
	 * 页签点击事件处理
	 * @param v
	 */
	public void ontabBtnClick(View v)
	{
		// Clicking the tab that is already active returns at once. Otherwise every tab is
		// restyled, the chosen one is highlighted and the groups are rebuilt for that side.
		// Example: currentTab "2" gives index 1, which is btnTab2.
		int viewId = v.getId();
		if (viewId == R.id.check_btn1)
		{
			if ("1".equals(currentTab))
			{// 如果相同，直接返回，不做修改处理
				return;
			}
			currentTab = "1";
		}
		else if (viewId == R.id.check_btn2)
		{
			if ("2".equals(currentTab))
			{// 如果相同，直接返回，不做修改处理
				return;
			}
			currentTab = "2";
		}

		// 点击后状态背景初始化
		for (int i = 0; i < tabButtons.size(); i++)
		{
			TextView btn = tabButtons.get(i);
			btn.setBackgroundResource(R.drawable.x_button_normal);
			btn.setTextColor(Color.parseColor("#33B5E5"));
		}
		// 获取被点击的索引
		int index = Integer.parseInt(currentTab) - 1;
		// 设置索引
		TextView btn = tabButtons.get(index);
		// 设置点击后的背景
		btn.setBackgroundResource(R.drawable.x_button_select);
		// 设置点击后字体颜色
		btn.setTextColor(Color.parseColor("#FFFFFF"));
		// 判断索引
		if ("1".equals(currentTab))
		{// 切换到项目填报
			// The open group is collapsed before the list is rebuilt, so no expanded position
			// points at a replaced group.
			expandList.collapseGroup(lastExpandedGroup);
			groups.clear();
			// 切换
			groups.addAll(buildProjectGroups(branchType));
			groupAdapter.notifyDataSetChanged();

		}
		else if ("2".equals(currentTab))
		{// 切换到工程验收
			expandList.collapseGroup(lastExpandedGroup);
			groups.clear();
			// 切换
			groups.addAll(buildCompanyGroups(branchType));
			groupAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 用印人选择事件
	 */
	private class SealManSelectListener implements AdapterView.OnItemSelectedListener
	{
		/**
		 * The index is used in both parallel arrays. Example: after a search returns two users,
		 * picking index 1 sets sealManId to userIdArray[1] and sealMan to that user's name. The
		 * empty placeholder entry is ignored.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id)
		{
			// 获取选中选项
			String sealManSelect = parent.getItemAtPosition(index).toString();
			// 选择项不为空
			if (!"".equals(sealManSelect) && sealManSelect != null)
			{
				// 用印人ID
				sealManId = userIdArray[index];
				// 用印人name
				sealMan = sealManSelect;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}
	
	private class ResultSelectListener implements AdapterView.OnItemSelectedListener
	{

		/**
		 * The spinner index maps directly into resultValues; index 0 is the empty label and leaves
		 * resultValue unchanged.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id)
		{
			// 获取选中选项
			String status = parent.getItemAtPosition(index).toString();
			// 选择项不为空
			if (!"".equals(status) && status != null)
			{
				// 验收结果值
				resultValue = resultValues[index];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}

}
