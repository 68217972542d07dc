package com.zt.pm2.completionUptoStandard.groupStatistical;

import java.util.List;

/**
 * count is stored separately and is not derived from items.size(), so whoever fills the group must
 * keep the two in step. items is null until setItems is called.
 */
public class ProjectPassRateGroup {
	private String id;
	private String name;
	private Integer count;
	private List<ProjectPassRateRecord> items;

	public Integer getCount() {
		return count;
	}

	public List<ProjectPassRateRecord> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setItems(List<ProjectPassRateRecord> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
