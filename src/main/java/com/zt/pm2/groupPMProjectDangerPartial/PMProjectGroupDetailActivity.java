/*
 * Shows one summary record, passed in the starting intent, as a single list row of project
 * statistics: counts, area, cost, a percentage share, per-stage counts and completed figures.
 * onCreate builds the adapter over recordList, then reads the map and hands it to showRecord,
 * which refills that same list and tells the adapter to redraw. The activity and adapter share
 * recordList by reference, so it is changed in place and never reassigned. Images in the row open
 * LinkProjectListActivity for the row's subOrgId unless the row is a summary row. Both menu items
 * are hidden, and selecting them does nothing.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PMProjectGroupDetailActivity extends PullToRefreshListActivity {

	private ProjectGroupAdapter adapter;
	
	/**
	 * The adapter keeps this exact list object, so changes must be made in place; assigning a new
	 * list here would leave the adapter showing the old one.
	 */
	private List recordList = new ArrayList();
	private Map recordMap;

	void showRecord(Map recordMap) {
		recordList.clear();
		List tmpList = new ArrayList();
		tmpList.add(recordMap);
		recordList.addAll(tmpList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
		final Intent intent = this.getIntent();
		// Passing this requires the activity to implement the list's scroll listener interface.
		getListView().setOnScrollListener(this);
		getListView().setDividerHeight(0);
		// The adapter has to exist before showRecord runs, because showRecord calls
		// notifyDataSetChanged on it.
		adapter = new ProjectGroupAdapter(this, recordList);
		setListAdapter(adapter);
		// The starting intent must carry a ValueMapHolder extra under "recordMap". Without any
		// extras or that key, this line or the next one fails before anything is shown.
		ValueMapHolder requestParams = (ValueMapHolder) intent.getExtras().get(
				"recordMap");
		// Keeps the received map in a field; only the showRecord call below reads it here.
		recordMap = requestParams.getValues();
		showRecord(recordMap);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items come from the shared menu resource but are hidden, so this screen shows
		// neither refresh nor org selection.
		getMenuInflater().inflate(R.menu.pm2_org_refrsh_menu, menu);
		MenuItem menuItemRefresh = menu.findItem(R.id.refresh_menu);
		menuItemRefresh.setVisible(false);
		MenuItem menuItemOrg = menu.findItem(R.id.menu_org);
		menuItemOrg.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Both known ids are consumed by returning true with no action. Any other id, such as the
		// home button, goes to the superclass.
		if (id == R.id.refresh_menu) {

			return true;
		} else if (id == R.id.menu_org) {

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class ProjectGroupAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public ProjectGroupAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// Follows the shared recordList, so this is 1 after showRecord and 0 before it.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Every entry must be a Map, or this cast and the one in getView throw
			// ClassCastException.
			return (Map) items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row comes with its holder in the tag, so the findViewById lookups run
			// only when a new row is inflated.
			View view = convertView;
			GroupDetailViewHolder viewHolder;
			final Map item = (Map) getItem(position);
			if (null == view) {
				view = View.inflate(context,
						R.layout.pm2_pmproject_groupdetail_list_item, null);
				viewHolder = new GroupDetailViewHolder();
				viewHolder.mainTitle = (TextView) view
						.findViewById(R.id.textViewMainListItem);
				viewHolder.middleTitle1 = (TextView) view
						.findViewById(R.id.textViewMiddleItem1);
				viewHolder.label0 = (TextView) view
						.findViewById(R.id.fieldLabel0);
				viewHolder.value0 = (TextView) view
						.findViewById(R.id.fieldContent0);
				viewHolder.label1 = (TextView) view
						.findViewById(R.id.fieldLabel1);
				viewHolder.value1 = (TextView) view
						.findViewById(R.id.fieldContent1);
				viewHolder.label2 = (TextView) view
						.findViewById(R.id.fieldLabel2);
				viewHolder.value2 = (TextView) view
						.findViewById(R.id.fieldContent2);
				viewHolder.label3 = (TextView) view
						.findViewById(R.id.fieldLabel3);
				viewHolder.value3 = (TextView) view
						.findViewById(R.id.fieldContent3);
				viewHolder.middleTitle2 = (TextView) view
						.findViewById(R.id.textViewMiddleItem2);
				viewHolder.label4 = (TextView) view
						.findViewById(R.id.fieldLabel4);
				viewHolder.value4 = (TextView) view
						.findViewById(R.id.fieldContent4);
				viewHolder.label5 = (TextView) view
						.findViewById(R.id.fieldLabel5);
				viewHolder.value5 = (TextView) view
						.findViewById(R.id.fieldContent5);
				viewHolder.label6 = (TextView) view
						.findViewById(R.id.fieldLabel6);
				viewHolder.value6 = (TextView) view
						.findViewById(R.id.fieldContent6);
				viewHolder.label7 = (TextView) view
						.findViewById(R.id.fieldLabel7);
				viewHolder.value7 = (TextView) view
						.findViewById(R.id.fieldContent7);
				viewHolder.label8 = (TextView) view
						.findViewById(R.id.fieldLabel8);
				viewHolder.value8 = (TextView) view
						.findViewById(R.id.fieldContent8);
				viewHolder.middleTitle3 = (TextView) view
						.findViewById(R.id.textViewMiddleItem3);
				viewHolder.label9 = (TextView) view
						.findViewById(R.id.fieldLabel9);
				viewHolder.value9 = (TextView) view
						.findViewById(R.id.fieldContent9);
				viewHolder.label10 = (TextView) view
						.findViewById(R.id.fieldLabel10);
				viewHolder.value10 = (TextView) view
						.findViewById(R.id.fieldContent10);
				viewHolder.imageItem0 = (ImageView) view
						.findViewById(R.id.imgItem0);
				viewHolder.imageItem3 = (ImageView) view
						.findViewById(R.id.imgItem3);
				viewHolder.imageItem4 = (ImageView) view
						.findViewById(R.id.imgItem4);
				viewHolder.imageItem5 = (ImageView) view
						.findViewById(R.id.imgItem5);
				viewHolder.imageItem6 = (ImageView) view
						.findViewById(R.id.imgItem6);
				viewHolder.imageItem7 = (ImageView) view
						.findViewById(R.id.imgItem7);
				viewHolder.imageItem8 = (ImageView) view
						.findViewById(R.id.imgItem8);
				viewHolder.imageItem9 = (ImageView) view
						.findViewById(R.id.imgItem9);
				view.setTag(viewHolder);
			} else {
				viewHolder = (GroupDetailViewHolder) view.getTag();
			}
			// Values are joined with string concatenation, so a missing key shows as the text
			// "null" rather than failing. Each value is indented by a space and two ideographic
			// spaces.
			viewHolder.mainTitle.setText("直属/分公司:" + item.get("subOrgName"));
			viewHolder.middleTitle1.setText("在建项目统计");
			viewHolder.label0.setText("总数量");
			viewHolder.value0.setText(" \u3000\u3000" + item.get("onlineProjectSum"));
			viewHolder.label1.setText("总面积(㎡)");
			viewHolder.value1.setText(" \u3000\u3000" + item.get("onlineAreaSum"));
			viewHolder.label2.setText("总造价(万元)");
			viewHolder.value2
					.setText(" \u3000\u3000" + item.get("onlineCostSum"));
			viewHolder.label3.setText("大客户占比");
			// The share is parsed from the value's string form, so the value must be numeric text.
			// A missing key or empty value is treated as no share.
			Object rawBigCustomerPercent = item.get("onlineBigCustomerPercent");
			// Non-numeric text makes Double.parseDouble throw NumberFormatException, which escapes
			// getView and ends the drawing of the list.
			Double  onlineBigCustomerPercent= (null==rawBigCustomerPercent||"".equals((""+rawBigCustomerPercent).trim()))
					? null : Double.parseDouble(""+rawBigCustomerPercent);
			// Null and zero both leave the field blank, so a true 0% share cannot be told apart
			// from a missing one.
			if (null==onlineBigCustomerPercent||0==onlineBigCustomerPercent){
				viewHolder.value3.setText("");
			}else{
				// The fraction is turned into a percentage rounded half-up to two places. For
				// example, 0.12346 becomes 12.346 and then "12.35%", and 0.5 becomes "50.0%"
				// because doubleValue drops the scale. new BigDecimal(double) keeps the exact
				// binary value, so a value that looks like a half case can round down.
				Double  per =onlineBigCustomerPercent*100;
				BigDecimal bg = new BigDecimal(per);
				double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				viewHolder.value3.setText(" \u3000\u3000" + f1+"%");
			}
			viewHolder.middleTitle2.setText("各阶段项目统计");
			viewHolder.label4.setText("项目前期");
			viewHolder.value4
					.setText(" \u3000\u3000" + item.get("statusLevel1"));
			viewHolder.label5.setText("基础阶段");
			viewHolder.value5
					.setText(" \u3000\u3000" + item.get("statusLevel2"));
			viewHolder.label6.setText("主体阶段");
			viewHolder.value6
					.setText(" \u3000\u3000" + item.get("statusLevel3"));
			viewHolder.label7.setText("装饰阶段");
			viewHolder.value7
					.setText(" \u3000\u3000" + item.get("statusLevel4"));
			viewHolder.label8.setText("竣工收尾");
			viewHolder.value8
					.setText(" \u3000\u3000" + item.get("statusLevel5"));
			viewHolder.middleTitle3.setText("竣工项目统计");
			viewHolder.label9.setText("竣工数量");
			viewHolder.value9
					.setText(" \u3000\u3000" + item.get("completeProjectSum"));
			viewHolder.label10.setText("竣工面积");
			viewHolder.value10.setText(" \u3000\u3000"
					+ item.get("completeProjectAreaSum"));

			// Summary rows offer no drill-down links
			String orgId=""+item.get("orgId");
			String subOrgId=""+item.get("subOrgId");
			// A row counts as a summary when orgId is "ZTJS999", or subOrgId is "ZTJS999Sum", or,
			// for any other orgId, subOrgId is orgId followed by "999Sum". For example, orgId "A1"
			// with subOrgId "A1999Sum" matches. In those rows all eight images are set to GONE.
			if( ("ZTJS999".equals(orgId)) ||  ("ZTJS999Sum".equals(subOrgId)) || (!"ZTJS999".equals(orgId)
					&& ((orgId+"999Sum").equals(subOrgId)))){
				viewHolder.imageItem0.setVisibility(View.GONE);
				viewHolder.imageItem3.setVisibility(View.GONE);
				viewHolder.imageItem4.setVisibility(View.GONE);
				viewHolder.imageItem5.setVisibility(View.GONE);
				viewHolder.imageItem6.setVisibility(View.GONE);
				viewHolder.imageItem7.setVisibility(View.GONE);
				viewHolder.imageItem8.setVisibility(View.GONE);
				viewHolder.imageItem9.setVisibility(View.GONE);
			}
			// Listeners are set again on every getView call so that the final item they capture is
			// the current row's map and not the map of the row that first used this view.
			viewHolder.imageItem0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					// The openFlg value is the id name of the image that was tapped, so the target
					// activity can tell the eight links apart by this string.
					intent.putExtra("openFlg", "imgItem0");
					// The id is passed as its string form, so a missing subOrgId arrives as
					// "null".
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem3");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem4");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem5");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem6");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem7");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem8");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});
			viewHolder.imageItem9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PMProjectGroupDetailActivity.this,
							LinkProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem9");
					intent.putExtra("subOrgId", ""+String.valueOf(item.get("subOrgId")));
					startActivity(intent);
				}
			});

			return view;
		}

		/**
		 * Holds every view the row binds, found once per inflated view. There are only eight image
		 * links: 0, and 3 through 9.
		 */
		class GroupDetailViewHolder {
			TextView mainTitle;
			TextView middleTitle1;
			TextView label0;
			TextView value0;
			TextView label1;
			TextView value1;
			TextView label2;
			TextView value2;
			TextView label3;
			TextView value3;
			TextView middleTitle2;
			TextView label4;
			TextView value4;
			TextView label5;
			TextView value5;
			TextView label6;
			TextView value6;
			TextView label7;
			TextView value7;
			TextView label8;
			TextView value8;
			TextView middleTitle3;
			TextView label9;
			TextView value9;
			TextView label10;
			TextView value10;
			ImageView imageItem0;
			ImageView imageItem3;
			ImageView imageItem4;
			ImageView imageItem5;
			ImageView imageItem6;
			ImageView imageItem7;
			ImageView imageItem8;
			ImageView imageItem9;
		}
	}

	/**
	 * Tapping the row itself does nothing; navigation happens only through the image links in
	 * getView.
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {

	}

}
