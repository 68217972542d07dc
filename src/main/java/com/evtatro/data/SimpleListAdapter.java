/*
 * Shows SimpleItem entries in a ListView, putting getName in the main text view and getId in the
 * third. Rows are inflated per call with a top, middle or bottom layout chosen by position, and
 * addItem appends to the list that getCount and getView read.
 */
package com.evtatro.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter extends BaseAdapter {

	private List items;

	private Context context;

	public SimpleListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Only lists of two or more items use the top and bottom layouts; for two items position 0
		// is top and position 1 bottom, with no middle row.
		if (items.size() > 1) {
			if (position == 0) {
				view = View.inflate(context, R.layout.list_item_top_layout, null);
			} else if (position == items.size() - 1) {
				view = View.inflate(context, R.layout.list_item_bottom_layout, null);
			} else {
				view = View.inflate(context, R.layout.list_item_middle_layout, null);
			}

		} else {
			view = View.inflate(context, R.layout.list_item_middle_layout, null);
		}
		TextView textViewMainListItem = (TextView) view.findViewById(R.id.textViewMainListItem);
		TextView textViewSubListItem = (TextView) view.findViewById(R.id.textViewSubListItem);
		TextView textViewListItemId = (TextView) view.findViewById(R.id.textViewListItemId);
		// Any element that is not a SimpleItem makes this cast throw ClassCastException.
		SimpleItem item = (SimpleItem) items.get(position);
		textViewMainListItem.setText(item.getName());
		textViewMainListItem.setTextSize(18);
		textViewListItemId.setText(item.getId());
		textViewMainListItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 动态的添加数据
	 */
	public void addItem(SimpleItem item) {
		this.items.add(item);

	}

	/**
	 * Starts with an empty list, so getCount is 0 until addItem runs.
	 */
	public SimpleListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();

	}
}
