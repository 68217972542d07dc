/*
 * Mutable holder for a batch's number, name, stage, priority, owner and total. Every accessor
 * reads or writes one field directly, without checks.
 */
package com.evtatro.data;

public class BatchRecord {

	private String batchNo;
	private String batchName;
	private String stage;
	/**
	 * Integer wrapper, so priority and total stay null until set, not 0, and unboxing an unset one
	 * throws NullPointerException.
	 */
	private Integer priority;
	private String owner;
	private Integer total;
	
	public Integer getPriority(){
		return priority;
	}
	
	public String getStage(){
		return stage;
	}
	
	public String getOwner(){
		return owner;
	}
	
	public String getBatchNo(){
		return batchNo;
	}
	
	public String getBatchName(){
		return batchName;
	}
	
	public Integer getTotal(){
		return total;
	}
	
	public void setPriority(Integer p){
		priority = p;
	}
	
	public void setStage(String s){
		stage = s;
	}
	
	public void setOwner(String o){
		owner = o;
	}
	
	public void setBatchNo(String batchNo){
		this.batchNo = batchNo;
	}
	
	public void setBatchName(String n){
		batchName = n;
	}
	
	public void setTotal(Integer t){
		total = t;
	}
}
