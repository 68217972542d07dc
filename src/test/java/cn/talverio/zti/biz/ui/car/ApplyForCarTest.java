/*
 * Drives the apply-for-car screen in Robolectric and checks both what it sends and what it refuses
 * to send. Each test builds the screen afresh from a plain caller activity and fills rows of its
 * form list by position. One test fills every required row and reads the first recorded backend
 * write. The other leaves out the date and expects a toast, no write, and a screen that stays
 * open.
 */
package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.page.ApplyForCarActivity;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user applies for a car: every required field must be filled, the reason may stay empty. */
@RunWith(RobolectricTestRunner.class)
public class ApplyForCarTest {
    /**
     * Rebuilt in setUp before every test, so nothing typed in one test carries into the next.
     */
    private ApplyForCarActivity screen;
    private RecyclerView form;

    @Before
    public void setUp() throws Exception {
        // Runs before the screen is built, so the requests the screen makes while starting are
        // already answered from the car data directory.
        TestBackend.use("cn/talverio/zti/biz/ui/car");
        // The caller only supplies a context for createIntent. The result the screen sets is read
        // later through its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        screen = Robolectric.buildActivity(ApplyForCarActivity.class, ApplyForCarActivity.Companion.createIntent(caller))
                .setup().get();
        form = screen.findViewById(R.id.rv);
    }

    /**
     * Sets the text of the row's valueEdit directly. No key events are sent, so only the final
     * text reaches the form.
     */
    private void type(int row, String text) {
        ((EditText) CarTestSupport.row(form, row).findViewById(R.id.valueEdit)).setText(text);
    }

    /**
     * Tapping a date row opens the picker, and pickDate submits it unchanged, so the sent time
     * depends on when the test runs.
     */
    private void pickDate(int row) {
        CarTestSupport.tap(CarTestSupport.row(form, row));
        CarTestSupport.pickDate();
    }

    @Test
    public void sendsTheFilledFormAndClosesTheScreen() throws Exception {
        type(0, "3");
        type(1, "总部");
        type(2, "工地");
        // Rows 3 and 4 are the two date rows. This test fills both, and the remark row is never
        // touched.
        pickDate(3);
        pickDate(4);
        CarTestSupport.tap(screen.findViewById(R.id.nextBtn));
        // The answer arrives off the main thread, so the test polls until the screen finishes
        // instead of checking right after the tap.
        CarTestSupport.await(screen::isFinishing);

        JsonObject write = TestBackend.writes().get(0);
        assertEquals("car/submitApply", write.get("path").getAsString());
        JsonObject sent = write.getAsJsonObject("params");
        assertEquals("3", sent.get("amount").getAsString());
        assertEquals("工地", sent.get("destination").getAsString());
        // Only a positive value is checked, because the picked date is whatever the picker opened
        // on.
        assertTrue(Long.parseLong(sent.get("useCarTime").getAsString()) > 0);
        assertTrue(sent.has("returnTime"));
        assertFalse(sent.has("remark"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aMissingFieldIsNamedAndNothingIsSent() throws Exception {
        type(0, "3");
        type(1, "总部");
        type(2, "工地");
        // The screen is checked right after the tap with no await, which expects validation to
        // reject the form before any request is made.
        CarTestSupport.tap(screen.findViewById(R.id.nextBtn));
        assertEquals("请选择用车日期", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.writes().isEmpty());
        assertFalse(screen.isFinishing());
    }
}
