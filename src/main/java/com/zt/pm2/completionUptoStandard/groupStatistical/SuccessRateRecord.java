/*
 * Holds one area unit's success rates for a check year, one display string per building part plus
 * their average. Only id and areaUnit have getters; the rest are written through setters.
 * SuccessRateSingleDetailActivity reads these figures from a map under keys equal to the field
 * names, such as theRoofShow and averageSuccessRateShow, and puts a Chinese label beside each one.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

/**
 * One area unit's per-part success rates (a getChildPartSuccessRate row). BeanMapConverter turns it into the
 * map the detail screen reads, keyed by these field names.
 */
public class SuccessRateRecord {

	private String id;
	private String orgId;
	private String orgName;
	private String areaUnitId;
	private String areaUnit;
	/**
	 * setCheckYear takes int and boxes it, so checkYear stays null until that setter is called.
	 */
	private Integer checkYear;
	/**
	 * Each *Show field is preformatted text. The activity prints the matching map value as is, so
	 * a missing value shows as the text null.
	 */
	private String theRoofShow;
	private String elevatorComputerRoomShow;
	private String indoorEngineeringShow;
	private String elevatorBeforeRoomShow;
	private String theStairShow;
	private String exteriorWallShow;
	private String theOutdoorShow;
	private String theGarageShow;
	private String equipmentRoomShow;
	private String installationProjectShow;
	/**
	 * Stored as its own string, not derived here from the ten part rates.
	 */
	private String averageSuccessRateShow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setAreaUnitId(String areaUnitId) {
		this.areaUnitId = areaUnitId;
	}

	public String getAreaUnit() {
		return areaUnit;
	}

	public void setAreaUnit(String areaUnit) {
		this.areaUnit = areaUnit;
	}

	public void setCheckYear(int checkYear) {
		this.checkYear = checkYear;
	}

	public void setTheRoofShow(String theRoofShow) {
		this.theRoofShow = theRoofShow;
	}

	public void setElevatorComputerRoomShow(String elevatorComputerRoomShow) {
		this.elevatorComputerRoomShow = elevatorComputerRoomShow;
	}

	public void setIndoorEngineeringShow(String indoorEngineeringShow) {
		this.indoorEngineeringShow = indoorEngineeringShow;
	}

	public void setElevatorBeforeRoomShow(String elevatorBeforeRoomShow) {
		this.elevatorBeforeRoomShow = elevatorBeforeRoomShow;
	}

	public void setTheStairShow(String theStairShow) {
		this.theStairShow = theStairShow;
	}

	public void setExteriorWallShow(String exteriorWallShow) {
		this.exteriorWallShow = exteriorWallShow;
	}

	public void setTheOutdoorShow(String theOutdoorShow) {
		this.theOutdoorShow = theOutdoorShow;
	}

	public void setTheGarageShow(String theGarageShow) {
		this.theGarageShow = theGarageShow;
	}

	public void setEquipmentRoomShow(String equipmentRoomShow) {
		this.equipmentRoomShow = equipmentRoomShow;
	}

	public void setInstallationProjectShow(String installationProjectShow) {
		this.installationProjectShow = installationProjectShow;
	}

	public void setAverageSuccessRateShow(String averageSuccessRateShow) {
		this.averageSuccessRateShow = averageSuccessRateShow;
	}
}
