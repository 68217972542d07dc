/*
 * Opens the to-do list with the work backend folder and checks the tab titles once the pending
 * list has loaded. The first tab's count arrives asynchronously, so a bounded loop that pumps the
 * looper waits for it before the assertions.
 */
package cn.talverio.zti.biz.ui.worktodo;

import static org.junit.Assert.assertEquals;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.worktodo.page.MineWorkToDoListActivity;

import com.google.android.material.tabs.TabLayout;
import com.talverio.zti.biz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My to-dos: the pending page loads the server's list and its tab counts it. */
@RunWith(RobolectricTestRunner.class)
public class TodoListTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    @Test
    public void thePendingTabCountsTheListedToDos() throws Exception {
        MineWorkToDoListActivity screen = Robolectric.buildActivity(MineWorkToDoListActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        // At most 250 rounds of 20 ms, about five seconds; on timeout the loop just exits and the
        // assertion below reports the title it found.
        for (int i = 0; i < 250 && !"待办(2)".contentEquals(tabs.getTabAt(0).getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("待办(2)", tabs.getTabAt(0).getText().toString());
        // The second tab's title is expected without a count.
        assertEquals("已办", tabs.getTabAt(1).getText().toString());
    }
}
