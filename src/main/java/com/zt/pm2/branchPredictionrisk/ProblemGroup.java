package com.zt.pm2.branchPredictionrisk;

import java.util.List;

/**
 * A group of the acceptance screen (CommonUpdateActivity): its title, its code and the rows shown under it.
 */
public class ProblemGroup {
	private String name;
	private String code;
	private List<ProblemItem> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ProblemItem> getItems() {
		return items;
	}

	public void setItems(List<ProblemItem> items) {
		this.items = items;
	}
}
