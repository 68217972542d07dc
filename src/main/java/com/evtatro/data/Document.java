package com.evtatro.data;

import java.util.Date;

/**
 * A received message: code holds its id, type its title, owner the sender, issueDate the send date.
 */
public class Document {
	private String code;
	private String type;
	private String owner;
	private Date issueDate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}
}
