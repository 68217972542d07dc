/*
 * Tests the group benchmarking evaluation screens. A helper picks an answer set, opens the single
 * evaluation from the list, checks its served total and waits for its one item. With the
 * groupbench answers a tap on the item opens no dialog. With groupbenchedit, a scoring dialog
 * appears, and the test marks the item missing, checks the write sent, and checks that the new
 * total comes from the reply. The last test checks the page and session cookie of the new
 * benchmark web screen.
 */
package com.zt.pm2.groupbenchmarking;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupBenchmarkingTest {

    /**
     * Takes the answer set as a parameter so one navigation serves both the read-only and the
     * editable case; both sets must serve one evaluation with a total of 92 and one item.
     */
    private static DetailActivity openArchivedEvaluation(String answers) throws Exception {
        TestBackend.use(answers);
        GroupBenchmarkingListActivity list = Robolectric.buildActivity(GroupBenchmarkingListActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());
        tapRow(list.getListView(), 0);
        DetailActivity detail = follow(list, DetailActivity.class);

        assertEquals("总分：92", ((TextView) detail.findViewById(R.id.groupEvalScore)).getText().toString());
        ListView items = detail.findViewById(R.id.groupEvalList);
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        renderAll(items);
        return detail;
    }

    @Test
    public void anArchivedOnSiteEvaluationShowsItsItemsAndOnlyAnEvaluatorScoresThem() throws Exception {
        DetailActivity detail = openArchivedEvaluation("com/zt/pm2b/groupbench");
        Screens.tapRow(detail.findViewById(R.id.groupEvalList), 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aMissingItemIsScoredNoughtAndTheTotalComesFromTheServer() throws Exception {
        DetailActivity detail = openArchivedEvaluation("com/zt/pm2b/groupbenchedit");
        ListView items = detail.findViewById(R.id.groupEvalList);
        // the evaluator's right comes in its own answer; until then a tap opens nothing
        await(() -> {
            // Tapping inside the poll retries until the right has arrived; failed taps leave no
            // dialog, so the first dialog seen is the one to fill.
            Screens.tapRow(items, 0);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_missItem)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_score)).setText("15");
        // The OK button sends one write carrying the item id, missItem as "true" and the typed
        // score of 15 unchanged.
        Screens.dialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> writeCount() == 1);
        JsonObject params = TestBackend.writes().get(0).getAsJsonObject("params");
        assertEquals("i1", params.get("id").getAsString());
        assertEquals("true", params.get("missItem").getAsString());
        assertEquals("15", params.get("score").getAsString());
        // The typed 15 is not added into the total: the display moves from 92 to the server's 90,
        // and the item's own score reads "0" because it was marked missing.
        await(() -> "总分：90".equals(((TextView) detail.findViewById(R.id.groupEvalScore)).getText().toString()));
        assertEquals("0", ((Map) items.getAdapter().getItem(0)).get("score"));
    }

    @Test
    public void theGroupBenchmarkPageLoadsWithTheSession() throws Exception {
        // The token set here must come back as the JSESSIONID cookie for the server host, so the
        // page opens inside the user's session.
        com.evtatro.data.AppConfig.setToken("s-42");
        GroupBenchmarkNewActivity page = Robolectric.buildActivity(GroupBenchmarkNewActivity.class).setup().get();
        assertEquals("http://127.0.0.1:18089/AngularAppNew/#/benchmarking",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.load_webView)).getLastLoadedUrl());
        assertEquals("JSESSIONID=s-42", android.webkit.CookieManager.getInstance().getCookie("http://127.0.0.1:18089"));
    }
}
