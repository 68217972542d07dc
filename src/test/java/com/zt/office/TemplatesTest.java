/*
 * Drives the yearly template, training and project-assessment screens against the "templates"
 * backend answers. The year list is started with a title extra, and its rows lead either to
 * BaseUnitGuidActivity or to TemplateActivity, depending on that title. Each step waits for the
 * list to load before tapping, then follows the started intent to the next screen.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.rows;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.BaseUnitGuidActivity;
import com.zt.NewsDetailsActivity;
import com.zt.ProjectAssActivity;
import com.zt.R;
import com.zt.TemplateActivity;
import com.zt.TemplateYearActivity;
import com.zt.TrainingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 基层工作评估指导, 一把手学习心得, 项目标准化评估: the yearly templates, training and assessment news. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("templates");
	}

	/**
	 * Builds a fresh row for position and reads one TextView in it, so the text is checked without
	 * scrolling the list.
	 */
	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aYearOfTheAssessmentGuideOpensItsDocuments() {
		// the more-apps tile opens the years with its own title
		final TemplateYearActivity years = start(TemplateYearActivity.class, new Intent().putExtra("title", "基层工作评估指导"));
		final ListView list = years.findViewById(R.id.mlist);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("2023年基层工作评估指导", text(list, 0, R.id.textViewMainListItem));

		tapRow(list, 0);
		// follow takes the intent the year list started and creates that screen from it.
		final BaseUnitGuidActivity guides = follow(years, BaseUnitGuidActivity.class);
		final ListView documents = guides.findViewById(R.id.listViewNews);
		waitFor(() -> rows(documents) == 2);
		tapRow(documents, 0);
		final NewsDetailsActivity document = follow(guides, NewsDetailsActivity.class);
		// The document screen sets its title once the text has loaded.
		waitFor(() -> "基层评估细则".contentEquals(document.getTitle()));
	}

	@Test
	public void aYearOfTheHeatVisitsOpensItsTemplates() {
		final TemplateYearActivity years = start(TemplateYearActivity.class, new Intent().putExtra("title", "高温慰问"));
		final ListView list = years.findViewById(R.id.mlist);
		waitFor(() -> list.getAdapter().getCount() == 2);
		tapRow(list, 1);
		final TemplateActivity templates = follow(years, TemplateActivity.class);
		// With the title "高温慰问", row 1 is the year 2022, passed on as the "year" extra.
		assertEquals("2022", templates.getIntent().getStringExtra("year"));
		final ListView documents = templates.findViewById(R.id.listViewNews);
		waitFor(() -> rows(documents) == 2);
	}

	@Test
	public void trainingNamesTheWriterAndUnit() {
		final TrainingActivity training = start(TrainingActivity.class);
		final ListView list = training.findViewById(R.id.listViewNews);
		waitFor(() -> rows(list) == 2);
		// The sub line joins name, unit and date with fixed labels and runs of spaces.
		assertEquals("姓名:刘三      单位:一公司      发布日期:2023-03-01", text(list, 0, R.id.textViewSubListItem));
	}

	@Test
	public void projectAssessmentNewsOpensItsText() {
		final ProjectAssActivity news = start(ProjectAssActivity.class);
		final ListView list = news.findViewById(R.id.listViewNews);
		waitFor(() -> rows(list) == 2);
		tapRow(list, 1);
		// The second row's news id, "t2", is handed to the opened screen as "id".
		assertEquals("t2", org.robolectric.Shadows.shadowOf(news).getNextStartedActivity().getStringExtra("id"));
	}
}
