/*
 * Checks that the loading dialog from showLoading belongs to the activity that asked for it. A
 * second activity, opened after the first has been destroyed, must get a different Dialog instance
 * that is showing. That dialog must then close through dismissLoading, even once its activity is
 * finishing.
 */
package cn.talverio.zti.biz.ext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.talverio.zti.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The shared loading dialog: a screen that goes leaves it to no other screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    private static ActivityController<AppCompatActivity> screen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompatActivity needs an AppCompat theme when
        // it builds its views.
        controller.get().setTheme(R.style.Theme_zti_NoActionBar);
        return controller.setup();
    }

    @Test
    public void theNextScreenGetsItsOwnDialogAndAFinishingScreenClosesIt() {
        ActivityController<AppCompatActivity> first = screen();
        DialogEXTKt.showLoading(first.get(), "");
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        // The first activity is taken all the way to destroyed, so the next showLoading call finds
        // its earlier owner gone.
        first.pause().stop().destroy();

        AppCompatActivity next = screen().get();
        DialogEXTKt.showLoading(next, "");
        Dialog nextDialog = ShadowDialog.getLatestDialog();
        // Checking identity rather than just visibility shows that the first screen's dialog was
        // not reused.
        assertNotSame(firstDialog, nextDialog);
        assertTrue(nextDialog.isShowing());

        next.finish();
        DialogEXTKt.dismissLoading(next);
        assertFalse(nextDialog.isShowing());
    }
}
