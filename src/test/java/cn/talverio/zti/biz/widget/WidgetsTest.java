/*
 * Checks three widgets on a plain Robolectric activity: the text avatar, the auto-playing banner
 * and the edit text with a clear icon. Each test creates its widget in code, attaches it where it
 * needs layout, and reads its child views or state directly. The banner test moves the main
 * looper's clock to drive the page turns.
 */
package cn.talverio.zti.biz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.talverio.zti.biz.widget.pager2banner.Banner;
import cn.talverio.zti.biz.widget.pager2banner.IndicatorView;

import com.smart.android.widget.EditTextWithClear;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void textImageViewShowsTheLastTwoCharactersWithoutAnAvatar() {
        TextImageView view = new TextImageView(activity);
        // With a null image the image view is hidden and only the text shows; a three-character
        // name keeps its last two characters.
        view.setTextAndImage("王小明", null);
        TextView text = view.findViewById(com.talverio.zti.biz.R.id.ti_text);
        assertEquals("小明", text.getText().toString());
        assertEquals(View.GONE, view.findViewById(com.talverio.zti.biz.R.id.ti_image).getVisibility());
    }

    /** Auto play turns to the next page after the turning time and wraps after the last one. */
    @Test
    public void bannerTurnsItsPagesAndWraps() {
        Banner banner = new Banner(activity);
        // A fixed 300 by 200 size lets the banner's pager lay out its pages.
        activity.setContentView(banner, new ViewGroup.LayoutParams(300, 200));
        // The setters return the banner, so they chain; the pages turn once every 1000 ms.
        banner.setAutoPlay(true).setAutoTurningTime(1000L).setIndicator(new IndicatorView(activity));
        banner.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                // -1 is MATCH_PARENT, which ViewPager2 requires of the views of its pages.
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // The pager is the banner's first child.
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        // After one turning time of 1000 ms the banner moves from page 0 to page 1; after another
        // it wraps from the last page, 1, back to 0.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void editTextClearIconEmptiesTheText() {
        EditTextWithClear edit = new EditTextWithClear(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(edit, new FrameLayout.LayoutParams(400, 80));
        activity.setContentView(root);
        // Focus is requested before the text is set, the state in which the clear icon is
        // expected.
        edit.requestFocus();
        edit.setText("abc");
        // Index 2 of the relative drawables is the end position, where the clear icon sits.
        assertNotNull(edit.getCompoundDrawablesRelative()[2]);
        long now = SystemClock.uptimeMillis();
        // The touch is sent at x = width - 2, inside the end drawable's area, and only as an
        // ACTION_UP.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, edit.getWidth() - 2, 10, 0));
        assertEquals("", edit.getText().toString());
        // Once the text is empty the icon is removed again.
        assertNull(edit.getCompoundDrawablesRelative()[2]);
    }
}
