/*
 * Builds a screen for adding a project check. On start it requests the permitted projects,
 * construction stages and check categories from the server. The user then picks a project (with a
 * text filter), a stage, a check name and a category through dialogs, and the result is posted to
 * a save endpoint. Check names are requested only after a project is picked, because that request
 * sends the project id and the mode. Dialog callbacks write the chosen ids and labels into shared
 * fields and TextViews, and save() reads them from there.
 */
package com.zt.pm2x.projectcheck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCheckActivity extends BaseActivity implements View.OnClickListener {
	
	TextView projectNameView,constructionStageView,checkNameView,checkTypeView;
	private AlertDialog dialog;
	
	private LoadingDialog loadingDialog;
	//项目对象集合
	List filteredOrgs = new ArrayList();
	List allOrgs = new ArrayList();
	private OrgListAdapter orgAdapter;
	
	List stages = new ArrayList();
	List checkNames = new ArrayList();
	/**
	 * Stays null until the category response arrives, and showCheckTypeDialog treats null as not
	 * loaded. A failed request leaves it null because that request has no error listener.
	 */
	List checkTypes;
	
	String projectId = "";
	String stageName = "";
	String checkNameId = "";
	/**
	 * Runs parallel to checkTypes: entry i is the display name of category i, so a dialog index
	 * maps straight back to the list.
	 */
	private String[] checkTypeNames;
	private int selectedTypeIndex = 0;
	
	/**
	 * Filled from the intent extra "type" in init, which calls equals on it, so callers must
	 * supply that extra. The value "3" hides the category row, drops the category from validation
	 * and switches the save endpoint.
	 */
	String mode = "";
	/**
	 * 获取项目列表
	 */
	private void loadOrgs(){
		// Both the success and the error listener dismiss this dialog, so a failed request does
		// not leave the spinner showing.
		loadingDialog.show();
		String url = AppConfig.getServerUrl()+"/"+"padPm.do?method=getOrgIdByPermissionId3";
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {				
				// The response is parsed twice so the two fields are separate list objects.
				// Clearing filteredOrgs while filtering must not also empty allOrgs.
				filteredOrgs = JsonUtils2.jsonToMapList(response);
				allOrgs = JsonUtils2.jsonToMapList(response);
				loadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AddCheckActivity.this.loadingDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("permissionIds", "pm2AreaCheckAdd");
				return params;
			}
		};
		// Adding request to request queue
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}
	
	/**
	 * 加载检查类别
	 */
	private void loadCheckTypes(){
		String url = AppConfig.getServerUrl()+"/"+"padPm.do?method=getCheckType";
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {				
				checkTypes = JsonUtils2.jsonToMapList(response);
				checkTypeNames = new String[checkTypes.size()];
				for(int i=0;i<checkTypes.size();i++){
					Map typeItem = (Map)checkTypes.get(i);
					// The name shown for a category is a key of its map, not a value: a response
					// element {"Safety": ...} yields "Safety".
					String typeName = typeItem.keySet().iterator().next().toString();
					checkTypeNames[i]=typeName;
				}
				
			}
		}, null);
		// Adding request to request queue
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}
	
	/**
	 * Sends the current mode and projectId. It runs on every project pick, and checkNames is
	 * replaced only when the response arrives.
	 */
	private void loadCheckNames(){
		String url = AppConfig.getServerUrl()+"/"+"padPm2X.do?method=getDictionaryItemListX";
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {				
				checkNames = JsonUtils2.jsonToMapList(response);
			}
		}, null){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", mode);
				params.put("projectId",projectId);
				return params;
			}

		};
		// Adding request to request queue
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}
	
	/**
	 * 获取施工阶段
	 */
	private void loadStages(){
		String url = AppConfig.getServerUrl()+"/"+"padPm.do?method=getConstructionStageList";
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {				
				// On failure stages stays empty, so the stage dialog simply does not open.
				stages = JsonUtils2.jsonToMapList(response);				
			}
		}, null);
		// Adding request to request queue
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}
	
	void init(){
		loadingDialog = new LoadingDialog(this);
		mode = getIntent().getStringExtra("type");
		projectNameView = (TextView)findViewById(R.id.projectName);
		constructionStageView = (TextView)findViewById(R.id.constructionStage);
		checkNameView = (TextView)findViewById(R.id.checkName);
		checkTypeView = (TextView)findViewById(R.id.checkType);
		
		
		if(mode.equals("3")){
			View typeContainer = findViewById(R.id.checkTypeContainier);
			typeContainer.setVisibility(View.GONE);
		}
		
		// These three requests run at the same time and may finish in any order. Each dialog
		// checks its own list before opening.
		loadOrgs();
		loadStages();
		loadCheckTypes();
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.projectName){
			showProjectDialog();
		}else if(id == R.id.constructionStage){
			showStageDialog();
		}else if(id == R.id.checkName){
			showCheckNameDialog();
		}else if(id == R.id.checkType){
			showCheckTypeDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_check_add);
		init();		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.save_menu1, menu);
		
		// The save button is a custom action view, so the click is caught on the TextView inside
		// it rather than through the menu item callback.
		TextView tv = (TextView) menu.findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save); 
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});		
		return true;
	}
	
	private void showCheckNameDialog(){
		// The list is empty until a project is picked and its check names have loaded, so the
		// dialog stays closed before then.
		if(checkNames.size()==0){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new SimpleAdapter(this, checkNames,
				R.layout.z_base_spinner_dropitem, new String[] {"checkName" },
				new int[] { R.id.fieldLabel }), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map item = (Map)checkNames.get(which);
				// Concatenating with "" turns the id into a string: an entry
				// {"id":5,"checkName":"A"} sets checkNameId to "5" and shows "A".
				checkNameId = item.get("id")+"";
				checkNameView.setText(item.get("checkName")+"");
			}
		});
		builder.setTitle("请选择检查类型");
		builder.create().show();
	}
	
	private void showCheckTypeDialog(){
		if(checkTypes==null){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择检查类别")
		       .setItems(checkTypeNames, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		               // The index from setItems matches checkTypeNames and checkTypes, because
		               // both arrays were filled in the same loop.
		               checkTypeView.setText(checkTypeNames[which]);
		               selectedTypeIndex = which;
		           }
		    });
		builder.create().show();
	}
	
	private void showStageDialog(){
		if(stages.size() == 0){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new SimpleAdapter(this, stages,
				R.layout.z_base_spinner_dropitem, new String[] {"name" },
				new int[] { R.id.fieldLabel }), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map item = (Map)stages.get(which);
				// save() sends the stage label taken from constructionStageView rather than this
				// field. Both hold the same text after a pick.
				stageName = item.get("name")+"";
				constructionStageView.setText(stageName);
			}
		});
		builder.setTitle("请选择施工阶段");
		builder.create().show();
	}
	
	private void showProjectDialog(){
		if(allOrgs.size()==0){
			return;
		}
		// Resets the list to all projects each time the dialog opens, because an earlier search
		// may have left only a subset.
		filteredOrgs.clear();
		filteredOrgs.addAll(allOrgs);
		View filterView = LayoutInflater.from(this).inflate(R.layout.project_listview_filter, null);
		final EditText filterEditText = (EditText) filterView.findViewById(R.id.project_filter_et);
		ListView listView = (ListView) filterView.findViewById(R.id.project_filter_lv);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		orgAdapter = new OrgListAdapter(this, filteredOrgs);
		listView.setAdapter(orgAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the filtered list currently shown, not allOrgs.
				Map item = (Map)filteredOrgs.get(position);
				String newProjectId = item.get("orgId")+"";
				// Check names belong to a project, so switching projects clears the chosen name.
				// Picking the same project again keeps it, but the names are still reloaded.
				if(!newProjectId.equals(projectId)){
					checkNameId = "";
					checkNameView.setText("");
					checkNames = new ArrayList();
				}
				projectId = newProjectId;
				projectNameView.setText(item.get("orgName")+"");
				loadCheckNames();
				// The dialog field is assigned at the end of this method, before the list can
				// receive any click.
				dialog.cancel();
			}
		});
		filterEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String qry = filterEditText.getText()
							.toString();
					// Matching is a case-sensitive substring test: the query "Road" matches "North
					// Road" but not "road". Entries without an orgName are skipped.
					filteredOrgs.clear();
					if (TextUtils.isEmpty(qry)) {
						filteredOrgs.addAll(allOrgs);					
					} else {
						List tempData = new ArrayList();
						int cnt = allOrgs.size();
						for (int i = 0; i < cnt; i++) {
							Map item = (Map) allOrgs.get(i);
							if (item != null && item.get("orgName") != null
								 && 	 item.get("orgName").toString().indexOf(qry) != -1) {
								 tempData.add( allOrgs.get(i));
							}
						}
						filteredOrgs.addAll(tempData);
					}
					orgAdapter.notifyDataSetChanged();
	
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}
	
				@Override
				public void afterTextChanged(Editable s) {
				}
				});
		builder.setView(filterView);
		builder.setTitle("请选择项目");
		dialog = builder.create();
		dialog.show();
	}
	
	private class OrgListAdapter extends BaseAdapter{
		private Context context;
		private List items;
		
		public OrgListAdapter(Context ctx,List items){
			this.context = ctx;
			this.items = items;
		}			

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			Map item = (Map)getItem(index);
			// A new row is inflated on every call, and the recycled view passed in is ignored.
			View rowView = View.inflate(context, R.layout.z_base_spinner_dropitem, null);
			TextView labelView = (TextView)rowView.findViewById(R.id.fieldLabel);
			labelView.setText(item.get("orgName")+"");
			return rowView;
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
		
	}

	private void save(){
		// Checks the displayed labels rather than the ids, so a field counts as set only after its
		// dialog has written text into it.
		if(TextUtils.isEmpty(projectId) || TextUtils.isEmpty(constructionStageView.getText()) || TextUtils.isEmpty(checkNameView.getText())){
			Toast.makeText(this, "请输入完整数据", Toast.LENGTH_SHORT).show();
			return;
		}
		// A category is required only outside mode "3", where its row is visible.
		if(!mode.equals("3") && TextUtils.isEmpty(checkTypeView.getText())){
			Toast.makeText(this, "请输入完整数据", Toast.LENGTH_SHORT).show();
			return;
		}
		String methodName = mode.equals("3")?"setProjectCheckForAreaCheckX":"setProjectCheckX";
		loadingDialog.show();
		String url = AppConfig.getServerUrl()+"/"+"padPm2X.do?method="+methodName;
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {				
				loadingDialog.dismiss();
				Toast.makeText(AddCheckActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				Intent returnIntent = new Intent();
				// Returns RESULT_OK to the calling activity so it can react to the new check
				// before this screen closes.
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("constructionStage", constructionStageView.getText()+"");
				params.put("checkName", checkNameView.getText()+"");
				params.put("checkNameId", checkNameId);
				// The category is sent as its display text. It is empty in mode "3", because that
				// row is hidden and never set.
				params.put("checkType", checkTypeView.getText()+"");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}	
}
