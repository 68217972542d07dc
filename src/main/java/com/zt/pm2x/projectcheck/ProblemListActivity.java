/*
 * Shows a numbered list of problem descriptions under the parent record whose id arrives in the
 * "id" extra. The list is fetched by POST and drawn by the inner adapter, which shares the
 * activity's problems list. Tapping a row opens ProblemActivity for that row. The "new" menu item
 * first asks the server whether adding is allowed for projectId and, if so, opens
 * AddProblemActivity; a RESULT_OK from that screen reloads the list. One LoadingDialog is shown
 * before each request and dismissed in both its success and error callbacks.
 */
package com.zt.pm2x.projectcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemListActivity extends BaseListActivity{
	/**
	 * Holds maps parsed from the server JSON. The adapter keeps this same reference, so the list
	 * is cleared and refilled in place rather than replaced.
	 */
	private List problems=new ArrayList();
	private ProblemAdapter adapter;
	private String parentId;
	private LoadingDialog progressDialog;
	private String projectId;
	/**
	 * Starts false and is set by each permission check. After one check answers true, later "new"
	 * taps open the add screen without asking the server again.
	 */
	private boolean canAdd;

	/**
	 * Rows are cleared only inside the success callback, so a failed reload leaves the previous
	 * rows on screen.
	 */
	void loadProblemList(){
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm2X.do?method=getProjectProblemDescListX", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				problems.clear();
				// Each element becomes a map; rows are later read by the "id" and
				// "problemDescribe" keys.
				problems.addAll(JsonUtils2.jsonToMapList(response));
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("parentId",parentId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	/**
	 * Posts projectId to the permission check, then either opens the add screen with request code
	 * 1 or shows a no-permission toast. The same request-code-1 launch is used when canAdd is
	 * already true.
	 */
	void checkPermissionAndAdd(){
		progressDialog.show();
		LoginTimeoutStringRequest canDoRequest=new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl()+"/padPm2X.do?method=checkPMProjectCheckListX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Map map=JsonUtils2.jsonToMap(response);
						// Boolean.parseBoolean returns true only for the text "true", ignoring
						// case, so any other "canDo" value denies.
						canAdd=Boolean.parseBoolean(map.get("canDo").toString());
						if(canAdd){
							Intent intent=new Intent(ProblemListActivity.this, AddProblemActivity.class);
							intent.putExtra("parentId",parentId);
							startActivityForResult(intent, 1);
						}else{
							Toast.makeText(ProblemListActivity.this,"您没有权限",Toast.LENGTH_SHORT).show();
						}
					}
				},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
			}
		}
		){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String, String>();
				params.put("projectId",projectId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(canDoRequest);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pads the list by 10 dp on every side; setClipToPadding(false) lets rows scroll through
		// the padding instead of being cut at it.
		int padding= (int) JsonUtils2.dpToPx(10,this);
		getListView().setPadding(padding,padding,padding,padding);
		getListView().setClipToPadding(false);
		// The incoming "id" is the parent of every listed problem, and it is passed to both child
		// screens as "parentId".
		parentId=getIntent().getStringExtra("id");
		projectId=getIntent().getStringExtra("projectId");
		progressDialog=new LoadingDialog(this);
		adapter=new ProblemAdapter(ProblemListActivity.this,problems);
		setListAdapter(adapter);
		loadProblemList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_new_menu,menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes problems directly; this works because the adapter is backed by the
		// same list.
		String id_=((Map)problems.get(position)).get("id").toString();
		Intent intent=new Intent(this,ProblemActivity.class);
		intent.putExtra("id",id_);
		intent.putExtra("parentId",parentId);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId=item.getItemId();
		if (itemId == R.id.menu_new) {
			if (!canAdd) {
				checkPermissionAndAdd();
			} else {
				Intent intent = new Intent(this, AddProblemActivity.class);
				intent.putExtra("parentId", parentId);
				startActivityForResult(intent, 1);
			}
			return true;
		} else if (itemId == R.id.menu_refresh) {
			loadProblemList();
			return true;
		} else{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// reload the list after a problem was added
		if(resultCode==RESULT_OK){
			loadProblemList();
		}
	}

	private class ProblemAdapter extends BaseAdapter{

		private List problems;
		private Context context;

		public ProblemAdapter(Context context, List problems) {
			super();
			this.context = context;
			this.problems = problems;
		}

		@Override
		public int getCount() {
			return problems.size();
		}

		@Override
		public Object getItem(int location) {
			return problems.get(location);
		}

		@Override
		public long getItemId(int location) {
			// The position doubles as the row id, so ids are not stable across reloads.
			return location;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map map=(Map)getItem(position);
			// A new row view is inflated on every call; convertView is ignored.
			View view= View.inflate(context, R.layout.z_base_item3,null);
			TextView desc=(TextView)view.findViewById(R.id.fieldLabel);
			// Numbering starts at 1: position 0 with description "X" shows "1、X".
			desc.setText((position+1)+"、"+map.get("problemDescribe"));
			return view;
		}
	}
}
