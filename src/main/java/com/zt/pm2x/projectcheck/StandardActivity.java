/*
 * Lets the user pick one standardization compliance option for a record and save it to the server.
 * onCreate reads the record id, project id and stored value from the intent, sets up a
 * single-choice list over options and calls loadStandardTypes, which appends each returned name.
 * The save button in the menu first asks the server for permission through checkPermission unless
 * canDo is already true. submitStandard then posts the chosen option and closes the screen with
 * RESULT_OK.
 */
package com.zt.pm2x.projectcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.ChoiceView;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardActivity extends BaseListActivity {

	ListView listView;
    ArrayAdapter adapter;
	/**
	 * Backing list of the ArrayAdapter; it is filled in place, so the adapter shows the new names
	 * after notifyDataSetChanged.
	 */
	List<String> options=new ArrayList<>();
	/**
	 * Set from the permission response; once it is true, the save button calls submitStandard
	 * directly.
	 */
	private boolean canDo;
	private String recordId;
	private String projectId;
	/**
	 * The value already stored for the record, passed in by the caller; it is used to pre-check a
	 * row and as the fallback value to send.
	 */
	private String upStandardInfo;
	private LoadingDialog loadingDialog;

	private void submitStandard()
	{
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=updateUpStandardInfoNormalX",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				loadingDialog.dismiss();
				Intent intent=new Intent();
				// The caller receives only the result code; the intent carries no data.
				setResult(RESULT_OK,intent);
				finish();
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				// This runs when the request builds its parameters. With no row checked, the
				// stored value that was pre-checked is kept.
				int selectPosition=listView.getCheckedItemPosition();
				// With options [A, B, C] and row 1 checked, B is sent; when no row is checked,
				// getCheckedItemPosition returns -1 and the stored value, or an empty string if
				// there is none, is sent instead.
				String selectedOption=selectPosition>=0&&selectPosition<options.size()?options.get(selectPosition):(upStandardInfo!=null?upStandardInfo:"");
				params.put("id",recordId);
				params.put("upStandardInfo",selectedOption);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	void loadStandardTypes(){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=getUpStandardInfoTypeX",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				// Names are appended without clearing options first, so every successful response
				// adds its names after the ones already present.
				List items=JsonUtils2.jsonToMapList(s);
				for(int i=0;i<items.size();i++)
				{
					Map map= (Map) items.get(i);
					String itemName=map.get("name").toString();
					options.add(itemName);
				}
				adapter.notifyDataSetChanged();
				loadingDialog.dismiss();
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingDialog.dismiss();
			}
		});
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	void checkPermission(){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=checkPMProjectCheckListX",new Response.Listener<String>(){
			@Override
			public void onResponse(String s) {
				loadingDialog.dismiss();
				Map map=JsonUtils2.jsonToMap(s);
				// Only a case-insensitive "true" grants permission; otherwise a toast is shown and
				// nothing is saved.
				canDo=Boolean.parseBoolean(map.get("canDo").toString());
				if(canDo)
				{
					submitStandard();
				}
				else {
					Toast.makeText(StandardActivity.this,"您没有权限",Toast.LENGTH_SHORT).show();
				}
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				loadingDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("projectId", projectId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标准化达标情况");
		recordId=getIntent().getStringExtra("id");
		projectId=getIntent().getStringExtra("projectId");
		upStandardInfo=getIntent().getStringExtra("upStandardInfo");
        loadingDialog=new LoadingDialog(this);
        listView=getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter=new ArrayAdapter<String>(this,R.layout.item_text_choice,options){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChoiceView choiceView;
                if(convertView==null)
                {
                    // Because getView is overridden, ChoiceView is used in place of the layout
                    // passed to the constructor, and that layout is never inflated.
                    choiceView=new ChoiceView(StandardActivity.this);
                }
                else {
                    choiceView= (ChoiceView) convertView;
                }
                choiceView.setText(getItem(position));
                // Pre-check the option that is already stored
                if(upStandardInfo!=null&&getItem(position).equals(upStandardInfo))
				{
					choiceView.setChecked(true);
				}
                return choiceView;
            }
        };
        setListAdapter(adapter);
        loadStandardTypes();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu1, menu);
		MenuItem menuItem=menu.findItem(R.id.menu_save);
		// The save item uses a custom action view, so clicks reach the inner TextView's listener
		// rather than onOptionsItemSelected.
		View v=menuItem.getActionView();
		TextView saveCallBtn=(TextView)v.findViewById(R.id.action_save);
		saveCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!canDo)
				{
					checkPermission();
				}
				else {
					submitStandard();
				}
			}
		});
		// Returning true makes the menu show.
		return true;
	}


}
