package com.evtatro.data;

import java.util.Date;

/**
 * A sent message: name holds its id, category its title, remark the receiver, createDate the date.
 */
public class ItemRecord {
	private String name;
	private String category;
	private String remark;
	private Date createDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
