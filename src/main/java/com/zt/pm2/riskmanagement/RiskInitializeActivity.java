/*
 * Collects a project, construction stage, check, category and rectification method from five
 * drop-down lists and posts them to the server as one record. onCreate fetches the projects,
 * stages and categories synchronously, then binds each spinner to the array those loads left in
 * the fields. Picking a project fetches that project's checks and gives the check spinner a new
 * adapter. Each spinner's listener copies a non-blank choice into a String field, and
 * validateAndSave reads those fields, stops at the first blank one, and after confirmation sends
 * them in one Volley POST.
 */
package com.zt.pm2.riskmanagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 较大隐患初始化
 */
public class RiskInitializeActivity extends BaseActivity {

	/**
	 * Each spinner's listener writes its own field: projectSpinner sets projectId,
	 * constructionStageSpinner sets constructionStage, checkTypeSpinner sets checkName and
	 * checkNameId, typeSpinner sets checkType, and changeStyleSpinner sets evalType.
	 */
	private Spinner projectSpinner;
	private Spinner constructionStageSpinner;
	private Spinner checkTypeSpinner;
	private Spinner typeSpinner;
	private Spinner changeStyleSpinner;
	
	private Button saveButton;
	
	//进度框
    private ProgressDialog progressDialog;
    
    /**
     * Created anew on each confirmed save and null until then, which onStop checks before
     * cancelling.
     */
    private RequestQueue requestQueue;
    
    /**
     * Parallel to projectIds: the same position in both arrays names and identifies one project,
     * with a blank entry at index 0 in each. Starting with one blank entry gives the spinner a row
     * even if the load fails.
     */
    private String[] projectNames = new String[]{""};
    private String[] projectIds = new String[]{""};  // name对应的ID列表
    
    /**
     * Stage names are shown and posted as text; no ID array is kept for them.
     */
    private String[] constructionStages = new String[]{""};
    
    /**
     * Parallel to checkNameIds and refilled for each project by loadCheckNames; index 0 is blank
     * in both.
     */
    private String[] checkNames = new String[]{""}; //检查名称资源数组
	private String[] checkNameIds = new String[]{""}; 
    
    /**
     * Category names; typeSpinner shows them and the chosen one goes into checkType.
     */
    private String[] checkTypes = new String[]{""};   //类别资源数组
    
    /**
     * The rectification methods are fixed here rather than fetched; the leading blank leaves
     * evalType empty until one of the three is picked.
     */
    private String changeStyles[] = new String[]{"","限期整改","局部拉闸","拉闸"};
    
    /**
     * Built once in onCreate over the initial checkNames array; a project pick installs a fresh
     * adapter instead of refilling this one.
     */
    private ArrayAdapter<CharSequence> checkNameAdapter = null;
    
    /**
     * Current choices read by validateAndSave and getParams; an empty string means nothing chosen
     * and fails validation.
     */
    private String projectId = "";
    private String constructionStage = "";
    private String checkName = "";
    private String checkNameId = "";
    private String checkType = "";
    private String evalType = "";
    
    /**
     * Holds only the save confirmation dialog so onStop can cancel it; the validation and result
     * dialogs are local variables.
     */
    private AlertDialog alertDialog;
    
    /**
     * 获取施工阶段
     */
    void loadConstructionStages() {
    	//发送http请求
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		// Posted with no parameters; the reply is a JSON array whose objects each supply a name
		// field.
		HashMap<String,String> urlparams = new HashMap<String, String>();
		
		try {
			String urlString = AppConfig.getServerUrl() + "/padPm.do?method=getConstructionStageList";
			String res = requestHelper.postForm(urlString,urlparams, AppConfig.getToken());

			// A literal failure reply skips parsing, and any network or parse error is only
			// printed; either way constructionStages keeps its single blank entry.
			if (!res.equals("failure")) {
				try {
					JSONArray jsonArray = new JSONArray(res);  // 将字符串解析为json类型
					List<String> projectNameList = new ArrayList<String>();
					// Blank first so the spinner opens with nothing chosen; two stages from the
					// server give a three-entry array.
					projectNameList.add("");
					for (int i=0; i<jsonArray.length(); i++){    // 遍历json数组
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						String stageName = jsonObj.getString("name");
						projectNameList.add(stageName);
					}
					constructionStages = projectNameList.toArray(new String[projectNameList.size()]);
				} catch (JSONException e) {
					e.printStackTrace();				
				}

			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
    }
    
   /**
     * 加载检查名称
     */
    void loadCheckNames(String projectId){
    	//发送http请求
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		HashMap<String,String> urlparams = new HashMap<String, String>();
		// The type value 2 and the project's ID select which dictionary items the server returns;
		// each item supplies an id and a checkName.
		urlparams.put("type", "2");
		urlparams.put("projectId", projectId);
		
		// Starts empty so a failed post still reaches the check below; new JSONArray on an empty
		// string throws JSONException, which is caught and leaves both arrays as they were.
		String res = "";
		try {
			String urlString = AppConfig.getServerUrl() + "/padPm.do?method=getDictionaryItemList";
			res = requestHelper.postForm(urlString,urlparams, AppConfig.getToken());

			} catch (Exception e2) {
											
				e2.printStackTrace();
			}
		if (!res.equals("failure")) {
			try {
				JSONArray jsonArray = new JSONArray(res);  // 将字符串解析为json类型
				List<String> checkNameIdList = new ArrayList<String>();
				List<String> checkNameList = new ArrayList<String>();
				// Index 0 is blank in both lists so a spinner position maps to the same index in
				// checkNameIds; items A and B give ids {"", idA, idB}.
				checkNameIdList.add("");
				checkNameList.add("");
				// The arrays are replaced with the server's items. An empty result leaves only the
				// blank entry, so no check of the previously selected project stays on offer.
				if(jsonArray.length()>0){
					for (int i=0; i<jsonArray.length(); i++){    // 遍历json数组
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						String checkNameId = jsonObj.getString("id");
						String checkName = jsonObj.getString("checkName");
						checkNameIdList.add(checkNameId);
						checkNameList.add(checkName);
					}
					
					checkNameIds = checkNameIdList.toArray(new String[checkNameIdList.size()]);
					checkNames = checkNameList.toArray(new String[checkNameList.size()]);
				} else {
					checkNameIds = new String[]{""};
					checkNames = new String[]{""};
				}
				

			} catch (JSONException e) {
				e.printStackTrace();				
			}

		}    
    }
    
    /**
	 * 加载项目名称列表
	 */
	void loadProjects(){
		//发送http请求
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		HashMap<String,String> urlparams = new HashMap<String, String>();
		urlparams.put("permissionIds", "pm2AreaCheckAdd");
		urlparams.put("queryPermission", "pm2AreaCheckQuery");

		String res = "";

		try {
			// The reply is a JSON array of objects carrying orgId and orgName; each becomes one
			// project entry.
			String urlString = AppConfig.getServerUrl() + "/padPm.do?method=getOrgIdByUserIdPermissionId3";
			res = requestHelper.postForm(urlString,urlparams, AppConfig.getToken());

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (!res.equals("failure")) {
			try {
				JSONArray jsonArray = new JSONArray(res);  // 将字符串解析为json类型
				List<String> projectIdList = new ArrayList<String>();
				List<String> projectNameList = new ArrayList<String>();
				projectIdList.add("");
				projectNameList.add("");
				// Unlike loadCheckNames, an empty array keeps whatever projectIds and projectNames
				// already held, which on the first load is the single blank entry.
				if(jsonArray.length()>0){
					for (int i=0; i<jsonArray.length(); i++){    // 遍历json数组
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						String projectId = jsonObj.getString("orgId");
						String projectName = jsonObj.getString("orgName");
						projectIdList.add(projectId);
						projectNameList.add(projectName);
					}
					
					projectIds = projectIdList.toArray(new String[projectIdList.size()]);
					projectNames = projectNameList.toArray(new String[projectNameList.size()]);
				}
				

			} catch (JSONException e) {
				e.printStackTrace();				
			}

		}    
    }
	
	/**
     * 获取类别
     */
	void loadCheckTypes() {
    	//发送http请求
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		HashMap<String,String> urlparams = new HashMap<String, String>();
		
		try {
			// Same pattern as loadConstructionStages: only each object's name field is kept,
			// behind a blank first entry, and a failure reply or any error leaves checkTypes
			// unchanged.
			String urlString = AppConfig.getServerUrl() + "/padPm.do?method=getCheckTypeForLargerHidDanger";
			String res = requestHelper.postForm(urlString,urlparams, AppConfig.getToken());

			if (!res.equals("failure")) {
				try {
					JSONArray jsonArray = new JSONArray(res);  // 将字符串解析为json类型
					List<String> checkTypeList = new ArrayList<String>();
					checkTypeList.add("");
					for (int i=0; i<jsonArray.length(); i++){    // 遍历json数组
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						String checkTypeName = jsonObj.getString("name");
						checkTypeList.add(checkTypeName);
					}
					checkTypes = checkTypeList.toArray(new String[checkTypeList.size()]);
				} catch (JSONException e) {
					e.printStackTrace();				
				}

			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
    }
    
	/**
	 * Checks the five choices in a fixed order and shows an alert for the first empty one,
	 * returning without sending. When all are set it asks for confirmation; only the positive
	 * button starts the network save, so cancelling sends nothing.
	 */
	@SuppressLint("ResourceAsColor")
	void validateAndSave(){
		if(!(projectId!=null && !"".equals(projectId))){
			Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("项目名称不能为空！");
			alertDialog.setTitle("提示");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setPositiveButton("确认",new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
			return;
		}
		
		
		if(!(constructionStage!=null && !"".equals(constructionStage))){
			Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("施工阶段不能为空！");
			alertDialog.setTitle("提示");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setPositiveButton("确认",new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
			return;
		}
		
		if(!(checkName!=null && !"".equals(checkName))){
			Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("检查类型不能为空！");
			alertDialog.setTitle("提示");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setPositiveButton("确认",new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
			return;
		}
		
		if(!(checkType!=null && !"".equals(checkType))){
			Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("类别不能为空！");
			alertDialog.setTitle("提示");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setPositiveButton("确认",new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
			return;
		}
		
		
		if(!(evalType!=null && !"".equals(evalType))){
			Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("整改方式不能为空！");
			alertDialog.setTitle("提示");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setPositiveButton("确认",new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
			return;
		}
		
		Builder alertDialogBuilder = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您已确认无误，确定保存吗？")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new AlertDialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Indeterminate and not cancelable, so the user stays on it until the response or
				// error handler dismisses it.
				progressDialog = ProgressDialog.show(RiskInitializeActivity.this, "保存中...", "请稍候...", true, false);
				
				// Instantiate the RequestQueue.
		    	requestQueue = Volley.newRequestQueue(RiskInitializeActivity.this);
		    	// The POST runs on Volley's worker threads, and both listeners are called back on
		    	// the main thread, where the dialogs can be shown.
		    	LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=setProjectCheck",     	     		
		    			new Response.Listener<String>() {
		    	    @Override
		    	    public void onResponse(String response2) {
		    	    	Map<String, Object> map = JsonUtils2.jsonToMap(response2);
		    			Object dStr = map.get("success");
		    			boolean success = false;
		    			
		    			// Concatenation turns a missing or null success value into the text null.
		    			// Numeric flags become words so Boolean.valueOf can read them: 1 gives
		    			// true, 0 gives false, and any text other than true in any letter case
		    			// gives false.
		    			String dataStr = "" + dStr;
		    			if ("1".equals(dataStr)) {
		    				dataStr = "true";
		    			} else if ("0".equals(dataStr)) {
		    				dataStr = "false";
		    			}
		    			//如果提交的为null,就是空,否则用结果判断
		    			success = dataStr.equals("null") ? false : Boolean.valueOf(dataStr);    		    			
		        		// The success dialog cannot be cancelled, so the user must press confirm,
		        		// which leaves this screen.
		        		if(success){
		        			Builder alertDialog = new AlertDialog.Builder(RiskInitializeActivity.this);
		        			alertDialog.setMessage("保存成功！\n请手动刷新查看");
		        			alertDialog.setTitle("提示");
		        			alertDialog.setPositiveButton("确认", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									RiskInitializeActivity.this.onBackPressed();
									RiskInitializeActivity.this.finish();
								}
							});
		        			alertDialog.create();
		        			alertDialog.setCancelable(false);
		        			alertDialog.show();
		        		}
		        		else{
		        			Builder alertDialog = new AlertDialog.Builder(RiskInitializeActivity.this);
		        			alertDialog.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
		        			alertDialog.setTitle("提示");
		        			alertDialog.setPositiveButton("确认", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
		        			alertDialog.create().show();
		        		}
		        		// Dismissed after the result dialog is shown, for both outcomes.
		        		progressDialog.dismiss();
		    	    }
		    	}, new Response.ErrorListener() {
		    	    @Override
		    	    public void onErrorResponse(VolleyError error) {	    	    	
		    	    	// Any transport or HTTP error ends the progress dialog and shows the same
		    	    	// failure text as a false success flag.
		    	    	progressDialog.dismiss();
		    	    	Builder alertDialog = new AlertDialog.Builder(RiskInitializeActivity.this);
		    			alertDialog.setMessage("保存失败，请检查网络是否正常, 稍后重试..");
		    			alertDialog.setTitle("提示");
		    			alertDialog.setPositiveButton("确认", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		    			alertDialog.create().show();
		    	    }
		    	}){ 	    	
		    	    @Override
		    	    protected Map<String, String> getParams() throws AuthFailureError {
		    	    	Map<String, String> params = new HashMap<String, String>();
		    	    	params.put("projectId", projectId);		
		    	    	params.put("constructionStage", constructionStage);
		    	    	params.put("checkName", checkName);
		    	    	// checkNameId travels with checkName; constructionStage, checkType and
		    	    	// evalType are sent only as display text.
		    	    	params.put("checkNameId", checkNameId);
		    	    	params.put("checkType", checkType);
		    	    	params.put("evalType", evalType);
		    			params.put("os", "android");	
		    	        return params;
		    	    }
		    	};

		    	// Add the request to the RequestQueue.
		    	requestQueue.add(stringRequest);
			}
		})
		.setNegativeButton("取消", new AlertDialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		// Kept in the field so onStop can cancel it; tapping outside does not close it.
		alertDialog = alertDialogBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
	
	/**
	 * Fetches the three server lists before any view is wired, then binds each spinner to its
	 * array and listener and the save button to validateAndSave.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.pm2_initialize_mainlayout);
    	setTitle("较大隐患初始化");

    	// These loads must finish before the adapters below are built. Each adapter is given the
    	// array the field holds at that moment. They and a project pick's check names are fetched on
    	// this thread, so this policy only logs network access here, also when this screen is
    	// restored without the risk list having set it first.
    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
    			.detectNetwork()
    			.penaltyLog()
    			.build());
    	// Each call blocks until its reply arrives or fails, so the screen appears only after all
    	// three finish.
    	loadProjects();
    	loadConstructionStages();
    	loadCheckTypes();
    	
    	saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				validateAndSave();			
			}
		});

		//项目名称下拉列表框
		projectSpinner = (Spinner) findViewById(R.id.projectNameSpinner);
		constructionStageSpinner = (Spinner) findViewById(R.id.constructionStageSpinner);
		checkTypeSpinner = (Spinner) findViewById(R.id.checkTypeSpinner);
		typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
		changeStyleSpinner = (Spinner) findViewById(R.id.changeStytleSpinner);
		
		// The adapter wraps projectNames as it is now; the listener's position indexes projectIds
		// directly.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,projectNames);
		projectSpinner.setAdapter(adapter);
	    projectSpinner.setOnItemSelectedListener(new ProjectSelectionListener());
	    
	    
	    ArrayAdapter<CharSequence> constructionStageAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,constructionStages);
		constructionStageSpinner.setAdapter(constructionStageAdapter);
		constructionStageSpinner.setOnItemSelectedListener(new ConstructionStageSelectionListener());
		
		// checkNames is still the single blank entry here, since check names are fetched only
		// after a project is picked.
		checkNameAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,checkNames);
		checkTypeSpinner.setAdapter(checkNameAdapter);
		checkTypeSpinner.setOnItemSelectedListener(new CheckNameSelectionListener());
		
		ArrayAdapter<CharSequence> typeAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,checkTypes);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new EvalTypeSelectionListener());
		
		ArrayAdapter<CharSequence> changeStyleAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item,changeStyles);
		changeStyleSpinner.setAdapter(changeStyleAdapter);
		changeStyleSpinner.setOnItemSelectedListener(new ChangeStyleSelectionListener());
	}
	
	@Override
    public void onStop() {
        super.onStop();        
        // cancelAll with this activity as tag drops requests carrying that tag, so their listeners
        // are not called after the screen stops.
        if(requestQueue!=null) requestQueue.cancelAll(this);        
        if (alertDialog != null) {
            // Only the confirmation dialog is reachable here; result dialogs shown by the
            // listeners are not tracked.
            alertDialog.cancel();
        }
    }
	
	//整改方式监听事件
	private class ChangeStyleSelectionListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A blank row is ignored, so going back to the blank entry keeps the earlier choice in
			// evalType; the same holds for the other four listeners.
			String evalTypeName = parent.getItemAtPosition(position).toString();
			if(!"".equals(evalTypeName)&&evalTypeName!=null){
				evalType = evalTypeName;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}	
	}
	
	//类别下拉列表框监听事件
	private class EvalTypeSelectionListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// This list comes from loadCheckTypes, and its text goes into checkType, the field
			// validated as the category.
			String checkTypeName = parent.getItemAtPosition(position).toString();
			if(!"".equals(checkTypeName)&&checkTypeName!=null){
				checkType = checkTypeName;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}	
	}

	//施工阶段下拉列表框监听事件
	private class ConstructionStageSelectionListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String constructionStageName = parent.getItemAtPosition(position).toString();
			if(!"".equals(constructionStageName)&&constructionStageName!=null){
				constructionStage = constructionStageName;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}	
	}
	
	//检查类型下拉列表框监听事件
	private class CheckNameSelectionListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String checkNameStr = parent.getItemAtPosition(position).toString();
			if(!"".equals(checkNameStr)&&checkNameStr!=null){
				checkName = checkNameStr;
				// position indexes checkNameIds directly because checkNames and checkNameIds share
				// the blank entry at index 0; position 2 gives the second item's id.
				checkNameId = checkNameIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}	
	}
	
	//项目名称下拉列表框监听事件
	private class ProjectSelectionListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String proName = parent.getItemAtPosition(position).toString();
			if(!"".equals(proName)&&proName!=null){
				// Same index alignment as for checks: position 1 selects the first project
				// returned by the server.
				projectId = projectIds[position];
				//根据项目ID加载该项目下的检查名称
				loadCheckNames(projectId);
				// A check picked for the previous project does not belong to this one.
				checkName = "";
				// Cleared here because CheckNameSelectionListener ignores blank rows, so the new
				// adapter's blank first row would not clear a check picked for the previous
				// project.
				checkNameId = "";
				// The new adapter wraps the array that loadCheckNames has just assigned, so the
				// spinner shows this project's checks.
				checkTypeSpinner.setAdapter(new ArrayAdapter<CharSequence>(RiskInitializeActivity.this, android.R.layout.simple_spinner_dropdown_item,checkNames));
				checkNameAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}	
	}

}
