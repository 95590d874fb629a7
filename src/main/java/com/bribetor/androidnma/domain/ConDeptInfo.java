package com.bribetor.androidnma.domain;

import android.database.Cursor;

/**
 * 
 * 部门信息Model
 * 
 */
public class ConDeptInfo {
	
	public ConDeptInfo(){
		
	}

	/**
	 * The cursor is stored as given; its lifetime is up to the caller.
	 */
	public ConDeptInfo(String deptCode, String deptParId, String deptName,
			String orgId, Cursor cursor) {
		this.deptCode = deptCode;
		this.deptParId = deptParId;
		this.deptName = deptName;
		this.orgId = orgId;
		this.cursor = cursor;
	}
	private String deptCode;
	private String deptParId;
	private String deptName;
	private String orgId;
	/**
	 * Holds a live Cursor reference, so the object should not outlive the cursor's owner.
	 */
	private Cursor cursor;
	
	public String getDeptCode() {
		return deptCode;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	public String getDeptParId() {
		return deptParId;
	}
	public void setDeptParId(String deptParId) {
		this.deptParId = deptParId;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public Cursor getCursor() {
		return cursor;
	}
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
	
}
