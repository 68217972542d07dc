/*
 * Lists three fixed check-item names as clickable rows, each drawn with an icon, and opens
 * BasicInformationActivity for the tapped one. loadCheckItems builds the rows locally without any
 * network request and saves the year extra, so a click can forward it together with the chosen
 * name. The clicked row is highlighted and the previously highlighted row is reset.
 */
package com.zt.pmstander.measuredteamrank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zt.R;
import com.zt.base.PullToRefreshListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainCheckItemActivity extends PullToRefreshListActivity{

	/**
	 * Same list object the adapter reads; loadCheckItems fills it once with the three names.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private CheckItemAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Taken from the launching intent's year extra and passed unchanged to the next screen.
     */
    private String year = "";
    
    /**
     * Last highlighted row view, kept so the next click can turn it back to white.
     */
    private View selectedView = null;
	    
    /** 存放CheckItemHolder*/
	private class CheckItemHolder {
		TextView nameText;//检查项目名称
	}//CheckItemHolder

	/** 存放CheckItemAdapter适配器*/
	private class CheckItemAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public CheckItemAdapter(List items, Context context){
			this.items = items;
			this.context = context;
		}//CheckItemAdapter

		@Override
		public int getCount() {
			return items.size();
		}//getCount

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}//getItem

		@Override
		public long getItemId(int position) {
			return position;
		}//getItemId

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map rowMap = (Map) items.get(position);

			CheckItemHolder holder;
			if (convertView == null){
				convertView = View.inflate(context, R.layout.pmstander_measuredteamrank_maincheckitem, null);
				holder = new CheckItemHolder();
				//抽出检查项目名称
				holder.nameText = (TextView) convertView.findViewById(R.id.textViewSubListItem);
				convertView.setTag(holder);
			}else{
				holder = (CheckItemHolder) convertView.getTag();
			}//if-else

			// Decodes the icon bitmap on every getView call and wraps it in an ImageSpan over all
			// four characters of the placeholder "icon", so the image is drawn in their place.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_teamrank_checkitem);
			ImageSpan is = new ImageSpan(MainCheckItemActivity.this, bmp);
			SpannableString ss = new SpannableString("icon");
			ss.setSpan(is, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			String checkItem = "混凝土工程";
			// Every branch sets the icon span first and then appends a tab and the item name after
			// it.
			if(checkItem.equals(rowMap.get("checkstr"))) {
				holder.nameText.setText(ss);
				holder.nameText.append("\t" + rowMap.get("checkstr"));
			} else if("砌体工程".equals(rowMap.get("checkstr"))) {
				holder.nameText.setText(ss);
				holder.nameText.append("\t" + rowMap.get("checkstr"));
			} else {
				holder.nameText.setText(ss);
				holder.nameText.append("\t" + rowMap.get("checkstr"));
			}
			return convertView;
		}//getView

	}//class CheckItemAdapter
	
	/**
	 * Runs inside onCreate before the list is first drawn, so filling items after setListAdapter
	 * still shows all three rows without a notifyDataSetChanged call.
	 */
	void loadCheckItems(){
		requestQueue = Volley.newRequestQueue(this);
		adapter = new CheckItemAdapter(items, this);
		setListAdapter(adapter);
		//取得传入参数
		Intent intent = this.getIntent();
		year = intent.getStringExtra("year");
		
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String checkItems[] = {"混凝土工程", "砌体工程", "抹灰工程" };
		// The bound 3 matches the length of checkItems; adding a name to the array also needs this
		// bound raised.
		for (int i = 0; i < 3; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("checkstr", checkItems[i]);
			data.add(map);
		}//for
		items.addAll(data);

	}//loadCheckItems
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_measuredteamrank_maincheck);
		listView = this.getListView();
		listView.setOnScrollListener(this);
		loadCheckItems();
	}//onCreate
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		//被点击行改变颜色
		if(selectedView == null){
			//点击一行
			v.setBackgroundColor(Color.GREEN);
			//记录当前被点击的行View
			this.selectedView = v;
		}else{
			//点击多行
			//先恢复已被点击改变过的View
			this.selectedView.setBackgroundColor(Color.WHITE);
			//再改变现在手动点击的这一行
			v.setBackgroundColor(Color.GREEN);
			//再重新给selectedView方便下次取得颜色恢复的目标View
			this.selectedView = v;
		}//if-else
		
		// The name is forwarded through string concatenation, so the next screen always receives a
		// non-null string.
		Map rowMap = (Map) items.get(position);
		Intent intent = new Intent(MainCheckItemActivity.this, BasicInformationActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("checkItem", ""+rowMap.get("checkstr"));
		startActivity(intent);
	}//onListItemClick

	@Override
	public void onStop() {
		super.onStop();
		// Drops requests tagged with this activity; onDestroy later stops the queue.
		requestQueue.cancelAll(this);
	}//onStop

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}//onDestroy
	
}
