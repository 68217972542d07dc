/*
 * Shows a paged, filterable list of knowledge-base records that it fetches by POST from the
 * server. A one-letter mode passed in the launching intent picks the endpoint, the row layout, the
 * query fields and the attachment folder. loadList builds each request from shared filter fields
 * and the base class's start and limit, then appends every returned page to items, which the inner
 * adapter renders as HTML text. The menu either clears the filters or opens a dialog whose
 * spinners and text boxes set them; either way items is cleared and start reset to 0 before
 * reloading. Tapping a row posts a click count and runs a background task that downloads the
 * attachment and, when the download succeeds, launches a viewer intent.
 */
package com.zt.pm2.knowledgeBase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The suppression covers the three inflate calls below that pass a null parent: the org tabs, the
 * list rows and the query dialog body.
 */
@SuppressLint("InflateParams")
public class CommonShowKnowledgeActivity extends PullToRefreshListActivity
{
	/**
	 * Holds "A" to "J" from the "modelFlg" extra. Any other value, including null when the extra
	 * is missing, matches no branch in loadList, getView, the query dialog or onListItemClick, so
	 * the request goes out with an empty method name and rows and clicks do nothing.
	 */
	private String modelFlag = "";
	/**
	 * Filter fields are read by getParams when Volley builds the request body, not when loadList
	 * is called. A cleared filter is sent as an empty string, not left out.
	 */
	private String orgFilter = "";
	private String typeFilter = "";
	private String levelFilter = "";
	private String phaseFilter = "";
	private String positionFilter = "";
	private String titleFilter = "";
	/**
	 * Each names array is paired by index with its ids array: a tab index or spinner position
	 * picks the id, so every ids array needs at least as many entries as its names array.
	 */
	private String[] orgNames;
	private String[] orgIds;
	private String[] typeNames;
	private String[] typeIds;
	private String[] levelNames;
	private String[] levelIds;
	private String[] phaseNames;
	private String[] phaseIds;

	/**
	 * Holds the org tabs built by buildOrgTabs; the view is hidden at the end of that method.
	 */
	private HorizontalScrollView orgScrollView;
	private KnowledgeListAdapter listAdapter;

	/**
	 * Shown at the start of each list or click-count request and dismissed in both the success and
	 * the error callbacks.
	 */
	private LoadingDialog progressDialog;
	private RequestQueue requestQueue;
	/**
	 * One badge per org tab, in the same order as orgNames, so a tab click can hide all of them.
	 */
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	/**
	 * Stays null until the first tab click, which is why the refresh branch checks it before
	 * hiding.
	 */
	BadgeView selectedBadge;
	/**
	 * This is the same list object the adapter holds, so clear and addAll here followed by
	 * notifyDataSetChanged are what change the visible rows.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * A new builder is made each time the query dialog opens, and either button sets this back to
	 * null.
	 */
	private AlertDialog.Builder queryDialogBuilder = null;
	
	/**
	 * openIntent and openSuccess are written by openAttachment inside doInBackground and read back
	 * there under a lock on the activity; each task keeps its own copy of the intent.
	 */
	Intent openIntent = null;
	Boolean openSuccess = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_knowledgebase_classifyquery_projectlist);

		// listView is a field of the base class, and the activity registers itself as the list's
		// scroll listener.
		listView = getListView();
		listView.setOnScrollListener(this);

		Intent data = getIntent();
		// The extra key is "modelFlg", not the field's name. orgFilter starts from the "orgId"
		// extra, so the first load may already be limited to one org.
		modelFlag = data.getStringExtra("modelFlg");
		orgFilter = data.getStringExtra("orgId");
		setTitle(data.getStringExtra("title"));
		// initData has to run after setContentView because buildOrgTabs looks up views in that
		// layout.
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.template_menu, menu);
		// Any exception from showing the optional icons is printed, and the inflated menu is still
		// returned.
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	void initData() {

		// The arrays are loaded first because buildOrgTabs indexes orgNames and orgIds, and the
		// query dialog's spinners and listeners index the other pairs.
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		typeNames = res.getStringArray(R.array.typeNameSpinner);
		typeIds = res.getStringArray(R.array.typeIdSpinner);
		levelNames = res.getStringArray(R.array.levelNameSpinner);
		levelIds = res.getStringArray(R.array.levelIdSpinner);
		phaseNames = res.getStringArray(R.array.phaseNameSpinner);
		phaseIds = res.getStringArray(R.array.phaseIdSpinner);

		buildOrgTabs();

		// The dialog, queue and adapter must exist before loadList: it shows the dialog, adds to
		// the queue, and its response callback notifies the adapter.
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		listAdapter = new KnowledgeListAdapter(items, this);
		setListAdapter(listAdapter);

		// This first load sends only the intent's orgFilter; every other filter is still an empty
		// string.
		loadList();

		// Called when the list is scrolled to its end, with start already moved to the next page;
		// that page is appended to items.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadList();
			}
		});
	}

	/**
	 * Inflates one tab per entry in orgNames and adds it to the scroll view's row. Each tab gets a
	 * badge and a tag map holding its org id and badge, which the click handler reads back.
	 */
	void buildOrgTabs() {
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		for (int i = 0; i < orgNames.length; i++) {
			LinearLayout itemView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.pm2_knowledgebase_org_item, null);
			TextView orgNameTxt = (TextView) itemView.findViewById(R.id.orgName);
			orgNameTxt.setText(orgNames[i]);
			// A tab click switches to that org, clears every other filter and starts a fresh list
			// from the first page.
			itemView.setOnClickListener(new View.OnClickListener() {
				// 点击部门
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					// The tag is the map set at the end of this loop iteration; it already exists
					// when any click can arrive.
					Map<String, Object> data = (Map<String, Object>) v.getTag();
					orgFilter = (String) data.get("orgId");
					// Only orgFilter takes the new value. Type, level, phase, position and title
					// are cleared, so the results are no longer narrowed by an earlier query
					// dialog.
					typeFilter = "";
					levelFilter = "";
					phaseFilter = "";
					positionFilter = "";
					titleFilter = "";
					
					// All badges are hidden before the chosen one is shown, so at most one tab is
					// marked at a time.
					for (BadgeView b : orgBadges) {
						b.hide();
					}
					selectedBadge = (BadgeView) data.get("badge");
					selectedBadge.show();

					// Clearing items and resetting start are both needed because onResponse
					// appends. Without them, the new org's first page would be added below the old
					// rows.
					items.clear();
					setStart(0);
					loadList();
				}
			});
			LinearLayout tabs = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
			tabs.addView(itemView);

			// The badge is anchored to the tab view, and its text, colours and size are set here
			// once. It starts hidden until a click shows it.
			BadgeView badge = new BadgeView(this, itemView);
			badge.setBadgePosition(2);
			badge.setText("Yes");
			badge.setTextColor(Color.WHITE);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setTextSize(8);
			orgBadges.add(badge);

			Map<String, Object> tag = new HashMap<String, Object>();
			tag.put("orgId", orgIds[i]);
			tag.put("badge", badge);
			itemView.setTag(tag);
		}
		// The tabs and badges are fully built but the whole row is hidden here, so tab clicks only
		// happen if something makes the view visible again.
		orgScrollView.setVisibility(View.GONE);
	}

	// 加载列表
	void loadList() {
		String method = "";
		if("A".equals(modelFlag))
			method = "getEngineerRecommend"; // 工程师推荐做法
		else if("B".equals(modelFlag))
			method = "getSampleAudit"; // 样板审核
		else if("C".equals(modelFlag))
			method = "getProfessionWater";
		else if("D".equals(modelFlag))
			method = "getLessonsLearned"; // 经验教训
		else if("E".equals(modelFlag))
			method = "getOperateInstruction"; // 作业指导书
		else if("F".equals(modelFlag))
			method = "getDepthDesign"; // 深化设计
		else if("G".equals(modelFlag))
			method = "getWithConstruction"; // 随工施工
		else if("H".equals(modelFlag))
			method = "getKnowledgeList"; // 标准
		else if("I".equals(modelFlag))
			method = "getKnowledgeList"; // 集团标准
		else if("J".equals(modelFlag))
			method = "getKnowledgeList"; // 重点项处理

		// Each call shows the dialog, so overlapping loads share one dialog that the first
		// callback to arrive dismisses.
		progressDialog.show();
		final String method2 = method;

		// The method goes in the query string, while the paging and filter values go in the POST
		// body built by getParams.
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method="+method2, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 显示响应数据
				List<Map<String, Object>> newList = JsonUtils2.jsonToMapList(response);
				// Each page is appended, not swapped in. For example, if getLimit returns 20 and
				// two pages load with start 0 and then 20, items holds 40 rows.
				items.addAll(newList);
				listAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure items is left as it was, so rows already loaded stay on screen and
				// only a toast reports the failure.
				progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("start", ""+CommonShowKnowledgeActivity.this.getStart());
				map.put("limit", ""+CommonShowKnowledgeActivity.this.getLimit());
				map.put("orgId", orgFilter);
				map.put("type", typeFilter);
				map.put("level", levelFilter);
				map.put("constructionPhase", phaseFilter);
				map.put("constructionPosition", positionFilter);
				map.put("title", titleFilter);
				if("H".equals(modelFlag))
					map.put("docType", "8");
				if("I".equals(modelFlag))
					map.put("docType", "9");
				if("J".equals(modelFlag))
					map.put("docType", "10");
				return map;
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
				return headers;
			}
		};
		// The request runs asynchronously on Volley's threads; both callbacks are delivered on the
		// main thread.
		requestQueue.add(stringRequest);
	}

	// ListView 内容适配器
	class KnowledgeListAdapter extends BaseAdapter {
		private List listItems;
		private Context context;

		public KnowledgeListAdapter(List dataSource, Context context) {
			// The adapter keeps a reference to the activity's items list, so it shows whatever
			// that list holds when notified.
			listItems = dataSource;
			this.context = context;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {

			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id, so ids change when items is cleared and
			// reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view-holder reuse: a recycled row keeps its ViewHolder in its tag, so
			// findViewById runs only when a row is first inflated.
			View v = convertView;
			ViewHolder holder;
			Map map = (Map) listItems.get(position);
			if (v == null) {
				v = View.inflate(context, R.layout.pm2_knowledgebase_classifyquery_projectlist_item, null);
				holder = new ViewHolder();
				holder.titleText = (TextView) v.findViewById(R.id.textViewMainListItem);
				holder.subtitleText = (TextView) v.findViewById(R.id.textViewSubListItem);
				holder.noteText = (TextView) v.findViewById(R.id.textViewNoteItem);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Builds the "excellent practice" suffix. isPass takes precedence: "1" gives a star
			// and "2" a triangle. Only otherwise is isEssence checked: "1" gives the "apply for
			// excellent" text, and "2" or "" gives nothing. Any other value, such as "0", or
			// "null" for a missing key, is appended as is.
			String isEssence = String.valueOf(map.get("isEssence"));
			String essenceStr = (map.get("isEssence") + "");
			String isPass = map.get("isPass") + "";
			if ("1".equals(isPass)) {
				isEssence = " 　　<B>优秀做法</B>:★";
			} else if ("2".equals(isPass)) {
				isEssence = " 　　<B>优秀做法</B>:△";
			} else if ("1".equals(essenceStr)) {
				isEssence = " 　　<B>优秀做法</B>:申请优秀";
			} else if ("2".equals(essenceStr)) {
				isEssence = "";
			} else if ("".equals(essenceStr)) {
				isEssence = essenceStr;
			}

			// Each mode builds HTML with bold labels and line breaks. Html.fromHtml turns it into
			// styled text, and field values are inserted unescaped.
			if ("A".equals(modelFlag)) {
				// Rows are numbered from 1: position 0 shows as "1、" followed by the name.
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = " " + "　<B>类别</B>:" + map.get("erType") + " "
						+ "　　<B>作者</B>:" + map.get("author") + "<br>" + "<B>具体做法</B>:   "
						+ map.get("concreteMethod") + "<br>" + "<B>附件名称</B>:   "
						+ map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("B".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = " " + "　<B>作者</B>:" + map.get("author") + "<br>"
						+ "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("C".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = " " + "　<B>作者</B>:   " + map.get("author") + "<br>"
						+ "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("D".equals(modelFlag)) {
				// Mode D reads lessonName for the title instead of name, and shows category,
				// phase, position, reporter, manager and star level.
				holder.titleText.setText((position+1)+"、" + map.get("lessonName"));
				String condition = " " + "　<B>类别</B>:" + map.get("lessonType") + " "
						+ "　　<B>施工阶段</B>:" + map.get("constructionPhase") + "<br>"
						+ "<B>施工部位</B>:" + map.get("constructionPosition") + " "
						+ "　　<B>报告人</B>:" + map.get("talkMan") + "<br>" + "<B>项目经理</B>:"
						+ map.get("projectManager") + " " + "　　<B>星级</B>:" + map.get("totalLevel")
						+ "<br>" + "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("E".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = " " + "　<B>作者</B>:   " + map.get("author") + "<br>"
						+ "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("F".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = " " + "　<B>作者</B>:   " + map.get("author") + "<br>"
						+ "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("G".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = " " + "　<B>作者</B>:   " + map.get("author") + "<br>"
						+ "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("H".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("I".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			} else if ("J".equals(modelFlag)) {
				holder.titleText.setText((position+1)+"、" + map.get("name"));
				String condition = "<B>附件名称</B>:" + map.get("attachmentName") + "<br>" + "<B>上传日期</B>:   "
						+ map.get("reportDate") + isEssence + "<br>";
				holder.subtitleText.setText(Html.fromHtml(condition));
				holder.noteText.setVisibility(View.GONE);
			}
			return v;
		}
	}

	// 列表内容holder
	class ViewHolder {
		TextView titleText;
		TextView subtitleText;
		TextView noteText;
	}

	// 点击查询条件项
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Refresh keeps orgFilter but clears every other filter, hides the selected badge and
		// reloads from start 0.
		if (id == R.id.menu_news_refresh) {
			if (selectedBadge != null) {
				selectedBadge.hide();
			}
			items.clear();
			typeFilter = "";
			levelFilter = "";
			phaseFilter = "";
			positionFilter = "";
			titleFilter = "";

			setStart(0);
			loadList();
			return true;
		} else if (id == R.id.menu_news_query) {
			// The filters are cleared when the dialog opens, before any spinner can set them, so
			// each query starts from the org filter alone.
			typeFilter = "";
			levelFilter = "";
			phaseFilter = "";
			positionFilter = "";
			titleFilter = "";
			
			// The dialog view is inflated fresh each time, so its text boxes always start empty.
			queryDialogBuilder = new AlertDialog.Builder(this);
			queryDialogBuilder.setTitle("按条件查询");
			LayoutInflater factory = LayoutInflater.from(this);
			final View dialogView = factory.inflate(R.layout.pm2_knowledgebase_type_query_dialog, null);
			queryDialogBuilder.setView(dialogView);
			// Mode A keeps the type label, type spinner and title box visible, and fills the type
			// spinner from typeNames.
			if ("A".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);

				Spinner typeSpinner = (Spinner) dialogView.findViewById(R.id.menuTypeSpinner);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, typeNames);
				typeSpinner.setAdapter(adapter);
				TypeSelectedListener tl = new TypeSelectedListener();
				// Selecting an entry writes typeIds at the same position into typeFilter at once;
				// the list reloads only when OK is pressed.
				typeSpinner.setOnItemSelectedListener(tl);
			} else if ("B".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("C".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("D".equals(modelFlag)) {
				// Mode D hides nothing. It fills the star-level and phase spinners, and the
				// position text box stays usable.
				Spinner levelSpinner = (Spinner) dialogView.findViewById(R.id.starLevelSpinner);
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, levelNames);
				levelSpinner.setAdapter(adapter2);
				LevelSelectedListener ll = new LevelSelectedListener();
				levelSpinner.setOnItemSelectedListener(ll);

				Spinner phaseSpinner = (Spinner) dialogView.findViewById(R.id.constructionStageSpinner);
				ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, phaseNames);
				phaseSpinner.setAdapter(adapter3);
				PhaseSelectedListener phl = new PhaseSelectedListener();
				phaseSpinner.setOnItemSelectedListener(phl);
			} else if ("E".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("F".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("G".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("H".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("I".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			} else if ("J".equals(modelFlag)) {
				((TextView) dialogView.findViewById(R.id.textVDialog1)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.menuTypeSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog2)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.starLevelSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog3)).setVisibility(View.GONE);
				((Spinner) dialogView.findViewById(R.id.constructionStageSpinner)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textVDialog4)).setVisibility(View.GONE);
				((EditText) dialogView.findViewById(R.id.editTextTDialog)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty1)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty2)).setVisibility(View.GONE);
				((TextView) dialogView.findViewById(R.id.textempty3)).setVisibility(View.GONE);
			}

			// OK reads the position and title boxes. In modes that hide the position box it is
			// still empty, so positionFilter is sent as "".
			queryDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText positionText = (EditText) dialogView.findViewById(R.id.editTextTDialog);
					positionFilter = positionText.getText().toString();
					EditText editTitleText = (EditText) dialogView.findViewById(R.id.editTitleText);
					titleFilter = editTitleText.getText().toString();

					// As with a tab click, items is cleared and start reset so the filtered first
					// page replaces the old rows instead of being appended.
					items.clear();
					setStart(0);
					loadList();
					dialog.dismiss();
					queryDialogBuilder = null;
				}
			});
			// Cancel reloads nothing. Filters cleared on opening, and any spinner choices made
			// before cancelling, stay in the fields and are sent by the next load, such as the
			// next page.
			queryDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					queryDialogBuilder = null;
				}
			});
			// 生成一个alert dialog
			AlertDialog ad = queryDialogBuilder.create();
			ad.show();
			return true;
		}else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Turns a star-level spinner position into the id at the same index of levelIds. An entry
	 * whose text is empty leaves levelFilter unchanged.
	 */
	private class LevelSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String type = parent.getItemAtPosition(position).toString();

			if (!"".equals(type) && type != null) {
				levelFilter = levelIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Same mapping as the level listener, but from the phase spinner into phaseFilter via
	 * phaseIds.
	 */
	private class PhaseSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String type = parent.getItemAtPosition(position).toString();

			if (!"".equals(type) && type != null) {
				phaseFilter = phaseIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Same mapping for the type spinner, writing typeIds into typeFilter.
	 */
	private class TypeSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String type = parent.getItemAtPosition(position).toString();

			if (!"".equals(type) && type != null) {
				typeFilter = typeIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Every mode takes the same steps: with a non-empty documentUpUrl it starts a download task
	 * and posts a click count; otherwise it shows an "attachment is empty" toast. Only the flag
	 * sent with the count changes.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The clicked position indexes items directly, so the list must show items in order
		// without extra leading rows.
		Map<String, Object> item = items.get(position);
		if ("A".equals(modelFlag)) {
			// A missing or null documentUpUrl becomes "", which takes the toast branch instead of
			// starting a download.
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				// The download task and the click-count request start together and do not wait for
				// each other.
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("B".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("C".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("D".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("E".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("F".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("G".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("H".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"8");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("I".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("J".equals(modelFlag)) {
			String attachmentUrl = item.get("documentUpUrl") == null ? "" : "" + item.get("documentUpUrl");
			if (!"".equals(attachmentUrl)) {
				new DownloadAttachmentTask().execute(attachmentUrl);
				requestClickCount(""+item.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Posts the record id and flag to clickCountKnowledge. The dialog is shown while it runs, and
	 * a "network error" toast appears if the call fails or the reply's success field is not "1".
	 */
	private void requestClickCount(final String id, final String modelFlg) {
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=clickCountKnowledge",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Map<String, Object> map = JsonUtils2.jsonToMap(response);
						// The success value is turned into a string before comparing, so both the
						// number 1 and the string "1" count as success.
						boolean res = "1".equals(""+map.get("success"));
						if (!res) {
							Toast toast = Toast.makeText(getApplicationContext(), "网络错误！", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "网络错误！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A missing row id reaches here as the text "null", since the caller concatenates
				// item.get("id") with "".
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("modelFlg", modelFlg);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	
	
	/**
	 * Runs on the AsyncTask's background thread. The path is split at the last dot of its file
	 * name into name and extension. For example, "doc/report.pdf" gives "doc/report" and "pdf", and
	 * "a.b.pdf" gives "a.b" and "pdf".
	 */
	void openAttachment(String filePath) throws Exception {
		String attachmentPath = "";
		String extensionName = "";
		if (!"".equals(filePath)) {
			int dot = filePath.lastIndexOf('.');
			// With no dot, lastIndexOf returns -1, which is never above the slash index, so the
			// whole path is kept and the extension is empty. The same happens for a dot only in a
			// folder name, such as "v1.2/readme".
			if (dot > filePath.lastIndexOf('/')) {
				attachmentPath = filePath.substring(0, dot);
				extensionName = filePath.substring(dot + 1);
			} else {
				attachmentPath = filePath;
			}
		}
		// The intent is stored in the shared field before any download, so the calling task can
		// copy it even if the download throws.
		openIntent = DocumentOpener.createIntent(this, attachmentPath, extensionName);
		if (openIntent != null) {
			// The file is downloaded only when some installed app can handle the intent. Otherwise
			// openSuccess is left as it was.
			boolean enabled = DocumentOpener.isIntentAvailable(this, openIntent);
			if (enabled) {
				// The download URL is the server URL plus a folder for the mode, then the path and
				// extension joined back with a dot. For example, mode A with "doc/x.pdf" fetches
				// ".../attachment/KnowledgeBase/EngineerRecommend/doc/x.pdf".
				if ("A".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/EngineerRecommend/"+attachmentPath+"."+extensionName);
				} else if ("B".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/SampleAudit/"+attachmentPath+"."+extensionName);
				} else if ("C".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/ProfessionWater/"+attachmentPath+"."+extensionName);
				} else if ("D".equals(modelFlag)) {
					// Mode D's folder sits directly under /attachment, not under KnowledgeBase
					// like the others.
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/LessonsLearned/"+attachmentPath+"."+extensionName);
				} else if ("E".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/OperateInstruction/"+attachmentPath+"."+extensionName);
				} else if ("F".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/DepthDesign/"+attachmentPath+"."+extensionName);
				} else if ("G".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/WithConstruction/"+attachmentPath+"."+extensionName);
				} else if ("H".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/Standard/"+attachmentPath+"."+extensionName);
				} else if ("I".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/GroupStandard/"+attachmentPath+"."+extensionName);
				} else if ("J".equals(modelFlag)) {
					DocumentOpener.downloadFile(AppConfig.getServerUrl()+"/attachment/KnowledgeBase/FocusProcessing/"+attachmentPath+"."+extensionName);
				}
				// This is reached only if the download call above returns without throwing; an
				// exception skips it and goes to the catch in doInBackground.
				openSuccess = true;
			}
		}
	}
	
	/**
	 * Runs openAttachment off the main thread, then on the main thread either starts the viewer or
	 * shows a message.
	 */
	class DownloadAttachmentTask extends AsyncTask<String, Integer, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			// The lock on the activity keeps each task's openAttachment call and its reads of
			// openIntent and openSuccess together, so two tasks cannot mix each other's values.
			synchronized (CommonShowKnowledgeActivity.this) {
				try {
					openAttachment(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The intent is copied into this task's own field while still holding the lock,
				// because a later task can overwrite openIntent.
				taskIntent = openIntent;
				return openSuccess;
			}
		}

		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work has finished.
		 */
		private Intent taskIntent = null;

		@Override
		protected void onPostExecute(Boolean result) {
			// True only after a handler was found and the download returned normally. Then the
			// intent prepared for this task is launched.
			if (result) {
				startActivity(taskIntent);
			} else {
				Toast.makeText(CommonShowKnowledgeActivity.this, "无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.", Toast.LENGTH_LONG)
						.show();
				// After the failure toast, the updater's check is run so the user can be offered a
				// document-viewing app.
				new WpsUpdater(CommonShowKnowledgeActivity.this).checkWps();
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}
}
