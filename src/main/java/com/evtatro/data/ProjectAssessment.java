/*
 * Serializable holder for one project's assessment: identifiers, organisation, manager, self and
 * group scores, light ratings for schedule, review and measurement, per-colour vote results and a
 * status value. Every field is reached through a plain getter and setter with no checks or derived
 * values, so the object only carries data between the code that fills it and the code that reads
 * it.
 */
package com.evtatro.data;

import java.io.Serializable;

public class ProjectAssessment implements Serializable{

	/**
	 * An explicit serialVersionUID stops Java serialization from computing one from the class
	 * shape, so adding a field does not by itself make older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id; //项目ID
	/**
	 * The assessment date is kept as a String, so its format is whatever the producer supplied and
	 * nothing here parses it.
	 */
	private String ploeAssDate; //评估时间
	private String actualMeasureLight;
	/**
	 * Double wrappers let a missing score stay null, and arithmetic on an unset one unboxes and
	 * throws NullPointerException.
	 */
	private Double groupAss; //投票总得分
	private Double selfAss; //自评总得分
	private String projectCheckLight; //项目审查
	/**
	 * Unlike the other lights, this one starts as "", so getScheduleLight returns "" rather than
	 * null on a fresh object.
	 */
	private String scheduleLight = ""; //项目进度
	private String constructionArea; //项目面积
	private String videoPloeResult; //视频评估结果
	/**
	 * Starts at 0 rather than null, so an unset status reads as 0.
	 */
	private Integer statusForPloe = 0;
	private String voteResult; //投票结果
	private String projectManager; //项目经理
	private String projectName; //项目名称
	private String orgId; //所属组织ID
	private String orgName; //所属组织名称
	/**
	 * The three colour results are Strings and are not checked against voteResult or against each
	 * other.
	 */
	private String allLightRed; //投票结果：红灯
	private String allLightYellow; //投票结果：黄灯
	private String allLightGreen; //投票结果：绿灯
	
	public String getActualMeasureLight() {
		return actualMeasureLight;
	}
	public String getAllLightGreen() {
		return allLightGreen;
	}
	public String getAllLightRed() {
		return allLightRed;
	}
	public String getAllLightYellow() {
		return allLightYellow;
	}
	public String getConstructionArea() {
		return constructionArea;
	}
	public Double getGroupAss() {
		return groupAss;
	}
	public String getId() {
		return id;
	}

	public String getOrgId() {
		return orgId;
	}
	
	public String getOrgName() {
		return orgName;
	}
	
	public String getPloeAssDate() {
		return ploeAssDate;
	}

	public String getProjectCheckLight() {
		return projectCheckLight;
	}

	public String getProjectManager() {
		return projectManager;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getScheduleLight() {
		return scheduleLight;
	}

	public Double getSelfAss() {
		return selfAss;
	}

	public Integer getStatusForPloe() {
		return statusForPloe;
	}

	public String getVideoPloeResult() {
		return videoPloeResult;
	}

	public String getVoteResult() {
		return voteResult;
	}

	public void setActualMeasureLight(String actualMeasureLight) {
		this.actualMeasureLight = actualMeasureLight;
	}
	
	public void setAllLightGreen(String allLightGreen) {
		this.allLightGreen = allLightGreen;
	}
	public void setAllLightRed(String allLightRed) {
		this.allLightRed = allLightRed;
	}
	public void setAllLightYellow(String allLightYellow) {
		this.allLightYellow = allLightYellow;
	}
	public void setConstructionArea(String constructionArea) {
		this.constructionArea = constructionArea;
	}
	public void setGroupAss(Double groupAss) {
		this.groupAss = groupAss;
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
	
	public void setPloeAssDate(String ploeAssDate) {
		this.ploeAssDate = ploeAssDate;
	}

	public void setProjectCheckLight(String projectCheckLight) {
		this.projectCheckLight = projectCheckLight;
	}
	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setScheduleLight(String scheduleLight) {
		this.scheduleLight = scheduleLight;
	}
	public void setSelfAss(Double selfAss) {
		this.selfAss = selfAss;
	}
	public void setStatusForPloe(Integer statusForPloe) {
		this.statusForPloe = statusForPloe;
	}
	public void setVideoPloeResult(String videoPloeResult) {
		this.videoPloeResult = videoPloeResult;
	}
	public void setVoteResult(String voteResult) {
		this.voteResult = voteResult;
	}
}
