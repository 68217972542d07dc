/*
 * Holds one record's text fields and a creation date as plain values, each set and read through
 * its own accessor with no checks or derived values. Every field is null until its setter runs.
 */
package com.evtatro.data;

import java.util.Date;

public class InspectionInfo {
	
	private String title;
	private String name;
	private String remark;
	private String unit;
	
	private String status;
	
	private String code;
	private Date createDate;
	private String type;
	
	private String stage;
	private String area;
	
	private String level;
	private String summary;
	
	
	

	
	public String getTitle() {
		return title;
	}
	public String getUnit() {
		return unit;
	}
	public String getName() {
		return name;
	}
	public String getRemark() {
		return remark;
	}
	public String getStatus() {
		return status;
	}
	public String getStage() {
		return stage;
	}
	public String getArea() {
		return area;
	}
	public String getLevel() {
		return level;
	}

	public String getCode() {
		return code;
	}
	public String getType() {
		return type;
	}
	/**
	 * Returns the same Date object that was set, not a copy, so changing that object later also
	 * changes what this record holds.
	 */
	public Date getCreateDate() {
		return createDate;
	}
	
	
	public String getSummary() {
		return summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	
}
