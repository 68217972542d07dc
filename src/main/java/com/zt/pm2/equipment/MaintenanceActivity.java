/*
 * Lists maintenance records for one equipment parentId and lets the user add new ones after a
 * server permission check. setup reads parentId and projectId from the intent, attaches the
 * adapter and loads getEquipmentMaintenance. Each load clears items first, so the list always
 * matches the latest response. The menu's new item calls checkPermission with the project id
 * unless an earlier check already granted it, then opens AddMaintenanceActivity for a result; a
 * RESULT_OK return triggers a reload. Each row shows text and two network images that open
 * PhotoCheckActivity when tapped.
 */
package com.zt.pm2.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceActivity extends BaseListActivity{

	private List items = new ArrayList();
	private MaintenanceAdapter adapter;
	private ImageLoader imageLoader;
	private LoadingDialog loadingDialog;
	private String parentId,projectId;
	private boolean hasPermission;//缓存权限判断，避免每次新增操作都需判断权限
	private void setup(){
		loadingDialog = new LoadingDialog(this);
		// Both ids are read as String extras. A missing extra leaves null, which later goes into
		// the request params.
		parentId = getIntent().getStringExtra("parentId");
		projectId = getIntent().getStringExtra("projectId");
		
		this.getListView().setDividerHeight(0);//delete item dividerline
		
		adapter = new MaintenanceAdapter(this,items);
		setListAdapter(adapter);
		
		imageLoader = VolleyManager.getInstance(this).getImageLoader();		
		
		// Runs after setListAdapter so the first response has an adapter to notify.
		loadMaintenances();
	}
	
	
	/**
	 * The dialog stays up while the check is in flight. On error it is only dismissed and
	 * hasPermission is unchanged, so the next tap on new asks again.
	 */
	private void checkPermission(){
		loadingDialog.show();
		//判断权限
    	LoginTimeoutStringRequest checkRequest = new LoginTimeoutStringRequest(Method.POST,
    			AppConfig.getServerUrl()+"/padPm.do?method=checkPermission", new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                      Map map = JsonUtils2.jsonToMap(response);
                      loadingDialog.dismiss();
                      // Boolean.parseBoolean returns true only for the text "true", ignoring case.
                      // Values such as "1" or "yes" therefore count as no permission.
                      hasPermission = Boolean.parseBoolean(map.get("canDo").toString());
                      if(hasPermission){
                    	  startAddMaintenance();
                      }else{
                    	  Toast toast = Toast.makeText(getApplicationContext(), "您没有权限", Toast.LENGTH_LONG);
                          toast.setGravity(Gravity.CENTER,0,0);
                          toast.show();
                      }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	loadingDialog.dismiss();
                    }
                }){
		            @Override
		    		protected Map<String, String> getParams()
		    				throws AuthFailureError {
		    			
		    	    	Map<String, String> params = new HashMap<String, String>();
		    	    	// The permission name is fixed, so only projectId differs between calls.
		    	    	params.put("permission","pm2EquipmentMaintenance");
		    	    	params.put("projectId", projectId);
		    	    	return params;
		    		}
            };               
            VolleyManager.getInstance(this).addToRequestQueue(checkRequest);
	}
	
	private void startAddMaintenance(){
		Intent intent = new Intent(this,AddMaintenanceActivity.class);
		intent.putExtra("parentId",parentId);
		// Request code 1 is not checked on return, because onActivityResult reloads for any
		// RESULT_OK.
		this.startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setup();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Supplies the menu_new item that onOptionsItemSelected handles.
		this.getMenuInflater().inflate(R.menu.new_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.menu_new){
			// A granted result is kept for the activity's lifetime, so only the first add needs
			// the round trip. A denial is not kept and is checked again on the next tap.
			if(!hasPermission){
				checkPermission();
			}else{
				startAddMaintenance();
			}
			// Returning true marks menu_new as consumed. Other items go to the base class.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	void loadMaintenances() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getEquipmentMaintenance", new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	// Clearing first matters because this method runs again after each
                    	// successful add. Without it, every earlier record would be listed twice.
                    	items.clear();
                    	items.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	loadingDialog.dismiss();
                    }
                }){
		            @Override
		    		protected Map<String, String> getParams()
		    				throws AuthFailureError {
		    			
		    	    	Map<String, String> params = new HashMap<String, String>();
		    	    	params.put("parentId", parentId);
		    	    	return params;
		    		}
            };               
            VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	/**
	 * Holds the three views of an inflated row in its tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		TextView text;
		NetworkImageView recordImage,partPhotoImage;
	}
	
	private class MaintenanceAdapter extends BaseAdapter{
		
		private Context context;
		private List items;
		
		public MaintenanceAdapter(Context context,List items){
			this.context = context;
			this.items = items;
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
			final Map item = (Map) getItem(position);
			ViewHolder holder = null;
			
			// A null convertView means a new row: it is inflated and its holder is stored as the
			// tag. Otherwise the recycled row's holder is read back.
			if(convertView==null){
				convertView = View.inflate(context, R.layout.item_pm2_maintenance, null);
				
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.recordImage = (NetworkImageView) convertView.findViewById(R.id.image1);
				holder.partPhotoImage = (NetworkImageView) convertView.findViewById(R.id.image2);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Fields are joined into three lines, and absent keys print as "null".
			holder.text.setText("保养人:"+item.get("maintainMan")+"   监督人:"+item.get("supervisorMan")
					+"\n日期:"+item.get("maintainDate")+"   周期:"+item.get("cycle")+"\n故障:"+item.get("fault"));
			
			
			// Default images are reset on every bind because rows are recycled. Without the reset,
			// a row could briefly show the previous record's picture while the new URL loads.
			holder.recordImage.setDefaultImageResId(R.drawable.ic_empty);
			holder.partPhotoImage.setDefaultImageResId(R.drawable.ic_empty);
			// The image URL is the AppConfig.getServerUrl() prefix plus the relative path, and a
			// missing path yields a "null" suffix.
			holder.recordImage.setImageUrl(AppConfig.getServerUrl()+item.get("maintainRecord"), imageLoader);
			holder.partPhotoImage.setImageUrl(AppConfig.getServerUrl()+item.get("maintainPartPhoto"), imageLoader);
			
			
			// Listeners are replaced on every bind, and item is final, so a tap opens the photo of
			// the record now shown rather than the record the view was first made for.
			holder.recordImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MaintenanceActivity.this,PhotoCheckActivity.class);
					// Uses the same relative path as the image URL, without the server prefix.
					intent.putExtra("photoPath", ""+item.get("maintainRecord"));
					intent.putExtra("isNetworkImage", true);
					startActivity(intent);
				}
			});
			
			holder.partPhotoImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MaintenanceActivity.this,PhotoCheckActivity.class);
					// Same pattern as the record image, using the part photo path.
					intent.putExtra("photoPath", ""+item.get("maintainPartPhoto"));
					intent.putExtra("isNetworkImage", true);
					startActivity(intent);
				}
			});
			
			
			return convertView;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Both the add screen and any other result-returning start land here. Only RESULT_OK
		// reloads, so a cancelled add leaves the list unchanged.
		if(resultCode==RESULT_OK){
			loadMaintenances();
		}
	}
}
