/*
 * Holds nine text fields with getters and setters. The two-argument constructor fills only
 * userName and password. password has a getter but no setter, so only that constructor can set it.
 */
package com.evtatro.data;

/**
 * A plain holder of text fields. The measurement result screen re-uses it as a row: a group
 * header is new AccountInfo(group, group).
 */
public class AccountInfo {
	private String name;
	private String userName;
	private String password;
	private String status;
	private String address;
	private String remark;
	private String category;
	private String email;
	private String phone;

	/**
	 * Leaves every field null.
	 */
	public AccountInfo() {
	}

	/**
	 * Suits rows that carry the same text in both fields, such as the group header in the class
	 * comment; the other seven fields stay null.
	 */
	public AccountInfo(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
