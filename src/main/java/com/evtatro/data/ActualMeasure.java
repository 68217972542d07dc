package com.evtatro.data;

/**
 * A row of the local table actualMeasure (see DatabaseHelper and ActualMeasureDao).
 */
public class ActualMeasure {
	public int id;
	public String measureRecordHeadId;
	public String checkItem;
	public String checkContent;
	public int checkCount;
	public String checkRecord;
	public String submit;
}
