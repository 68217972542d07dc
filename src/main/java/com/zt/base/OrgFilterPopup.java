/*
 * Builds its list from two parallel string arrays: each index i gives one map with ids[i] as
 * "orgId" and names[i] as "orgName", and only the name is shown, one row per map. A click is
 * passed to the listener that setOnItemClickListener gives, whose adapter item at the clicked
 * position is that row's map.
 */
package com.zt.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.zt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A drop-down list of the group's organisations (R.array.orgId / R.array.orgName); its items are
 * maps with "orgId" and "orgName".
 */
public class OrgFilterPopup extends PopupWindow {
	private final ListView listView;

	public OrgFilterPopup(Context context) {
		super(context);
		String[] ids = context.getResources().getStringArray(R.array.orgId);
		String[] names = context.getResources().getStringArray(R.array.orgName);
		List<Map<String, Object>> orgs = new ArrayList<Map<String, Object>>();
		// The loop runs over ids.length, so names must be at least as long or names[i] throws;
		// extra names are not shown.
		for (int i = 0; i < ids.length; i++) {
			Map<String, Object> org = new HashMap<String, Object>();
			org.put("orgId", ids[i]);
			org.put("orgName", names[i]);
			orgs.add(org);
		}
		listView = new ListView(context);
		listView.setAdapter(new SimpleAdapter(context, orgs, android.R.layout.simple_list_item_1,
				new String[] { "orgName" }, new int[] { android.R.id.text1 }));
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focusable, with the background set above, lets back and a tap outside close the popup.
		setFocusable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
