/*
 * Adds a two-entry monthly-report submenu to the action bar. Each entry opens its report-add
 * activity directly once canAdd is true. Otherwise it shows a blocking progress dialog and runs
 * CanAddCheckTask, whose background step calls checkCanAdd to post projectId to the server and
 * read "canAdd" from the JSON reply. onPostExecute then starts the activity named by the task
 * argument or shows a toast. The constructor hands its context only to the superclass, so
 * setContext and the project setters must be called before the menu is used.
 */
package com.zt.pmstander;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ActionProvider;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.zt.R;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.AppConfig;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyReportActionProvider extends ActionProvider {
	/**
	 * Null until setContext; it is used for the progress dialog, the toasts and startActivity.
	 */
	Context context;
	/**
	 * Copied into every report intent as the extras "buildingName", "projectName" and "projectId";
	 * projectId is also the only parameter of the permission check.
	 */
	String buildingName,projectName,projectId;
	private ProgressDialog progressDialog;
	/**
	 * Starts false, so the first click always asks the server; checkCanAdd overwrites it on the
	 * background thread, and once it is true later clicks skip the check.
	 */
	boolean canAdd = false;
	public MonthlyReportActionProvider(Context context) {
		super(context);
		
	}
	/**
	 * Blocking network call, run from CanAddCheckTask.doInBackground rather than the UI thread.
	 * Boolean.valueOf yields true only for the text "true" in any case, so a reply such as "1"
	 * counts as false, and a reply without "canAdd" throws JSONException from getString.
	 */
	public boolean checkCanAdd() throws JSONException, ParseException{
		String activityResponse="";
	    ServerRequestHelper serverRequestHelper=new ServerRequestHelper();
	    Map params = new HashMap();
		params.put("projectId", projectId);
		try {
			activityResponse = serverRequestHelper.postForm(AppConfig.getServerUrl()+"/pad.do?method=checkSchduleMonthReportAdd", params,AppConfig.getToken());
		} catch (Exception e) {
			activityResponse="";
			e.printStackTrace();
		}
		// A failed request ("failure") or an empty response is not JSON, so new JSONObject throws
		// JSONException and the caller sees the check as failed, not as a refusal.
		JSONObject result = new JSONObject(activityResponse);
		canAdd=Boolean.valueOf(result.getString("canAdd"));
		return canAdd;
	}
	@Override
	public View onCreateActionView() {
		// No custom view; the item works only through its submenu.
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		// Returning true makes the framework call onPrepareSubMenu each time the submenu opens.
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// onPrepareSubMenu runs on every opening, so without clear the two entries would be added
		// again each time.
		subMenu.clear();
		MenuItem mi=subMenu.add("主体月报");
		mi.setIcon(R.drawable.ic_action_file);
		
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// A true result cached by an earlier check skips the dialog and the server round
				// trip.
				if(MonthlyReportActionProvider.this.canAdd){
					Intent intent=new Intent();
					intent.putExtra("buildingName", buildingName);
					intent.putExtra("projectName", projectName);
					intent.putExtra("projectId", projectId);
					intent.setClass(context, PMScheduleMainBodyReportAddActivity.class);
					context.startActivity(intent);
				}else{
					// Indeterminate and not cancelable, so it stays up until onPostExecute
					// dismisses it.
					progressDialog= ProgressDialog.show(context, "正在检查权限...", "请稍等...",
							true, false);
					CanAddCheckTask checkTask = new CanAddCheckTask();
					// onPostExecute resolves this string with Class.forName, so it must be the
					// activity's fully qualified name.
					checkTask.execute("com.zt.pmstander.PMScheduleMainBodyReportAddActivity");
				}
				return true;
			}		
		});
		// Same flow as the first entry, but it targets the decoration report activity.
		mi=subMenu.add("装饰月报");
		mi.setIcon(R.drawable.ic_action_file);
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(MonthlyReportActionProvider.this.canAdd){
					Intent intent=new Intent();
					intent.putExtra("buildingName", buildingName);
					intent.putExtra("projectName", projectName);
					intent.putExtra("projectId", projectId);
					intent.setClass(context, PMScheduleDecorationReportAddActivity.class);
					context.startActivity(intent);
				}else{
					progressDialog= ProgressDialog.show(context, "正在检查权限...", "请稍等...",
							true, false);
					CanAddCheckTask checkTask = new CanAddCheckTask();
					checkTask.execute("com.zt.pmstander.PMScheduleDecorationReportAddActivity");
				}
				return true;
			}
		});
		
	}
	
	
	public void setContext(Context context) {
		this.context = context;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public Context getContext() {
		return context;
	}
	
	/**
	 * Moves checkCanAdd off the UI thread and reports back as a map holding "className" and
	 * "canAdd"; on a JSON or parse error the map comes back empty.
	 */
	class CanAddCheckTask extends AsyncTask<String, Integer, Map> {

		@Override
		protected Map doInBackground(String... params) {
			String className=params[0];
			Map returnMap = new HashMap();
			boolean canAdd=false;
			try {
				canAdd=checkCanAdd();
		
				returnMap.put("className", className);
				returnMap.put("canAdd", canAdd);			
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return returnMap;
		}

		@Override
		protected void onPostExecute(Map map) {
			// Dismissed before branching, so the dialog closes on success, refusal and failure
			// alike.
			progressDialog.dismiss();
			// a failed check leaves no "canAdd" entry and is reported as a connection failure
			if(!map.containsKey("canAdd")){
				Toast toast = Toast.makeText(context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(Boolean.TRUE.equals(map.get("canAdd"))){
				Intent intent=new Intent();
				intent.putExtra("buildingName", buildingName);
				intent.putExtra("projectName", projectName);
				intent.putExtra("projectId", projectId);					
				try {
					// Rebuilds the target class from the name passed to execute, so one task type
					// serves both menu entries.
					intent.setClass(context, Class.forName((String)map.get("className")));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				context.startActivity(intent);
			}else{
				Toast toast = Toast.makeText(context, "您没有该权限", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();				
			}
			super.onPostExecute(map);
		}

	}

}
