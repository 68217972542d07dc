package com.evtatro.data;

import java.util.Date;

/**
 * A chairman's article in the list: id as source, title as summary, the HTML text as title and
 * as its display form (content), and the publish date.
 */
public class ArticleSummary {
	private String source;
	private String summary;
	private String title;
	private CharSequence content;
	private Date publishDate;

	public void setSource(String source) {
		this.source = source;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(CharSequence content) {
		this.content = content;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
}
