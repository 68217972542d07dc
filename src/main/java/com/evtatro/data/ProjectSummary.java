/*
 * Holds a summary record's six text fields and two dates as plain values with paired accessors and
 * no checks; all eight start null until set.
 */
package com.evtatro.data;

import java.util.Date;

public class ProjectSummary {
	private String name;
	private String code;
	private String unit;
	private Date createDate;
	private String typeName;
	private String remark;
	private String owner;
	private Date updateDate;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getUnit() {
		return unit;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that changes it changes this
	 * record.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public String getOwner() {
		return owner;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
