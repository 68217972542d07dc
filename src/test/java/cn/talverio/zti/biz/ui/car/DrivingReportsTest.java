package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarOrderHistoryFragment;
import cn.talverio.zti.biz.ui.car.driver.page.RecordContactJobDetailsActivity;
import cn.talverio.zti.biz.ui.car.driver.page.RecordOfCarManagerActivity;
import cn.talverio.zti.biz.ui.car.driver.page.RecordOfCarReportActivity;
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment;
import cn.talverio.zti.biz.widget.dialog.SelectJobOfCarDialogFragment;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Driving records: picked on the unreported page and reported with a car and a task; the reports' history and detail; the date filter. */
@RunWith(RobolectricTestRunner.class)
public class DrivingReportsTest {
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/car");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pickedRecordsAreReportedWithACarAndATask() throws Exception {
        RecordOfCarManagerActivity.Companion.start(caller, null);
        ActivityController<RecordOfCarManagerActivity> recordsScreen = CarTestSupport.follow(caller, RecordOfCarManagerActivity.class);
        RecordOfCarManagerActivity records = recordsScreen.get();
        CarTestSupport.await(() -> records.getSupportFragmentManager().findFragmentByTag("f0") != null);
        Fragment unreported = records.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = unreported.requireView().findViewById(R.id.rvList);
        CarTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        CarTestSupport.tap(records.findViewById(R.id.nextBtn));
        CarTestSupport.tap(records.findViewById(R.id.upBtn));
        assertEquals("请选择要上报的记录", ShadowToast.getTextOfLatestToast());
        CarTestSupport.tap(CarTestSupport.row(list, 0));
        CarTestSupport.tap(CarTestSupport.row(list, 1));
        assertEquals("2", ((TextView) records.findViewById(R.id.numView)).getText().toString());
        CarTestSupport.tap(records.findViewById(R.id.upBtn));

        CarTestSupport.close(recordsScreen);
        RecordOfCarReportActivity report = CarTestSupport.follow(records, RecordOfCarReportActivity.class).get();
        assertEquals("2条", ((TextView) report.findViewById(R.id.recordView)).getText().toString());
        assertEquals("12.5公里", ((TextView) report.findViewById(R.id.distanceView)).getText().toString());
        RecyclerView form = report.findViewById(R.id.rv);
        CarTestSupport.tap(CarTestSupport.row(form, 0));
        CarTestSupport.await(() -> report.getSupportFragmentManager().findFragmentByTag("select_car") != null);
        DataSelectDialogFragment cars = (DataSelectDialogFragment) report.getSupportFragmentManager().findFragmentByTag("select_car");
        CarTestSupport.tap(cars.getViewBinding().tvSure);
        CarTestSupport.tap(report.findViewById(R.id.confirmBtn));
        assertEquals("请填写出车事由", ShadowToast.getTextOfLatestToast());

        ((EditText) CarTestSupport.row(form, 4).findViewById(R.id.valueEdit)).setText("送客户");
        CarTestSupport.tap(report.findViewById(R.id.selectJobView));
        CarTestSupport.await(() -> report.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        SelectJobOfCarDialogFragment jobs = (SelectJobOfCarDialogFragment) report.getSupportFragmentManager().findFragmentByTag("dialog");
        CarTestSupport.row(jobs.viewBinding.rv, 0).performClick();
        CarTestSupport.tap(jobs.viewBinding.confirmView);
        assertTrue(((TextView) report.findViewById(R.id.jobView)).getText().toString().startsWith("李明 "));
        CarTestSupport.tap(report.findViewById(R.id.confirmBtn));
        CarTestSupport.await(report::isFinishing);

        JsonObject write = TestBackend.writes().get(0);
        assertEquals("addDriverReport", write.get("name").getAsString());
        JsonObject sent = write.getAsJsonObject("params");
        assertEquals("[1,2]", sent.get("drivingRecordIds").getAsString());
        assertEquals("11", sent.get("carId").getAsString());
        assertEquals("51", sent.get("dispatchCarDetailId").getAsString());
        assertEquals("送客户", sent.get("remark").getAsString());
    }

    /** Opened for a result with no records picked yet, the unreported page takes picks and hands them back. */
    @Test
    public void recordsArePickedForTheCallerWithNoneGiven() throws Exception {
        RecordOfCarManagerActivity records = Robolectric.buildActivity(RecordOfCarManagerActivity.class,
                RecordOfCarManagerActivity.Companion.createIntent(caller, new ArrayList<>(), true)).setup().get();
        CarTestSupport.await(() -> records.getSupportFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView list = records.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.rvList);
        CarTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        CarTestSupport.tap(CarTestSupport.row(list, 1));
        CarTestSupport.tap(records.findViewById(R.id.upBtn));
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
        assertEquals("[2]", shadowOf(records).getResultIntent().getSerializableExtra("ids").toString());
    }

    /** The date filter's presets: 本月 chosen and confirmed becomes the screen's range. */
    @Test
    public void aPresetRangeFiltersTheRecords() throws Exception {
        RecordOfCarManagerActivity.Companion.start(caller, null);
        RecordOfCarManagerActivity records = CarTestSupport.follow(caller, RecordOfCarManagerActivity.class).get();
        TextView range = records.findViewById(R.id.timeView);
        CarTestSupport.tap(range);
        CarTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rb3));
        CarTestSupport.pickDate();
        assertEquals("本月", range.getText().toString());
    }

    @Test
    public void aReportFromTheHistoryOpensItsDetail() throws Exception {
        JobOfCarOrderHistoryFragment history = CarTestSupport.host(JobOfCarOrderHistoryFragment.HistoryFactory.newInstance());
        CarTestSupport.await(() -> history.getChildFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView list = history.getChildFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.rvList);
        CarTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        CarTestSupport.tap(CarTestSupport.row(list, 0));

        Activity host = history.requireActivity();
        RecordContactJobDetailsActivity detail = CarTestSupport.follow(host, RecordContactJobDetailsActivity.class).get();
        List<String> rows = CarTestSupport.rows(detail.findViewById(R.id.rv1));
        assertEquals("已选记录|2条", rows.get(0));
        assertEquals("预估里程|12.5公里", rows.get(1));
        assertEquals("车辆|京A12345", CarTestSupport.rows(detail.findViewById(R.id.rv2)).get(0));
    }
}
