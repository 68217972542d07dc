package com.zt.pm2.completionUptoStandard.groupStatistical;

import java.util.List;

/**
 * count is set independently of items and may differ from items.size(). items is null until
 * setItems is called.
 */
public class SuccessRateGroup {
	private String id;
	private String name;
	private Integer count;
	private List<SuccessRateRecord> items;

	public Integer getCount() {
		return count;
	}

	public List<SuccessRateRecord> getItems() {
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

	public void setItems(List<SuccessRateRecord> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
