/*
 * Lists one project's machines, fetched by a Volley POST, and lets the user filter them with three
 * tabs: tower crane, elevator and demolition. Each tab sends its type code and moves a red "i"
 * badge onto itself. The machines list is shared: the response listener refills it in place, and
 * the adapter reads that same list. A tapped row opens a crane or lifter detail screen, chosen by
 * the row's type text. Requests are tagged with the activity and cancelled in onStop, and
 * loadPending lets onRestart send an unfinished load again.
 */
package com.zt.pmstander.machineequip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachineList extends BaseListActivity {

	
	/**
	 * Kept as a field because the show in loadMachines and the dismiss in the callbacks happen at
	 * different times.
	 */
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	MachineListAdapter adapter;
	List machines = new ArrayList();
	LinearLayout craneLayout, elevatorLayout, demolitionLayout2;
	List<BadgeView> badges = new ArrayList<BadgeView>();
	String projectId, projectName;
	/**
	 * True only while the demolition tab is selected; getView then hides every status light.
	 */
	boolean demolitionMode;
	/**
	 * The type of the last requested load, kept so onRestart can send it again.
	 */
	String pendingType;
	/**
	 * Set when a load starts and cleared by either callback, so it stays true only for a request
	 * that onStop cancelled before it answered.
	 */
	boolean loadPending;
	void initialize(){
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		projectId = getIntent().getStringExtra("id");
		projectName = getIntent().getStringExtra("projectName");

		setTitle(projectName);
		
		// Safe to call before the adapter exists because the response arrives later on the main
		// thread, after initialize has returned. The badges list is still empty here, and a null
		// type shows no badge.
		loadMachines(null);
        adapter = new MachineListAdapter(this, machines);
        setListAdapter(adapter);
        
        craneLayout = (LinearLayout) findViewById(R.id.towercrane);
        elevatorLayout = (LinearLayout) findViewById(R.id.elevator);
        demolitionLayout2 = (LinearLayout) findViewById(R.id.demolition);
        
        
        // The order of these calls sets the badge index: crane 0, elevator 1, demolition 2. These
        // indexes match the type codes sent by the click listeners below.
        addBadge(craneLayout);
        addBadge(elevatorLayout);
        addBadge(demolitionLayout2);

        craneLayout
        .setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		loadMachines("0");
        		MachineList.this.demolitionMode = false;
        	}
        });
        elevatorLayout
        .setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		loadMachines("1");
        		MachineList.this.demolitionMode = false;
        	}
        });
        demolitionLayout2
        .setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		loadMachines("2");
        		// demolitionMode is set before the response arrives, so the notifyDataSetChanged
        		// call in onResponse redraws the rows with the new light rule.
        		MachineList.this.demolitionMode = true;
        	}
        });
        
	}
	void addBadge(View view) {
		BadgeView b = new BadgeView(this, view);
		b.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		b.setText("i");
		b.setTextColor(android.graphics.Color.WHITE);
		b.setBadgeBackgroundColor(android.graphics.Color.RED);
		b.setTextSize(8);
		badges.add(b);
	}
	void loadMachines(final String machineType) {
		loadingDialog.show();
		pendingType = machineType;
		loadPending = true;
		// hide all badges, then mark the selected machine type
		for (BadgeView b : badges) {
			b.hide();
		}
		// Example: type "1" parses to index 1, the elevator badge. A null type (all machines or a
		// refresh) leaves every badge hidden.
		if (machineType != null)
			badges.get(Integer.parseInt(machineType)).show();
		// The form fields come from getParams below.
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/pad.do?method=getMachineList",
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String result) {
						List<Map<String, Object>> list = JsonUtils2
								.jsonToMapList(result);
						// The list is cleared and refilled in place, not replaced, because the
						// adapter holds this same List object.
						machines.clear();
						machines.addAll(list);
						adapter.notifyDataSetChanged();
						loadPending = false;
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						loadPending = false;
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();

				// Sends the stored token as the session cookie.
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());

				return headers;
			}

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("projectId", projectId);
				// A null type is sent as an empty string, so the field is always present.
				map.put("machineType", machineType == null ? "" : machineType);
				
				return map;
			}
			
		};
		// This tag is what cancelAll(this) in onStop matches.
		req.setTag(this);
		requestQueue.add(req);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_machine_list);
		initialize();
	}	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.refrsh_menu, menu);
		
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// Reflection failures are only printed, and the inflated menu is still returned.
			helper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map map = (Map)machines.get(position);
		
		Intent intent;
		// Only a type of exactly the tower crane label opens the crane screen. Every other type,
		// including a missing one (which reads "null"), opens the lifter screen.
		if((map.get("type") + "").equals("塔式起重机")){
			intent = new Intent(this, MachineDetailCrane.class);
		}else{
			intent = new Intent(this, MachineDetaillifter.class);
		}
		
		intent.putExtra("projectId", projectId);
		// String concatenation turns a missing id into "null" instead of null.
		intent.putExtra("machineid", ""+map.get("id"));
		startActivity(intent);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			loadMachines(null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Caches a row's views in its tag, so a recycled row does not repeat findViewById.
	 */
	class ViewHolder {
		TextView label;
		ImageView light;
	}
	class MachineListAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The same list object as MachineList.machines, passed to the constructor.
		 */
		private List items;

		public MachineListAdapter(Context context) {
			this.context = context;
		}

		public MachineListAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}
		public void addItem(String item) {
			this.items.add(item);
		}
		public int getCount() {

			return items.size();
		}

		public Object getItem(int position) {

			return items.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Map map = (Map)items.get(position);
			String type = map.get("type") + "";
			String number = map.get("equipNo") + "";
			
			// A missing key becomes "null", which matches neither "1" nor "2", so the light is
			// hidden.
			String light = map.get("light") + "";
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(context,
						R.layout.pmstander_machine_item, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				holder.light = (ImageView) convertView
						.findViewById(R.id.light);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.label.setText(type+"           "+number);
			
			// "1" shows a yellow light and "2" shows a red one. Any other value, or demolition
			// mode, makes the light INVISIBLE, so the row keeps its layout space.
			if(light.equals("1") && !demolitionMode){
				holder.light.setVisibility(View.VISIBLE);
				holder.light.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_yellow));
			}else if(light.equals("2") && !demolitionMode){
				holder.light.setVisibility(View.VISIBLE);
				holder.light.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_red));
			}else{
				holder.light.setVisibility(View.INVISIBLE);
			}
			return convertView;

		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Volley delivers neither callback for a cancelled request, so loadPending stays true for
		// onRestart.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Sends the cancelled load again with its type, so the badge and the list match the last
		// tab chosen.
		if (loadPending)
			loadMachines(pendingType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads, which were created in initialize.
		requestQueue.stop();
	}
	
}
