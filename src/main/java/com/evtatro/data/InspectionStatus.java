/*
 * Mutable holder for an inspection's status text, comment, two Y/N-style flags, a deleted marker
 * and an approval result, with defaults set at construction.
 */
package com.evtatro.data;

public class InspectionStatus {

	/**
	 * String fields start non-null: both texts as "", the primary flag as "Y", and the secondary
	 * and deleted markers as "N".
	 */
	private String statusText = "";
	private String comment = "";
	private String primaryFlag = "Y";
	private String secondaryFlag = "N";
	private String deleted = "N";
	/**
	 * Approval alone starts null, so callers must tell unset apart from false.
	 */
	private Boolean approved;
	
	public String getStatusText() {
		return statusText;
	}
	public String getComment() {
		return comment;
	}
	public String getPrimaryFlag() {
		return primaryFlag;
	}
	public String getDeleted() {
		return deleted;
	}
	public String getSecondaryFlag() {
		return secondaryFlag;
	}
	public Boolean getApproved() {
		return approved;
	}
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setPrimaryFlag(String primaryFlag) {
		this.primaryFlag = primaryFlag;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public void setSecondaryFlag(String secondaryFlag) {
		this.secondaryFlag = secondaryFlag;
	}
	public void setApproved(Boolean approved) {
		this.approved = approved;
	}
}
