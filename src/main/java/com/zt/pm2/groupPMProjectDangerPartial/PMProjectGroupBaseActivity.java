/*
 * Lists summary rows for organizations, loaded by POSTing the current orgId filter and rendered as
 * either header rows or indented sub-organization rows. The filter popup sets orgId, clears the
 * rows and reloads; the refresh item clears orgId and reloads. Tapping a row passes that row's
 * whole map to PMProjectGroupDetailActivity. The orgId and items fields are shared between the
 * listeners, the request's getParams and the adapter.
 */
package com.zt.pm2.groupPMProjectDangerPartial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMProjectGroupBaseActivity extends PullToRefreshListActivity {
	private LoadingDialog progressDialog;
	private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	private SumListAdapter adapter;
	
	/**
	 * Starting as an empty string means the first load sends an empty orgId.
	 */
	private String orgId = "";				//当前选中的组织单位的ID
	private OrgFilterPopup orgSelectPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);  		
		getListView().setOnScrollListener( this );
		progressDialog = new LoadingDialog( this );
		adapter = new SumListAdapter( this , items );
		setListAdapter( adapter );
		
		orgSelectPopup = new OrgFilterPopup( this );
		// The chosen org's id becomes the new filter, paging restarts at 0, and the old rows are
		// dropped before the reload.
		orgSelectPopup.setOnItemClickListener( new AdapterView.OnItemClickListener(
			) {

				@Override
				public void onItemClick( AdapterView<?> parent , View view , int position , long id) {
					Map<String, Object> item = ( Map<String, Object> )parent.getAdapter().getItem(position);
					// A popup row without "orgId" produces the text "null", which is then sent as
					// the filter.
					orgId = item.get("orgId") + "";
					setStart( 0 );
					items.clear();
					loadSumData();
					orgSelectPopup.dismiss();					
				}			
		} );
		
		loadSumData();
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate( R.menu.pm2_org_refrsh_menu, menu );	
		menu.findItem( R.id.menu_org ).setVisible( false );
		// Both items are hidden, so neither menu branch below runs from this menu as built.
		menu.findItem( R.id.refresh_menu ).setVisible( false );
		return super.onCreateOptionsMenu( menu);
	}
	
	void loadSumData(){
		progressDialog.show();
		String url = AppConfig.getServerUrl() + "/padPm.do?method=getPMProjectSumData";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest( 
							Request.Method.POST, url , new Response.Listener<String>() {

										@Override
										public void onResponse(String data) {
											// The rows are replaced rather than appended, because
											// the filter paths also clear them before reloading.
											items.clear();
											List<Map<String, Object>> list = JsonUtils2.jsonToMapList( data );
											items.addAll( list );
											adapter.notifyDataSetChanged();
											progressDialog.dismiss();
										}
					   	 },new Response.ErrorListener() {

								@Override
								public void onErrorResponse( VolleyError error) {
										// On error only the dialog closes, so items keeps whatever
										// it held, which is empty after a filter change.
										progressDialog.dismiss();										
								}
								
                       }){

					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
					 HashMap<String,String> params=new HashMap<String, String>();
					 params.put( "orgId", orgId );
					 return params;
					}
				};
			VolleyManager.getInstance( this ).addToRequestQueue( request );
	}
	
	@Override
	protected void onListItemClick( final ListView l, final View v, final int position, final long id) {
		super.onListItemClick( l, v, position, id );
		// Header rows and sub-organization rows both open the detail screen with their own map.
		Map<String,Object> item = items.get( position );		
		Intent intent = new Intent( this , PMProjectGroupDetailActivity.class );
		
		ValueMapHolder requestParams = new ValueMapHolder();
		requestParams.setValues( item );
		Bundle bundle = new Bundle();
		bundle.putSerializable( "recordMap", requestParams );
		intent.putExtras(bundle);
		startActivity( intent );
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.refresh_menu ){
			// Resetting orgId to empty drops the org filter before the reload.
			orgId = "";
			setStart( 0 );
			items.clear();
			loadSumData();
			return true;
		}else if( id == R.id.menu_org ){
				orgSelectPopup.showAtLocation( getListView() , Gravity.CENTER , 0 , 0 );
				return true;	
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private class SumListAdapter extends BaseAdapter{

		private Context context;			
		private List items;
		 
		public SumListAdapter( Context context , List items ){
			 this.context = context;
			 this.items = items;
		}
		@Override
		public View getView( int position , View convertView , ViewGroup parent){
			// Two row layouts are used, so convertView is ignored and each call inflates a fresh
			// view; reusing it could put a header layout on a content row.
			View view ;			
			Map<String,Object> item = ( Map<String,Object> )getItem( position );
			String tag = item.get("tag") + "";
			// A row whose "tag" field equals "tag" is drawn as a header showing orgName on a fixed
			// blue background. All other rows show subOrgName.
			if( tag.equals( "tag" )){
				view = View.inflate( context , R.layout.pm2_pmproject__list_title_item , null );
				view.setBackgroundColor( Color.parseColor( "#33B5E5") );
				TextView textViewMainListItem = (TextView)view.findViewById( R.id.textViewMainListItem );
				String orgName = item.get("orgName") + "";
				textViewMainListItem.setText( orgName );	
			}else{
				String subOrgName = item.get( "subOrgName") +"";
				view = View.inflate( context , R.layout.pm2_pmproject__list_content_item , null );
				TextView textViewNoteItem = ( TextView )view.findViewById( R.id.textViewNoteItem);
				// Two ideographic spaces (U+3000) indent the sub-organization name, and the
				// trailing newline adds height below it.
				textViewNoteItem.setText(" \u3000\u3000"+ subOrgName + "\n" );
			}
			return view;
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
			// The position is returned as the id.
			return id;
		}

		
	
	}
	
	
	
}
