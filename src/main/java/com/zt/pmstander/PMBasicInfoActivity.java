/*
 * Shows a project's basic-information menu: a fixed list of three entries, each of which opens a
 * detail screen for the same project. onCreate sets the layout and then calls init. init reads the
 * project id and name from the launching intent, fills the list through the inner adapter and
 * registers a click handler. The handler forwards both values under the same id and projectName
 * keys, so the next screen reads exactly what this one received.
 */
package com.zt.pmstander;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 项目基本信息，多功能合并页面形式
 */
public class PMBasicInfoActivity extends BaseActivity {

	/**
	 * Both are overwritten in init with the launching intent's extras; if an extra is absent,
	 * getStringExtra yields null in place of the empty default.
	 */
	private String projectId = "";
	private String projectName = "";
	private ListView menuList;
	private MenuAdapter menuAdapter;

	void init() {
		projectId = this.getIntent().getStringExtra("id");
		projectName = this.getIntent().getStringExtra("projectName");

		// Appending an empty string makes a null name show as the text "null" instead of throwing.
		this.setTitle(projectName + "");
		List itemTextList = new ArrayList<String>();
		itemTextList.add("项目概况");
		itemTextList.add("管理团队");
		itemTextList.add("劳务管理");
		menuAdapter = new MenuAdapter(this, itemTextList);
		menuList = (ListView) findViewById(R.id.mlist);
		menuList.setAdapter(menuAdapter);

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("id", projectId);
				intent.putExtra("projectName", projectName);
				// Positions follow the order in which init adds the labels: 0 is the project
				// overview, 1 the management team, 2 labor management. Reordering the labels needs
				// the same reordering here.
				switch (position) {
				case 0:
					intent.setClass(PMBasicInfoActivity.this, PMBasicInfoProjectActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(PMBasicInfoActivity.this, PMBasicInfoManageTeamActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(PMBasicInfoActivity.this, PMBasicInfoLaborManageActivity.class);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_basicinfo_activity);
		this.setProgressBarIndeterminateVisibility(false);
		// init must come after setContentView, because it looks up the list view by id in that
		// layout.
		init();
	}

	class MenuAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public MenuAdapter(Context context, List items) {
			this.context = context;
			this.items = items;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh row on each call without reusing convertView, then gives every row
			// the same icon and the label at this position.
			convertView = View.inflate(this.context, R.layout.list_item_middle_margin_layout, null);

			TextView labTextView = (TextView) convertView
					.findViewById(R.id.textViewMainListItem);
			ImageView mImageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_pm_basicinfo));
			
			labTextView.setText((String) items.get(position));

			return convertView;
		}
	}
}
