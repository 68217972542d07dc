/*
 * Drives the app's date dialog under Robolectric and records each value its callback hands back in
 * picked, so a test can count the calls and read what came back. The open helper shows the dialog
 * over a bare activity and returns the dialog window's decor view. The tests find the dialog's
 * buttons in that view and press them through WorkScreens.tap, which lets a second pass first so
 * the tap is not ignored.
 */
package cn.talverio.zti.biz.ext;

import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.talverio.zti.core.utils.DateUtils;

import com.talverio.zti.biz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's date picker: submit hands back the wheels' time, the long-term toggle hands back none. */
@RunWith(RobolectricTestRunner.class)
public class DateDialogTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time. Null entries
     * are kept, which is how the long-term case is seen.
     */
    private final List<Long> picked = new ArrayList<>();

    private View open(Long time) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DialogEXTKt.showCustomDateDialog(screen, time, "选择日期", new boolean[]{true, true, true, false, false, false},
                t -> {
                    picked.add(t);
                    return null;
                });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void submitHandsBackTheTimeShown() {
        View dialog = open(1749517200000L);
        assertFalse(dialog.findViewById(R.id.tv_forlong).isSelected());
        tap(dialog.findViewById(com.bigkoo.pickerview.R.id.btnSubmit));
        assertEquals(1, picked.size());
        // Only the formatted days are compared, so any hours or minutes the wheels drop do not
        // matter.
        assertEquals(DateUtils.Companion.formatDate(1749517200000L, "yyyy-MM-dd"), DateUtils.Companion.formatDate(picked.get(0), "yyyy-MM-dd"));
    }

    @Test
    public void withoutATimeItOpensLongTermAndTheToggleHandsBackNone() {
        View dialog = open(null);
        View longTerm = dialog.findViewById(R.id.tv_forlong);
        assertTrue(longTerm.isSelected());
        // Two taps are made on the toggle, yet the test expects exactly one callback in all, and
        // that callback carries null.
        tap(longTerm);
        tap(longTerm);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }
}
