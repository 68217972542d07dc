/*
 * Carries one evaluation row of a construction part, filled one setter per JSON key by the
 * activity's child parser. The list adapter shows standardNode as the row label and provisionNodes
 * as its content. A tap passes only the id on to the detail screen, and the tap is ignored when
 * the id is empty or null. Setters store values without any checks, so a field that is never set
 * stays null.
 */
package com.zt.pm2x.completionUptoStandard;

import java.util.Date;

public class EvaluationItem {
	private String id; // 标识
	private String constructionPart; // 施工部位
	/**
	 * Kept as a plain string taken from the row's parentId key; it is not a reference to a
	 * ConstructionPartGroup object.
	 */
	private String parentId;
	private String standardNode; // 标准条款及节点
	private String provisionNodes; // 条款及节点
	private String responsiblePerson; // 责任人
	private String proposedStandard; // 申请达标值
	/**
	 * getRecordDate returns this same mutable Date object, so a caller that changes it also
	 * changes this item.
	 */
	private Date recordDate;

	private String evaluationByOneself;// 项目自评行
	private String evaluationByCompany;// 公司验评行

	private String secondByCompany;// 公司二次验评行
	/**
	 * Stored exactly as the server sends it; no format or allowed values are enforced here.
	 */
	private String secondCheckFlg;// 二次验评行

	// 附件
	private String sceneCarryoutPhotoOne;
	/**
	 * Each of the three photos is kept as a triple of strings (value, flag, name); the child
	 * parser fills only this first triple from JSON.
	 */
	private String scenePhotoOneFlg;
	private String scenePhotoOneName;

	/**
	 * The second and third triples mirror the first; items built by loadChildItems leave them
	 * null.
	 */
	private String sceneCarryoutPhotoTwo;
	private String scenePhotoTwoFlg;
	private String scenePhotoTwoName;

	private String sceneCarryoutPhotoThree;
	private String scenePhotoThreeFlg;
	private String scenePhotoThreeName;

	/**
	 * Boxed, so it may be null; loadChildItems fills it with getInt, which throws JSONException
	 * when the key is missing or not numeric, and that makes the whole child load fail.
	 */
	private Integer sortNum;

	public Integer getSortNum() {
		return sortNum;
	}

	public void setSortNum(Integer  sortNum) {
		this.sortNum = sortNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setProposedStandard(String proposedStandard) {
		this.proposedStandard = proposedStandard;
	}

	public void setProvisionNodes(String provisionNodes) {
		this.provisionNodes = provisionNodes;
	}

	public void setResponsiblePerson(String responsiblePerson) {
		this.responsiblePerson = responsiblePerson;
	}

	public void setSceneCarryoutPhotoOne(String sceneCarryoutPhotoOne) {
		this.sceneCarryoutPhotoOne = sceneCarryoutPhotoOne;
	}

	public void setSceneCarryoutPhotoThree(String sceneCarryoutPhotoThree) {
		this.sceneCarryoutPhotoThree = sceneCarryoutPhotoThree;
	}

	public void setSceneCarryoutPhotoTwo(String sceneCarryoutPhotoTwo) {
		this.sceneCarryoutPhotoTwo = sceneCarryoutPhotoTwo;
	}

	public void setScenePhotoOneFlg(String scenePhotoOneFlg) {
		this.scenePhotoOneFlg = scenePhotoOneFlg;
	}

	public void setScenePhotoOneName(String scenePhotoOneName) {
		this.scenePhotoOneName = scenePhotoOneName;
	}

	public void setScenePhotoThreeFlg(String scenePhotoThreeFlg) {
		this.scenePhotoThreeFlg = scenePhotoThreeFlg;
	}

	public void setScenePhotoThreeName(String scenePhotoThreeName) {
		this.scenePhotoThreeName = scenePhotoThreeName;
	}

	public void setScenePhotoTwoFlg(String scenePhotoTwoFlg) {
		this.scenePhotoTwoFlg = scenePhotoTwoFlg;
	}

	public void setScenePhotoTwoName(String scenePhotoTwoName) {
		this.scenePhotoTwoName = scenePhotoTwoName;
	}

	public void setSecondByCompany(String secondByCompany) {
		this.secondByCompany = secondByCompany;
	}

	public void setSecondCheckFlg(String secondCheckFlg) {
		this.secondCheckFlg = secondCheckFlg;
	}

	public void setStandardNode(String standardNode) {
		this.standardNode = standardNode;
	}

	public String getConstructionPart() {
		return constructionPart;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public String getEvaluationByCompany() {
		return evaluationByCompany;
	}

	public String getEvaluationByOneself() {
		return evaluationByOneself;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getProposedStandard() {
		return proposedStandard;
	}

	public String getProvisionNodes() {
		return provisionNodes;
	}

	public String getResponsiblePerson() {
		return responsiblePerson;
	}

	public String getSceneCarryoutPhotoOne() {
		return sceneCarryoutPhotoOne;
	}

	public String getSceneCarryoutPhotoThree() {
		return sceneCarryoutPhotoThree;
	}

	public String getSceneCarryoutPhotoTwo() {
		return sceneCarryoutPhotoTwo;
	}

	public String getScenePhotoOneFlg() {
		return scenePhotoOneFlg;
	}

	public String getScenePhotoOneName() {
		return scenePhotoOneName;
	}

	public String getScenePhotoThreeFlg() {
		return scenePhotoThreeFlg;
	}

	public String getScenePhotoThreeName() {
		return scenePhotoThreeName;
	}

	public String getScenePhotoTwoFlg() {
		return scenePhotoTwoFlg;
	}

	public String getScenePhotoTwoName() {
		return scenePhotoTwoName;
	}

	public String getSecondByCompany() {
		return secondByCompany;
	}

	public String getSecondCheckFlg() {
		return secondCheckFlg;
	}

	public String getStandardNode() {
		return standardNode;
	}

	public void setConstructionPart(String constructionPart) {
		this.constructionPart = constructionPart;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public void setEvaluationByCompany(String evaluationByCompany) {
		this.evaluationByCompany = evaluationByCompany;
	}

	public void setEvaluationByOneself(String evaluationByOneself) {
		this.evaluationByOneself = evaluationByOneself;
	}

}
