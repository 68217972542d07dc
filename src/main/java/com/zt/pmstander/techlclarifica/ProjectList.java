/*
 * Lists projects for technical clarification, filtered by organization. initViews reads parallel
 * org name and id arrays from resources, builds one badged tab per organization and starts the
 * first load. loadProjects posts the paging window and selectedOrgId, then appends the returned
 * rows to projects. A tab click clears the list, resets paging to zero and reloads for that
 * organization, and a size change reported by the base list activity triggers another load.
 * Tapping a row opens TechlClarificaListActivity with that project's id and name.
 */
package com.zt.pmstander.techlclarifica;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectList extends PullToRefreshListActivity {
	private RequestQueue requestQueue;
	/**
	 * Set from the moment a load is queued until its response or error arrives. onStop cancels the
	 * request but leaves this flag set, and that is how onRestart knows to load again.
	 */
	private boolean loadPending;
	private LoadingDialog progressDialog;
	private List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
	private ProjectAdapter adapter;
	private HorizontalScrollView orgScrollView;
	/**
	 * The two arrays run in parallel: orgIds[i] is the id for the tab labelled orgNames[i].
	 */
	private String[] orgNames, orgIds;
	private String selectedOrgId="";
	BadgeView selectedBadge;
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	
	/**
	 * Status 1 shows the yellow light and 2 shows the red one. Any other value hides the light
	 * with INVISIBLE, so the view still keeps its space.
	 */
	void setLightStatus(ImageView light, int status) {
		switch (status) {
		case 1:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_yellow));
			break;
		case 2:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_red));
			break;
		default:
			light.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	void initViews(){
		//获取组织全称和组织 ID
		Resources res =getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		addOrgTabs();
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectAdapter(projects, this);
		this.setListAdapter(adapter);
		loadProjects();
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadProjects();
			}
		});
	}
	
	void addOrgTabs(){
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		// One tab per org name. orgIds must hold at least as many entries as orgNames, or the
		// lookup inside the loop throws.
		for (int i = 0; i < orgNames.length; i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.pmstander_ploe_org_item, null);
			TextView textView = (TextView)layout.findViewById(R.id.orgName);
			textView.setText(orgNames[i]);
			layout.setOnClickListener(new OrgTabClickListener());
			LinearLayout orgView = (LinearLayout)orgScrollView.findViewById(R.id.orgView);
			orgView.addView(layout);
			//badge
			BadgeView badgeView = new BadgeView(this, layout);
			// top right
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.setText("i");
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeBackgroundColor(Color.RED);
			badgeView.setTextSize(8);
			orgBadges.add(badgeView);
			Map orgInfo = new HashMap();
			orgInfo.put("orgId", orgIds[i]);
			orgInfo.put("badge", badgeView);
			// The tag map holds the tab's org id and its badge. OrgTabClickListener reads both
			// back when the tab is clicked.
			layout.setTag(orgInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pmstander_machine_projectlist);
		// Assigns the base class's listView field and registers this activity as its scroll
		// listener before initViews runs.
		listView = this.getListView();		listView.setOnScrollListener(this);
		initViews();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes projects directly, in adapter order. Concatenating with "" turns a
		// missing id or name into the text "null" in the extras.
		Map project = projects.get(position);
		Intent intent = new Intent(ProjectList.this, TechlClarificaListActivity.class);
		intent.putExtra("id", ""+project.get("id"));
		intent.putExtra("projectName", ""+project.get("projectName"));
		startActivity(intent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (loadPending) {
			loadProjects();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
	
	void loadProjects() {
		// Results are appended, not replaced, so a caller that wants a fresh list must clear
		// projects first, as the tab listener does.
		progressDialog.show();
		loadPending = true;
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, 
				AppConfig.getServerUrl()+"/pad.do?method=getPMProjectListForTechlClarifica", 
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> result = JsonUtils2.jsonToMapList(response);
						projects.addAll(result);
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
						loadPending = false;
					}
				}, 
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						loadPending = false;
						Toast toast = Toast.makeText(ProjectList.this.getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", ""+getStart());
				params.put("limit", ""+getLimit());
				// This value is read when the request body is built, so the request carries
				// whichever organization was selected last.
				params.put("orgId", selectedOrgId);
				return params;
			}
		};
		// The tag lets requestQueue.cancelAll(this) in onStop cancel this request.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}
	
	class ProjectAdapter extends BaseAdapter {

		private List items;
		private Context context;

		public ProjectAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) items.get(position);
			ProjectViewHolder holder = null;
			// The row layout is inflated once, and its holder is kept as the view's tag, so
			// recycled rows skip findViewById.
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.pmstander_machine_projectlist_item, null);
				holder = new ProjectViewHolder();
				holder.light = (ImageView) convertView.findViewById(R.id.light);
				holder.nameText = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.detailText = (TextView) convertView.findViewById(R.id.textViewSubListItem);
				convertView.setTag(holder);
			} else {
				holder = (ProjectViewHolder) convertView.getTag();
			}
			// The light is hidden on every project row, including recycled ones.
			holder.light.setVisibility(View.GONE);
			holder.nameText.setText(""+item.get("projectName"));
			holder.detailText.setText("区域公司:"+item.get("orgName")+"   项目经理:"+item.get("projectManager"));
			return convertView;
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

	class ProjectViewHolder {
		ImageView light;
		TextView nameText, detailText;
	}
	
	class OrgTabClickListener implements View.OnClickListener{

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			Map orgInfo = (Map) v.getTag();
			selectedOrgId =(String) orgInfo.get("orgId");
			for (BadgeView badgeView:orgBadges) {
				badgeView.hide();
			}
			selectedBadge = (BadgeView) orgInfo.get("badge");
			selectedBadge.show();
			// Clearing the list and notifying the adapter before the reload empties the list at
			// once. setStart(0) makes the request ask for the first page of the new organization.
			projects.clear();
			adapter.notifyDataSetChanged();
			setStart(0);
			loadProjects();
		}
		
	}
	
}
