/*
 * Opens the group knowledge document list with the title and model flag a group menu would send,
 * waits for the one served document and taps it. The tap must send one clickCountKnowledge write
 * with the document's id, and the loading dialog it raised must be closed before the test ends.
 */
package com.zt.pm2.knowledgeGroupBase;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupKnowledgeTest {

    @Test
    public void aGroupDocumentOpenedIsCounted() throws Exception {
        TestBackend.use("com/zt/pm2b/knowledge");
        Intent fromGroupMenu = new Intent(RuntimeEnvironment.getApplication(), CommonShowKnowledgeGroupActivity.class)
                .putExtra("title", "专业流水").putExtra("modelFlg", "C");
        CommonShowKnowledgeGroupActivity documents =
                Robolectric.buildActivity(CommonShowKnowledgeGroupActivity.class, fromGroupMenu).setup().get();
        await(() -> documents.getListAdapter().getCount() == 1);
        renderAll(documents.getListView());
        tapRow(documents.getListView(), 0);
        await(() -> writeCount() == 1);
        // The reply closes the loading dialog; it must not reach the next test's screen.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        // Only one write is expected, and it is the click count for document k2.
        JsonObject click = TestBackend.writes().get(0);
        assertEquals("clickCountKnowledge", click.get("name").getAsString());
        assertEquals("k2", click.getAsJsonObject("params").get("id").getAsString());
    }
}
