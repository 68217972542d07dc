package com.evtatro.data;

import java.util.Date;

/**
 * Several accessor pairs cross fields: getUnit/setUnit use remark, getRemark/setRemark use unit,
 * getStatus/setStatus use type, and getType/setType use status. Each pair shares one field, so a
 * value set is the value read back.
 */
public class InspectionInfo {
	
	private String title;
	private String name;
	private String unit;
	private String remark;
	
	private String type;
	
	private String code;
	private Date createDate;
	private String status;
	
	private String stage;
	private String area;
	
	private String level;
	private String summary;
	
	
	

	
	public String getTitle() {
		return title;
	}
	public String getUnit() {
		return remark;
	}
	public String getName() {
		return name;
	}
	public String getRemark() {
		return unit;
	}
	public String getStatus() {
		return type;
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
		return status;
	}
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
		this.remark = unit;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemark(String remark) {
		this.unit = remark;
	}
	public void setStatus(String status) {
		this.type = status;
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
		this.status = type;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	
}
