/*
 * Shows the projects of one sub-organization, named by the "subOrgId" extra and filtered by a
 * status chosen through the "openFlg" extra. onCreate binds the adapter to the shared projectList
 * and calls loadProjectList. That method POSTs the filter and, on success, replaces the list
 * contents in place. Tapping a row that has a project id fetches that project's detail and opens
 * the detail screen only when the response parses to a map. The loading dialog is shown before
 * each request and dismissed by both the success and the error listener.
 */
package com.zt.pm2.groupPMProjectDangerPartial;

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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.zt.pm2.PMBasicProjectInfo.ProjecInfotDetailActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkProjectListActivity extends PullToRefreshListActivity {
	private LoadingDialog loadingDialog;
	/**
	 * The adapter keeps this same list instance, so the code refills it with clear/addAll rather
	 * than reassigning it; a new list would not reach the adapter.
	 */
	private List	projectList = new ArrayList();
	private ProjectListAdapter adapter;
	
	private String subOrgId;
	private String openFlg;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);  
		Intent intent=getIntent();		
		getListView().setOnScrollListener( this );
		loadingDialog = new LoadingDialog( this );
		adapter = new ProjectListAdapter( this , projectList );
		setListAdapter( adapter );
		
		// Both extras are read before loadProjectList runs, and getParams reads these fields when
		// the request body is built.
		subOrgId = intent.getStringExtra( "subOrgId");
		openFlg = intent.getStringExtra( "openFlg");
		loadProjectList();
	}




	void loadProjectList()
	{
		loadingDialog.show();
		String url = AppConfig.getServerUrl() + "/padPm.do?method=getProjectNameByOrgId";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest( 
				Request.Method.POST, url , new Response.Listener<String>() {

		 			@Override
		 			 public void onResponse(String data) {
		 			 // Clearing first means a refresh replaces the rows instead of appending a
		 			 // second copy.
		 			 projectList.clear()	 ;
		 			  List<Map<String,Object>> items = JsonUtils2.jsonToMapList(data);
						projectList.addAll( items );
		 			  adapter.notifyDataSetChanged();
		 			  loadingDialog.dismiss();
		 					     }
		  	    }, new Response.ErrorListener() {
		 			public void onErrorResponse(VolleyError error) {
		 				// On failure only the dialog closes, and the previously loaded rows stay
		 				// on screen.
		 				loadingDialog.dismiss();
		 				}
		 			}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String,String> params=new HashMap<String, String>();
				params.put( "subOrgId", subOrgId );
				
				// Each flag maps to a statusType value, for example "imgItem4" sends "1" and
				// "imgItem3" sends "888" plus isBigCustomer "1". "imgItem0" sends an empty
				// statusType. Any other flag, including null, sends subOrgId alone; comparing on
				// the literal avoids calling equals on a null flag.
				if( "imgItem0".equals( openFlg)){
					params.put( "statusType", "" );
				}else if( "imgItem3".equals( openFlg)){
					params.put( "statusType", "888" );
					params.put( "isBigCustomer", "1" );
				}else if( "imgItem4".equals( openFlg)){
					params.put( "statusType", "1" );
				}else if( "imgItem5".equals( openFlg )){
					params.put( "statusType", "2" );
				}else if( "imgItem6".equals( openFlg)){
					params.put( "statusType", "3" );
				}else if( "imgItem7".equals( openFlg )){
					params.put( "statusType", "4" );
				}else if( "imgItem8".equals( openFlg)){
					params.put( "statusType", "5" );
				}else if( "imgItem9".equals( openFlg )){
					params.put( "statusType", "6" );
				}
				return params;
			}
	  };
	  VolleyManager.getInstance( this ).addToRequestQueue( request );
	}

	/**
	 * projectId is final because the anonymous listener and getParams capture it.
	 */
	void openProjectDetail( final String projectId ){
		loadingDialog.show();
		String url = AppConfig.getServerUrl() + "/padPm.do?method=getProjectDetailByProjectId";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest( 
								Request.Method.POST, url , new Response.Listener<String>() {

			 			  @Override
			 			 public void onResponse(String data) {
			 			  Map<String ,Object> item = JsonUtils2.jsonToMap( data );
			 			 
							// The dialog is dismissed before the null check, so it also closes
							// when nothing is opened.
							loadingDialog.dismiss();
							// A reply that does not parse to a map leaves the user on this list
							// with no navigation.
							if( null != item){
								ValueMapHolder requestParams=new ValueMapHolder();
								Intent intentDetail=new Intent( LinkProjectListActivity.this,ProjecInfotDetailActivity.class);
								intentDetail.putExtra( "id", projectId );
								requestParams.setValues( item );
						 		Bundle bundle = new Bundle();
						 		// The detail screen gets the record wrapped in ValueMapHolder under
						 		// "recordMap", and the id separately as "id".
						 		bundle.putSerializable( "recordMap", requestParams );
								intentDetail.putExtras(bundle);
								startActivity(intentDetail);
							}
			 			  
			 					     }
			  	    }, new Response.ErrorListener() {
			 			public void onErrorResponse(VolleyError error) {
			 				loadingDialog.dismiss();
			 				}
			 			}){

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String,String> params=new HashMap<String, String>();
					params.put( "projectId", projectId );
					return params;
				}
				
		  };
		  VolleyManager.getInstance( this ).addToRequestQueue( request );
		}
	
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate( R.menu.pm2_org_refrsh_menu, menu );
		// Only the org item is hidden, so the refresh item remains available.
		menu.findItem( R.id.menu_org ).setVisible( false );
		return super.onCreateOptionsMenu( menu );
	}
	
	@Override
	protected void onListItemClick( final ListView l, final View v, final int position, final long id) {
		super.onListItemClick( l, v, position, id );
		Map<String,Object> item = (Map<String,Object>) projectList.get(position);
		// Concatenation turns any value into text, so a missing key becomes the text "null". Only
		// an empty string is skipped by the check below.
		String projectId = item.get( "projectId") + "";
		if( !"".equals(projectId))
			openProjectDetail( projectId );
		
		
	}
	
	/**
	 * Reads the activity's projectList directly through the reference it is given.
	 */
	private class ProjectListAdapter extends BaseAdapter{
		private Context context;			
		private List items;
		
		public ProjectListAdapter( Context context , List items){
			this.context = context;
			this.items = items;
		}
		@Override
		public View getView( int position , View convertView , ViewGroup parent){
			
			ViewHolder holder = null;
			Map<String,Object> item = ( Map<String,Object> )getItem( position );
			// The row view and its holder are created once, then reused through the view tag on
			// later calls.
			if( convertView == null ){
				convertView = View.inflate( context , R.layout.pm2_link_projectlisting_img , null );
				holder = new ViewHolder();
				holder.contentView = ( TextView )convertView.findViewById( R.id.contentItem );
				convertView.setTag( holder );	
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			String projectName = item.get("projectName") + "";
			// Numbering starts at 1, so position 0 with name "Alpha" shows "1、Alpha".
			holder.contentView.setText("" + (( position+1 ) + "、"+projectName ));
			return convertView;
		}
		
		@Override
		public int getCount(){
			return items.size();
		}
		
		@Override
		public Object getItem(int index){
			return ( Map<String,Object> )items.get( index );					
		}
		
		@Override
		public long getItemId( int id ){
			// The row position doubles as the item id.
			return id;
		}

		 class ViewHolder{
			TextView contentView;	
			
		}					
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if(id == R.id.refresh_menu ){
			// The base class start value is reset to 0 before reloading.
			setStart( 0 );			
			loadProjectList();
			return true;
		}else if( id == R.id.menu_org ){
			// The org item is consumed with no action; onCreateOptionsMenu hides it.
			return true;
		}
			
		return super.onOptionsItemSelected(item);
	}
}
