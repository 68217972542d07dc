/*
 * Holds one acceptance row's texts, its sort position and its link to a parent group code, with no
 * logic beyond getters and setters. Of the eleven fields, only dutyName, itemCode, itemTitle,
 * score, imageUrl and parentCode have getters. Every field is null, or 0 for sortOrder, until set.
 */
package com.zt.pm2.branchPredictionrisk;

/**
 * One row of an acceptance group (CommonUpdateActivity): a check point of the acceptance record, or a header row
 * made with parentCode "tag".
 */
public class ProblemItem {
	private String dutyName;
	private String dutyCode;
	private String checkItem;
	private String itemCode;
	private String itemTitle;
	private String standard;
	/**
	 * Kept as text, so callers compare or parse the score as a string.
	 */
	private String score;
	private String remark;
	private String imageUrl;
	private String parentCode;
	/**
	 * An int, so a row that never gets a sort position has 0.
	 */
	private int sortOrder;

	public ProblemItem() {
	}

	/**
	 * Sets only the code and parent code; every other field stays null and sortOrder 0.
	 */
	public ProblemItem(String itemCode, String parentCode) {
		this.itemCode = itemCode;
		this.parentCode = parentCode;
	}

	public String getDutyName() {
		return dutyName;
	}

	public void setDutyName(String dutyName) {
		this.dutyName = dutyName;
	}

	public void setDutyCode(String dutyCode) {
		this.dutyCode = dutyCode;
	}

	public void setCheckItem(String checkItem) {
		this.checkItem = checkItem;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
