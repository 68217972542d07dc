/*
 * Mutable holder for a project's full detail: approval and project codes, leader, planned, actual
 * and due dates, reviewer and inspector data, check results, a Blob attachment, status, handler
 * and supervisor, location, level and unit, progress, region and district, submit time, priority,
 * stage, remarks and approver. Each field has one getter and one setter that read or write it
 * directly, with no validation, defaults or links between fields. Keeping dates in order or status
 * consistent with the other fields is therefore left to callers.
 */
package com.evtatro.data;

import java.sql.Blob;
import java.util.Date;

public class ProjectDetail {
	private String approvalNo;
	private String projectCode;
	private String projectName;
	private String projectLeader;
	/**
	 * Start is a java.util.Date, but the end date on the next line is a String, so comparing the
	 * two means parsing the string first. Nothing here does that.
	 */
	private Date startDate;
	private String endDate;
	private String projectAddress;
	/**
	 * Planned start and end are separate Dates with no check that start comes first. Either may be
	 * null.
	 */
	private Date planStartDate;
	private Date planEndDate;
	private String reviewerCode;
	private String reviewerName;
	/**
	 * The attachment is a JDBC Blob stored and returned as the same object, so its bytes are read
	 * through that Blob.
	 */
	private Blob attachment;
	/**
	 * Due date, actual end date, close time and submit time are Dates, while checkDate is a
	 * String, so date handling differs field by field.
	 */
	private Date dueDate;
	private String inspectorName;
	private String inspectorPhone;
	private String inspectorId;
	private String reportNo;
	private String checkItem;
	private String checkResult;
	/**
	 * Check date is free text. Any format the caller supplies is kept as is.
	 */
	private String checkDate;
	private Date closeTime;
	private String status;
	private String handlerName;
	private String supervisorName;
	private Date actualEndDate;
	private String category;
	private String workOrder;
	private String location;
	private String level;
	private String unit;
	private String contact;
	/**
	 * Primitive float, so progress defaults to 0.0 and can never be null. No range is enforced.
	 */
	private float progress;
	private String deviceCode;
	private String region;
	private String district;
	private Date submitTime;
	/**
	 * Priority here is a String, unlike BatchRecord's Integer priority, so moving a value between
	 * the two needs conversion.
	 */
	private String priority;
	private String stage;
	private String remarks;
	private String approver;
	
	public String getApprover() {
		return approver;
	}
	public void setApprover(String approver) {
		this.approver = approver;
	}
	public String getReviewerName() {
		return this.reviewerName;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getRemarks() {
		return this.remarks;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public String getStage() {
		return this.stage;
	}
	/**
	 * Returns the stored Date itself. Because Date is mutable, changing the returned object
	 * changes this record.
	 */
	public Date getPlanStartDate() {
		return this.planStartDate;
	}
	
	public Date getPlanEndDate() {
		return this.planEndDate;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public String getUnit() {
		return this.unit;
	}
	
	public String getInspectorPhone() {
		return this.inspectorPhone;
	}
	
	public String getInspectorName() {
		return this.inspectorName;
	}
	
	public String getInspectorId() {
		return this.inspectorId;
	}
	
	public void setWorkOrder(String workOrder) {
		this.workOrder = workOrder;
	}

	public String getReportNo() {
		return this.reportNo;
	}
	
	public String getCheckItem() {
		return this.checkItem;
	}
	
	public String getCheckResult() {
		return this.checkResult;
	}
	
	public String getCheckDate() {
		return this.checkDate;
	}
	
	/**
	 * Keeps the caller's Date reference, so later changes to that object show up here.
	 */
	public void setActualEndDate(Date actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public String getHandlerName() {
		return this.handlerName;
	}
	
	public String getSupervisorName() {
		return this.supervisorName;
	}
	
	public Date getActualEndDate() {
		return this.actualEndDate;
	}
	
	public Date getDueDate() {
		return this.dueDate;
	}
	
	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getCategory() {
		return this.category;
	}
	
	public String getWorkOrder() {
		return this.workOrder;
	}

	public String getProjectAddress() {
		return this.projectAddress;
	}
	
	public String getStatus() {
		return this.status;
	}
	/**
	 * Returns the same Blob instance that was set, or null if none was.
	 */
	public Blob getAttachment() {
		return this.attachment;
	}
	
	public String getApprovalNo() {
		return this.approvalNo;
	}
	public String getProjectCode() {
		return this.projectCode;
	}
	public String getProjectName() {
		return this.projectName;
	}
	public String getProjectLeader() {
		return this.projectLeader;
	}
	public Date getStartDate() {
		return this.startDate;
	}
	public String getEndDate() {
		return this.endDate;
	}
	public String getReviewerCode() {
		return this.reviewerCode;
	}
	public String getRegion() {
		return this.region;
	}
	public String getDistrict() {
		return this.district;
	}
	public Date getSubmitTime() {
		return this.submitTime;
	}
	public String getPriority() {
		return this.priority;
	}
	/**
	 * Returns 0.0 if progress was never set, since the field is primitive.
	 */
	public float getProgress() {
		return this.progress;
	}
	public String getContact() {
		return this.contact;
	}
	public String getDeviceCode() {
		return this.deviceCode;
	}
	public Date getCloseTime() {
		return this.closeTime;
	}
	public String getLocation() {
		return this.location;
	}
	public String getLevel() {
		return this.level;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setSupervisorName(String supervisorName) {
		this.supervisorName = supervisorName;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Stores any string unchecked, including null or "".
	 */
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	
	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}
	
	/**
	 * Stores the Blob reference as given. No copy of its content is made.
	 */
	public void setAttachment(Blob attachment) {
		this.attachment = attachment;
	}
	
	public void setCheckItem(String checkItem) {
		this.checkItem = checkItem;
	}
	
	public void setApprovalNo(String approvalNo) {
		this.approvalNo = approvalNo;
	}
	
	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public void setProjectLeader(String projectLeader) {
		this.projectLeader = projectLeader;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	/**
	 * Accepts any string unchecked. Nothing relates it to startDate.
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public void setProjectAddress(String projectAddress) {
		this.projectAddress = projectAddress;
	}
	
	
	/**
	 * No check against planEndDate, so an inverted plan is accepted.
	 */
	public void setPlanStartDate(Date planStartDate) {
		this.planStartDate = planStartDate;
	}
	
	public void setPlanEndDate(Date planEndDate) {
		this.planEndDate = planEndDate;
	}
	
	public void setReviewerCode(String reviewerCode) {
		this.reviewerCode = reviewerCode;
	}
	
	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}
	
	public void setInspectorName(String inspectorName) {
		this.inspectorName = inspectorName;
	}
	
	public void setInspectorPhone(String inspectorPhone) {
		this.inspectorPhone = inspectorPhone;
	}
	
	public void setInspectorId(String inspectorId) {
		this.inspectorId = inspectorId;
	}
	
	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}
	
	/**
	 * Stores the Date reference as given. Nothing checks it against status.
	 */
	public void setCloseTime(Date closeTime) {
		this.closeTime = closeTime;
	}
	
	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}
	
	/**
	 * Stores the value as given, with no clamping, so negative or very large values pass through.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public void setDistrict(String district) {
		this.district = district;
	}
	
	/**
	 * Keeps the caller's Date object, so mutating it afterwards alters this record.
	 */
	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}
	
	/**
	 * Stores the priority text unchecked. Null and "" are both accepted.
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
}
