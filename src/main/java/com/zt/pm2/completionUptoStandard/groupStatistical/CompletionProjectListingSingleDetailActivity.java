/*
 * Shows the full record of one completed project passed in from the listing screen. onCreate wires
 * a list to DetailAdapter, reads the project map from the recordMap extra and calls showProject.
 * showProject makes that map the only entry of the shared items list. DetailAdapter then fills a
 * fixed layout of label and value pairs from the map's keys. Both menu items and row taps are
 * switched off, so the screen only displays data.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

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

import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompletionProjectListingSingleDetailActivity extends PullToRefreshListActivity
{

	/**
	 * Shared with DetailAdapter by reference; showProject changes it in place so the adapter sees
	 * each update.
	 */
	private List items = new ArrayList();
	private DetailAdapter detailAdapter;
	private Map project;

	/**
	 * 展示工程详情
	 */
	void showProject(Map<String, Object> project)
	{
		// Clearing first keeps the list at exactly one row even if this is called again.
		items.clear();
		List list = new ArrayList();
		list.add(project);
		items.addAll(list);
		detailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
		Intent intent = getIntent();
		this.getListView().setOnScrollListener(this);
		this.getListView().setDividerHeight(0);
		// The adapter is attached before the extras are read, so showProject's
		// notifyDataSetChanged reaches a list that is already bound.
		detailAdapter = new DetailAdapter(this, items);
		this.setListAdapter(detailAdapter);
		// The extras must hold a ValueMapHolder under "recordMap". If it is absent this fails with
		// a NullPointerException.
		project = ((ValueMapHolder) intent.getExtras().get("recordMap")).getValues();
		showProject(project);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.pm2_org_refrsh_menu, menu);
		// Both inflated items are hidden, and onOptionsItemSelected consumes them without doing
		// anything.
		menu.findItem(R.id.refresh_menu).setVisible(false);
		menu.findItem(R.id.menu_org).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Empty override: taps on the detail row do nothing.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.refresh_menu)
		{
			return true;
		} else if (id == R.id.menu_org)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * 工程详情适配器
	 */
	private class DetailAdapter extends BaseAdapter
	{
		private List items;
		private Context context;

		public DetailAdapter(Context context, List items)
		{
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Map rowData = (Map) getItem(position);
			DetailViewHolder holder;
			// View lookups run once per inflated row; later binds take the holder from the tag.
			if (convertView == null)
			{
				convertView = View.inflate(this.context, R.layout.pm2_statistical_detail_projectlisting, null);
				holder = new DetailViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.orgLabel = (TextView) convertView.findViewById(R.id.fieldLabel0);
				holder.orgView = (TextView) convertView.findViewById(R.id.fieldContent0);

				holder.subsidiaryLabel = (TextView) convertView.findViewById(R.id.fieldLabel1);
				holder.areaUnitView = (TextView) convertView.findViewById(R.id.fieldContent1);
				holder.locationLabel = (TextView) convertView.findViewById(R.id.fieldLabel2);
				holder.locationView = (TextView) convertView.findViewById(R.id.fieldContent2);

				holder.buildUnitLabel = (TextView) convertView.findViewById(R.id.fieldLabel3);
				holder.buildUnitView = (TextView) convertView.findViewById(R.id.fieldContent3);

				holder.managerLabel = (TextView) convertView.findViewById(R.id.fieldLabel4);
				holder.managerView = (TextView) convertView.findViewById(R.id.fieldContent4);

				holder.structureLabel = (TextView) convertView.findViewById(R.id.fieldLabel5);
				holder.groundView = (TextView) convertView.findViewById(R.id.fieldContent5);

				holder.areaLabel = (TextView) convertView.findViewById(R.id.fieldLabel6);
				holder.constructionAreaView = (TextView) convertView.findViewById(R.id.fieldContent6);

				holder.priceLabel = (TextView) convertView.findViewById(R.id.fieldLabel7);
				holder.priceView = (TextView) convertView.findViewById(R.id.fieldContent7);
				holder.typeLabel = (TextView) convertView.findViewById(R.id.fieldLabel8);
				holder.typeView = (TextView) convertView.findViewById(R.id.fieldContent8);
				holder.startLabel = (TextView) convertView.findViewById(R.id.fieldLabel9);
				holder.startView = (TextView) convertView.findViewById(R.id.fieldContent9);
				holder.endLabel = (TextView) convertView.findViewById(R.id.fieldLabel10);
				holder.endView = (TextView) convertView.findViewById(R.id.fieldContent10);

				holder.honorLabel = (TextView) convertView.findViewById(R.id.fieldLabel12);
				holder.honorView = (TextView) convertView.findViewById(R.id.fieldContent12);
				convertView.setTag(holder);
			} else
			{
				holder = (DetailViewHolder) convertView.getTag();
			}
			// Labels are set again on every bind along with the values. Each value goes through
			// string concatenation, so a missing key shows the text null.
			holder.titleView.setText("工程名称:" + rowData.get("projectName"));
			holder.orgLabel.setText("单位");
			holder.orgView.setText(rowData.get("orgName") + "");
			holder.subsidiaryLabel.setText("分公司");
			holder.areaUnitView.setText(rowData.get("areaUnit") + "");

			holder.locationLabel.setText("工程地点");
			holder.locationView.setText(rowData.get("projectLocation") + "");
			holder.buildUnitLabel.setText("建设单位");
			holder.buildUnitView.setText(rowData.get("buildUnit") + "");

			holder.managerLabel.setText("项目经理");
			holder.managerView.setText(rowData.get("projectManager") + "");
			holder.structureLabel.setText("结构类型/层数");
			// Semicolon-separated entries become separate lines, so A;B shows as A above B.
			String typeGround = rowData.get("typeGround") + "";
			typeGround = typeGround.replaceAll(";", "\n");
			holder.groundView.setText(typeGround);
			holder.areaLabel.setText("建筑面积(㎡)");
			holder.constructionAreaView.setText(rowData.get("constructionArea") + "");
			holder.priceLabel.setText("合同造价(万元)");
			holder.priceView.setText(rowData.get("contractPrice") + "");
			holder.typeLabel.setText("项目类别");
			holder.typeView.setText(rowData.get("projectType") + "");
			holder.startLabel.setText("开工时间");
			holder.startView.setText(rowData.get("actualStartDate") + "");
			holder.endLabel.setText("竣工时间");
			holder.endView.setText(rowData.get("actualEndDate") + "");
			holder.honorLabel.setText("工程荣誉");
			String honorNameList = rowData.get("honorNameList") + "";
			// Commas split the honours onto their own lines the same way; replaceAll takes a
			// regex, in which a comma is literal.
			honorNameList = honorNameList.replaceAll(",", "\n");
			holder.honorView.setText(honorNameList);
			return convertView;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the row map; the only row is the project passed in.
			return (Map) items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Caches the label and value views of one inflated detail row.
		 */
		class DetailViewHolder
		{
			TextView titleView;
			TextView orgLabel;
			TextView orgView;
			TextView subsidiaryLabel;
			TextView areaUnitView;

			TextView locationLabel;
			TextView locationView;
			TextView buildUnitLabel;
			TextView buildUnitView;

			TextView managerLabel;
			TextView managerView;
			TextView structureLabel;
			TextView groundView;

			TextView areaLabel;
			TextView constructionAreaView;
			TextView priceLabel;
			TextView priceView;
			TextView typeLabel;
			TextView typeView;
			TextView startLabel;
			TextView startView;
			TextView endLabel;
			TextView endView;

			TextView honorLabel;
			TextView honorView;
		}
	}
}
