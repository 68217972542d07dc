package com.evtatro.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializing needs the map and every value in it to be serializable.
 */
public class ValueMapHolder implements Serializable {

	private static final long serialVersionUID = 1L;
	private Map<String, Object> map;

	/**
	 * @return the values
	 */
	public Map<String, Object> getValues() {
		return map;
	}

	/**
	 * @param values
	 *            the values to set
	 */
	public void setValues(Map<String, Object> values) {
		this.map = values;
	}
}
