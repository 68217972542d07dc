/*
 * Opens the technology video list against the "videos" answers, expands its only category and
 * plays the first video. It checks that the player is given a path on the server rather than a
 * local file.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.zt.R;
import com.zt.TechnologyVideoActivity;
import com.zt.TechnologyVideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 技术视频: a category's videos and playing one from the server. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("videos");
	}

	@Test
	public void aCategoryListsItsVideosAndOneIsPlayedFromTheServer() {
		final TechnologyVideoActivity videos = start(TechnologyVideoActivity.class);
		final ExpandableListView list = videos.findViewById(R.id.expandableListViewTechnologyVideo);
		// Categories arrive from the backend, and one group is expected.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		tapRow(list, 0);
		waitFor(() -> list.isGroupExpanded(0));
		// Once group 0 is expanded, flat position 1 is its first video.
		tapRow(list, 1);
		TechnologyVideoPlayerActivity player = follow(videos, TechnologyVideoPlayerActivity.class);
		VideoView video = player.findViewById(R.id.videoViewTechnologyVideoView);
		// The video path is the server address joined with the video's relative path.
		assertEquals("http://127.0.0.1:18089/VideoTutorial/videosc/pour.mp4", shadowOf(video).getVideoPath());
	}
}
