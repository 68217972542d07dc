/*
 * Holds one news row's fields. subtitleType, imageData, itemType and topWeight have setters but no
 * getters, so they can be filled but not read back through this class. id, title, date, subtitle,
 * category and url can be both read and written.
 */
package com.evtatro.data;

import java.util.Date;

/**
 * A row of a news list: a text row (itemType 0) or a row with a Base64 image (itemType 1).
 */
public class NewsItem {
	private String id;
	private String title;
	private Date date;
	private String subtitle;
	private String subtitleType;
	private String imageData;
	/**
	 * Stays 0, the text-row kind, until setItemType is called; topWeight likewise starts at 0.
	 */
	private int itemType;
	private long topWeight;
	private String category;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSubtitleType(String subtitleType) {
		this.subtitleType = subtitleType;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setTopWeight(long topWeight) {
		this.topWeight = topWeight;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
