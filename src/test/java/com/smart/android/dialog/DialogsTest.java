/*
 * Exercises three dialog classes on one Robolectric activity: ListDialog row taps, title and
 * cancel-button visibility, TraditionalDialog's positive button and content across repeated shows,
 * and LoadingDialog's message row. Each dialog is built through its builder or factory, shown, and
 * driven by clicks on views found by id. The tests then read back isShowing, visibility and texts.
 */
package com.smart.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance of the test class for every test, so each test gets its own
     * fully set-up activity to host its dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The photo chooser: the tapped row's index reaches the listener, which closes the list. */
    @Test
    public void listDialogHandsTheTappedIndexToTheListener() {
        List<Integer> picked = new ArrayList<>();
        ListDialog dialog = new ListDialog.Builder(activity).setTitle("选择图片").setItems(new String[]{"拍照", "相册"})
                .setOnItemClickListener((d, which) -> {
                    picked.add(which);
                    d.dismiss();
                }).create();
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_items);
        // A click needs a row view; building one from the adapter for position 1, with id 1,
        // imitates a tap on the second item.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(List.of(1), picked);
        assertFalse(dialog.isShowing());
        assertEquals("选择图片", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void listDialogCancelButtonCancelsUnlessHidden() {
        ListDialog dialog = new ListDialog.Builder(activity).setItems(new String[]{"a"}).create();
        dialog.show();
        // No title was set, so the title view is expected to be hidden rather than shown empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());

        ListDialog hidden = new ListDialog.Builder(activity).setItems(new String[]{"a"}).hideCancelButton().create();
        hidden.show();
        // hideCancelButton takes the cancel button out of the layout as GONE rather than leaving
        // it visible.
        assertEquals(View.GONE, hidden.findViewById(R.id.btn_negative).getVisibility());
    }

    /** A positive button without a listener only dismisses; with one, the listener gets which = 1. */
    @Test
    public void traditionalDialogPositiveButtonRules() {
        TraditionalDialog plain = new TraditionalDialog.Builder(activity).setMessage("m").create();
        plain.show();
        plain.getPositiveButton().performClick();
        assertFalse(plain.isShowing());

        List<Integer> which = new ArrayList<>();
        TraditionalDialog single = new TraditionalDialog.Builder(activity).setTitle("t").setSingleButton()
                .setPositiveButton("好", (d, w) -> which.add(w)).create();
        single.show();
        // setSingleButton hides the row that holds the pair of buttons.
        assertEquals(View.GONE, single.findViewById(R.id.rl_multi_button).getVisibility());
        single.getPositiveButton().performClick();
        assertEquals(List.of(1), which);
        // The listener here does not call dismiss, so with a listener set the dialog is expected
        // to stay open.
        assertTrue(single.isShowing());
    }

    /** A dialog shown, dismissed and shown again shows its message once. */
    @Test
    public void traditionalDialogShownAgainShowsItsMessageOnce() {
        TraditionalDialog dialog = new TraditionalDialog.Builder(activity).setMessage("m").create();
        dialog.show();
        dialog.dismiss();
        dialog.show();
        LinearLayout content = dialog.findViewById(R.id.ll_content_container);
        // Showing again must not add the message view to the container a second time; exactly one
        // child confirms it.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void loadingDialogShowsItsMessageOnlyWhenSet() {
        LoadingDialog dialog = LoadingDialog.create(activity);
        dialog.show();
        TextView message = dialog.findViewById(R.id.tv_loading_message);
        assertEquals(View.GONE, message.getVisibility());
        dialog.setMessage("加载中");
        // Visibility is read only after the main looper runs, so any update that setMessage posts
        // has been applied.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("加载中", message.getText().toString());
    }
}
