/*
 * Shows a grid of four labelled icons built from a fixed label list, and opens a matching customer
 * screen when an icon is tapped. The adapter picks each icon and each target activity by position,
 * so the label order in onCreate must match the switch cases in getView; position 1 opens
 * CustomerDynamicActivity. Back and the home button release app resources through App before
 * finishing.
 */
package com.zt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerRelationsActivity extends BaseActivity {
	private GridView gridView;
	private RelationsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerrelation_main_layout_activity);
        // Order matters: positions 0 to 3 here select the icons and target screens in
        // RelationsAdapter.getView.
        List temp = new ArrayList();
        temp.add("战略客户基本信息");
        temp.add("发展动态与拿地信息");
        temp.add("业务合作");
        temp.add("沟通拜访");
        adapter = new RelationsAdapter(CustomerRelationsActivity.this, temp);
        gridView = (GridView)findViewById(R.id.gridViewCustomerRelation);
        gridView.setAdapter(adapter);
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returning true after finishing keeps the default back handling from also running.
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Grid adapter over the label list. Every cell is inflated fresh, and its position is captured
	 * as final for the click listener.
	 */
	class RelationsAdapter extends BaseAdapter{
		private List labels;
		private Context context;
		public RelationsAdapter(Context context, List labels){
			this.context=context;
	         this.labels=labels;
		}
		@Override
		public int getCount() {
			return this.labels.size();
		}
		@Override
		public Object getItem(int position) {
			return this.labels.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view1 = View.inflate(context, R.layout.customer_relation_item_layout, null);
			TextView textview = (TextView) view1.findViewById(R.id.textviewCRMSubitemName);
			ImageView imageview = (ImageView) view1.findViewById(R.id.imageviewCRMItem);
			String label = (String) this.labels.get(position);
			textview.setText(label);
			// A position beyond 3 would get no icon, and tapping it would open nothing.
			switch(position){
			case 0:
				imageview.setImageDrawable(CustomerRelationsActivity.this.getResources().getDrawable(R.drawable.customer_basic));
				break;
			case 1:
				imageview.setImageDrawable(CustomerRelationsActivity.this.getResources().getDrawable(R.drawable.customer_getland));
				break;
			case 2:
				imageview.setImageDrawable(CustomerRelationsActivity.this.getResources().getDrawable(R.drawable.customer_bussiness));
				break;
			case 3:
				imageview.setImageDrawable(CustomerRelationsActivity.this.getResources().getDrawable(R.drawable.customer_visit));
				break;
			default:break;
			}
			
			// Only the icon takes the click, not the whole cell, and each tap builds a new Intent.
			imageview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					switch(position){
					case 0:
						intent.setClass(CustomerRelationsActivity.this, CustomerBasicActivity.class);
						startActivity(intent);
						break;
					case 1:
						intent.setClass(CustomerRelationsActivity.this, CustomerDynamicActivity.class);
						startActivity(intent);
						break;
					case 2:
						intent.setClass(CustomerRelationsActivity.this, CustomerBusinessActivity.class);
						startActivity(intent);
						break;
					case 3:
						intent.setClass(CustomerRelationsActivity.this, CustomerVisitActivity.class);
						startActivity(intent);
						break;
					default:break;
					}
				}
			});
			return view1;
		}


		
	}
}
