/*
 * Hosts tab fragments in a bare FragmentActivity and checks, by class name, the screen each
 * button, tile or grid item starts. show() adds a fragment to the host with commitNow so its view
 * exists right away. opened() takes the next started intent from the host, so each click is
 * matched with exactly one check, in order. The PM1 customer menu lives inside TabPMv1Activity, so
 * its intent is read from that activity, not from host. The PM2 tests start the organisation load
 * with setUserVisibleHint(true) and wait for the progress bar to hide or for a page to appear in
 * id_content.
 */
package com.zt.office;

import static com.zt.office.Office.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zt.AddressBookActivity;
import com.zt.ChairManInfoActivity;
import com.zt.CustomerDynamicActivity;
import com.zt.FileActivity;
import com.zt.GroupInfoActivity;
import com.zt.ImportantProjectActivity;
import com.zt.MessageActivity;
import com.zt.NewsActivity;
import com.zt.ProcessInfoActivity;
import com.zt.R;
import com.zt.RegionInfoActivity;
import com.zt.TemplateYearActivity;
import com.zt.TrainingActivity;
import com.zt.WorkReportActivity;
import com.zt.chatroom.ChatRoomListActivity;
import com.zt.leaderdynamic.LeaderDynamicList;
import com.zt.main.TabMoreApp;
import com.zt.main.TabOffice;
import com.zt.main.TabPMv1;
import com.zt.main.TabPMStanderOrg;
import com.zt.main.TabPMv1Activity;
import com.zt.main.TabPMv2Fragment;
import com.zt.marketinfo.MarketInfoActivity;
import com.zt.pmstander.PMprojectActivity;
import com.zt.transfUupgrading.TransfUpgradingActivity;
import com.zt.zmain.Pm1Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The office, more-apps and PM tabs: each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * The activity every fragment in this class is added to, and the one whose started intents
	 * opened() reads.
	 */
	private FragmentActivity host;

	@Before
	public void setUp() throws Exception {
		Office.backend("tabs");
		// setup() runs the activity through create, start and resume, so its content view exists
		// before fragments are added.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private void show(Fragment tab) {
		// commitNow runs the transaction at once, so getView() is non-null when show returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
	}

	private String opened() {
		// getNextStartedActivity removes the intent it returns. A second call after one click
		// returns the next intent or null, and getComponent() on null throws.
		return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void officeTabOpensNewsProcessesAndDocuments() {
		TabOffice office = TabOffice.newInstance(0);
		show(office);
		office.getView().findViewById(R.id.btn_news).performClick();
		assertEquals(NewsActivity.class.getName(), opened());
		office.getView().findViewById(R.id.btn_process).performClick();
		assertEquals(ProcessInfoActivity.class.getName(), opened());
		office.getView().findViewById(R.id.btn_file).performClick();
		assertEquals(FileActivity.class.getName(), opened());
	}

	@Test
	public void moreAppsTilesOpenTheirScreens() {
		TabMoreApp apps = TabMoreApp.newInstance(1);
		show(apps);
		GridView grid = apps.getView().findViewById(R.id.gridViewMoreApp);
		// The expected screens in tile order: screens[i] must be what tile i opens, and the count
		// check below ties the array length to the grid.
		Class<?>[] screens = { ChairManInfoActivity.class, GroupInfoActivity.class, RegionInfoActivity.class,
				ImportantProjectActivity.class, AddressBookActivity.class, MessageActivity.class, TemplateYearActivity.class,
				TrainingActivity.class, MarketInfoActivity.class, WorkReportActivity.class, TransfUpgradingActivity.class,
				ChatRoomListActivity.class, LeaderDynamicList.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Each row is built fresh and its image view is clicked, rather than calling
			// performItemClick on the grid.
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageviewAppItem).performClick();
			assertEquals(screens[i].getName(), opened());
		}
	}

	@Test
	public void pmMenusOpenTheCustomerAndYearScreens() {
		TabPMv1Activity pmv1 = start(TabPMv1Activity.class);
		TabPMv1 menus = (TabPMv1) pmv1.getSupportFragmentManager().findFragmentById(R.id.fragment_pmv1);
		GridView customers = menus.getView().findViewById(R.id.pm1_grid2);
		// Position and id 1, the second tile of the customer grid, are expected to open
		// CustomerDynamicActivity.
		customers.performItemClick(null, 1, 1);
		assertEquals(CustomerDynamicActivity.class.getName(), shadowOf(pmv1).getNextStartedActivity().getComponent().getClassName());

		// Pm1Fragment is shown in host, not in pmv1, so its intent is read from host.
		Pm1Fragment pm1 = new Pm1Fragment();
		show(pm1);
		GridView projects = pm1.getView().findViewById(R.id.projectManagerGrid);
		// The third project tile opens the year list with the title "高温慰问" as an extra.
		projects.performItemClick(null, 2, 2);
		Intent years = shadowOf(host).getNextStartedActivity();
		assertEquals(TemplateYearActivity.class.getName(), years.getComponent().getClassName());
		assertEquals("高温慰问", years.getStringExtra("title"));
	}

	@Test
	public void pmStandardTabOpensAnOrganisationsProjectsAndTheHeatVisitYears() {
		TabPMStanderOrg orgs = TabPMStanderOrg.newInstance();
		show(orgs);
		final GridView projects = orgs.getView().findViewById(R.id.mgrid2);
		// The organisation tiles come from the backend, so the test waits for both of them before
		// clicking the second.
		Office.waitFor(() -> projects.getAdapter().getCount() == 2);
		projects.performItemClick(null, 1, 1);
		Intent org = shadowOf(host).getNextStartedActivity();
		assertEquals(PMprojectActivity.class.getName(), org.getComponent().getClassName());
		assertEquals("ZTJS05", org.getStringExtra("orgId"));

		GridView fixed = orgs.getView().findViewById(R.id.mgrid1);
		// mgrid1 holds the fixed tiles, and position 3 leads to the same heat-visit year list as
		// Pm1Fragment's third tile.
		fixed.performItemClick(null, 3, 3);
		Intent years = shadowOf(host).getNextStartedActivity();
		assertEquals(TemplateYearActivity.class.getName(), years.getComponent().getClassName());
		assertEquals("高温慰问", years.getStringExtra("title"));
	}

	@Test
	public void pm2TabTakesItsOrganisationAfterTheUserLeft() {
		TabPMv2Fragment closed = TabPMv2Fragment.newInstance();
		show(closed);
		// Making the fragment visible is what starts its organisation request.
		closed.setUserVisibleHint(true);
		android.view.View spinner = closed.getView().findViewById(R.id.progressBar);
		// The fragment is removed before the answer arrives. The wait below passes once the answer
		// has been handled and the progress bar hidden on the detached fragment.
		host.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
		Office.waitFor(() -> spinner.getVisibility() == android.view.View.GONE);

		// Second case: a fragment in its own activity whose state is saved while the request is
		// still out.
		org.robolectric.android.controller.ActivityController<FragmentActivity> away = Robolectric.buildActivity(FragmentActivity.class).setup();
		TabPMv2Fragment saved = TabPMv2Fragment.newInstance();
		away.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, saved).commitNow();
		saved.setUserVisibleHint(true);
		// After pause, stop and saveInstanceState, the fragment must still get its page when the
		// answer comes.
		away.pause().stop().saveInstanceState(new android.os.Bundle());
		Office.waitFor(() -> saved.getChildFragmentManager().findFragmentById(R.id.id_content) != null);
	}

	@Test
	public void pm2TabShowsNoOrganisationPageWhenTheSessionIsNotSignedIn() throws Exception {
		// the org reply of a session that is not signed in holds no orgId or orgName
		Office.backend("tabs-signed-out");
		// With no orgId in the reply, the spinner still hides, but no page is added to id_content.
		TabPMv2Fragment pm2 = TabPMv2Fragment.newInstance();
		show(pm2);
		pm2.setUserVisibleHint(true);
		android.view.View spinner = pm2.getView().findViewById(R.id.progressBar);
		Office.waitFor(() -> spinner.getVisibility() == android.view.View.GONE);
		assertNull(pm2.getChildFragmentManager().findFragmentById(R.id.id_content));
	}

	@Test
	public void pm2TabShowsTheUsersOrganisationWithItsNoticesAndTiles() {
		TabPMv2Fragment pm2 = TabPMv2Fragment.newInstance();
		show(pm2);
		pm2.setUserVisibleHint(true);
		// an organisation other than ZTJS05 and ZTJS00 gets the X edition's page
		Office.waitFor(() -> pm2.getChildFragmentManager().findFragmentById(R.id.id_content) != null);
		// The page shows ZTJS01's title, and its notice view passes that orgId on to
		// InfoNoticeActivity.
		android.view.View page = pm2.getChildFragmentManager().findFragmentById(R.id.id_content).getView();
		assertEquals("一公司项目管理2.0", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
		page.findViewById(R.id.noticeView1).performClick();
		Intent notices = shadowOf(host).getNextStartedActivity();
		assertEquals(com.zt.pm2x.infonotice.InfoNoticeActivity.class.getName(), notices.getComponent().getClassName());
		assertEquals("ZTJS01", notices.getStringExtra("orgId"));
		page.findViewById(R.id.noticeView2).performClick();
		assertEquals(com.zt.pm2.news.engineeringManagement.NewsTitleListActivity.class.getName(), opened());
		GridView tiles = page.findViewById(R.id.moduleGrid);
		// The sixth module tile opens CompletionUptoStandardBaseActivity.
		tiles.performItemClick(null, 5, 5);
		assertEquals(com.zt.pm2x.completionUptoStandard.CompletionUptoStandardBaseActivity.class.getName(), opened());
	}
}
