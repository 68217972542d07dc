package com.evtatro.data;

/**
 * A row of the local table actualMeasure (see DatabaseHelper and ActualMeasureDao): the readings
 * entered so far for one check content of one measurement record.
 */
public class ActualMeasure {
	public int id;
	public String measureRecordHeadId;
	public String checkItem;
	public String checkContent;
	public int count;
	public String records;
	public String submitted;

	public ActualMeasure() {
	}

	public ActualMeasure(String measureRecordHeadId, String checkItem, String checkContent, int count, String records,
			String submitted) {
		this.measureRecordHeadId = measureRecordHeadId;
		this.checkItem = checkItem;
		this.checkContent = checkContent;
		this.count = count;
		this.records = records;
		this.submitted = submitted;
	}
}
