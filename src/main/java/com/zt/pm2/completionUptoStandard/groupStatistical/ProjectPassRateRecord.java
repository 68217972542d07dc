/*
 * Holds one area unit's project pass-rate figures for a check year: the counts of checked, passed,
 * failed and second-check projects, plus the rates already formatted as display strings. Only id
 * and areaUnit can be read back through getters; the other fields are filled through setters.
 * ProjectPassRateSingleDetailActivity reads the same figures from a map whose keys, such as
 * checkProjectNum and totalPassRateShow, match these field names.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

/**
 * One area unit's project pass rates (a getChildPartProjectPassRate row). BeanMapConverter turns it into the
 * map the detail screen reads, keyed by these field names.
 */
public class ProjectPassRateRecord {

	private String id;
	private String orgId;
	private String orgName;
	private String areaUnitId;
	private String areaUnit;
	/**
	 * The count setters take int and box it into these Integer fields, so a field whose setter was
	 * never called stays null rather than zero.
	 */
	private Integer checkYear;
	private Integer checkProjectNum;
	private Integer passProjectNum;
	private Integer noPassProjectNum;
	private Integer secondCheckingNum;
	/**
	 * The *Show fields hold rates as ready-made text; nothing here computes them from the counts.
	 */
	private String totalPassRateShow;
	private String firstPassRateShow;
	private String secondPassRateShow;
	private String noPassRateShow;
	private String averagePassRateShow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setAreaUnitId(String areaUnitId) {
		this.areaUnitId = areaUnitId;
	}

	public String getAreaUnit() {
		return areaUnit;
	}

	public void setAreaUnit(String areaUnit) {
		this.areaUnit = areaUnit;
	}

	public void setCheckYear(int checkYear) {
		this.checkYear = checkYear;
	}

	public void setCheckProjectNum(int checkProjectNum) {
		this.checkProjectNum = checkProjectNum;
	}

	public void setPassProjectNum(int passProjectNum) {
		this.passProjectNum = passProjectNum;
	}

	public void setNoPassProjectNum(int noPassProjectNum) {
		this.noPassProjectNum = noPassProjectNum;
	}

	public void setSecondCheckingNum(int secondCheckingNum) {
		this.secondCheckingNum = secondCheckingNum;
	}

	public void setTotalPassRateShow(String totalPassRateShow) {
		this.totalPassRateShow = totalPassRateShow;
	}

	public void setFirstPassRateShow(String firstPassRateShow) {
		this.firstPassRateShow = firstPassRateShow;
	}

	public void setSecondPassRateShow(String secondPassRateShow) {
		this.secondPassRateShow = secondPassRateShow;
	}

	public void setNoPassRateShow(String noPassRateShow) {
		this.noPassRateShow = noPassRateShow;
	}

	public void setAveragePassRateShow(String averagePassRateShow) {
		this.averagePassRateShow = averagePassRateShow;
	}
}
