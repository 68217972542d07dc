package com.evtatro.data;

import java.util.List;

/**
 * items is kept by reference and is null until set, so later changes to that list show through
 * getItems.
 */
public class GroupData {
	private List<KeyValueEntry> items;
	private String name;
	private String code;
	/**
	 * @return the items
	 */
	public List<KeyValueEntry> getItems() {
		return items;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(List<KeyValueEntry> items) {
		this.items = items;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	
	
	
}
