/*
 * Exercises the schedule calendar screen with the work backend folder. setUp builds the screen,
 * jumps the calendar to a fixed day, advances the looper for the calendar's delayed work and waits
 * until that day's two schedules are listed; tearDown destroys the controller so each test gets a
 * fresh screen. choose drives the long-press menu of the first row through the menu fragment's
 * select listener, and the tests then follow either the delete dialog or the member picker,
 * checking the request recorded by the backend.
 */
package cn.talverio.zti.biz.ui.workbench;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.latestDialog;
import static cn.talverio.zti.biz.ui.WorkScreens.rows;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.withText;
import static cn.talverio.zti.biz.ui.WorkScreens.writes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StaffInfo;

import backend.TestBackend;

import cn.talverio.zti.biz.config.ConfigListener;
import cn.talverio.zti.biz.ui.book.page.SelectMemberActivity;
import cn.talverio.zti.biz.ui.workbench.page.SchedulesManagerActivity;
import cn.talverio.zti.biz.widget.dialog.SelectItemDialogFragment;

import com.google.gson.JsonObject;
import com.necer.calendar.BaseCalendar;
import com.talverio.zti.biz.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The schedule calendar: a day's schedules, deleting one and sharing one with a member picked in the address book. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Kept so tearDown can destroy the activity built from it.
     */
    private ActivityController<SchedulesManagerActivity> controller;
    private SchedulesManagerActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
        controller = Robolectric.buildActivity(SchedulesManagerActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.rv);
        ((BaseCalendar) screen.findViewById(R.id.emuiCalendar)).jumpDate("2025-6-1");
        // Advancing the main looper by 400 ms lets delayed posts from the date change run before
        // the list is awaited.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Both of the day's schedules must be bound before any test reads or long-presses a row.
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Picks entry (0 share, 1 delete) of the long-press menu of the first schedule (a personal one). */
    private void choose(int entry) {
        rows(list);
        // The first laid-out child is the personal schedule the menu entries act on.
        list.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        // Showing a dialog fragment is committed asynchronously, so the menu is fetched by its tag
        // only after the looper has run.
        SelectItemDialogFragment menu = (SelectItemDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // The listener is called directly with the entry index instead of tapping a row in the
        // dialog.
        menu.getSelectListener().invoke(entry);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheDaysSchedulesAndDeletesOne() throws Exception {
        // The first row is the personal schedule with its creator and the second the other
        // meeting; each assertion message prints the row's text if it fails.
        List<String> shown = rows(list);
        assertTrue(shown.get(0), shown.get(0).contains("项目周会"));
        assertTrue(shown.get(0), shown.get(0).contains("创建人: 张伟"));
        assertTrue(shown.get(1), shown.get(1).contains("季度经营会议"));

        choose(1);
        // Picking delete asks for confirmation before anything is sent.
        assertTrue(latestDialog(), latestDialog().contains("确定删除此条日程?"));
        // The confirm button is found by its text in the dialog's decor view.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        JsonObject sent = writes(1).get(0);
        assertTrue(sent.get("path").getAsString().endsWith("schedule/delete"));
        // The request names the first schedule by its record id 31.
        assertEquals("31", sent.getAsJsonObject("params").get("scheduleRecordId").getAsString());
        // After the delete only the other schedule remains.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list).get(0).contains("季度经营会议"));
    }

    @Test
    public void sharesASchedule() throws Exception {
        // Share opens the member picker, and nothing is sent until a member comes back.
        choose(0);
        assertEquals(SelectMemberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The picker activity is only recorded as started, never built, so the picked member is
        // made by hand with only an id and a name.
        StaffInfo picked = new StaffInfo(57L, "李娜", null, null, null, null, null, null, null, null, null, null, null, null, null, null, false);
        ((ConfigListener) RuntimeEnvironment.getApplication()).getViewModel().postSelectMemberFlow(picked);
        JsonObject sent = writes(1).get(0);
        assertTrue(sent.get("path").getAsString().endsWith("schedule/share"));
        assertEquals("31", sent.getAsJsonObject("params").get("scheduleRecordId").getAsString());
        // staffIds is checked with contains, so it may carry more than the picked id.
        assertTrue(sent.getAsJsonObject("params").get("staffIds").getAsString().contains("57"));
    }
}
