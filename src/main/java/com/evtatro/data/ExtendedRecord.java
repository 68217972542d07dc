/*
 * Adds one free-text note to the fields inherited from BaseRecord.
 */
package com.evtatro.data;

public class ExtendedRecord extends BaseRecord{

	private String extraNote;
	
	public String getExtraNote(){
		return extraNote;
	}
	
	public void setExtraNote(String extraNote){
		this.extraNote = extraNote;
	}
}
