/*
 * Drives the quick-query screen's two menu filters against canned backend replies and checks that
 * the list reloads only on a real choice. open() loads the first fixture and waits until the list
 * shows its one row. Each test then switches the fixture with TestBackend.use, so a reload shows
 * up as the count changing from 1 to 2. withText finds a sheet entry by its label, because the
 * type sheet is clicked through its text rather than an id.
 */
package com.zt.pm2.knowledgeGroupBase;

import static com.zt.pm2.Pm2bTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickQueryActivityTest {

    private static QuickQueryActivity open() throws Exception {
        TestBackend.use("com/zt/pm2b/quick1");
        QuickQueryActivity screen = Robolectric.buildActivity(QuickQueryActivity.class).setup().get();
        await(() -> screen.getListAdapter().getCount() == 1);
        return screen;
    }

    /**
     * Depth-first search from view for a TextView, EditText included, whose text equals text
     * exactly. The first match in child order wins, and null means none, so a missing label makes
     * the caller's performClick fail with a NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTypeFromTheSheetReloadsTheList() throws Exception {
        QuickQueryActivity screen = open();
        TestBackend.use("com/zt/pm2b/quick2");
        shadowOf(screen).clickMenuItem(R.id.menu_typekey);
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "标准化").performClick();
        await(() -> screen.getListAdapter().getCount() == 2);
        // Picking a type also has to dismiss the sheet, not just reload the list.
        assertEquals(false, sheet.isShowing());
    }

    @Test
    public void onlyAKeywordReloadsTheList() throws Exception {
        QuickQueryActivity screen = open();
        TestBackend.use("com/zt/pm2b/quick2");
        shadowOf(screen).clickMenuItem(R.id.menu_titlekey);
        // Confirming with the keyword box left empty must leave the list alone. The main looper is
        // idled, given 300 ms for any background load to post back, and idled again before the
        // count is checked to still be 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getListAdapter().getCount());

        shadowOf(screen).clickMenuItem(R.id.menu_titlekey);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etName)).setText("标准化");
        input.findViewById(R.id.btn_pos).performClick();
        await(() -> screen.getListAdapter().getCount() == 2);
    }
}
