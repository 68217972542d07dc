/*
 * Shows one per-part success-rate record from the intent as a single card listing each building
 * part's rate and the average. onCreate sets up the adapter over the shared items list, reads the
 * record map from the extras and passes it to showRecord, which makes it the only list entry and
 * refreshes the view. getView sets the card's title according to the row type and writes eleven
 * label and value pairs straight from the item map. Unlike the project pass-rate screen, the card
 * has no buttons, and tapping the row does nothing; the menu's refresh and organisation entries
 * are hidden and do nothing.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class SuccessRateSingleDetailActivity extends PullToRefreshListActivity {
	/**
	 * Kept after onCreate, but getView reads the values from the list item, which is this same
	 * map.
	 */
	private Map recordMap;
	/**
	 * The adapter holds this same list object, so showRecord's clear and addAll change what it
	 * displays.
	 */
	private List items = new ArrayList();
	private SuccessRateAdapter adapter;
	/**
	 * Leaves exactly one row, the given record. The adapter must already be set, or
	 * notifyDataSetChanged throws.
	 */
	void showRecord(Map<String, Object> record) {
		items.clear();
		List records = new ArrayList();
		records.add(record);
		items.addAll(records);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
		Intent intent = this.getIntent();
		getListView().setOnScrollListener(this);
		getListView().setDividerHeight(0);
		// Created before showRecord is called at the end of onCreate, which depends on it.
		adapter = new SuccessRateAdapter(SuccessRateSingleDetailActivity.this,items);
		setListAdapter(adapter);
		//获取传递的值
		ValueMapHolder rp=(ValueMapHolder)intent.getExtras().get("recordMap");
		// onCreate throws if the extras lack a ValueMapHolder under "recordMap".
		recordMap = rp.getValues();
		showRecord(recordMap);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);
		// Refresh and organisation actions are hidden on this screen.
		menu.findItem(R.id.refresh_menu).setVisible (false);
		menu.findItem(R.id.menu_org).setVisible (false);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// These two ids return true with no effect; all other ids go to the base class.
		if (itemId == R.id.refresh_menu) {
			return true;
		}else if (itemId == R.id.menu_org) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	private class SuccessRateAdapter extends BaseAdapter{
		private Context context;
		private List items;
		public SuccessRateAdapter(Context context,List items){
			this.context = context;
			this.items = items;
		}
		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return (Map) items.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		class SuccessRateViewHolder {
			TextView titleText;
			TextView middleText;
			TextView label0;
			TextView content0;
			TextView label1;
			TextView content1;
			TextView label2;
			TextView content2;
			TextView label3;
			TextView content3;
			TextView label4;
			TextView content4;
			TextView label5;
			TextView content5;
			TextView label6;
			TextView content6;
			TextView label7;
			TextView content7;
			TextView label8;
			TextView content8;
			TextView label9;
			TextView content9;
			TextView label10;
			TextView content10;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Not final, since no listener here captures it.
			Map	item = (Map) getItem(position);
			SuccessRateViewHolder mainViewHolder = null;
			// Views are looked up once per inflated card and kept on its tag, and a recycled card
			// reuses that holder. Every id below must exist in the layout, or the later setText
			// calls fail on null.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_statistical_detail_successrate, null);
				mainViewHolder = new SuccessRateViewHolder();
				mainViewHolder.titleText = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				mainViewHolder.middleText = (TextView) convertView.findViewById(R.id.textViewMiddleItem);
				mainViewHolder.label0 = (TextView) convertView.findViewById(R.id.fieldLabel0);
				mainViewHolder.content0 = (TextView) convertView.findViewById(R.id.fieldContent0);
				mainViewHolder.label1 = (TextView) convertView.findViewById(R.id.fieldLabel1);
				mainViewHolder.content1 = (TextView) convertView.findViewById(R.id.fieldContent1);
				mainViewHolder.label2 = (TextView) convertView.findViewById(R.id.fieldLabel2);
				mainViewHolder.content2 = (TextView) convertView.findViewById(R.id.fieldContent2);
				mainViewHolder.label3 = (TextView) convertView.findViewById(R.id.fieldLabel3);
				mainViewHolder.content3 = (TextView) convertView.findViewById(R.id.fieldContent3);
				mainViewHolder.label4 = (TextView) convertView.findViewById(R.id.fieldLabel4);
				mainViewHolder.content4 = (TextView) convertView.findViewById(R.id.fieldContent4);
				mainViewHolder.label5 = (TextView) convertView.findViewById(R.id.fieldLabel5);
				mainViewHolder.content5 = (TextView) convertView.findViewById(R.id.fieldContent5);
				mainViewHolder.label6 = (TextView) convertView.findViewById(R.id.fieldLabel6);
				mainViewHolder.content6 = (TextView) convertView.findViewById(R.id.fieldContent6);
				mainViewHolder.label7 = (TextView) convertView.findViewById(R.id.fieldLabel7);
				mainViewHolder.content7 = (TextView) convertView.findViewById(R.id.fieldContent7);
				mainViewHolder.label8 = (TextView) convertView.findViewById(R.id.fieldLabel8);
				mainViewHolder.content8 = (TextView) convertView.findViewById(R.id.fieldContent8);
				mainViewHolder.label9 = (TextView) convertView.findViewById(R.id.fieldLabel9);
				mainViewHolder.content9 = (TextView) convertView.findViewById(R.id.fieldContent9);
				mainViewHolder.label10 = (TextView) convertView.findViewById(R.id.fieldLabel10);
				mainViewHolder.content10 = (TextView) convertView.findViewById(R.id.fieldContent10);
				convertView.setTag(mainViewHolder);
			} else {
				mainViewHolder = (SuccessRateViewHolder) convertView.getTag();
			}
			// An areaUnit of 合计 marks a total row. orgId yearTotalRecordFlg picks the year title
			// with checkYear, and any other orgId picks the organisation title with orgName. For a
			// normal row with areaUnit B, the title reads 单位:B.
			if("合计".equals(""+item.get("areaUnit"))){
				if("yearTotalRecordFlg".equals(""+item.get("orgId"))){
					mainViewHolder.titleText.setText("("+item.get("checkYear") + "年)合计:");
				}else{
					mainViewHolder.titleText.setText("("+item.get("orgName") + ")合计:");
				}
			}else{
				mainViewHolder.titleText.setText("单位:"+item.get("areaUnit"));
			}
			
			// A fixed heading placed above the per-part figures.
			mainViewHolder.middleText.setText("各部位达标率数据分析");
			mainViewHolder.label0.setText("屋面");
			// Each value is appended to an empty string, so a key missing from the map shows as
			// the text null rather than blank.
			mainViewHolder.content0.setText(item.get("theRoofShow")+"");
			mainViewHolder.label1.setText("电梯机房");
			mainViewHolder.content1.setText(item.get("elevatorComputerRoomShow")+"");
			mainViewHolder.label2.setText("室内工程");
			mainViewHolder.content2.setText(item.get("indoorEngineeringShow")+"");
			mainViewHolder.label3.setText("电梯前室");
			mainViewHolder.content3.setText(item.get("elevatorBeforeRoomShow")+"");
			mainViewHolder.label4.setText("楼梯间");
			mainViewHolder.content4.setText(item.get("theStairShow")+"");
			mainViewHolder.label5.setText("外墙");
			mainViewHolder.content5.setText(item.get("exteriorWallShow")+"");
			mainViewHolder.label6.setText("室外");
			mainViewHolder.content6.setText(item.get("theOutdoorShow")+"");
			mainViewHolder.label7.setText("车库");
			mainViewHolder.content7.setText(item.get("theGarageShow")+"");
			mainViewHolder.label8.setText("设备房");
			mainViewHolder.content8.setText(item.get("equipmentRoomShow")+"");
			mainViewHolder.label9.setText("安装工程");
			mainViewHolder.content9.setText(item.get("installationProjectShow")+"");
			// The average is read from its own key, not computed from the ten values above.
			mainViewHolder.label10.setText("平均达标率");
			mainViewHolder.content10.setText(item.get("averageSuccessRateShow")+"");
			return convertView;
		}
	}
}
