package com.evtatro.data;

import java.util.Date;

/**
 * Holds the InspectionInfo and the Date by reference, so later changes to either show through the
 * getters.
 */
public class DetailWrapper {
	private String name;
	private InspectionInfo detail;
	private Date date;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the detail
	 */
	public InspectionInfo getDetail() {
		return detail;
	}
	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param detail the detail to set
	 */
	public void setDetail(InspectionInfo detail) {
		this.detail = detail;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	
}
