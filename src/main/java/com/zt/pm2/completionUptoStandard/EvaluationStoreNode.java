/*
 * Carries one checklist row as plain mutable state: ids, an order number, text for the standard
 * and its provisions, results from several evaluation stages, three photo slots that each have a
 * flag and a name, and a date. Every field starts null and changes only through its setter.
 * Nothing is checked or converted on the way in or out, so any getter may return null and callers
 * must allow for that.
 */
package com.zt.pm2.completionUptoStandard;

import java.util.Date;

public class EvaluationStoreNode {
	/**
	 * Row key; the list screen opens the detail screen for a row only when this is neither null
	 * nor empty.
	 */
	private String id;
	private String parentId;
	/**
	 * Boxed, so it can be null; compare values with equals or after a null check, since ==
	 * compares references and only matches reliably for small cached values.
	 */
	private Integer sortNum;
	private String constructionPart;
	/**
	 * Shown as the label text of each child row in the list, with provisionNodes beside it as the
	 * content text.
	 */
	private String standardNode;
	private String provisionNodes;
	private String responsiblePerson;
	private String proposedStandard;
	/**
	 * The evaluation results and the second-check flag below are kept as raw server strings;
	 * nothing here turns them into numbers or booleans.
	 */
	private String evaluationByOneself;
	private String evaluationByCompany;
	private String secondByCompany;
	private String secondCheckFlg;
	/**
	 * Photo slots one, two and three each pair a photo value with a flag and a name, and are
	 * independent, so one slot can be filled while the others stay null.
	 */
	private String sceneCarryoutPhotoOne;
	private String scenePhotoOneFlg;
	private String scenePhotoOneName;
	private String sceneCarryoutPhotoTwo;
	private String scenePhotoTwoFlg;
	private String scenePhotoTwoName;
	private String sceneCarryoutPhotoThree;
	private String scenePhotoThreeFlg;
	private String scenePhotoThreeName;
	/**
	 * The only Date field; the setter stores the caller's object, so later changes to that Date
	 * also show through getDate.
	 */
	private Date date;

	/**
	 * Each of the 22 fields has exactly one setter and one getter of the same name, listed in no
	 * fixed order; all are plain field writes and reads.
	 */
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

	public void setSortNum(Integer sortNum) {
		this.sortNum = sortNum;
	}

	public void setStandardNode(String standardNode) {
		this.standardNode = standardNode;
	}

	public String getConstructionPart() {
		return this.constructionPart;
	}

	public Date getDate() {
		return this.date;
	}

	public String getEvaluationByCompany() {
		return this.evaluationByCompany;
	}

	public String getEvaluationByOneself() {
		return this.evaluationByOneself;
	}

	public String getId() {
		return this.id;
	}

	public String getParentId() {
		return this.parentId;
	}

	public String getProposedStandard() {
		return this.proposedStandard;
	}

	public String getProvisionNodes() {
		return this.provisionNodes;
	}

	public String getResponsiblePerson() {
		return this.responsiblePerson;
	}

	public String getSceneCarryoutPhotoOne() {
		return this.sceneCarryoutPhotoOne;
	}

	public String getSceneCarryoutPhotoThree() {
		return this.sceneCarryoutPhotoThree;
	}

	public String getSceneCarryoutPhotoTwo() {
		return this.sceneCarryoutPhotoTwo;
	}

	public String getScenePhotoOneFlg() {
		return this.scenePhotoOneFlg;
	}

	public String getScenePhotoOneName() {
		return this.scenePhotoOneName;
	}

	public String getScenePhotoThreeFlg() {
		return this.scenePhotoThreeFlg;
	}

	public String getScenePhotoThreeName() {
		return this.scenePhotoThreeName;
	}

	public String getScenePhotoTwoFlg() {
		return this.scenePhotoTwoFlg;
	}

	public String getScenePhotoTwoName() {
		return this.scenePhotoTwoName;
	}

	public String getSecondByCompany() {
		return this.secondByCompany;
	}

	public String getSecondCheckFlg() {
		return this.secondCheckFlg;
	}

	public Integer getSortNum() {
		return this.sortNum;
	}

	public String getStandardNode() {
		return this.standardNode;
	}

	public void setConstructionPart(String constructionPart) {
		this.constructionPart = constructionPart;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setEvaluationByCompany(String evaluationByCompany) {
		this.evaluationByCompany = evaluationByCompany;
	}

	public void setEvaluationByOneself(String evaluationByOneself) {
		this.evaluationByOneself = evaluationByOneself;
	}
}
