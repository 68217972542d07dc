/*
 * Shows a grid of important project names fetched from the server; tapping a project's image opens
 * its detail screen, keyed by name. onCreate shows a progress dialog and starts LoadProjectsTask.
 * Its background step calls fetchProjects, which fills fetchedProjects and returns that list, and
 * onPostExecute copies it into the grid's list and refreshes ProjectAdapter. The list is loaded
 * once per screen creation, with no paging.
 */
package com.zt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.InspectionInfo;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportantProjectActivity extends BaseActivity  {
	private LoadingDialog progressDialog;
	private GridView gridView;
	private ProjectAdapter adapter;
	/**
	 * Given to ProjectAdapter at creation and only changed in place, so the adapter keeps seeing
	 * the same list.
	 */
	private List projects = new ArrayList();
	/**
	 * Filled and returned by fetchProjects. The same instance is cleared on each call, which is
	 * why onPostExecute copies its rows with addAll.
	 */
	private List fetchedProjects = new ArrayList();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importantproject_main_layout_activity);  
        //显示进度对话框
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
		adapter = new ProjectAdapter(this, projects);
		gridView = (GridView) findViewById(R.id.gridViewImportantProject);		
        gridView.setAdapter(adapter);
        new LoadProjectsTask().execute("");
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (keyCode == KeyEvent.KEYCODE_BACK) {
    	   App.getInstance().releaseResources();
           finish();
           return true;
       }        
       return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
            App.getInstance().releaseResources();
            finish();
            return true;
		} 
		return super.onOptionsItemSelected(item);
	}    
	 
    /**
     * Posts only "os" and reads the projectName of each object in the reply into the code of a new
     * InspectionInfo. Exceptions from postForm are printed and swallowed, a "failure" reply gives
     * an empty list, and JSON errors propagate to the caller.
     */
    public List fetchProjects() throws JSONException, ParseException, IOException {
    	fetchedProjects.clear();
        ServerRequestHelper helper = new ServerRequestHelper();
    	
    	Map<String, String> params                     
                                = new HashMap<String, String>();
    	params.put("os", "android");
    	String jsonarray
                            	= "";
    	try {   
			jsonarray = helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getImportantProjectName", 
			                     params, 
			                     AppConfig.getToken());
        } catch (Exception e) {   
             e.printStackTrace();   
        }	
		if (!jsonarray.equals("failure")) {
    		JSONArray jsonArray = new JSONArray(jsonarray);
            JSONObject obj = null;
            for (int i = 0; i < jsonArray.length(); i++) {               
                obj = (JSONObject) jsonArray.get(i);          
                String name = obj.getString("projectName"); //工程名称
                InspectionInfo inspectionItem = new InspectionInfo();
                inspectionItem.setCode(name);
                fetchedProjects.add(inspectionItem);
		    }
		}
    	   
		return fetchedProjects;
    }
    
    /**
     * Checked exceptions in the background step are caught and give a null result, so
     * onPostExecute still runs.
     */
    class LoadProjectsTask extends AsyncTask<String, Integer, List> {	   	   
    	@Override
		protected List doInBackground(String... params) {
    		List objectList = null;
    		try {
    			objectList = fetchProjects();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			return objectList;
		}
    	
		@Override
		protected void onPostExecute(List objectList) {
            progressDialog.dismiss();
            // Cleared before adding, so a null result leaves the grid empty, while a good result
            // replaces the old rows instead of appending.
            projects.clear();
            if (objectList != null) {
    	        projects.addAll(objectList);
            }
	        adapter.notifyDataSetChanged();
			super.onPostExecute(objectList);
		}
	}
	
    /**
     * Builds grid cells from the list it was given: each cell shows a project name and an icon,
     * and a click on the icon opens that project's details.
     */
    class ProjectAdapter extends BaseAdapter {
	    private Context context;	  
		private List<InspectionInfo> projects;
				
		public ProjectAdapter(Context context, List<InspectionInfo> projects) {
			this.context = context;
			this.projects = projects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call; convertView is not reused.
			View view = View.inflate(this.context, R.layout.importantproject_item_layout, null);
		 	TextView textViewProjectName = (TextView) view.findViewById(R.id.textviewImportantProjectName);
			final InspectionInfo info = this.projects.get(position);
			textViewProjectName.setText(info.getCode());
			ImageView imageViewProject = (ImageView) view.findViewById(R.id.imageviewImportantProject);
			// Only the first four cells get fixed icons, e.g. position 0 gets the education icon
			// and position 3 the important-project icon. From position 4 on, the cell keeps the
			// image its layout defines.
			switch(position + 1) {
			case 1:
				imageViewProject.setImageDrawable(getResources().getDrawable(R.drawable.addressbook_item_education));
				break;
			case 2:
				imageViewProject.setImageDrawable(getResources().getDrawable(R.drawable.addressbook_item_construction));
				break;
			case 3:
				imageViewProject.setImageDrawable(getResources().getDrawable(R.drawable.addressbook_item_realestate));
				break;
			case 4:
				imageViewProject.setImageDrawable(getResources().getDrawable(R.drawable.important_project));
				break;
			default:
				break;
			}			
			// Only the icon is clickable; it passes the project name as the "projectName" extra.
			imageViewProject.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("projectName", info.getCode());
					intent.setClass(ImportantProjectActivity.this, 
					                ImportantProjectDetailsActivity.class);
			        startActivity(intent);	
				}
			});        
			return view;
		}
		@Override
		public int getCount() {			
			return this.projects.size();
		}
		@Override
		public Object getItem(int position) {			
			return this.projects.get(position);
		}
		@Override
		public long getItemId(int position) {			
			// The list position serves as the item id.
			return position;
		}		
	}
}
