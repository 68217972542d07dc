/*
 * Starts the jump hub for a to-do and checks which screen it opens next. The hub is built from the
 * intent that its companion start recorded on a caller activity. The test waits through
 * WorkScreens.await until the hub is finishing before it reads the next started activity from the
 * hub's shadow.
 */
package cn.talverio.zti.biz.ui.transfer;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.catalog.HomeMenuType;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.attendance.page.AttendanceClockInActivity;
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jump hub: a to-do's link, resolved by the backend, opens the screen of its app code and the hub closes. */
@RunWith(RobolectricTestRunner.class)
public class TransferJumpTest {

    @Test
    public void anAppLinkOpensItsScreen() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The id, the to-do menu type and the title go into the launch intent; the last argument
        // is passed as null.
        TransferJumpActivity.Companion.start(caller, "77", HomeMenuType.Todo.INSTANCE, "考勤提醒", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TransferJumpActivity hub = Robolectric.buildActivity(TransferJumpActivity.class, intent).setup().get();
        // Reading the next started activity before the hub finishes could find nothing yet, so the
        // test waits on isFinishing first.
        await(hub::isFinishing);
        assertEquals(AttendanceClockInActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
