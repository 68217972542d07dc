package com.zt.pm2.completionUptoStandard.groupStatistical;

import java.util.List;

/**
 * One organisation's row of the per-part success rates for a check year; children stays null until the
 * group is first expanded.
 */
public class SuccessRateGroup {

	private String orgId;
	private String orgName;
	private Integer checkYear;
	private List<SuccessRateRecord> children;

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

	public List<SuccessRateRecord> getChildren() {
		return children;
	}

	public void setChildren(List<SuccessRateRecord> children) {
		this.children = children;
	}
}
