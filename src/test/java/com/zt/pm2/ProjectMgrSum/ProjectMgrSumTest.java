package com.zt.pm2.ProjectMgrSum;

import static com.zt.pm2.Pm2bTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectMgrSumTest {

    @Test
    public void aSummaryOpensAndTakesAMessage() throws Exception {
        TestBackend.use("com/zt/pm2b/mgrsum");
        ProjectMgrSumBaseActivity list = Robolectric.buildActivity(ProjectMgrSumBaseActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        shadowOf(list.getListView()).performItemClick(0);

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectMgrSumDetailActivity.class.getName(), opened.getComponent().getClassName());
        ProjectMgrSumDetailActivity detail = Robolectric.buildActivity(ProjectMgrSumDetailActivity.class, opened).setup().get();
        assertEquals("基础阶段管理总结", ((TextView) detail.findViewById(R.id.sumContent)).getText().toString());
        assertEquals("检查人:王五", ((TextView) detail.findViewById(R.id.checkMan)).getText().toString());

        ((EditText) detail.findViewById(R.id.msgEdit)).setText("请补充照片");
        detail.findViewById(R.id.msgButton).performClick();
        TextView board = detail.findViewById(R.id.msgBoard);
        await(() -> board.getText().toString().endsWith("请补充照片"));
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setProjectMgrSumMsgBoard", write.get("name").getAsString());
        assertEquals("71", write.getAsJsonObject("params").get("id").getAsString());
        assertEquals("请补充照片", write.getAsJsonObject("params").get("message").getAsString());
    }
}
