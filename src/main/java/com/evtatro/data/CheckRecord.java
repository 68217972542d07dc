/*
 * Carries the header fields of one measurement record, with a getter and setter for each field. It
 * implements Serializable so it can travel as an Intent extra, which means every field type must
 * stay serializable; String, Double, Date and Boolean all are. Scores and flags are boxed types,
 * so each can be null when no value was given.
 */
package com.evtatro.data;

import java.io.Serializable;
import java.util.Date;

/**
 * The header of one actual-measurement record (a row of getActualMeasureList). It travels between
 * the measurement screens as the "measureRecordHead" extra.
 */
public class CheckRecord implements Serializable {
	private String id;
	/**
	 * Boxed, so an absent score stays null instead of reading as 0.0; unboxing a null, as in a
	 * double comparison, throws NullPointerException.
	 */
	private Double targetScore;
	private Double actualScoreCompany;
	private Double senseScore;
	private String checkItem;
	private String checkMan;
	private String checkName;
	private String buildingName;
	private String floorNo;
	private String light;
	private String projectId;
	/**
	 * Serialized with the record; a null date stays null after the trip.
	 */
	private Date measureDate;
	/**
	 * Boxed Booleans have three states: null, true and false. Writing if (record.getIsRunRight())
	 * throws when the value is null.
	 */
	private Boolean isProjectDept;
	private Boolean isInstrumentRight;
	private Boolean isRunRight;
	private Boolean isTeamRight;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getTargetScore() {
		return targetScore;
	}

	public void setTargetScore(Double targetScore) {
		this.targetScore = targetScore;
	}

	public Double getActualScoreCompany() {
		return actualScoreCompany;
	}

	public void setActualScoreCompany(Double actualScoreCompany) {
		this.actualScoreCompany = actualScoreCompany;
	}

	public Double getSenseScore() {
		return senseScore;
	}

	public void setSenseScore(Double senseScore) {
		this.senseScore = senseScore;
	}

	public String getCheckItem() {
		return checkItem;
	}

	public void setCheckItem(String checkItem) {
		this.checkItem = checkItem;
	}

	public String getCheckMan() {
		return checkMan;
	}

	public void setCheckMan(String checkMan) {
		this.checkMan = checkMan;
	}

	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getFloorNo() {
		return floorNo;
	}

	public void setFloorNo(String floorNo) {
		this.floorNo = floorNo;
	}

	public String getLight() {
		return light;
	}

	public void setLight(String light) {
		this.light = light;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns the stored Date object itself, so calling setTime on it also changes this record.
	 */
	public Date getMeasureDate() {
		return measureDate;
	}

	public void setMeasureDate(Date measureDate) {
		this.measureDate = measureDate;
	}

	public Boolean getIsProjectDept() {
		return isProjectDept;
	}

	public void setIsProjectDept(Boolean isProjectDept) {
		this.isProjectDept = isProjectDept;
	}

	public Boolean getIsInstrumentRight() {
		return isInstrumentRight;
	}

	public void setIsInstrumentRight(Boolean isInstrumentRight) {
		this.isInstrumentRight = isInstrumentRight;
	}

	public Boolean getIsRunRight() {
		return isRunRight;
	}

	public void setIsRunRight(Boolean isRunRight) {
		this.isRunRight = isRunRight;
	}

	public Boolean getIsTeamRight() {
		return isTeamRight;
	}

	public void setIsTeamRight(Boolean isTeamRight) {
		this.isTeamRight = isTeamRight;
	}
}
