/*
 * Builds an IconTextAdapter over two items, each keyed by title and resource. It checks that
 * getView fills a recycled cell with the new position's title rather than the old one.
 */
package com.zt.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The icon grids of the PM tabs: a cell the grid hands back on scrolling shows its new item. */
@RunWith(RobolectricTestRunner.class)
public class IconTextAdapterTest {

	@Test
	public void recycledCellShowsItsNewItem() {
		List<Map> items = new ArrayList<Map>();
		// Both items share one icon, so only the title tells the cells apart.
		for (String title : new String[] { "技术视频", "技术方案" }) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", title);
			item.put("resource", R.drawable.icon_videotutorial);
			items.add(item);
		}
		IconTextAdapter adapter = new IconTextAdapter(RuntimeEnvironment.getApplication(), items);
		// The cell made for position 0 is handed back as convertView for position 1, as a grid
		// does when scrolling.
		View cell = adapter.getView(0, null, null);
		assertEquals("技术方案", ((TextView) adapter.getView(1, cell, null).findViewById(R.id.item_text)).getText().toString());
	}
}
