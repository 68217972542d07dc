/*
 * Holds one record's text fields, two float sizes and three dates, each read and written through
 * its own accessor with no checks. The three Date fields are declared after the methods, which
 * Java allows for instance fields.
 */
package com.evtatro.data;

import java.util.Date;

public class ProjectDetail2 {

	private String code;
	private String title;
	private String unit;
	/**
	 * Width and height start at 0.0f until set, while the String and Date fields start null.
	 */
	private float height;
	private String remark;
	private float width;
	private String category;
	private String owner;
	private String typeName;

	public String getCategory() {
		return category;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * The Date getters return the stored object itself, so changing a returned Date changes this
	 * record too.
	 */
	public Date getPublishDate() {
		return publishDate;
	}

	public String getCode() {
		return code;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getRemark() {
		return remark;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public String getOwner() {
		return owner;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	private Date publishDate;
	private Date updateDate;

	private Date createDate;

}
