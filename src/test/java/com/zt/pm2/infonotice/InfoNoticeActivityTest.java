/*
 * Opens the notice list for one organization passed as the orgId extra, waits for the two served
 * notices, and checks how the second one is bound: its title, plus a subtitle that joins
 * organization, publisher and date with fixed spacing.
 */
package com.zt.pm2.infonotice;

import static com.zt.pm2.Pm2bTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoNoticeActivityTest {

    @Test
    public void listsTheNotices() throws Exception {
        TestBackend.use("com/zt/pm2b/infonotice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoNoticeActivity.class).putExtra("orgId", "ZTJS05");
        InfoNoticeActivity activity = Robolectric.buildActivity(InfoNoticeActivity.class, intent).setup().get();

        await(() -> activity.getListAdapter().getCount() == 2);
        View row = activity.getListAdapter().getView(1, null, activity.getListView());
        assertEquals("安全检查安排", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The subtitle is compared character for character, including the three spaces between
        // fields and no separator after the date label.
        assertEquals("组织:五公司   发布人:李四   日期2024-05-08", ((TextView) row.findViewById(R.id.subTitle)).getText().toString());
    }
}
