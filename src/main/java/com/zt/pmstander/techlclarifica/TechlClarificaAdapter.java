/*
 * Turns a flat list of maps into a sectioned list with two kinds of row. A row whose "group" value
 * is missing or null is a clarification entry with a status light, a title and a detail line. Any
 * other row is a section header that shows its group text. getItemViewType decides the kind, and
 * getView inflates and recycles a separate layout and holder for each kind.
 */
package com.zt.pmstander.techlclarifica;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.R;

import java.util.List;
import java.util.Map;

public class TechlClarificaAdapter extends BaseAdapter{
	
	/**
	 * The owning activity passes this list in, appends to it and calls notifyDataSetChanged; the
	 * adapter itself only reads it.
	 */
	private List items;
	private Context context;

	public TechlClarificaAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	/**
	 * Codes a to g pick the light; f hides it. Any other value hides it as well.
	 */
	void setLight(ImageView light, String lightStyle) {
		if (lightStyle.equals("a")) {
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_light_green));
		}else if (lightStyle.equals("b")) {
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_light_yellow));
		}else if (lightStyle.equals("c")) {
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_light_yellow_ok));
		}else if (lightStyle.equals("d")) {
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_light_red));
		}else if (lightStyle.equals("e")) {
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_light_red_ok));
		}else if (lightStyle.equals("f")) {
			light.setVisibility(View.GONE);
		}else if (lightStyle.equals("g")) {
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_light_warn));
		}else {
			light.setVisibility(View.GONE);
		}
	}
	
	private class HeaderViewHolder {
		TextView header;
	}
	private class ItemViewHolder {
		ImageView light;
		TextView title, detail;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Concatenating with "" turns a missing or null "group" into the string "null", so both
		// cases give type 1, an entry row. For example, a group of "Design" gives type 0, a
		// header.
		Map item = (Map) items.get(position);
		String header = ""+item.get("group");
		if (header==null||header.equals("null")) {
			return 1;
		}else {
			return 0;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes the ListView hand getView only a recycled view of the same
		// type, so the holder cast from getTag matches the layout.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map item = (Map) items.get(position);
		// The key is read as spelled here. A missing value becomes "null", and setLight then hides
		// the light.
		String lightStyle = ""+item.get("lightStytle");
		String header = ""+item.get("group");
		int type = getItemViewType(position);
		switch (type) {
		case 1:
			ItemViewHolder itemViewHolder = null;
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.z_base_item2, null);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.light = (ImageView) convertView.findViewById(R.id.light);
				itemViewHolder.title = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				itemViewHolder.detail = (TextView) convertView.findViewById(R.id.textViewSubListItem);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}
			setLight(itemViewHolder.light, lightStyle);
			itemViewHolder.title.setText(""+ item.get("technicalClarific"));
			// Any missing field prints as "null" after its label.
			itemViewHolder.detail.setText("审核状态:" + item.get("checkState")
					+ "    技术负责人:" + item.get("respTechnology")
					+ "    技术管理人:" + item.get("pcontrolManager")
					+ "    上报日期:" + item.get("createFillDate")
					);
			break;
		case 0:
			HeaderViewHolder headerViewHolder = null;
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.z_list_item_header1, null);
				headerViewHolder = new HeaderViewHolder();
				headerViewHolder.header = (TextView) convertView.findViewById(R.id.header);
				convertView.setTag(headerViewHolder);
			} else {
				headerViewHolder = (HeaderViewHolder) convertView.getTag();
			}
			// A header row shows the group text itself.
			headerViewHolder.header.setText(header);
			break;
			
		default:
			break;
		}
		return convertView;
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
	
}
