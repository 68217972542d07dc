/*
 * Tests the project manager summary screens against the "mgrsum" and "mgrsumdenied" backend
 * answers. One test opens a summary from the list, checks its text and posts a message to its
 * board. The other tries the new-summary menu item under both answer sets, then fills and saves
 * the add form. Each test reads TestBackend.writes() to check the name and parameters of the
 * request sent.
 */
package com.zt.pm2.ProjectMgrSum;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectMgrSumTest {

    @Test
    public void aSummaryOpensAndTakesAMessage() throws Exception {
        TestBackend.use("com/zt/pm2b/mgrsum");
        ProjectMgrSumBaseActivity list = Robolectric.buildActivity(ProjectMgrSumBaseActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        // Tapping row 0 starts the detail screen, which is then built from that same intent.
        shadowOf(list.getListView()).performItemClick(0);

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectMgrSumDetailActivity.class.getName(), opened.getComponent().getClassName());
        ProjectMgrSumDetailActivity detail = Robolectric.buildActivity(ProjectMgrSumDetailActivity.class, opened).setup().get();
        assertEquals("基础阶段管理总结", ((TextView) detail.findViewById(R.id.sumContent)).getText().toString());
        // The checker's name is shown behind a "检查人:" prefix.
        assertEquals("检查人:王五", ((TextView) detail.findViewById(R.id.checkMan)).getText().toString());

        ((EditText) detail.findViewById(R.id.msgEdit)).setText("请补充照片");
        detail.findViewById(R.id.msgButton).performClick();
        TextView board = detail.findViewById(R.id.msgBoard);
        // The board shows the new message once the post has been answered, so the test waits for
        // its end rather than comparing the whole text.
        await(() -> board.getText().toString().endsWith("请补充照片"));
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setProjectMgrSumMsgBoard", write.get("name").getAsString());
        // The message is sent with the id of the opened summary, 71, and the typed text.
        assertEquals("71", write.getAsJsonObject("params").get("id").getAsString());
        assertEquals("请补充照片", write.getAsJsonObject("params").get("message").getAsString());
    }

    @Test
    public void aSummaryIsAddedWhenThePermissionAllowsIt() throws Exception {
        TestBackend.use("com/zt/pm2b/mgrsumdenied");
        ProjectMgrSumBaseActivity list = Robolectric.buildActivity(ProjectMgrSumBaseActivity.class).setup().get();
        // Under "mgrsumdenied" the permission check refuses, so a toast appears and no screen
        // starts.
        shadowOf(list).clickMenuItem(R.id.menu_new);
        await(() -> "您没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());

        // Swapping the answers while the list stays open shows that the check runs again on each
        // click.
        TestBackend.use("com/zt/pm2b/mgrsum");
        shadowOf(list).clickMenuItem(R.id.menu_new);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        AddMgrSumActivity add = follow(list, AddMgrSumActivity.class);
        ((EditText) add.findViewById(R.id.projectName)).setText("滨江花园");
        ((EditText) add.findViewById(R.id.sumContent)).setText("主体阶段总结");
        // The save item is an action view, so the menu is inflated on a platform menu and the
        // button inside it is clicked.
        Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setProjectMgrSum", write.get("name").getAsString());
        assertEquals("滨江花园", write.getAsJsonObject("params").get("projectName").getAsString());
        assertEquals("主体阶段总结", write.getAsJsonObject("params").get("sumContent").getAsString());
        // The add screen finishes after the write, closing itself once the save has been answered.
        await(add::isFinishing);
    }
}
