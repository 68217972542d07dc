/*
 * Mutable holder for a record's name, code, quantity, creation time and remark. Setters store
 * their arguments unchecked and getters return them as stored.
 */
package com.evtatro.data;

import java.util.Date;

public class BaseRecord {
	private String name;
	private String code;
	/**
	 * Primitive, so an unset quantity reads as 0 rather than null.
	 */
	private int quantity;
	private Date createTime;
	private String remark;
	
	public String getName(){
		return name;
	}
	
	public String getCode(){
		return code;
	}
	
	public int getQuantity(){
		return quantity;
	}
	
	public Date getCreateTime(){
		return createTime;
	}
	
	public String getRemark(){
		return remark;
	}
	
	public void setName(String n){
		name = n;
	}
	
	public void setCode(String c){
		code = c;
	}
	
	public void setQuantity(int q){
		quantity = q;
	}
	
	public void setCreateTime(Date t){
		createTime = t;
	}
	
	public void setRemark(String r){
		remark = r;
	}
}
