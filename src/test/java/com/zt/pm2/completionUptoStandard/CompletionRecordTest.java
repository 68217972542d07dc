package com.zt.pm2.completionUptoStandard;

import static com.zt.pm2.Screens.follow;
import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

/** 竣工达标: the project list and the record detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class CompletionRecordTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2a/completion");
		Screens.signIn();
	}

	@Test
	public void listOpensTheRecordDetail() {
		final CompletionUptoStandardBaseActivity list = start(CompletionUptoStandardBaseActivity.class, new Intent());
		waitFor(() -> list.getListAdapter().getCount() == 2);

		tapRow(list.getListView(), 0);
		final CompletionRecordDetailActivity detail = follow(list, CompletionRecordDetailActivity.class);
		waitFor(() -> detail.getListAdapter().getCount() > 0);
		assertEquals("东湖花园", text(detail.getListView(), 3, R.id.fieldContent));
		assertEquals("一区", text(detail.getListView(), 2, R.id.fieldContent));
	}
}
