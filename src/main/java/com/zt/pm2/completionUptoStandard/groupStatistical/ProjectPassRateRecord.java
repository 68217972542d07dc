package com.zt.pm2.completionUptoStandard.groupStatistical;

/**
 * Plain data holder for one pass-rate record. Counts are Integer, so an unset count is null rather
 * than 0, and unboxing it throws. rate is kept as a String.
 */
public class ProjectPassRateRecord {

	private String id;
	private String name;
	private String code;
	private String unit;
	private String status;
	private String remark;
	private String title;
	private String description;
	private Integer totalCount;
	private Integer passCount;
	private Integer firstCount;
	private Integer secondCount;
	private Integer noPassCount;
	private String rate;
	private String year;
	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}
	public String getDescription() {
		return description;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public Integer getPassCount() {
		return passCount;
	}

	public String getRate() {
		return rate;
	}

	public String getName() {
		return name;
	}

	public Integer getSecondCount() {
		return secondCount;
	}

	public String getYear() {
		return year;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public Integer getFirstCount() {
		return firstCount;
	}

	public Integer getNoPassCount() {
		return noPassCount;
	}

	public String getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setPassCount(Integer passCount) {
		this.passCount = passCount;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSecondCount(Integer secondCount) {
		this.secondCount = secondCount;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFirstCount(Integer firstCount) {
		this.firstCount = firstCount;
	}

	public void setNoPassCount(Integer noPassCount) {
		this.noPassCount = noPassCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
