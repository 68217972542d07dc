/*
 * Shows one check list's entries, fetched from the server, as a grouped list and lets the user act
 * on them. init reads the intent extras and starts LoadProblemListTask, which calls loadItems off
 * the main thread and refills the shared items list with a header row before each listType group.
 * ProblemListAdapter draws rows from that same list. Taps on data rows open a detail screen or the
 * score sheet, or start SendSmsTask or SaveStandardInfoTask, each of which dismisses the shared
 * loadingDialog when done. The add menu asks the server through CheckPermissionTask until canAdd
 * is cached as true.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPracticeAdd;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPracticeDetail;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckListProblemActivity extends BaseActivity {
	/**
	 * Shown only while CheckPermissionTask runs; its onPostExecute dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Shown before each load, SMS or save task, and dismissed in that task's onPostExecute, so it
	 * must exist before init starts the first load.
	 */
	private LoadingDialog loadingDialog;
	private ProblemListAdapter adapter;
	private ListView listView;

	private String checkListId =null;
	private String constructionStage=null;
	private String projectId=null;
	private String title=null;
	private String orgId=null;
	private String ifUpStandardInfo=null;
	/**
	 * Rows backing the list view, shared by reference with ProblemListAdapter. It holds header
	 * maps that carry only "group" and data maps from loadItems. It is cleared and refilled in
	 * place so the adapter keeps seeing the same list object.
	 */
	private List items=new ArrayList();
	/**
	 * Written by getView; rows of non-problem groups recompute it before using it.
	 */
	private int lastProblemIndex=-1;
	/**
	 * Labels for the add dialog: index 0 opens the problem add screen and index 1 opens the
	 * good-practice add screen.
	 */
	private String menuItems[]={"添加问题","添加优秀做法"};
	/**
	 * Last chosen add option, preselected the next time the dialog opens.
	 */
	private int selectedMenuItem=0;
	/**
	 * Set only by checkCanAdd; once true, the add menu opens its dialog without asking the server
	 * again.
	 */
	private boolean canAdd=false;
	/**
	 * Read from extra "isMarkScore" with default false; only when true can upStandardInfo rows be
	 * changed.
	 */
	private boolean markScore;
	
	/**
	 * Picks the screen by row type: "problem" opens PMprojectCheckProblemCheckActivity, "good"
	 * opens the good-practice detail, and any other type, such as checkListPhoto, opens the
	 * picture check screen. Each screen gets the row id, projectId and description text.
	 */
	void openDetail(String id,String type,String textStr){
		Intent intent=new Intent();
		intent.putExtra("id", id);
		intent.putExtra("projectId", projectId);
		intent.putExtra("textStr", textStr);
		if(type!=null && (type.equals("problem"))){
			intent.setClass(this, PMprojectCheckProblemCheckActivity.class);
			startActivity(intent);
		}else if(type!=null && (type.equals("good"))){
			intent.setClass(this, PMPloeAssessmentGoodPracticeDetail.class);
			startActivity(intent);
		}else{
			intent.setClass(this, PMprojectCheckListProblemPictureCheckActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Runs on a background thread from CheckPermissionTask. The reply is a JSON object whose
	 * "canAdd" string goes through Boolean.valueOf, so anything but "true" (any case) gives false.
	 * A "failure" reply returns canAdd unchanged. When the request throws, no JSON is left to
	 * parse, so JSONException reaches the caller.
	 */
	public boolean checkCanAdd() throws JSONException, ParseException{
		ServerRequestHelper helper=new ServerRequestHelper();
		Map params=new HashMap();
		params.put("projectId", projectId);
		params.put("orgId", orgId);
		String result="";
		try {
			result=helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=checkPMProjectCheckList", params,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result="";
		}
		if (!result.equals("failure")) {
			JSONObject obj=new JSONObject(result);
			canAdd=Boolean.valueOf(obj.getString("canAdd"));
		}
		return canAdd;
	}
	void openScoreSheet(){
		Intent intent=new Intent(this, PMprojectCheckListForOrgSetScore.class);
		intent.putExtra("id", checkListId);
		intent.putExtra("constructionStage", constructionStage);
		startActivity(intent);
	}
	/**
	 * Fetches the check list entries as a JSON array and copies eight string fields of each
	 * element into a map, in server order. getString throws JSONException if any field is missing,
	 * which aborts the whole load. A "failure" reply gives an empty list, and a request that
	 * throws leaves nothing parseable, so JSONException reaches LoadProblemListTask.
	 */
	public List loadItems() throws JSONException, ParseException{
		List list=new ArrayList();
		ServerRequestHelper helper=new ServerRequestHelper();
		Map params=new HashMap();
		params.put("id", checkListId);
		params.put("os", "android");
		// Passed through from the launching intent as received.
		params.put("ifUpStandardInfo", ifUpStandardInfo);
		String result="";
		try {
			result=helper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=getPMProjectCheckListProblemAndPictureById", params,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result="";
		}
		if (!result.equals("failure")) {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject res=(JSONObject) arr.get(i);
				String id=res.getString("id");
				String proDes =res.getString("proDes");
				String checkMan =res.getString("checkMan");
				String alarmLamp =res.getString("alarmLamp");
				String checkType =res.getString("checkType");
				String status =res.getString("status");
				String parentId =res.getString("parentId");
				String listType =res.getString("listType");
					
				Map item = new HashMap();
				item.put("id", id);
				item.put("parentId", parentId);
				item.put("status", status);
				item.put("checkType", checkType);
				item.put("proDes", proDes);
				item.put("checkMan", checkMan);
				item.put("alarmLamp", alarmLamp);
				item.put("listType", listType);
				list.add(item);
			}
		} 
		return list;
	}
	/**
	 * Returns the server's "result" string, which SendSmsTask shows verbatim in a toast; a
	 * "failure" reply returns an empty string.
	 */
	public String sendSms(String id) throws JSONException, ParseException{
		String flag="";
		ServerRequestHelper helper=new ServerRequestHelper();
		Map params=new HashMap();
		params.put("id", id);
		params.put("os", "android");
		String result="";
		try {
			result=helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=sendSmsToManager", params,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result="";
		}
		if (!result.equals("failure")) {
			JSONObject obj=new JSONObject(result);
			flag=obj.getString("result");
		}
	 return flag;	
	}
	/**
	 * Reports failure only by throwing. A request exception is rethrown as JSONException, and a
	 * "failure" reply throws too. Any other reply counts as success and is not parsed.
	 * SaveStandardInfoTask turns the throw into its "failure" result.
	 */
	public void saveUpStandardInfo(String id,String upStandardInfo) throws JSONException, ParseException{
		ServerRequestHelper helper=new ServerRequestHelper();
		Map params=new HashMap();
		params.put("id", id);
		params.put("upStandardInfo", upStandardInfo);
		params.put("os", "android");
		String result="";
		try {
			result=helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=setUpStandardInfo", params,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			throw new JSONException(e.toString());
		}
		if ("failure".equals(result)) {
			throw new JSONException(result);
		}
		
	}
	 /**
	  * Must run after setContentView, because it calls findViewById, and after loadingDialog
	  * exists, because the load task it starts dismisses it. The adapter is attached before the
	  * task starts so the task's onPostExecute can notify it.
	  */
	 void init(){
		 checkListId=getIntent().getStringExtra("id");
		 constructionStage=getIntent().getStringExtra("constructionStage");
		 projectId=getIntent().getStringExtra("projectId");
		 markScore=getIntent().getBooleanExtra("isMarkScore", false);
		 ifUpStandardInfo=getIntent().getStringExtra("ifUpStandardInfo");
		 orgId=getIntent().getStringExtra("orgId");
		 title=getIntent().getStringExtra("title");
		 listView = (ListView) this.findViewById(R.id.pm_projectcheck_list_question_listView);
		 adapter=new ProblemListAdapter(this,items);
		 listView.setAdapter(adapter);
		 // The argument is ignored by doInBackground.
		 new LoadProblemListTask().execute("");
		 this.setTitle(title);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				Map item=(Map)items.get(position);
				// Concatenating with "" turns a missing group into the string "null", so group is
				// never null here. Data rows get "null" and pass the check below, while header
				// rows match one of the six names and taps on them do nothing.
				String group=item.get("group")+"";
				//表头行
				if(!(group!=null 
					&& (group.equals("problem")||group.equals("checkListPhoto") || group.equals("upStandardInfo") || group.equals("good")
						|| group.equals("sendMessage") || group.equals("projectEval")))){
					String listType=item.get("listType").toString();
					if(listType.equals("upStandardInfo")){
							// Only score-marking users get the option dialog; for others, tapping
							// this row has no effect.
							if(markScore){
								final String[] options={"未达1.0","已达1.0","已达2.0","整改后达1.0"};
								new AlertDialog.Builder(PMprojectCheckListProblemActivity.this)
								.setTitle("请选择")
								.setItems(options, new DialogInterface.OnClickListener() {//添加列表
									public void onClick(DialogInterface dialog, int which) {
										loadingDialog.show();
										// The chosen label is saved for the whole check list
										// (checkListId), not for the row id, and the list is not
										// reloaded afterwards.
										new SaveStandardInfoTask().execute(new String[]{checkListId,options[which]});
									}
								})
								.show();	
							}
					}else if(listType.equals("sendMessage")){
						// Only alarmLamp "1" triggers a send, and the request uses checkListId;
						// any other value only shows a toast that the message was already sent.
						if(item.get("alarmLamp").equals("1")){
							loadingDialog.show();
							new SendSmsTask().execute(new String[]{checkListId});
						}else{
							Toast.makeText(PMprojectCheckListProblemActivity.this, "信息已发送", Toast.LENGTH_SHORT).show();
						}
					}else if(listType.equals("projectEval")){
						openScoreSheet();
					}else{
						// Remaining types, such as problem, good or checkListPhoto, open a detail
						// screen keyed by the row's own id.
						openDetail(item.get("id").toString(),listType,item.get("proDes").toString());
					}
				}
			}	  
		 });		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadingDialog is shown here and dismissed by the LoadProblemListTask that init starts.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pmstander_projectcheck_list_problem_activity);
		this.setProgressBarIndeterminateVisibility(false);
		loadingDialog=new LoadingDialog(PMprojectCheckListProblemActivity.this);
		loadingDialog.show();
		init();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater =getMenuInflater();
		inflater.inflate(R.menu.pmstander_projectcheck_list_problem_menu, menu);//加载菜单
		ServerRequestHelper h = new ServerRequestHelper();
		try {
			// Any of the exceptions this call can throw is printed, and the menu is still
			// returned.
			h.showOptionalIcons(menu, true);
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
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		case R.id.menu_pm_projectcheck_list_problem_refresh:
			// Clears and redraws the list right away so stale rows disappear while the reload
			// runs.
			items.clear();
			adapter.notifyDataSetChanged();
			new LoadProblemListTask().execute("");
			loadingDialog.show();
			return true;
		case R.id.menu_pm_projectcheck_list_problem_new:
			// After one successful permission check canAdd stays true, so later taps open the
			// dialog directly.
			if(canAdd){
				new AlertDialog.Builder(PMprojectCheckListProblemActivity.this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(menuItems, selectedMenuItem, new DialogInterface.OnClickListener() {//从数组取值，显示单列表，默认指定项
					public void onClick(DialogInterface dialog, int which) {
						selectedMenuItem = which;//当前选择的项
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("id", checkListId);
						intent.putExtra("parentId", checkListId);
						intent.putExtra("orgId", orgId);
						intent.putExtra("projectId", projectId);
						intent.putExtra("title", title);
						// newType carries the chosen index, 0 for a problem and 1 for a good
						// practice; id and parentId are both the check list id.
						intent.putExtra("newType", which);
						intent.putExtra("queryType", "0");
						switch (which) {
						case 0:
							intent.setClass(PMprojectCheckListProblemActivity.this, PMprojectCheckListProblemAddActivity.class);
							startActivity(intent);
							break;
						case 1:
							intent.setClass(PMprojectCheckListProblemActivity.this, PMPloeAssessmentGoodPracticeAdd.class);
							startActivity(intent);
							break;
						default:
							break;
					    }
					}
				}).setNegativeButton("取消", null).show();	
			}else{
				// Not cancelable; CheckPermissionTask.onPostExecute dismisses it.
				progressDialog = ProgressDialog.show(PMprojectCheckListProblemActivity.this, "正在检查权限...", "请稍等...", true, false);
				new CheckPermissionTask().execute("");
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Returns checkCanAdd's answer, or false when it throws. On true it shows the same add dialog
	 * as the menu handler. On false it shows a centered toast saying the user lacks permission.
	 */
	class CheckPermissionTask extends AsyncTask<String,Integer,Boolean>{
		@Override
		protected Boolean doInBackground(String... id) {
			boolean result=false;
			try {
				result=checkCanAdd();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}	
			return result;		
		}
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if(result){
				new AlertDialog.Builder(PMprojectCheckListProblemActivity.this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(menuItems, selectedMenuItem, new DialogInterface.OnClickListener() {//从数组取值，显示单列表，默认指定项
					public void onClick(DialogInterface dialog, int which) {
						selectedMenuItem = which;//当前选择的项
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("id", checkListId);
						intent.putExtra("parentId", checkListId);
						intent.putExtra("orgId", orgId);
						intent.putExtra("projectId", projectId);
						intent.putExtra("title", title);
						intent.putExtra("newType", which);
						intent.putExtra("queryType", "0");
						switch (which) {
						case 0:
							intent.setClass(PMprojectCheckListProblemActivity.this, PMprojectCheckListProblemAddActivity.class);
							startActivity(intent);
							break;
						case 1:
							intent.setClass(PMprojectCheckListProblemActivity.this, PMPloeAssessmentGoodPracticeAdd.class);
							startActivity(intent);
							break;
						default:
							break;
					    }
					}
				}).setNegativeButton("取消", null).show();	
			}else{
				Toast warn = Toast.makeText(getApplicationContext(), "您没有该权限", Toast.LENGTH_SHORT);
		 		warn.setGravity(Gravity.CENTER, 0, 0);
		 		warn.show();
			}
			
			super.onPostExecute(result);
		}
	
	}
	class LoadProblemListTask extends AsyncTask<String,Integer,List>{
		@Override
		protected List doInBackground(String... id) {
			try {
				return  loadItems();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;		
		}
		@Override
		protected void onPostExecute(List result) {
			loadingDialog.dismiss();
			// Groups rows by listType in order of first appearance, with a header map {group:
			// listType} at the head of each group. Example: server rows [problem A, checkListPhoto
			// P, problem B] become [header problem, A, B, header checkListPhoto, P].
			Map resultMap = new HashMap();
			List groupName=new ArrayList();
			// Cleared in place, not replaced, because the adapter holds this same list object.
			items.clear();
			if(result!=null && !result.isEmpty()){
				for (int i = 0; i < result.size(); i++) {
					Map mm=(Map)result.get(i);
					String groups=""+mm.get("listType");
					if(!resultMap.containsKey(groups)){
						resultMap.put(groups, new ArrayList());
						Map gg=new HashMap();
						gg.put("group", groups);
						((ArrayList)resultMap.get(groups)).add(gg);
						groupName.add(groups);//分组收集，方便排序
					}
					((ArrayList)resultMap.get(groups)).add(mm);
				}
				Iterator it=groupName.iterator();
				while(it.hasNext()){
					// Concatenating the groups in groupName order keeps each header directly
					// before its rows.
					items.addAll((Collection)resultMap.get((String)it.next()));
				}
				adapter.notifyDataSetChanged();
			}	
		}
	}
	class SendSmsTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... id) {
			try {
				return sendSms(id[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";		
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			Toast warn = new Toast(getApplicationContext());
			 warn=Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT);
	 		 warn.setGravity(Gravity.CENTER, 0, -100);
	 		 warn.show();
			super.onPostExecute(result);
		}
	
	}
	class SaveStandardInfoTask extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... info) {
			try {
				saveUpStandardInfo(info[0], info[1]);
			} catch (JSONException e) {
				e.printStackTrace();
				return "failure";
			} catch (ParseException e) {
				e.printStackTrace();
				return "failure";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			Toast warn = new Toast(getApplicationContext());
			 // A failed save shows a failure message. The list is not reloaded, so the success
			 // message asks the user to refresh.
			 String msg=result==null?"保存成功,刷新可看到最新结果。":"保存失败";
			 warn=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
	 		 warn.setGravity(Gravity.CENTER, 0, -100);
	 		 warn.show();
			super.onPostExecute(result);
		}

	
	}
	/**
	 * getCount and getItem read the list given to the constructor, while getView reads the
	 * activity's items directly. init passes that same list, so the two agree. The one-argument
	 * constructor leaves items null.
	 */
	public class ProblemListAdapter extends BaseAdapter {
		private List items;
		private Context context;
		public ProblemListAdapter(Context context) {
      	    this.context = context;
        }
		 public ProblemListAdapter(Context context,List items) {
        	 this.context = context;
        	 this.items = items;
         }
		public void addItem(String item) {
			items.add(item);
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
		    Map item=(Map)PMprojectCheckListProblemActivity.this.items.get(position);
		    // As in the click handler, data rows yield the string "null" here and fall through to
		    // the last branch.
		    final String group=item.get("group")+"";
			View layout = null;
			if(group!=null && group.equals("problem")){
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView itemView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				itemView.setText("存在问题");	
			}else if(group!=null && group.equals("checkListPhoto")){
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView itemView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				itemView.setText("检查表照片");
			}else if(group!=null && group.equals("upStandardInfo")){	
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView itemView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				itemView.setText("标准化达标情况");
			}else if(group!=null && group.equals("good")){	
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView itemView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				itemView.setText("优秀做法");
			}else if(group!=null && group.equals("sendMessage")){	
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView itemView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				itemView.setText("短信通知");
			}else if(group!=null && group.equals("projectEval")){	
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem2014_header, null);
				TextView itemView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				itemView.setText("打分表");
			}else{
				layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_problem_item, null);
				final TextView titleView = (TextView) (layout.findViewById(R.id.textViewMainListItem));//确定视图从自定义视图文件
				final TextView subView = (TextView) (layout.findViewById(R.id.textViewSubListItem));//确定视图从自定义视图文件
				ImageView whiteImage= (ImageView) (layout.findViewById(R.id.light));//确定视图从自定义视图文件	

				// status and alarmLamp must be integer strings, or Integer.parseInt throws. Status
				// 0 or 1 shows "not rectified", 2 shows "qualified" and 3 shows "confirmed"; any
				// other value adds no status text.
				int status=Integer.parseInt(item.get("status").toString());
				int alarmLampInt=Integer.parseInt(item.get("alarmLamp").toString());
				String difference="";
				switch (status) {
					case 0:
					case 1:
						difference="     状态 ："+"未整改确认";
						break;
					case 2:
						difference="     状态 ："+"整改合格";
						break;
					case 3:
						difference="     状态 ："+"已整改确认";
						break;
				}
				// alarmLamp -1 hides the lamp. 0 shows red and 2 shows yellow, each using its "ok"
				// icon when status is 2. Any other value keeps the layout's default image.
				switch (alarmLampInt) {
					case -1:
						whiteImage.setImageResource(R.drawable.icon_light_yellow);
						whiteImage.setVisibility(View.INVISIBLE);
						break;
					case 0:
						if(status==2){
							whiteImage.setImageResource(R.drawable.icon_light_red_ok);
						}else{
							whiteImage.setImageResource(R.drawable.icon_light_red);
						}
						break;
					case 2:
						if(status==2){
							whiteImage.setImageResource(R.drawable.icon_light_yellow_ok);
						}else{
							whiteImage.setImageResource(R.drawable.icon_light_yellow);
						}
						break;
				}
				
				
				if(item.get("listType")!=null && (item.get("listType").equals("problem"))){
					// Problem numbers are the absolute position, so they start at 1 only when the
					// problem group comes first with its header at 0.
					titleView.setText(position+". "+item.get("proDes"));//显示服务器返回的数据
					subView.setText("检查人： "+item.get("checkMan")+"     检查类型 ："+item.get("checkType")+difference);
					// Remembers the last problem row drawn. Rows of later groups recompute it from
					// the list before numbering.
					lastProblemIndex=position;
				}else if(item.get("listType")!=null && (	item.get("listType").equals("upStandardInfo")
														 || item.get("listType").equals("good")
														 || item.get("listType").equals("sendMessage")
														 || item.get("listType").equals("projectEval"))){
					// These types show only their description, with no number, sub text or lamp.
					titleView.setText(""+item.get("proDes"));
					subView.setVisibility(View.GONE);
					whiteImage.setVisibility(View.GONE);
				}else{
					// Rows of other types, such as checkListPhoto, are numbered from 1 by locating
					// the last problem row before them. Example: [header problem, A, B, header
					// photo, P1, P2] gives lastProblemIndex 2, so P1 at position 4 becomes 4-2-1=1
					// and P2 becomes 2. With no problem rows lastProblemIndex stays -1, so a photo
					// at position 1 gets number 1.
					lastProblemIndex=-1;
					for(int i=0;i<position;i++){
						if("problem".equals(((Map)PMprojectCheckListProblemActivity.this.items.get(i)).get("listType"))){
							lastProblemIndex=i;
						}
					}
					titleView.setText((position-lastProblemIndex-1)+"."+item.get("proDes"));
					subView.setVisibility(View.GONE);
					whiteImage.setVisibility(View.GONE);
				}
		 }
		 return layout;	
		}
	}
	
}
