/*
 * Builds three list adapters on the application context, adds one item to each through addItem and
 * inflates row 0 to check the text its views show, including dates printed as year-month-day.
 */
package com.evtatro.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;

/** The row lists: a row added through addItem renders. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

	/**
	 * Reads the text of one TextView in an inflated row; the cast fails if the id names another
	 * kind of view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addedRowsRender() {
		Context context = RuntimeEnvironment.getApplication();
		// GregorianCalendar months count from zero, so month 2 is March and the rows are expected
		// to print 2024-03-05.
		Date day = new GregorianCalendar(2024, 2, 5).getTime();

		PlanInfo plan = new PlanInfo();
		plan.setCode("JH-01");
		plan.setStartDate(day);
		plan.setOwner("张三");
		PlanListAdapter plans = new PlanListAdapter(context);
		plans.addItem(plan);
		// No recycled row and no parent are passed, so the adapter has to build the row itself.
		View row = plans.getView(0, null, null);
		assertEquals("JH-01", text(row, R.id.textViewMainListItem));
		assertEquals("发布日期:2024-03-05", text(row, R.id.textViewSubListItem));

		ProjectDetail report = new ProjectDetail();
		report.setHandlerName("李四");
		report.setSubmitTime(day);
		report.setProjectCode("XM-02");
		ReportListAdapter reports = new ReportListAdapter(context);
		reports.addItem(report);
		assertEquals("XM-02", text(reports.getView(0, null, null), R.id.textViewListItemId));

		RecordInfo record = new RecordInfo();
		record.setType("通知");
		record.setStatus("已发");
		record.setUpdateDate(day);
		record.setTitle("安全检查");
		DetailListAdapter records = new DetailListAdapter(context);
		records.addItem(record);
		assertEquals("类型:已发    发布日期:2024-03-05", text(records.getView(0, null, null), R.id.textViewSubListItem));
	}
}
