/*
 * Opens the message manager with the work backend folder and checks the first tab's unread count
 * and the result intent. The tab title fills in asynchronously, so the test pumps the main looper
 * in a bounded loop until the title matches, then asserts on that title and on the unReadCount
 * extra of the result.
 */
package cn.talverio.zti.biz.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.message.page.MessageManagerActivity;

import com.google.android.material.tabs.TabLayout;
import com.talverio.zti.biz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Messages: the unread page loads the server's notices, counts them on its tab and hands the count back. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    @Test
    public void theUnreadTabCountsTheNoticesAndReturnsTheCount() throws Exception {
        MessageManagerActivity screen = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about five seconds, let
        // background work post its result; if the title never matches, the loop just ends and the
        // assertion below fails showing the last title.
        for (int i = 0; i < 250 && !"未读(2)".contentEquals(tabs.getTabAt(0).getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("未读(2)", tabs.getTabAt(0).getText().toString());
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("unReadCount", -1));
    }
}
