/*
 * Holds one problem record's texts and two dates, with no logic beyond getters and setters. All
 * twenty fields have setters, but only problemId, problemLevel, problemStatus, reportPerson,
 * reportDept, rectifyDept, rectifyDate, locationName and remark can be read back. Every field is
 * null until its setter is called; the class has only the default constructor.
 */
package com.zt.pm2.branchPredictionrisk;

import java.util.Date;

/**
 * One problem record of the photo list (PicListActivity), filled from a getProblemRecordStoreList row.
 */
public class ProblemRecord {
	private String problemId;
	private String problemType;
	private String problemLevel;
	private String problemDesc;
	private String problemStatus;
	private String reportPerson;
	private String reportDept;
	private String rectifyDept;
	private String rectifyPerson;
	private String rectifyLimit;
	private String rectifyMeasure;
	private String checkResult;
	/**
	 * Text, unlike reportDate and verifyDate, so it holds the date as it was given, unparsed.
	 */
	private String rectifyDate;
	private String verifyPerson;
	private String verifyOpinion;
	private String areaCode;
	private String locationName;
	private String remark;
	/**
	 * Date objects, stored as the references passed in.
	 */
	private Date reportDate;
	private Date verifyDate;

	public String getProblemId() {
		return problemId;
	}

	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}

	public void setProblemType(String problemType) {
		this.problemType = problemType;
	}

	public String getProblemLevel() {
		return problemLevel;
	}

	public void setProblemLevel(String problemLevel) {
		this.problemLevel = problemLevel;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	public String getProblemStatus() {
		return problemStatus;
	}

	public void setProblemStatus(String problemStatus) {
		this.problemStatus = problemStatus;
	}

	public String getReportPerson() {
		return reportPerson;
	}

	public void setReportPerson(String reportPerson) {
		this.reportPerson = reportPerson;
	}

	public String getReportDept() {
		return reportDept;
	}

	public void setReportDept(String reportDept) {
		this.reportDept = reportDept;
	}

	public String getRectifyDept() {
		return rectifyDept;
	}

	public void setRectifyDept(String rectifyDept) {
		this.rectifyDept = rectifyDept;
	}

	public void setRectifyPerson(String rectifyPerson) {
		this.rectifyPerson = rectifyPerson;
	}

	public void setRectifyLimit(String rectifyLimit) {
		this.rectifyLimit = rectifyLimit;
	}

	public void setRectifyMeasure(String rectifyMeasure) {
		this.rectifyMeasure = rectifyMeasure;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getRectifyDate() {
		return rectifyDate;
	}

	public void setRectifyDate(String rectifyDate) {
		this.rectifyDate = rectifyDate;
	}

	public void setVerifyPerson(String verifyPerson) {
		this.verifyPerson = verifyPerson;
	}

	public void setVerifyOpinion(String verifyOpinion) {
		this.verifyOpinion = verifyOpinion;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Stores the caller's Date itself, so a later change to that object changes this record's date
	 * too.
	 */
	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	/**
	 * Like setReportDate, this keeps the same Date object the caller holds.
	 */
	public void setVerifyDate(Date verifyDate) {
		this.verifyDate = verifyDate;
	}
}
