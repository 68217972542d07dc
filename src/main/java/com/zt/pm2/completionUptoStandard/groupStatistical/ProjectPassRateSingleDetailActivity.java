/*
 * Shows one project pass-rate record, passed in through the intent, as a single card in a list.
 * onCreate builds the adapter over the activity's items list, reads the record map from the extras
 * and hands it to showRecord, which makes it the list's only entry and refreshes the view. The
 * adapter's getView takes the card's title from the item and the counts and rates from recordMap.
 * It also wires three image buttons that each start LinkCompletionProjectListActivity with the
 * record's orgId, areaUnitId and checkYear. The menu's refresh and organisation entries are hidden
 * and do nothing.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectPassRateSingleDetailActivity extends PullToRefreshListActivity {
	/**
	 * The map taken from the intent; getView reads every count and rate from here.
	 */
	private Map recordMap;
	/**
	 * Shared by reference with the adapter, so the changes showRecord makes are what the list
	 * displays.
	 */
	private List items = new ArrayList();
	private ProjectPassRateAdapter adapter;
	/**
	 * Replaces the list contents with just this record, so calling it again never leaves more than
	 * one row. It needs adapter to exist already, or notifyDataSetChanged throws.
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
		// The activity itself serves as the scroll listener, an interface it takes from its base
		// class.
		getListView().setOnScrollListener(this);
		getListView().setDividerHeight(0);
		// The adapter must be built and set before showRecord runs below, since showRecord calls
		// notifyDataSetChanged on it.
		adapter = new ProjectPassRateAdapter(ProjectPassRateSingleDetailActivity.this,items);
		setListAdapter(adapter);
		//获取传递的值
		ValueMapHolder rp=(ValueMapHolder)intent.getExtras().get("recordMap");
		// If the intent carries no extras, getExtras returns null and the line above throws; if
		// the key is missing, rp is null and getValues throws.
		recordMap = rp.getValues();
		showRecord(recordMap);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);
		// Both menu items are hidden, so the screen shows no refresh or organisation action.
		menu.findItem(R.id.refresh_menu).setVisible (false);
		menu.findItem(R.id.menu_org).setVisible (false);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// These two ids are consumed without any action; other ids fall through to the base class.
		if (itemId == R.id.refresh_menu) {
			return true;
		}else if (itemId == R.id.menu_org) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Tapping the row itself does nothing; only the image buttons inside it navigate.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
	private class ProjectPassRateAdapter extends BaseAdapter{
		private Context context;
		private List items;
		public ProjectPassRateAdapter(Context context,List items){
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
		class ProjectPassRateViewHolder {
			TextView titleText;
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
			ImageView imageItem0;
			ImageView imageItem1;
			ImageView imageItem3;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Declared final because the button listeners below capture it to build their intents.
			final Map item = (Map) getItem(position);
			ProjectPassRateViewHolder mainViewHolder = null;
			// First use inflates the card and looks up all its views once, storing them in a
			// holder on the view's tag; recycled views just read the holder back.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_statistical_detail_projectpassrate, null);
				mainViewHolder = new ProjectPassRateViewHolder();
				mainViewHolder.titleText = (TextView) convertView.findViewById(R.id.textViewMainListItem);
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
				//按钮
				mainViewHolder.imageItem0 = (ImageView) convertView.findViewById(R.id.imgItem0);
				mainViewHolder.imageItem1 = (ImageView) convertView.findViewById(R.id.imgItem1);
				mainViewHolder.imageItem3 = (ImageView) convertView.findViewById(R.id.imgItem3);
				convertView.setTag(mainViewHolder);
			} else {
				mainViewHolder = (ProjectPassRateViewHolder) convertView.getTag();
			}
			// An areaUnit of 合计 marks a total row. With orgId yearTotalRecordFlg it is the year
			// total, titled with checkYear; otherwise it is an organisation total titled with
			// orgName, e.g. orgName A gives (A)合计:. The ""+ conversion turns a missing value into
			// the text null, which matches neither string.
			if("合计".equals(""+item.get("areaUnit"))){
				if("yearTotalRecordFlg".equals(""+item.get("orgId"))){
					mainViewHolder.titleText.setText("("+item.get("checkYear") + "年)合计:");
				}else{
					mainViewHolder.titleText.setText("("+item.get("orgName") + ")合计:");
				}
			}else{
				mainViewHolder.titleText.setText("单位:"+item.get("areaUnit"));
			}
			
			mainViewHolder.label0.setText("年度验评项目个数");
			// These figures come from recordMap, not item; they agree only because showRecord puts
			// recordMap in as the sole item.
			mainViewHolder.content0.setText(" 　　"+recordMap.get("checkProjectNum"));
			mainViewHolder.label1.setText("通过项目个数");
			mainViewHolder.content1.setText(" 　　"+recordMap.get("passProjectNum"));
			mainViewHolder.label2.setText("项目验评通过率");
			StringBuilder sbBuilder = new StringBuilder();
			// The three pass rates share one text view, one per line, separated by newline
			// characters.
			sbBuilder.append("总体通过率: 　　"+recordMap.get("totalPassRateShow")).append("\n")
			.append("一次通过率: 　　"+recordMap.get("firstPassRateShow")).append("\n")
			.append("复评通过率: 　　"+recordMap.get("secondPassRateShow"));
			String content2 = sbBuilder.toString();
			mainViewHolder.content2.setText(content2);
			mainViewHolder.label3.setText("未通过项目个数");
			mainViewHolder.content3.setText(" 　　"+recordMap.get("noPassProjectNum"));
			mainViewHolder.label4.setText("未通过率");
			mainViewHolder.content4.setText(" 　　"+recordMap.get("noPassRateShow"));
			mainViewHolder.label5.setText("二次验评进行中项目个数");
			mainViewHolder.content5.setText(" 　　"+recordMap.get("secondCheckingNum"));
			mainViewHolder.label6.setText("平均达标率"+"(不含验评中项目)");
			mainViewHolder.content6.setText(" 　　"+recordMap.get("averagePassRateShow"));
			
			String orgId = "" + item.get("orgId");
			String areaUnitId = "" + item.get("areaUnitId");
			// Year-total rows and rows with an empty areaUnitId hide all three buttons. Because of
			// the ""+ conversion, a null areaUnitId becomes the text null, not an empty string,
			// and leaves the buttons shown.
			if("yearTotalRecordFlg".equals(orgId)||"".equals(areaUnitId)){
				mainViewHolder.imageItem0.setVisibility(View.GONE);
				mainViewHolder.imageItem1.setVisibility(View.GONE);
				mainViewHolder.imageItem3.setVisibility(View.GONE);
			}
			// each button opens the linked project list with its own openFlg
			mainViewHolder.imageItem0.setOnClickListener(new View.OnClickListener() {
				// The extras are built with ""+, so a null value is sent as the text null. The
				// listener stays attached even while its button is hidden.
				public void onClick(View v) {
					Intent intent = new Intent(ProjectPassRateSingleDetailActivity.this,LinkCompletionProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem0");
					intent.putExtra("orgId", ""+item.get("orgId"));
					intent.putExtra("areaUnitId", ""+item.get("areaUnitId"));
					intent.putExtra("checkYear", ""+item.get("checkYear"));
					ProjectPassRateSingleDetailActivity.this.startActivity(intent);
				}
			});
			mainViewHolder.imageItem1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ProjectPassRateSingleDetailActivity.this,LinkCompletionProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem1");
					intent.putExtra("orgId", ""+item.get("orgId"));
					intent.putExtra("areaUnitId", ""+item.get("areaUnitId"));
					intent.putExtra("checkYear", ""+item.get("checkYear"));
					ProjectPassRateSingleDetailActivity.this.startActivity(intent);
				}
			});
			mainViewHolder.imageItem3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ProjectPassRateSingleDetailActivity.this,LinkCompletionProjectListActivity.class);
					intent.putExtra("openFlg", "imgItem3");
					intent.putExtra("orgId", ""+item.get("orgId"));
					intent.putExtra("areaUnitId", ""+item.get("areaUnitId"));
					intent.putExtra("checkYear", ""+item.get("checkYear"));
					ProjectPassRateSingleDetailActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
