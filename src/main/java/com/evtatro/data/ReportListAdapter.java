/*
 * Shows ProjectDetail items in a ListView, with getHandlerName as the main text, the submit time
 * as a formatted date and getProjectCode in the third text view. Rows are inflated afresh per call
 * and picked as top, middle or bottom layout by position; addItem appends to the list that
 * getCount and getView read, without calling notifyDataSetChanged.
 */
package com.evtatro.data;

import android.content.Context;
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

public class ReportListAdapter extends BaseAdapter {

	private List items;

	private Context context;

	/**
	 * Keeps the given list itself, so later changes to it by the caller show up in getCount and
	 * getView.
	 */
	public ReportListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// For four items positions 0, 1, 2, 3 get top, middle, middle, bottom; a single item gets
		// the middle layout.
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
		// Elements must be ProjectDetail, or this cast throws ClassCastException.
		ProjectDetail item = (ProjectDetail) items.get(position);
		textViewMainListItem.setText(item.getHandlerName());
		textViewMainListItem.setTextSize(18);
		// getSubmitTime must be non-null, because SimpleDateFormat.format throws on null.
		Date date = item.getSubmitTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		textViewSubListItem.setText("发布日期:" + sdf.format(date));
		textViewListItemId.setText(item.getProjectCode());
		// TruncateAt.valueOf("END") resolves to the END constant, setting end truncation on the
		// main text.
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
	public void addItem(ProjectDetail item) {
		this.items.add(item);

	}

	public ReportListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();

	}
}
