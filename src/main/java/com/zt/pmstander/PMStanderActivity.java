/*
 * Main menu for one project, built from the ProjectAssessment passed in the "pmProject" extra.
 * Five fixed entries are shown, and the tapped position picks which screen to start; each screen
 * gets the project id, name and company id. The adapter gives each position its icon, and the
 * first two entries also get a status light from the project's light values.
 */
package com.zt.pmstander;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.ProjectAssessment;
import com.zt.pmstander.machineequip.MachineList;
import com.zt.pmstander.sitemanagement.PhotoTypeList;

import java.util.ArrayList;
import java.util.List;

public class PMStanderActivity extends BaseActivity {
	private ListView menuList;
	private ProjectAssessment project;
	private MenuItemAdapter menuAdapter;
	private String projectId = "";
	private String projectName = "";
	private String orgId = "";//项目所属公司id
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_main_activity);
		setProgressBarIndeterminateVisibility(false);
		this.init();
	}

	@SuppressWarnings("unchecked")
	void init() {
		// The extra must be present, since the project is read right away here and again by the
		// adapter for the lights.
		project =(ProjectAssessment)getIntent().getSerializableExtra("pmProject");
		this.projectId=project.getId();
		this.projectName=project.getProjectName();
		this.orgId=project.getOrgId();
		this.setTitle(""+projectName);
		List items = new ArrayList();
		
		// The order of these titles must match the position cases in the click listener and in
		// getView, or taps and icons go to the wrong entry.
		items.add("工程检查");
		items.add("实测实量");
		items.add("大型机械管控");		
		items.add("基本信息");
		items.add("场内管理");
		menuAdapter = new MenuItemAdapter(this, items);
		menuList = (ListView) this.findViewById(R.id.mlist);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent i =new Intent();
				// The project id travels under the key "id" to every target screen.
				i.putExtra("id", projectId);
				i.putExtra("projectName", projectName);
				i.putExtra("orgId", orgId);
				switch(arg2){
				case 0:
					i.setClass(PMStanderActivity.this, PMprojectCheckListActivity.class);
					startActivity(i);
					break;
				case 1:
					i.setClass(PMStanderActivity.this, PMactualMeasureActivity.class);
					startActivity(i);
					break;
				case 2:
					i.setClass(PMStanderActivity.this, MachineList.class);
					startActivity(i);
					break;
				case 3:
					i.setClass(PMStanderActivity.this, PMBasicInfoActivity.class);
					startActivity(i);
					break;
				case 4:
					i.setClass(PMStanderActivity.this, PhotoTypeList.class);
					startActivity(i);
					break;
				}
			}});
	}
	
	/**
	 * The status text must be a whole number, or parseInt throws. 0 gives red, 2 yellow and 3
	 * green; any other value, such as 1, returns null and leaves the light empty.
	 */
	Drawable getStatusDrawable(String status) {
		Drawable drawable = null;
		switch (Integer.parseInt(status)) {
		case 0:
			drawable = getResources().getDrawable(R.drawable.icon_light_red);
			break;
		case 2:
			drawable = getResources().getDrawable(R.drawable.icon_light_yellow);
			break;
		case 3:
			drawable = getResources().getDrawable(R.drawable.icon_light_green);
			break;
		}
		return drawable;
	}


	class MenuItemAdapter extends BaseAdapter {
		private Context context;

		private List items;

		public MenuItemAdapter(Context c, List items) {
			context = c;
			this.items = items;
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

		/**
		 * A new row is inflated on each call; positions 2 to 4 set no light, so only the first two
		 * rows can show a status.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			view = View.inflate(context,
					R.layout.list_item_middle_margin_layout, null);
			TextView t = (TextView) view.findViewById(R.id.textViewMainListItem);
			ImageView icon = (ImageView) view.findViewById(R.id.imageView);
			ImageView light = (ImageView) view.findViewById(R.id.light);
			t.setText((String)items.get(position));
			switch(position){
			case 0:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pmstander_projectcheck));
				light.setImageDrawable(getStatusDrawable(project.getProjectCheckLight()));
				break;
			case 1:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_actualmeasure));
				light.setImageDrawable(getStatusDrawable(project.getActualMeasureLight()));
				break;
			case 2:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pm_machineequip));
				break;
			case 3:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pm_basicinfo));
				break;
			case 4:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pm_sitement));
				break;
			}
			
			return view;
		}
	}
}
