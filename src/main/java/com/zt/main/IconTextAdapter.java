/*
 * Binds a list of maps to grid cells, each showing an image resource and a title read from its
 * map. getView reuses the cell it is handed when there is one and otherwise inflates a new one,
 * then fills both child views from the map at that position.
 */
package com.zt.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.R;

import java.util.List;
import java.util.Map;

public class IconTextAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map must hold a "title" value and a "resource" value whose string form parses as an
	 * int; a missing key makes getView throw.
	 */
	private List<Map> items;

	public IconTextAdapter(Context context, List<Map> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {

		Map map=items.get(i);
		String title=map.get("title").toString();
		int image=Integer.parseInt(map.get("resource").toString());
		if(v==null)
		{
			LayoutInflater mInflater = LayoutInflater.from(context);
			v = mInflater.inflate(R.layout.item_pm2_imagetext_main, null);
		}
		ImageView imageView = (ImageView)v. findViewById(R.id.item_iv);
		TextView textView = (TextView)v. findViewById(R.id.item_text);
		imageView.setImageResource(image);
		textView.setText(title);

		return v;
	}
}
