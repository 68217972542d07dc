/*
 * Builds a form for adding a project check entry: the user picks a check name and a construction
 * stage, then the entry is posted to the server. On start it reads the title, initial check name,
 * check id, org id and project id from the intent. LoadCheckNamesTask fills the parallel arrays
 * checkNames and checkIds in the background. The two fields open single-choice dialogs that record
 * the chosen indices. Saving validates both fields and asks for confirmation, then
 * SaveCheckListTask runs saveCheckList off the UI thread; it sets saveSucceeded, which
 * onPostExecute reads to either close the form or report failure.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.AppConfig;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckListAddActivity extends BaseActivity{
	private TextView titleView;//检查标题
	private TextView checkNameView;//检查名称
	private TextView constructionView;//施工阶段
	private Button saveButton;
	private String title;
	/**
	 * Passed in by the intent; saveCheckList compares it with the displayed name to decide whether
	 * checkId or a freshly chosen id is sent.
	 */
	private String initialCheckName;//检查名称初始值
	private String checkId;//检查名称ID
	private String projectId;
	private ProgressDialog progressDialog;
	/**
	 * checkNames and checkIds are allocated together from the same response, so index i in one
	 * matches index i in the other.
	 */
	private String[] checkNames;//存储检查名称
	private String[] checkIds;//存储检查ID
	private String[] stageNames={"基础阶段","主体阶段","装饰阶段"};//项目施工阶段
	/**
	 * Preselects the first stage in the dialog, but constructionView stays empty until the user
	 * actually picks a stage, so confirmSave still blocks saving.
	 */
	private int stageIndex=0;//施工阶段选项索引
	private int checkNameIndex;//检查名称选项索引
	private String orgId;
	/**
	 * Written by saveCheckList on the background thread and read in
	 * SaveCheckListTask.onPostExecute after it finishes.
	 */
	private boolean saveSucceeded;//保存是否成功
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_add_activity);
		setProgressBarIndeterminateVisibility(false);
		init();
		
	}
	void init(){
		title = getIntent().getStringExtra("title");
		initialCheckName= getIntent().getStringExtra("checkName");
		checkId=getIntent().getStringExtra("checkId");
		orgId=getIntent().getStringExtra("orgId");
		projectId=getIntent().getStringExtra("projectId");
		titleView=(TextView) findViewById(R.id.checkTitle);
		checkNameView=(TextView) findViewById(R.id.checkName);
		saveButton=(Button) findViewById(R.id.save);
		titleView.setText(title);//检查标题
		if(initialCheckName!=null){
			checkNameView.setText(initialCheckName);
		}
		constructionView=(TextView) findViewById(R.id.construction);
		constructionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showConstructionDialog();
				
			}
		});
		// Runs asynchronously, so init returns before the names arrive; the check-name dialog
		// shows whatever checkNames holds when it is opened.
		new LoadCheckNamesTask().execute("");//根据orgId获取检查名称
		checkNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCheckNameDialog();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmSave();
				
			}
		});
	}
	void confirmSave(){
		// Each required field is checked in turn; the first empty one shows a centered toast and
		// returns before any confirmation dialog appears.
		if(checkNameView.getText()==null||checkNameView.getText().equals("")){
			Toast toast=Toast.makeText(getApplicationContext(), "请选择检查名称", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}
		if(constructionView.getText()==null||constructionView.getText().equals("")){
			Toast toast=Toast.makeText(getApplicationContext(), "请选择施工阶段", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			return;
		}
		AlertDialog alertDlg = new AlertDialog.Builder(PMprojectCheckListAddActivity.this).
				setTitle("提示").setMessage("确定保存吗？").setIcon(android.R.drawable.ic_dialog_info) 
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int whichButton){
								// Indeterminate and not cancelable; SaveCheckListTask dismisses it
								// on both the success and the failure path.
								progressDialog = ProgressDialog.show(PMprojectCheckListAddActivity.this,"保存中...", "请稍候...",true,false);
								//启动异步线程保存
								new SaveCheckListTask().execute("");
							}
						}) 
						.setNegativeButton("取消",  new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) {    
								dialog.dismiss();
							} 
						}) 
						.show(); 
	
	}
	//选择检查名称
	void showCheckNameDialog(){
		new AlertDialog.Builder(PMprojectCheckListAddActivity.this)  
		.setTitle("请选择") 
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(checkNames, checkNameIndex,    
           new DialogInterface.OnClickListener() {
          	public void onClick(DialogInterface dialog, int which) {  
          		// which indexes checkNames, and storing it in checkNameIndex later selects the
          		// matching id from checkIds when saving.
          		checkNameView.setText(checkNames[which]);
          		checkNameIndex=which;
             dialog.dismiss();  
         }  
     }  
       )  
       .setNegativeButton("取消", null)  
       .show();
	}
	//选择施工阶段(基础阶段，主体阶段，装饰阶段)
	void showConstructionDialog(){
		new AlertDialog.Builder(PMprojectCheckListAddActivity.this)  
		.setTitle("请选择") 
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(stageNames, stageIndex,    
              new DialogInterface.OnClickListener() {
             	public void onClick(DialogInterface dialog, int which) {  
             		// stageIndex both preselects this option next time and picks the stage name
             		// that saveCheckList sends.
             		stageIndex=which;
             		constructionView.setText(stageNames[stageIndex]);
                dialog.dismiss();  
            }  
        }  
          )  
          .setNegativeButton("取消", null)  
          .show();
	}
	//提交检查列表到服务器
	public void saveCheckList() throws JSONException, ParseException{
		// Reset first so that a success from an earlier attempt cannot carry over to this one.
		saveSucceeded=false;
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, Object> map = new HashMap<String, Object>();
		String str="";
		String cTitle=String.valueOf(titleView.getText());
		map.put("checkTitle", ""+cTitle);
		// If the shown name still equals the intent's name, the intent's checkId is kept;
		// otherwise the id is taken by index, e.g. picking the third name sends checkIds[2].
		if(initialCheckName!=null&&initialCheckName.equals(checkNameView.getText())){
			map.put("checkNameId", checkId);
		}else{
			map.put("checkNameId", checkIds[checkNameIndex]);
		}
		map.put("projectId",projectId);
		// The stage text itself is sent, not its index.
		map.put("constructionStage",stageNames[stageIndex]);
		map.put("os", "android");
		map.put("orgId", orgId);
		try {
			// If the request throws, the save counts as failed.
			str = helper.postFormObjects(AppConfig.getServerUrl()+"/pad.do?method=setCheckList",map,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Only the literal response "failure" counts as a failed save; any other returned string
		// marks success.
		if(str.equals("failure")){
		}else{
			saveSucceeded=true;
		}
	}
	//装载检查名称
	public void loadCheckNames() throws JSONException, ParseException{
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, Object> map = new HashMap<String, Object>();
		String str="";
		map.put("orgId", orgId);
		map.put("projectId",projectId);
		try {
			str = helper.postFormObjects(AppConfig.getServerUrl()+"/pad.do?method=getCheckName",map,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the request threw, str stays "" and new JSONArray("") throws JSONException, which
		// doInBackground catches; the arrays then stay as they were.
		if(str.equals("failure")){
		}else{
			JSONArray jsonArray = new JSONArray(str);
			/*遍历JSONArray的每一个元素*/
			this.checkNames =new String[jsonArray.length()];
			this.checkIds=new String[jsonArray.length()];
			for (int i=0; i<jsonArray.length(); i++) {  
				// Each element needs string fields checkName and id; a missing one throws
				// JSONException, ending the loop with later slots left null.
				JSONObject jsonObject=(JSONObject)jsonArray.get(i);
				String checkName=jsonObject.getString("checkName");
				String id=jsonObject.getString("id");
				checkNames[i]=new String(checkName);
				checkIds[i]=new String(id);

			}
		}
	}
	/**
	 * Runs the request off the UI thread. onPostExecute only tells the user when no names could
	 * be loaded.
	 */
	class LoadCheckNamesTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				loadCheckNames();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// checkNames is still null only when no response was ever parsed far enough to
			// allocate the arrays.
			if(checkNames==null){
				Toast.makeText(getApplicationContext(),"加载检查名称失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	class SaveCheckListTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				saveCheckList();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// On failure the dialog is dismissed and the form stays open, so the user can retry.
			if(!saveSucceeded){
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(),"保存失败", Toast.LENGTH_SHORT).show();
				super.onPostExecute(result);
				return;
			}
			Toast.makeText(getApplicationContext(),"保存成功", Toast.LENGTH_SHORT).show();
			//关闭进度条
			progressDialog.dismiss();
			// Leaves the form once the save succeeds.
			PMprojectCheckListAddActivity.this.onBackPressed();
			super.onPostExecute(result);
		}
	}
}
