/*
 * Checks under Robolectric that the image preview sheet, given three paths and a start index,
 * opens on that picture and shows its counter as position over total.
 */
package cn.talverio.zti.biz.widget.image;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Preview of a form's pictures: the sheet opens at the tapped picture and counts "current/total". */
@RunWith(RobolectricTestRunner.class)
public class MultipleImageBottomSheetFragmentTest {

    @Test
    public void opensAtTheTappedPictureAndCountsPages() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.talverio.zti.biz.R.style.Theme_zti_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        MultipleImageBottomSheetFragment sheet = MultipleImageBottomSheetFragment.Companion
                .newInstance(new ArrayList<>(List.of("/a.png", "/b.png", "/c.png")), 1);
        sheet.show(activity.getSupportFragmentManager(), "preview");
        // show commits the fragment asynchronously, so the main looper must run before the sheet's
        // views exist and the counter can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", sheet.viewBinding.changeView.getText().toString());
    }
}
