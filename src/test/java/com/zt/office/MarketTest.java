/*
 * Checks the market information and transformation screens against the market backend folder. The
 * list cases wait for rows, tap one and follow into the article, whose title is set once its
 * details load. The last case creates the transformation screen without fully starting it and
 * switches category straight away. Both category loads are then in flight together, and only the
 * second's rows may remain.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.rows;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.marketinfo.MarketInfoActivity;
import com.zt.marketinfo.MarketInfoDetailsActivity;
import com.zt.transfUupgrading.TransfUpgradingActivity;
import com.zt.transfUupgrading.TransfUpgradingDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 市场信息 and 转型升级: the lists and the articles they open. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("market");
	}

	@Test
	public void marketInformationNamesTheCustomerAndOpensTheArticle() {
		final MarketInfoActivity market = start(MarketInfoActivity.class);
		final ListView list = market.findViewById(R.id.listViewNews);
		// rows subtracts the footer, so exactly one data row is expected.
		waitFor(() -> rows(list) == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("客户名称:万科", ((TextView) row.findViewById(R.id.subTitleType)).getText().toString());

		tapRow(list, 0);
		final MarketInfoDetailsActivity article = follow(market, MarketInfoDetailsActivity.class);
		waitFor(() -> "某地块挂牌".contentEquals(article.getTitle()));

		// another category starts its list again
		market.findViewById(R.id.marketinfo_btn2).performClick();
		// After the new category's page arrives, the count is again one data row, not two.
		waitFor(() -> rows(list) == 1);
	}

	@Test
	public void transformationArticleOpensFromItsList() {
		final TransfUpgradingActivity articles = start(TransfUpgradingActivity.class);
		final ListView list = articles.findViewById(R.id.listViews);
		waitFor(() -> list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		final TransfUpgradingDetailsActivity article = follow(articles, TransfUpgradingDetailsActivity.class);
		waitFor(() -> "装配式建筑转型".contentEquals(article.getTitle()));
	}

	@Test
	public void anotherCategoryChosenBeforeTheListAnswersIsShownAlone() throws Exception {
		// the first category's list is still on its way when the second is chosen
		final TransfUpgradingActivity articles = Robolectric.buildActivity(TransfUpgradingActivity.class).create().get();
		final ListView list = articles.findViewById(R.id.listViews);
		articles.findViewById(R.id.transfupgrading_btn2).performClick();
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The sleep gives the first category's answer time to come back late; waitFor(() -> true)
		// then idles the looper once to deliver it.
		Thread.sleep(1000);
		waitFor(() -> true);
		// Still one row, so the late first answer added nothing to the list.
		assertEquals(1, list.getAdapter().getCount());
	}
}
