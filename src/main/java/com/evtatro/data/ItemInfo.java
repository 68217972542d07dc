package com.evtatro.data;

/**
 * A person of the address book (id, code = name, type = mobile, sort = office phone, level = area code,
 * owner = job, parentId = organisation name, createTime = organisation id), or, with value "tag", the
 * header row of an organisation.
 */
public class ItemInfo {
	private String id;
	private String code;
	private String value;
	private String type;
	private String owner;
	private String parentId;
	private String level;
	private String sort;
	private String createTime;

	public ItemInfo() {
	}

	public ItemInfo(String parentId, String value) {
		this.parentId = parentId;
		this.value = value;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
