package com.evtatro.data;

import java.util.List;

/**
 * An expandable organisation group: name holds the org id, url the org name, children the
 * organisations under it (Category rows).
 */
public class CategoryGroup {
	private String name;
	private String url;
	private List children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}
}
