package com.zt.pm2.completionUptoStandard.groupStatistical;

/**
 * Plain data holder for one success-rate record. Every rate is a String, and only totalCount is
 * numeric, which stays null until set.
 */
public class SuccessRateRecord {

	private String id;
	private String name;
	private String code;
	private String unit;
	private String status;
	private String title;
	private String summary;
	private String description;
	private String note;
	private String location;
	private String firstRate;
	private String secondRate;
	private String passRate;
	private Integer totalCount;
	private String rate;
	private String year;
	private String remark;
	//getter and setter
	public String getTitle() {
		return title;
	}
	public String getUnit() {
		return unit;
	}
	public String getSummary() {
		return summary;
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public String getRate() {
		return rate;
	}
	public String getStatus() {
		return status;
	}
	public String getLocation() {
		return location;
	}
	public String getFirstRate() {
		return firstRate;
	}
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public String getNote() {
		return note;
	}
	public String getId() {
		return id;
	}
	public String getCode() {
		return code;
	}
	public String getPassRate() {
		return passRate;
	}
	public String getSecondRate() {
		return secondRate;
	}
	public String getRemark() {
		return remark;
	}
	public String getYear() {
		return year;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setFirstRate(String firstRate) {
		this.firstRate = firstRate;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setPassRate(String passRate) {
		this.passRate = passRate;
	}
	public void setSecondRate(String secondRate) {
		this.secondRate = secondRate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setYear(String year) {
		this.year = year;
	}
}
