/*
 * Mutable holder for a site entry: code, title, description, image URL, category, tag, sequence
 * and order number, score, level, count, address, unit and owner names, two phone fields, start,
 * end and finish dates as Strings, a reason, a remark, an attachment ID and two Boolean switches.
 * Each field has a getter and a setter that read or write it directly. There are no defaults, so
 * every field starts null.
 */
package com.evtatro.data;

public class SiteRecord {
	private String recordCode;
	private String description;
	private String title;
	/**
	 * Sequence is an Integer while orderNo is a String, so sorting by one says nothing about the
	 * other. Both may be null.
	 */
	private Integer sequence;
	private String tag;
	private String imageUrl;
	/**
	 * Float wrapper, so an unset score is null and unboxing it throws NullPointerException.
	 */
	private Float score;
	private String address;
	private String category;
	private String remark;
	private String orderNo;
	/**
	 * All three dates are Strings, so their format is set by whoever fills them. Comparing them as
	 * text gives a correct order only if that format sorts that way.
	 */
	private String finishDate;
	private String startDate;
	private String endDate;
	private Integer level;
	private String reason;
	private String unitName;
	private String ownerName;
	/**
	 * contactPhone and phone are independent fields, so setting one leaves the other unchanged.
	 */
	private String contactPhone;
	private String phone;
	private Integer count;
	private String attachmentId;
	/**
	 * Boolean wrappers give three states: true, false, and null when never set. A plain if on them
	 * must check for null first, or unboxing throws.
	 */
	private Boolean checked;
	private Boolean enabled;

	public Integer getLevel() {
		return this.level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public String getTag() {
		return this.tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	
	public String getUnitName() {
		return this.unitName;
	}
	
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public String getOwnerName() {
		return this.ownerName;
	}
	
	public String getStartDate() {
		return this.startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public String getEndDate() {
		return this.endDate;
	}
	
	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}
	
	public String getFinishDate() {
		return this.finishDate;
	}
	
	/**
	 * Returns null, not 0, when no score was set.
	 */
	public Float getScore() {
		return this.score;
	}
	public void setScore(Float score) {
		this.score = score;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getRemark() {
		return this.remark;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public String getReason() {
		return this.reason;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAddress() {
		return this.address;
	}
		
	public void setCount(Integer count) {
		this.count = count;
	}
	
	/**
	 * Returns null, not 0, when no count was set.
	 */
	public Integer getCount() {
		return this.count;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}
	
	/**
	 * Returns null, not false, when never set.
	 */
	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * Returns null, not false, when never set.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setContactPhone(String c) {
		this.contactPhone = c;
	}
	
	public String getContactPhone() {
		return contactPhone;
	}
	
	public void setImageUrl(String i) {
		this.imageUrl = i;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public void setCategory(String c) {
		this.category = c;
	}
	public String getCategory() {
		return this.category;
	}
	
	public void setTitle(String t) {
		this.title = t;
	}
	public String getTitle() {
		return this.title;
	}
	
	public void setOrderNo(String o) {
		this.orderNo = o;
	}
	public String getOrderNo() {
		return this.orderNo;
	}
	
	public void setSequence(Integer s) {
		this.sequence = s;
	}
	/**
	 * Returns null when unset, so callers sorting by sequence must place nulls themselves.
	 */
	public Integer getSequence() {
		return this.sequence;
	}
	
	public void setAttachmentId(String a) {
		this.attachmentId = a;
	}
	public String getAttachmentId() {
		return this.attachmentId;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return this.phone;
	}
	
	public void setDescription(String d) {
		this.description = d;
	}
	public String getDescription() {
		return this.description;
	}
}
