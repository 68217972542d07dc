/*
 * Opens the customer relations hub once and reaches three of its tile screens from it, each
 * listing one expandable group from the customers backend folder. openTile builds a tile through
 * the grid adapter, clicks its image, and lets follow start the screen the hub launched. group
 * waits for the single group and builds its row. In the drawer part the whole window is drawn on
 * each wait step, so the drawer's list gets laid out and loaded.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.start;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.CustomerBusinessActivity;
import com.zt.CustomerDynamicActivity;
import com.zt.CustomerRelationsActivity;
import com.zt.CustomerVisitActivity;
import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 客户关系: a customer's land dynamics, business and visits, and the customer list in the side drawer. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("customers");
	}

	private static <T extends Activity> T openTile(CustomerRelationsActivity hub, int position, Class<T> screen) {
		GridView tiles = hub.findViewById(R.id.gridViewCustomerRelation);
		// The click goes to the image inside the tile, not to the grid item, so it is the image's
		// listener that opens the screen.
		tiles.getAdapter().getView(position, null, tiles).findViewById(R.id.imageviewCRMItem).performClick();
		return follow(hub, screen);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View group(ExpandableListView list) {
		// Each screen here must hold exactly one group; any other count ends in the 15-second
		// timeout of waitFor.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		return list.getExpandableListAdapter().getGroupView(0, false, null, list);
	}

	@Test
	public void dynamicsBusinessAndVisitsOfTheCustomers() {
		CustomerRelationsActivity hub = start(CustomerRelationsActivity.class);

		// Tile positions 1, 2 and 3 open dynamics, business and visits; the hub stays open and is
		// reused for each.
		final CustomerDynamicActivity dynamics = openTile(hub, 1, CustomerDynamicActivity.class);
		ExpandableListView list = dynamics.findViewById(R.id.listViewCustomerDynamic);
		View row = group(list);
		assertEquals("万科", text(row, R.id.textViewMainListItem));
		assertEquals("拿地城市:成都    拿地时间:2023-05-10", text(row, R.id.textViewSubListItem));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The child view is built straight from the adapter, so the group need not be expanded
		// first.
		View detail = adapter.getChildView(0, 0, true, null, list);
		assertEquals("12.5", text(detail, R.id.dynamicLandAreaTextview));
		assertEquals("新拿地块", text(detail, R.id.tvCustomerDynamicDetails));

		// the side drawer lists the customers by name
		org.robolectric.Shadows.shadowOf(dynamics).clickMenuItem(R.id.menu_customer_dynamic_sidebar);
		final ListView customers = dynamics.findViewById(R.id.customer_left_drawer);
		final View screen = dynamics.getWindow().getDecorView();
		// The canvas has the window's size, so each draw covers the whole screen, the drawer
		// included.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			screen.draw(canvas); // the drawer slides open as the screen is drawn
			return customers.getAdapter().getCount() == 2;
		});
		// Position 1 is the second of the two customers.
		assertEquals("保利", text(customers.getAdapter().getView(1, null, customers), R.id.customerMainListItem));

		CustomerBusinessActivity business = openTile(hub, 2, CustomerBusinessActivity.class);
		row = group((ExpandableListView) business.findViewById(R.id.listViewCustomerDynamic));
		assertEquals("工程所属区域 (城市):重庆    承接时间:2023-04-01", text(row, R.id.textViewSubListItem));

		CustomerVisitActivity visits = openTile(hub, 3, CustomerVisitActivity.class);
		row = group((ExpandableListView) visits.findViewById(R.id.listViewCustomerDynamic));
		assertEquals("拜访时间:2023-03-01   发布日期：2023-03-02", text(row, R.id.textViewSubListItem));
	}
}
