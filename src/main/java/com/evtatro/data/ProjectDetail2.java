package com.evtatro.data;

import java.util.Date;

/**
 * Accessor names and fields differ. getCategory/setCategory use category2, getCode/setCode use
 * category, getTitle/setTitle use typeName, getTypeName/setTypeName use the String publishDate,
 * and getPublishDate/setPublishDate use the Date publishDate2. Each pair shares one field, so a
 * value set is the value read back.
 */
public class ProjectDetail2 {

	private String category;
	private String typeName;
	private String unit;
	private float height;
	private String remark;
	private float width;
	private String category2;
	private String owner;
	private String publishDate;

	public String getCategory() {
		return category2;
	}

	public String getTypeName() {
		return publishDate;
	}

	public Date getPublishDate() {
		return publishDate2;
	}

	public String getCode() {
		return category;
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
		return typeName;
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
		this.category2 = category;
	}

	public void setTypeName(String typeName) {
		this.publishDate = typeName;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate2 = publishDate;
	}

	public void setCode(String code) {
		this.category = code;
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
		this.typeName = title;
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

	private Date publishDate2;
	private Date updateDate;

	private Date createDate;

}
