/*
 * Covers the chairman, group, region and major project lists, all answered from the info backend
 * folder set before each test. Each case starts a list screen, waits for its rows, taps one
 * through Office.tapRow and follows the started intent. Article pages are checked through the HTML
 * last given to their WebView with loadDataWithBaseURL. The footer cases tap the position just
 * past the last data row and expect no screen to start. The region case also walks its
 * organisation tree, expanding a group before tapping by flat position.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.rows;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.ChairManDetailActivity;
import com.zt.ChairManInfoActivity;
import com.zt.GroupInfoActivity;
import com.zt.GroupInfoDetailsActivity;
import com.zt.ImportantProjectActivity;
import com.zt.ImportantProjectDetailsActivity;
import com.zt.R;
import com.zt.RegionInfoActivity;
import com.zt.RegionInfoBlockOrgActivity;
import com.zt.RegionInfoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 董事长动态, 集团动态, 基层动态, 重大项目: the information lists and what their rows open. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("info");
	}

	private static String lastPage(android.view.View page) {
		// If the page was never loaded this way the shadow returns null and reading data fails, so
		// callers wait first wherever the load is asynchronous.
		return shadowOf((WebView) page).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void chairmanArticleOpensWithItsPage() {
		final ChairManInfoActivity articles = start(ChairManInfoActivity.class);
		waitFor(() -> articles.getListAdapter().getCount() == 1);
		tapRow(articles.getListView(), 0);
		ChairManDetailActivity article = follow(articles, ChairManDetailActivity.class);
		// The chairman page's WebView is the first child of the content frame, so it is found
		// there rather than by id.
		WebView page = (WebView) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0);
		// The stored page is the article text with a style block in front, compared exactly.
		assertEquals("<style>p{}</style><p>董事长 一行</p>", lastPage(page));
	}

	@Test
	public void groupInformationOpensItsPage() {
		final GroupInfoActivity groups = start(GroupInfoActivity.class);
		final ListView list = groups.findViewById(R.id.listViewNews);
		// rows leaves out the footer, so the two data rows sit at positions 0 and 1 and the footer
		// at 2.
		waitFor(() -> rows(list) == 2);
		tapRow(list, 0);
		final GroupInfoDetailsActivity page = follow(groups, GroupInfoDetailsActivity.class);
		waitFor(() -> "集团年中会议信息".contentEquals(page.getTitle()));
		assertEquals("<p>会议召开</p>", lastPage(page.findViewById(R.id.webViewDetails)));
	}

	@Test
	public void groupInformationFooterRowOpensNothing() {
		final GroupInfoActivity groups = start(GroupInfoActivity.class);
		final ListView list = groups.findViewById(R.id.listViewNews);
		waitFor(() -> rows(list) == 2);
		// Position 2 is the footer; peek finding no intent shows nothing was started.
		tapRow(list, 2);
		assertNull(shadowOf(groups).peekNextStartedActivity());
	}

	@Test
	public void regionInformationOpensItsPageAndListsAnOrganisationsOwn() {
		final RegionInfoActivity regions = start(RegionInfoActivity.class);
		final ListView list = regions.findViewById(R.id.listViewNews);
		waitFor(() -> rows(list) == 1);
		tapRow(list, 0);
		final RegionInfoDetailsActivity page = follow(regions, RegionInfoDetailsActivity.class);
		// The title is there at once after follow, while the page body loads later and is waited
		// for.
		assertEquals("西南区域季度总结", page.getTitle().toString());
		waitFor(() -> shadowOf((WebView) page.findViewById(R.id.webViewDetails)).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>季度总结</p>", lastPage(page.findViewById(R.id.webViewDetails)));

		// the organisations menu: an organisation under a group lists that organisation's information
		shadowOf(regions).clickMenuItem(R.id.menu_regionInfo_org);
		final RegionInfoBlockOrgActivity orgs = follow(regions, RegionInfoBlockOrgActivity.class);
		final ExpandableListView tree = orgs.findViewById(R.id.expandableListViewRegionInfo);
		waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
		// Tapping group 0 expands it, and its children then take the flat positions right after
		// it.
		tapRow(tree, 0);
		waitFor(() -> tree.isGroupExpanded(0));
		// With group 0 expanded, position 2 is the second row under it when it has at least two
		// children.
		tapRow(tree, 2);
		// get rather than peek, so the intent is taken off the queue.
		assertEquals("ZTJS05", shadowOf(orgs).getNextStartedActivity().getStringExtra("orgId"));
	}

	@Test
	public void aTapOnTheRegionListsFooterOpensNothing() {
		final RegionInfoActivity regions = start(RegionInfoActivity.class);
		final ListView list = regions.findViewById(R.id.listViewNews);
		waitFor(() -> rows(list) == 1);
		// There is one data row, so position 1 is the footer.
		tapRow(list, 1);
		assertNull(shadowOf(regions).getNextStartedActivity());
	}

	@Test
	public void importantProjectShowsAMonthsReport() {
		final ImportantProjectActivity projects = start(ImportantProjectActivity.class);
		final GridView grid = projects.findViewById(R.id.gridViewImportantProject);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// Tile 1's image is clicked directly rather than the grid cell, since the image carries
		// the listener.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageviewImportantProject).performClick();
		final ImportantProjectDetailsActivity reports = follow(projects, ImportantProjectDetailsActivity.class);
		assertEquals("会展中心", reports.getTitle().toString());
		final ExpandableListView list = reports.findViewById(R.id.expandableListViewImportantProject);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		// Group 0 is tapped and seen expanded before child 0, its plan execution text, is built
		// and read.
		tapRow(list, 0);
		waitFor(() -> list.isGroupExpanded(0));
		TextView plan = list.getExpandableListAdapter().getChildView(0, 0, true, null, list)
				.findViewById(R.id.textviewImportantProjectPlanExecution);
		assertEquals("完成180米", plan.getText().toString());
	}
}
