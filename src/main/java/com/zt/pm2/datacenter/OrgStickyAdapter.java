/*
 * Feeds a sticky-header list where each element of items is a Map drawn as a row showing its title
 * and subTitle values. Rows are grouped under headers keyed by a number parsed from their orgId,
 * and each header shows that row's orgName. getHeaderView and getView inflate a layout only when
 * no view is passed in; otherwise they reuse the holder stored in the view's tag.
 */
package com.zt.pm2.datacenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.R;
import com.zt.base.stickylistheaders.StickyHeaderAdapter;

import java.util.List;
import java.util.Map;

public class OrgStickyAdapter extends BaseAdapter implements
		StickyHeaderAdapter {
	private Context context;
	private List items;

	public OrgStickyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		// The header text comes from the row at position, and a missing orgName shows as the text
		// null because of the string concatenation.
		Map map = (Map) getItem(position);
		HeaderHolder holder;
		if (view == null) {
			holder = new HeaderHolder();
			view = View.inflate(context, R.layout.z_base_header, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (HeaderHolder) view.getTag();
		}
		holder.titleView.setText(map.get("orgName") + "");
		return view;
	}

	private class HeaderHolder {
		TextView titleView;
	}

	@Override
	public long getHeaderId(int position) {
		// the header id is the numeric part of orgId after its 4-character prefix
		String orgId = ((Map) getItem(position)).get("orgId").toString();
		// For example, an orgId of abcd0042 becomes 0042 and then 42. An id shorter than four
		// characters makes substring throw, and a non-numeric remainder makes parseLong throw
		// NumberFormatException.
		orgId = orgId.substring(4);
		return Long.parseLong(orgId);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Map map = (Map) getItem(position);
		ItemHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.z_base_item, null);
			holder = new ItemHolder();
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.subTitleView = (TextView) view.findViewById(R.id.subTitle);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		holder.titleView.setText(map.get("title") + "");
		holder.subTitleView.setText(map.get("subTitle") + "");
		return view;
	}

	private class ItemHolder {
		TextView titleView;
		TextView subTitleView;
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
		// Row ids are plain list positions, so they do not follow a row if items is reordered.
		return position;
	}
}
