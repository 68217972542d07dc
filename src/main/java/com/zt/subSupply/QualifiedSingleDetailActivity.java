/*
 * Shows one supplier record as a single-row list on the pull-to-refresh list screen. onCreate
 * takes the record map from the ValueMapHolder in the launching intent and sets the title from
 * "inFlg". showRecord then makes that map the only element of the list shared with DetailAdapter.
 * The adapter renders the map as a supplier-name headline and thirteen label/value rows. The
 * refresh and org menu items are inflated but hidden and do nothing, and row clicks are ignored.
 */
package com.zt.subSupply;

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

public class QualifiedSingleDetailActivity extends PullToRefreshListActivity {

	/**
	 * The same list instance is handed to DetailAdapter, so what showRecord puts here is what the
	 * adapter shows; assigning a new list to this field would break that link.
	 */
	private List items = new ArrayList();

	/**
	 * Raw map from the intent extra; its keys must match the ones looked up in getView.
	 */
	private Map recordMap;

	private DetailAdapter adapter;

	// 用单条记录替换列表内容
	void showRecord(Map<String, Object> recordMap) {
		// Clearing first keeps exactly one element even if showRecord runs again, and because it
		// calls the adapter, onCreate creates the adapter before calling it.
		items.clear();
		List listTemp = new ArrayList();
		listTemp.add(recordMap);
		items.addAll(listTemp);

		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);

		Intent intent = getIntent();

		// The activity itself is passed as the scroll listener, so it must implement
		// AbsListView.OnScrollListener.
		getListView().setOnScrollListener(this);
		getListView().setDividerHeight(0);
		// 设置list的适配器
		adapter = new DetailAdapter(this, items);

		setListAdapter(adapter);
		String inFlg = intent.getStringExtra("inFlg");
		// Any other inFlg, a missing one included, leaves the default title.
		if("1".equals(inFlg)){
			setTitle("优秀分供方");
		}else if("2".equals(inFlg)){
			setTitle("合格分供方");
		}
		// The caller must put a ValueMapHolder under "recordMap". If that extra is missing,
		// getValues() or getExtras() fails with a NullPointerException.
		recordMap = ((ValueMapHolder) intent.getExtras().get("recordMap")).getValues();
		// 显示项目信息
		showRecord(recordMap);
	}

	private class DetailAdapter extends BaseAdapter {

		private Context context;

		private List items;

		/**
		 * Keeps a reference to the caller's list rather than a copy, so notifyDataSetChanged
		 * reflects what showRecord stores.
		 */
		public DetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		class ViewHolder {

			// 主list显示
			TextView mainListItem;

			// 明细列表字段,标签,内容
			TextView legalPersonLabel;
			TextView legalPersonValue;
			TextView idcardLabel;
			TextView idcardValue;
			TextView businessScopLabel;
			TextView businessScopValue;
			TextView contactLabel;
			TextView contactValue;
			TextView telLabel;
			TextView telValue;
			TextView unitAddressLabel;
			TextView unitAddressValue;
			TextView taxpayerLabel;
			TextView taxpayerValue;
			TextView supplyAreaLabel;
			TextView supplyAreaValue;
			TextView supplyAbilityLabel;
			TextView supplyAbilityValue;

			TextView cooperationUnitLabel;
			TextView cooperationUnitValue;

			TextView remarksLabel;
			TextView remarksValue;

			TextView reportManLabel;
			TextView reportManValue;

			TextView reportDateLabel;
			TextView reportDateValue;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) getItem(position);
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered; the holder stored as its
			// tag saves the lookups when a view is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.subsupply_db_detail_qualified, null);

				holder.mainListItem = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);

				// 明细list字段
				holder.legalPersonLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel0);
				holder.legalPersonValue = (TextView) convertView
						.findViewById(R.id.fieldContent0);
				holder.idcardLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel1);
				holder.idcardValue = (TextView) convertView
						.findViewById(R.id.fieldContent1);
				holder.businessScopLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel2);
				holder.businessScopValue = (TextView) convertView
						.findViewById(R.id.fieldContent2);
				holder.contactLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel3);
				holder.contactValue = (TextView) convertView
						.findViewById(R.id.fieldContent3);
				holder.telLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel4);
				holder.telValue = (TextView) convertView
						.findViewById(R.id.fieldContent4);
				holder.unitAddressLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel5);
				holder.unitAddressValue = (TextView) convertView
						.findViewById(R.id.fieldContent5);
				holder.taxpayerLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel6);
				holder.taxpayerValue = (TextView) convertView
						.findViewById(R.id.fieldContent6);
				holder.supplyAreaLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel7);
				holder.supplyAreaValue = (TextView) convertView
						.findViewById(R.id.fieldContent7);
				holder.supplyAbilityLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel8);
				holder.supplyAbilityValue = (TextView) convertView
						.findViewById(R.id.fieldContent8);
				holder.cooperationUnitLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel9);
				holder.cooperationUnitValue = (TextView) convertView
						.findViewById(R.id.fieldContent9);
				holder.remarksLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel10);
				holder.remarksValue = (TextView) convertView
						.findViewById(R.id.fieldContent10);
				holder.reportManLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel11);
				holder.reportManValue = (TextView) convertView
						.findViewById(R.id.fieldContent11);
				holder.reportDateLabel = (TextView) convertView
						.findViewById(R.id.fieldLabel12);
				holder.reportDateValue = (TextView) convertView
						.findViewById(R.id.fieldContent12);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Labels and values are set on every call, for new and reused views alike; because
			// values are built with "" +, a key missing from the map shows the text "null" instead
			// of failing.
			holder.mainListItem.setText("供应商/分包商名称:"
					+ item.get("supplierName"));

			holder.legalPersonLabel.setText("法人代表");
			holder.legalPersonValue.setText("" + item.get("legalPerson"));

			holder.idcardLabel.setText("身份证信息");
			holder.idcardValue.setText("" + item.get("idcard"));

			holder.businessScopLabel.setText("主营范围（含资质）");
			holder.businessScopValue.setText("" + item.get("businessScop"));

			holder.contactLabel.setText("联系人");
			holder.contactValue.setText("" + item.get("contactMan"));

			holder.telLabel.setText("电话");
			holder.telValue.setText("" + item.get("tel"));

			holder.unitAddressLabel.setText("单位地址（或分包班组来源地）");
			holder.unitAddressValue.setText("" + item.get("address"));

			holder.taxpayerLabel.setText("纳税主体资格");
			holder.taxpayerValue.setText("" + item.get("ratepayingType"));

			holder.supplyAreaLabel.setText("供货区域");
			holder.supplyAreaValue.setText("" + item.get("supplyArea"));

			holder.supplyAbilityLabel.setText("供应能力");
			holder.supplyAbilityValue.setText("" + item.get("supplyAbility"));

			holder.cooperationUnitLabel.setText("目前合作单位");
			holder.cooperationUnitValue.setText("" + item.get("cooperationUnit"));

			holder.remarksLabel.setText("备注");
			holder.remarksValue.setText("" + item.get("remarks"));

			holder.reportManLabel.setText("发布人");
			holder.reportManValue.setText("" + item.get("reportMan"));

			holder.reportDateLabel.setText("发布日期");
			holder.reportDateValue.setText("" + item.get("reportDate"));

			return convertView;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// The cast only states the element type; callers still get an Object.
			return (Map) items.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, which is 0 for the single record.
			return position;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pm2_org_refrsh_menu, menu);
		// Both items come from the menu resource but are hidden on this screen.
		menu.findItem(R.id.refresh_menu).setVisible(false);
		menu.findItem(R.id.menu_org).setVisible(false);
		
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
		// These ids are consumed with no action; any other item goes to the default handling.
		if (itemID == R.id.refresh_menu) {
			return true;
		} else if (itemID == R.id.menu_org) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Left empty, so tapping the record row has no effect.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

}
