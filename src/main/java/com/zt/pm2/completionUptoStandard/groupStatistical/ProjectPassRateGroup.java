package com.zt.pm2.completionUptoStandard.groupStatistical;

import java.util.List;

/**
 * One organisation's row of the project pass rates for a check year; children stays null until the
 * group is first expanded.
 */
public class ProjectPassRateGroup {

	private String orgId;
	private String orgName;
	private Integer checkYear;
	private List<ProjectPassRateRecord> children;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Integer getCheckYear() {
		return checkYear;
	}

	public void setCheckYear(int checkYear) {
		this.checkYear = checkYear;
	}

	public List<ProjectPassRateRecord> getChildren() {
		return children;
	}

	public void setChildren(List<ProjectPassRateRecord> children) {
		this.children = children;
	}
}
