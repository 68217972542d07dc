/*
 * Loads the news fixture, waits for the single title in the list, renders and taps it, and follows
 * the started intent to the story screen. The test passes once the story screen's title equals the
 * story's heading.
 */
package com.zt.pm2.news.engineeringManagement;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineeringNewsTest {

    @Test
    public void aNewsTitleOpensItsStory() throws Exception {
        TestBackend.use("com/zt/pm2b/news");
        NewsTitleListActivity titles = Robolectric.buildActivity(NewsTitleListActivity.class).setup().get();
        await(() -> titles.getListAdapter().getCount() == 1);
        renderAll(titles.getListView());
        tapRow(titles.getListView(), 0);
        NewsTitleDetailsImageActivity story = follow(titles, NewsTitleDetailsImageActivity.class);
        // getTitle returns a CharSequence, so contentEquals compares it with the String character
        // by character.
        await(() -> "项目观摩会召开".contentEquals(story.getTitle()));
    }
}
