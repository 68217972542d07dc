/*
 * Mutable holder for one archive entry: its ID, code and name, contact details (address, city,
 * phone, fax, email, website), a remark, a picture held as a JDBC Blob and the time it was last
 * updated. Each setter stores its argument unchecked and each getter returns the stored reference,
 * so every field stays null until set.
 */
package com.evtatro.data;

import java.sql.Blob;
import java.util.Date;

/*
 *     档案
 */
public class DocumentRecord {

	private String recordId;		//档案ID
	private String recordCode;		//档案代码
	private String recordName;		//档案名称
	private String address;		//地址
	private String city;	    //市
	private String phone;		//电话
	private String fax;			//传真
	public String getPhone() {
		return phone;
	}

	public String getFax() {
		return fax;
	}

	private String email;		//邮箱
	private String website;		//网址
	private String remark;		//备注
	/**
	 * The picture is a java.sql.Blob, not a byte array, so its content is read through that Blob's
	 * own methods. The getter hands back the same object.
	 */
	private Blob photoBlob;	//图片
	/**
	 * java.util.Date is mutable and returned by reference, so a caller that changes the returned
	 * value changes this record too.
	 */
	private Date updateTime;	//上次更新时间
	
	public String getRecordId() {
		return recordId;
	}

	public Blob getPhotoBlob() {
		return photoBlob;
	}

	public String getRemark() {
		return remark;
	}

	public String getCity() {
		return city;
	}

	public String getEmail() {
		return email;
	}

	public String getRecordName() {
		return recordName;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public String getAddress() {
		return address;
	}

	public Date getUpdateTime() {
		return updateTime;
	}
	
	public String getWebsite() {
		return website;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
	
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setPhotoBlob(Blob photoBlob) {
		this.photoBlob = photoBlob;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
