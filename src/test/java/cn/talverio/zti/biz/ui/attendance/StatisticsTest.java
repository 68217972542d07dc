/*
 * Opens the clock-in activity, switches to its statistics tab, and checks both the monthly summary
 * and the dialog for a single day. Summary rows are compared as "value|label" strings, because
 * rows joins each row's visible texts with "|". The day is picked by jumping the MonthCalendar to
 * the month in the data and tapping the cell that shows 10. The dialog's text, read through
 * latestDialog, must hold the day and its clock-in count.
 */
package cn.talverio.zti.biz.ui.attendance;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.latestDialog;
import static cn.talverio.zti.biz.ui.WorkScreens.rows;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.attendance.page.AttendanceClockInActivity;

import com.necer.calendar.MonthCalendar;
import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The attendance statistics: the month's figures, and the clock-ins of a day picked on the calendar. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private ActivityController<AttendanceClockInActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    @Test
    public void showsTheMonthAndTheClockInsOfADay() throws Exception {
        controller = Robolectric.buildActivity(AttendanceClockInActivity.class).setup();
        AttendanceClockInActivity screen = controller.get();
        // Tapping rb2 switches the screen to statistics, which starts the summary request.
        tap(screen.findViewById(R.id.rb2));
        RecyclerView summary = screen.findViewById(R.id.summaryRv);
        // The null check comes first and guards against the adapter not being set yet. Six is the
        // number of figure rows the data folder is expected to produce.
        await(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() == 6);
        List<String> figures = rows(summary);
        assertEquals("8.5|平均工时", figures.get(0));
        assertEquals("2|迟到", figures.get(1));
        assertEquals("1|早退", figures.get(2));

        MonthCalendar calendar = screen.findViewById(R.id.monthCalendar);
        calendar.jumpDate("2025-6-1");
        View day = withText(calendar, "10");
        // The two getParent calls climb from the number's TextView to the view two levels up, and
        // that view is tapped as the day.
        tap((View) day.getParent().getParent());
        await(() -> latestDialog().contains("出勤统计"));
        assertTrue(latestDialog(), latestDialog().contains("06月10号"));
        assertTrue(latestDialog(), latestDialog().contains("出勤统计：打卡1次"));
    }
}
