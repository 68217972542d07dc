/*
 * Mutable holder for a sensor's code, serial number, name, model, measuring range, unit text,
 * install and calibration dates, location and owner. Each accessor reads or writes one field with
 * no checks.
 */
package com.evtatro.data;

import java.util.Date;

public class SensorRecord {
	private String sensorCode;
	private String serialNo;
	private String sensorName;
	private String sensorModel;
	/**
	 * The range bounds are primitive floats, so an unset range reads as 0.0 to 0.0, and nothing
	 * keeps minValue at or below maxValue.
	 */
	private float minValue;
	private float maxValue;
	private String unitText;
	/**
	 * Dates are stored and returned by reference, so mutating a returned Date alters this record.
	 */
	private Date installDate;
	private Date calibrationDate;
	private String location;
	private String owner;

	/**
	 * Returns 0.0, not null, if the bound was never set.
	 */
	public float getMinValue() {
		return minValue;
	}


	public String getSerialNo() {
		return serialNo;
	}


	public String getSensorCode() {
		return sensorCode;
	}


	public String getUnitText() {
		return unitText;
	}


	public float getMaxValue() {
		return maxValue;
	}


	public String getLocation() {
		return location;
	}
	
	public String getSensorName() {
		return sensorName;
	}
	
	public String getSensorModel() {
		return sensorModel;
	}
	public Date getCalibrationDate() {
		return calibrationDate;
	}
	
	public String getOwner() {
		return owner;
	}

	public Date getInstallDate() {
		return installDate;
	}
	
	/**
	 * Stores the new bound as given. A minimum above the current maximum is accepted.
	 */
	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}
	
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}


	public void setSensorCode(String sensorCode) {
		this.sensorCode = sensorCode;
	}

	public void setUnitText(String unitText) {
		this.unitText = unitText;
	}

	/**
	 * Stores the new upper bound as given, without comparing it to minValue.
	 */
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}
	
	public void setSensorModel(String sensorModel) {
		this.sensorModel = sensorModel;
	}

	
	/**
	 * No ordering check against installDate is made.
	 */
	public void setCalibrationDate(Date calibrationDate) {
		this.calibrationDate = calibrationDate;
	}

	
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setInstallDate(Date installDate) {
		this.installDate = installDate;
	}
	
}
