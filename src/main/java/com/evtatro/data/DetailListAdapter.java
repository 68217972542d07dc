/*
 * Shows RecordInfo items in a ListView, choosing a top, middle or bottom row layout by position
 * and filling three text views per row. Items come from the constructor's list or from addItem,
 * which appends to the same list that getCount and getView read; addItem itself does not call
 * notifyDataSetChanged.
 */
package com.evtatro.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailListAdapter extends BaseAdapter {

	private List items;

	private Context context;

	public DetailListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// With two or more items the first row gets the top layout and the last the bottom one;
		// for three items positions 0, 1, 2 get top, middle, bottom, while a single item gets the
		// middle layout.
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
		TextView textViewMainListItem = (TextView) view
				.findViewById(R.id.textViewMainListItem);
		TextView textViewSubListItem = (TextView) view
				.findViewById(R.id.textViewSubListItem);
		TextView textViewListItemId = (TextView) view
				.findViewById(R.id.textViewListItemId);
		// Items must be RecordInfo, or this cast throws ClassCastException.
		RecordInfo item = (RecordInfo) items.get(position);
		textViewMainListItem.setText(item.getType());
		textViewMainListItem.setTextColor(Color.BLACK);
		textViewMainListItem.setTextSize(18);
		textViewMainListItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		Date date = item.getUpdateDate();
		// Formats as four-digit year, two-digit month and two-digit day; a null update date makes
		// format throw NullPointerException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		textViewSubListItem.setText("类型:" + item.getStatus() + "    发布日期:" + sdf.format(date));
		textViewListItemId.setText(item.getTitle());
		return view;
	}

	/**
	 * 构造函数
	 */
	public DetailListAdapter(Context context,List items) {
		this.context = context;
		this.items = items;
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
	public void addItem(RecordInfo item) {
		this.items.add(item);

	}

}
