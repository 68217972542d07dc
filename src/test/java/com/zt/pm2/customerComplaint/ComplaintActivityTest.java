/*
 * Checks that the complaint screen's first fragment, the group complaint list, shows the single
 * fixture complaint. It also checks that tapping that complaint opens the detail screen, whose
 * text includes the complaint's content.
 */
package com.zt.pm2.customerComplaint;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @Test
    public void aGroupComplaintOpensWithItsHandling() throws Exception {
        TestBackend.use("com/zt/pm2b/complaints");
        ComplaintActivity screen = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        // Relies on the group complaint fragment being the first fragment attached to the screen.
        GroupComplainFragment group = (GroupComplainFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The adapter can still be null before loading returns, so it is checked before its count.
        await(() -> group.getListAdapter() != null && group.getListAdapter().getCount() == 1);
        renderAll(group.getListView());
        tapRow(group.getListView(), 0);

        GroupComplainDetailActivity detail = follow(screen, GroupComplainDetailActivity.class);
        assertTrue(((TextView) detail.findViewById(R.id.groupComplain)).getText().toString().contains("外墙渗水"));
    }
}
