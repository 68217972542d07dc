/*
 * Shows a paged list of process records from the server in an expandable list, after first logging
 * in over Volley and storing the returned session id as the token that every later request sends.
 * Group clicks copy the chosen record's ids into activity fields, which the background tasks then
 * read to fetch an attachment count, a form shortcut image, the attachment list or the collected
 * suggestions. Each task shows the shared loading dialog before it runs and dismisses it in
 * onPostExecute. The mode field picks which list method is requested and whether a fourth child
 * row appears. The first list load starts only inside the login response, so the token is set
 * before any list request.
 */
package com.zt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.StageInfo;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network task is an AsyncTask inner class that reads and writes this activity's fields, so
 * the selection fields must be set before a task starts.
 */
public class ProcessInfoActivity extends BaseActivity {
	
	
	private GroupAdapter adapter=null;
	private ExpandableListView listView=null;
	/**
	 * The same list object is handed to GroupAdapter, so clearing or appending here and then
	 * calling notifyDataSetChanged is how the visible groups change.
	 */
	private List<StageInfo> groups = new ArrayList<StageInfo>();
	/**
	 * Scratch list that loadProcessList refills on a background thread; LoadProcessListTask copies
	 * it while holding its lock before the UI thread sees the rows.
	 */
	private List newGroups = new ArrayList();
	/**
	 * Position of the group expanded last time, collapsed by LoadGroupsTask before it expands the
	 * newly clicked one.
	 */
	private int lastGroupPosition = 0;
	private int groupPosition=0;
	private LoadingDialog loadingDialog;
	/**
	 * Set to the childLabels list once a group has been expanded.
	 */
	private List childItems = null;
	private List<String> unusedNames = new ArrayList<String>();
	private Button sendButton;
	private Button receiveButton;
	/**
	 * processInstanceId, taskId, processTitle and selectedFormId hold the clicked group's record
	 * and are read by the child-row tasks and the detail intent.
	 */
	private String processInstanceId = "";
	private String taskId="";
	private String processTitle = "";
	/**
	 * One label list serves every group, so all groups show the same child rows; LoadGroupsTask
	 * rebuilds it on each expansion.
	 */
	private List<String> childLabels = new ArrayList<String>();
	/**
	 * Count text from the server, shown as the badge on child row 1; it keeps the previous value
	 * when a count request fails.
	 */
	private String attachmentCount;
	private List attachments = new ArrayList();
	private List suggestions = new ArrayList();
	private String suggestion;
	private String extraText;
	private String unusedText = "";
	/**
	 * Written by downloadAttachment on a background thread and read by
	 * OpenAttachmentTask.onPostExecute to decide whether to launch the viewer.
	 */
	Intent pendingIntent = null;
	Boolean attachmentOpened = false;
	AlertDialog attachmentDialog;
	protected String selectedFormId;
	/**
	 * Paging state sent as start and limit; startIndex advances by pageSize each time the list is
	 * scrolled to its end.
	 */
	public int startIndex = 0;
	public int pageSize = 12;
	/**
	 * Filled by onScroll: scrollTop holds the visible row count and scrollBottom the index just
	 * past the last visible row.
	 */
	public int scrollTop;
	public int scrollBottom;
	/**
	 * 0 requests getTodoProcessInfo and adds a fourth child row; 1 requests getFinishedProcess.
	 */
	private int mode = 0;
	/**
	 * Appended to the URL as the method query value in loadProcessList.
	 */
	private String  listMethod = "getTodoProcessInfo";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_activity);
		// The dialog stays up until the first list page arrives.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		receiveButton = (Button) findViewById(R.id.message_recive_btn);
		sendButton = (Button) findViewById(R.id.message_send_btn);
		adapter = new GroupAdapter(this, groups);
		listView = (ExpandableListView) findViewById(R.id.expandableListViewProcess);
		listView.setAdapter(adapter);
		
		// POSTs the login call with AppConfig.getPhone() as userId; the error listener is null, so
		// a failed login starts no list load.
		LoginTimeoutStringRequest stringRequest2 = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "/orghr.do?method=userLoginForAPP&userId=" + AppConfig.getPhone(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// If the body is not JSON or lacks sessionId, sessionId stays "" and is still
				// stored as the token before the list loads.
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String sessionId = "";
				try {
					if (jsonObj != null) {
						sessionId = jsonObj.getString("sessionId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppConfig.setToken(sessionId);
				// Started only here so the list request carries the token that was just stored.
				LoadProcessListTask task = new LoadProcessListTask();
				task.execute("");
			}
		}, null);
		VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest2);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Maps StageInfo fields back to their meaning using the same setters as
				// loadProcessList: code is the instance id, type the title, level the task id,
				// stage the form id.
				ProcessInfoActivity.this.groupPosition = groupPosition;
				processInstanceId = groups.get(groupPosition).getCode();
				processTitle = groups.get(groupPosition).getType();
				taskId = groups.get(groupPosition).getLevel();
				selectedFormId = groups.get(groupPosition).getStage();
						
				// Expansion is not done here; LoadGroupsTask expands after the attachment count
				// arrives, and returning true stops the list's default expand handling.
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroup(groupPosition);
				} else {
					loadingDialog.show();
					LoadGroupsTask task = new LoadGroupsTask();
					task.execute("");
				}
				return true;
			}

		});
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Child positions match buildChildLabels order: 0 shortcut image, 1 attachments, 2
				// suggestions, 3 detail screen (present only in mode 0).
				switch (childPosition) {
				case 0:	
					LoadShortcutTask loadChildShortCut = new LoadShortcutTask();
					loadingDialog.show();
					loadChildShortCut.execute("");
					break;
				case 1:
					// Cleared because parseAttachments appends, and the old list would otherwise
					// show again.
					attachments.clear();	
					loadingDialog.show();
					LoadAttachmentsTask loadAttachmentTask = new LoadAttachmentsTask();
					loadAttachmentTask.execute("");
					break;
				case 2:
					// Cleared for the same reason, since parseSuggestions appends one row per
					// call.
					suggestions.clear();
					loadingDialog.show();
					LoadSuggestionsTask loadSuggestionTask = new LoadSuggestionsTask();
					loadSuggestionTask.execute("");
					break;
				case 3:
					// The detail screen receives the selected record's instance and task ids as
					// extras.
					Intent intent = new Intent();
					intent.putExtra("processInstanceId", processInstanceId);
					intent.putExtra("taskId", taskId);
					intent.setClass(ProcessInfoActivity.this, ProcessDetailActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
					
				return true;
			}

		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				scrollTop = visibleItemCount;
				// For example, rows 5 to 12 visible gives firstVisibleItem 5 and visibleItemCount
				// 8, so scrollBottom is 13.
				scrollBottom = firstVisibleItem + visibleItemCount;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// load the next page once the list has been scrolled to its end
				int count = listView.getAdapter().getCount();
				// The adapter from getAdapter counts visible rows, including children of an
				// expanded group, so the test fires when the last visible row is on screen and
				// scrolling stops.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (scrollBottom == count))
				{
					// With 12 rows loaded, count is 12 and startIndex 0, so startIndex becomes 12
					// and the next request asks for rows from 12; onPostExecute appends them.
					if (startIndex < count)
					{
						startIndex += pageSize;
						loadingDialog.show();
						LoadProcessListTask loadProcess = new LoadProcessListTask();
						loadProcess.execute("");
					}
				}
			}
		});
		
		receiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tab acts only when the mode differs, so tapping the active tab reloads
				// nothing; mode is set before switchTab because it chooses listMethod from it.
				if (mode == 1) {
					
					mode = 0;

					switchTab(receiveButton,sendButton);
				}
			}

		});
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mode == 0) {
					
					mode =1;
					switchTab(sendButton,receiveButton);
				}
			}

		});
	}
	
	/**
	 * bt1 is styled as the selected tab and bt2 as the normal one; the list is then emptied and
	 * paging reset so the other list starts from its first page.
	 */
	public void switchTab(Button bt1, Button bt2) {
    	// Collapsed before clearing so no expanded state stays at a position whose row is removed.
    	this.listView.collapseGroup(this.groupPosition);
    	
    	bt2.setBackgroundResource(R.drawable.x_button_normal);
		bt2.setTextColor(Color.parseColor("#33B5E5"));
		
		bt1.setBackgroundResource(R.drawable.x_button_select);
		bt1.setTextColor(Color.parseColor("#FFFFFF"));
		
		groups.clear();
		adapter.notifyDataSetChanged();
		startIndex = 0;
		pageSize = 12;
		
		if (mode ==0) {
			listMethod = "getTodoProcessInfo";
		} else {
			listMethod = "getFinishedProcess";
		}
		
		LoadProcessListTask loadProcess = new LoadProcessListTask();
		loadProcess.execute("");
		loadingDialog.show();
		return;
    }
	

	/**
	 * Fetches the attachment count in the background, then on the UI thread rebuilds the child
	 * labels and expands the clicked group.
	 */
	class LoadGroupsTask extends AsyncTask<String, Integer, List> {

		@Override
		protected List doInBackground(String... arg0) {
			try {
				loadAttachmentCount(selectedFormId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return childItems;
		}

		@Override
		protected void onPostExecute(List result) {
			loadingDialog.dismiss();
			// Cleared first because buildChildLabels appends; without it each expansion would add
			// more rows.
			childLabels.clear();
			childItems = buildChildLabels();
			adapter.notifyDataSetChanged();
			// Collapse the previous group, expand the new one with animation, then remember it for
			// the next click.
			listView.collapseGroup(lastGroupPosition);
			listView.expandGroup(groupPosition, true);
			lastGroupPosition = groupPosition;
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches the attachment list for selectedFormId and shows it in a dialog whose rows open the
	 * file.
	 */
	class LoadAttachmentsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			ServerRequestHelper helper = new ServerRequestHelper();
			// Stays "" if the request throws; parseAttachments then throws on "", the list stays
			// empty and the no-attachment dialog is shown.
			String result = "";
			Map<String,Object> params = new HashMap<String, Object>();
			
			params.put("id", selectedFormId);
			try {
				result = helper.postFormObjects(AppConfig.getBaseUrl() + "/pad.do?method=getProcessAttachmentListById", params, AppConfig.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}	
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			if(result.equals("failure")){	
			}else{
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);			
				LinearLayout linearLayout = new LinearLayout(ProcessInfoActivity.this);
				linearLayout.setLayoutParams(layoutParams);
				ListView attachmentsListView = new ListView(ProcessInfoActivity.this);
				attachmentsListView.setFadingEdgeLength(0);
				try {
					parseAttachments(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty list gives a message-only dialog; otherwise the list dialog is kept in
				// attachmentDialog so OpenAttachmentTask can cancel it.
				if (attachments.size() == 0) {
					
					Dialog dialog = new AlertDialog.Builder(ProcessInfoActivity.this)
					.setTitle("提示")
					.setView(linearLayout)
					.setMessage("该流程没有附件")
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {							
							dialog.dismiss();		
						}
					}).create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();			
				} else {
					// Maps the name, id and type keys to three text views, which the click handler
					// reads back to get the attachment id and type.
					attachmentsListView.setAdapter(new SimpleAdapter(ProcessInfoActivity.this, attachments, R.layout.list_item_files_attachment_list_layout, new String[] { "name", "id", "type" }, new int[] { R.id.textViewMainListItem, R.id.textViewListItemId, R.id.textViewListItemFileType }));
					linearLayout.addView(attachmentsListView);
					
					attachmentDialog = new AlertDialog.Builder(ProcessInfoActivity.this).setTitle("附件列表").setView(linearLayout)
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					attachmentDialog.setCanceledOnTouchOutside(false);
					attachmentDialog.show();
					attachmentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
							TextView textView = (TextView)view.findViewById(R.id.textViewListItemId);
						    String attachmentId = (String)textView.getText();
						    textView = (TextView)view.findViewById(R.id.textViewListItemFileType);
						    String attachmentType = (String)textView.getText();
						    textView = (TextView)view.findViewById(R.id.textViewMainListItem);
						    String attachmentName = (String)textView.getText();
						    
						    // Sets this thread's policy to detect network use and only log it, not
						    // stop the app.
						    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build());  
						    loadingDialog.show();
						    // Reset before each open so an earlier success does not carry over
						    // into this result.
						    attachmentOpened = false;
						    OpenAttachmentTask openAttachmentTask = new OpenAttachmentTask();
							// Id and type are passed as arguments 0 and 1, in the order
							// doInBackground reads them.
							openAttachmentTask.execute(new String[] { attachmentId, attachmentType });
						}
					});
				}			
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Downloads the chosen attachment off the UI thread and then either opens it with the prepared
	 * intent or reports failure.
	 */
	class OpenAttachmentTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... arg0) {			
			String attachmentId = arg0[0];
			String attachmentType = arg0[1];
			try {
				downloadAttachment(attachmentId, attachmentType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True only when downloadAttachment reached its last step; any exception leaves it
			// false.
			return attachmentOpened;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			if (result) {
				startActivity(pendingIntent);// 查看附件
			} else {
				// On failure the list dialog closes, a message is shown and WpsUpdater checks for
				// an office app.
				attachmentDialog.cancel();
				Toast.makeText(ProcessInfoActivity.this, "无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",
						Toast.LENGTH_LONG).show();
				WpsUpdater updator = new WpsUpdater(ProcessInfoActivity.this);
				updator.checkWps();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Posts the instance id and title (under the server's key processInstaceTitle) and shows the
	 * returned suggestion text in a one-row list dialog.
	 */
	class LoadSuggestionsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			ServerRequestHelper helper = new ServerRequestHelper();
			String result = "";
			Map<String,Object> params = new HashMap<String, Object>();
			
			params.put("processInstanceId", processInstanceId);
			params.put("processInstaceTitle", processTitle);
			try {
				result = helper.postFormObjects(AppConfig.getBaseUrl() + "/pad.do?method=getFormDataByProcessInstanceId", params, AppConfig.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}	
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			if(result.equals("failure")){
			}else{
				try {
					parseSuggestions(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);			
				LinearLayout linearLayout = new LinearLayout(ProcessInfoActivity.this);
				linearLayout.setLayoutParams(layoutParams);
				ListView suggestionListView = new ListView(ProcessInfoActivity.this);
				suggestionListView.setFadingEdgeLength(0);
				suggestionListView.setAdapter(new SimpleAdapter(ProcessInfoActivity.this, suggestions, R.layout.list__process_suggest_layout, new String[] { "suggestion" }, new int[] { R.id.processSussgestItem }));
				linearLayout.addView(suggestionListView);
				
				Dialog dialog = new AlertDialog.Builder(ProcessInfoActivity.this)
						.setTitle("审批意见汇总")
						.setView(linearLayout)
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {							
								dialog.cancel();		
							}
						}).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Requests the form shortcut for selectedFormId and opens its image in ImageCheckActivity.
	 */
	class LoadShortcutTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {				
			ServerRequestHelper helper = new ServerRequestHelper();
			String result = "";
			Map<String,Object> params = new HashMap<String, Object>();
			
			params.put("processFormId", selectedFormId);
			try {
				result = helper.postFormObjects(AppConfig.getBaseUrl() + "/pad.do?method=getFormAttachShortcut", params, AppConfig.getToken());	
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			if(result.equals("failure")){
			}else{
				String imgSrc = parseImgSrc(result);
				if (imgSrc != null) {
					// Keeps the text after the first comma, so "data:image/png;base64,AAAA" gives
					// "AAAA"; with no comma indexOf is -1 and the whole string is kept.
					String base64 = imgSrc.substring(imgSrc.indexOf(",") + 1);
					openImage(base64);
				}
				super.onPostExecute(result);
			}
		}
	}
	
		/**
		 * Appends to childLabels, so callers must clear it first; this gives three labels in mode
		 * 1 and four in mode 0.
		 */
		private List<String> buildChildLabels() {
			childLabels.add("【1】流程基本信息");//流程基本信息
			childLabels.add("【2】流程附件列表     ");
			childLabels.add("【3】前述意见汇总");		
			if (mode == 0) {
				childLabels.add("【4】我的审批意见");
			}
			
			return childLabels;
		}
	
		/**
		 * The base64 image text travels to ImageCheckActivity as the bitmapBase extra.
		 */
		void openImage(String bitmapBase) {
			Intent intent = new Intent();
			intent.putExtra("bitmapBase", bitmapBase);
			intent.setClass(ProcessInfoActivity.this, ImageCheckActivity.class);
			startActivity(intent);
		}

		/**
		 * Adds one row from the suggestion key; the two-character sequence backslash n in the text
		 * becomes a real line break.
		 */
		void parseSuggestions(String resultString) throws JSONException {
			JSONObject jsonObj = new JSONObject(resultString);
			Map<String,Object> map = new HashMap<String,Object>();
			suggestion = jsonObj.getString("suggestion");//意见
			suggestion = suggestion.replace("\\n", "\n");
			map.put("suggestion", suggestion);
			suggestions.add(map);
		}
		
		/**
		 * Appends one map per array element; a missing key throws mid-loop and keeps the rows
		 * added before it.
		 */
		void parseAttachments(String resultString) throws JSONException {
			JSONArray jsonArray = new JSONArray(resultString);
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjet = (JSONObject) jsonArray.get(i);
				Map<String,Object> map = new HashMap<String,Object>();
				String attachmentId = jsonObjet.getString("id");// id
				String attachmentName = jsonObjet.getString("name");
				String attachmentType = jsonObjet.getString("type");
				
				map.put("id", attachmentId);
				map.put("name", attachmentName);
				map.put("type", attachmentType);
				
				attachments.add(map);
			}
		}
		
		/**
		 * Returns null when the body is not JSON or has no imgSrc, which LoadShortcutTask treats
		 * as nothing to show.
		 */
		String parseImgSrc(String result) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			String imgSrc = null;
			try{
				imgSrc = jsonObj.getString("imgSrc");// 获取base64图片编码
			}catch(JSONException e){
				e.printStackTrace();
			}
			return imgSrc;
		}
		
		/**
		 * Runs on OpenAttachmentTask's background thread; attachmentOpened becomes true only when
		 * the server answers msg Y, an intent exists that some app can handle, and the download
		 * call returns.
		 */
		void downloadAttachment(String attachmentId, String attachmentType) throws Exception {
			
			ServerRequestHelper helper = new ServerRequestHelper();
			String result = "";
			Map<String,Object> params = new HashMap<String, Object>();
			
			params.put("id", attachmentId);
			result = helper.postFormObjects(AppConfig.getBaseUrl() + "/pad.do?method=getProcessAttachmentByID", params, AppConfig.getToken());
			
			if(result.equals("failure")){		
			}else{
				JSONObject jsonObj = new JSONObject(result);
				Object status = jsonObj.get("msg");
				
				if (status.equals("Y")) {
					pendingIntent = DocumentOpener.createIntent(ProcessInfoActivity.this, attachmentId, attachmentType);
					if(pendingIntent !=null && DocumentOpener.isIntentAvailable(ProcessInfoActivity.this, pendingIntent)){
						
						// For id 42 and type pdf the file path is the base URL plus
						// "/temp/42.pdf".
						String tempAttachmentPath = AppConfig.getBaseUrl() + "/temp/" + attachmentId + "." + attachmentType;
						DocumentOpener.downloadFile(tempAttachmentPath);
						attachmentOpened = true;
						
					}
				}
			}										
		}

		/**
		 * Groups come from the shared list; child rows come from the outer childLabels, so every
		 * group has the same children.
		 */
		class GroupAdapter extends BaseExpandableListAdapter
	   
		{
	 
			private Context context;
			private List<StageInfo> groups;
	 
			public GroupAdapter(Context context, List groups) {
				this.groups = groups;
				this.context = context;
			}
	 
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				
				return childLabels.get(childPosition);
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				
				return childPosition;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				// Inflates a new row on every call rather than reusing convertView.
				convertView = View.inflate(context, R.layout.list_item_sub_layout, null);
	       
				TextView textViewMainListItem = (TextView)convertView.findViewById(R.id.textViewMainListItem);
				textViewMainListItem.setPadding(15, 0, 0, 0);
				textViewMainListItem.setText(childLabels.get(childPosition));
				// Row 3 is drawn red; row 1 gets a red badge with attachmentCount from the last
				// LoadGroupsTask.
				if (childPosition == 3) {
					textViewMainListItem.setTextColor(Color.RED);
				}else if(childPosition == 1) {
					BadgeView badge = new BadgeView(ProcessInfoActivity.this, textViewMainListItem);
					badge.setText(attachmentCount);
					badge.setTextColor(Color.WHITE);
					badge.setBadgeBackgroundColor(Color.RED);
					badge.setTextSize(12);
					badge.show();
				} 
				textViewMainListItem.setTextSize(18);
				// valueOf("END") resolves to TruncateAt.END, so long labels end with an ellipsis.
				textViewMainListItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				return convertView;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				
				return childLabels.size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				
				return groups.get(groupPosition);
			}

			@Override
			public int getGroupCount() {
				
				return groups.size();
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				convertView = View.inflate(context, R.layout.list_item_layout, null);
				TextView textViewMainListItem = (TextView)convertView.findViewById(R.id.textViewMainListItem);
				TextView textViewListItemId = (TextView)convertView.findViewById(R.id.textViewListItemId);
		       
				TextView textViewSubListItem = (TextView)convertView.findViewById(R.id.textViewSubListItem);
		        
				ImageView imageviewRightEnd = (ImageView)convertView.findViewById(R.id.imageviewRightEnd);
				
				StageInfo stageInfo = groups.get(groupPosition);
				// Numbering is one-based: position 0 is shown as "1. " followed by the title.
				String content = Integer.toString(groupPosition + 1) + ". " + stageInfo.getType();
				textViewMainListItem.setText(content);	
				textViewMainListItem.setTextColor(Color.BLACK);
				textViewMainListItem.getPaint().setFakeBoldText(true);
				textViewMainListItem.setTextSize(20);
		        
				textViewListItemId.setText(stageInfo.getStage());//流程记录ID
		        
				textViewSubListItem.setText("流程发起人：" + stageInfo.getName());
		        
				// The arrow icon follows the expanded state.
				if (isExpanded) {
					imageviewRightEnd.setImageResource(R.drawable.open_detail_btn_down_normal);
				} else {
					imageviewRightEnd.setImageResource(R.drawable.open_detail_btn_normal);
				}
				
		        return convertView;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}

		}
		
		/**
		 * Fetches one page and appends it; loadedRows is this task's own copy of the page.
		 */
		class LoadProcessListTask extends AsyncTask<String, Integer, String> {
		private List loadedRows = new ArrayList();

		@Override
		protected String doInBackground(String... arg0) {
			// Overlapping tasks, such as a scroll load and a refresh, lock on newGroups, so one
			// task's clear and refill cannot mix with another's copy.
			synchronized (newGroups) {
				try {
					loadProcessList();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				loadedRows.addAll(newGroups);
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(String result) {
				loadingDialog.dismiss();
				// Groups change only here on the UI thread, then the adapter is told to redraw.
				groups.addAll(loadedRows); 
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
		}
		
	}

	/**
	 * Clears newGroups, requests the page given by startIndex and pageSize from listMethod, and
	 * turns each JSON object into a StageInfo.
	 */
	public void loadProcessList() throws JSONException, ParseException, IOException {// 加载
		JSONArray jsonArray2 = null;
		JSONObject jsonObjet = null;
		newGroups.clear();

		ServerRequestHelper helper = new ServerRequestHelper();
		
		String result = "";
		Map<String,Object> params = new HashMap<String, Object>();
		
		params.put("os", "android");
		// Both paging values are sent as decimal strings.
		params.put("start", Integer.valueOf(startIndex).toString());
		params.put("limit",Integer.valueOf(pageSize).toString());
		
		try {
			result = helper.postFormObjects(AppConfig.getBaseUrl() + "/pad.do?method=" + listMethod, params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the request threw, result is "" and new JSONArray throws; the exception reaches
		// LoadProcessListTask, which catches it and appends nothing.
		if(result.equals("failure")){
		}else{
				jsonArray2 = new JSONArray(result);
				for (int i = 0; i < jsonArray2.length(); i++) {
					jsonObjet = (JSONObject) jsonArray2.get(i);
					String selectedFormId = jsonObjet.getString("formId");
					String startMan = jsonObjet.getString("startMan");
					String taskId = jsonObjet.getString("taskId");
					String processKey = jsonObjet.getString("processKey");
					String processInstanceId = jsonObjet.getString("processInstanceId");
					String processInstaceTitle = jsonObjet.getString("processInstaceTitle");
					String startDate = jsonObjet.getString("startDate")	;			

					StageInfo stageInfo = new StageInfo();
					// Field mapping: stage is the form id, name the starter, level the task id,
					// unit the process key, code the instance id, type the title and note the
					// start date.
					stageInfo.setStage(selectedFormId);
					stageInfo.setName(startMan);
					stageInfo.setLevel(taskId);
					stageInfo.setUnit(processKey);
					stageInfo.setCode(processInstanceId);
					stageInfo.setType(processInstaceTitle);
					stageInfo.setNote(startDate);
					newGroups.add(stageInfo);
				}
		}								
	}
	
	/**
	 * Requests totalCount for the form id and stores it as text; on failure attachmentCount is
	 * left as it was.
	 */
	public void loadAttachmentCount(String selectedFormId) throws JSONException, ParseException, IOException {//加载附件数量

		ServerRequestHelper helper = new ServerRequestHelper();
		
		String result = "";
		Map<String,Object> params = new HashMap<String, Object>();
		
		params.put("os", "android");
		params.put("id", selectedFormId);
		try {
			result = helper.postFormObjects(AppConfig.getBaseUrl() + "/pad.do?method=getTodoProcessAttachmentCount", params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		if(result.equals("failure")){
		}else{
				JSONObject jsonObjet = new JSONObject(result);
	
				attachmentCount = jsonObjet.getString("totalCount");
		}								
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chairman_menu, menu);
		// showOptionalIcons can throw several reflection exceptions; each is only printed and the
		// menu is still returned.
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (NoSuchMethodException e3) {
			e3.printStackTrace();
		} catch (ClassNotFoundException e3) {
			e3.printStackTrace();
		} catch (IllegalAccessException e3) {
			e3.printStackTrace();
		} catch (InvocationTargetException e3) {
			e3.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back releases the App resources before finishing; other keys get the default
			// handling.
			case KeyEvent.KEYCODE_BACK :
				App.getInstance().releaseResources();
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		
		switch (item.getItemId()) {
		// The home button closes the screen the same way as the back key.
		case android.R.id.home:
			App.getInstance().releaseResources();
			finish();
			return true;
		
		case R.id.menu_chairManInfo_refresh:
			// Refresh restarts the current list from offset 0; pageSize and listMethod are kept.
			startIndex = 0;
			groups.clear();
			adapter.notifyDataSetChanged();
			loadingDialog.show();		
			LoadProcessListTask loadTask = new LoadProcessListTask();
			loadTask.execute("");
			return true;
			
		default: 
			return super.onOptionsItemSelected(item);
		}
	}
}
