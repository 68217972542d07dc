package com.evtatro.data;

/**
 * An organisation under an expandable group: its id and name.
 */
public class Category {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
