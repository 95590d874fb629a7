/*
 * Holds one work plan list entry as plain strings, each with a getter and setter and no checks or
 * conversion. Counts and times stay as text until a caller parses them. Only the default
 * constructor exists, so every field is null until it is set.
 */
package com.bribetor.androidnma.domain;

public class WorkplanListInfo {

	
	/**
	 * Unlike the report entry, this image field uses plain accessor names, getPlanHeadImg and
	 * setPlanHeadImg.
	 */
	private String planHeadImg;
	private String planId;
	private String planTitle;
	private String planType;
	private String createrName;
	private String deadLine;
	private String subTime;
	/**
	 * The counts are stored as text, not numbers, so a caller must parse them and handle null or
	 * non-numeric values itself.
	 */
	private String pyCount;
	private String pyReadCount;
	private String notSubCount;
	private String subType;
	/**
	 * This field name is capitalized. Its accessors are getSubCount and setSubCount, and the
	 * setter assigns without this because the parameter name differs in case.
	 */
	private String SubCount;
	
	public String getPlanHeadImg() {
		return planHeadImg;
	}
	public void setPlanHeadImg(String planHeadImg) {
		this.planHeadImg = planHeadImg;
	}
	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public String getPlanTitle() {
		return planTitle;
	}
	public void setPlanTitle(String planTitle) {
		this.planTitle = planTitle;
	}
	public String getPlanType() {
		return planType;
	}
	public void setPlanType(String planType) {
		this.planType = planType;
	}
	public String getCreaterName() {
		return createrName;
	}
	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
	public String getDeadLine() {
		return deadLine;
	}
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}
	public String getSubTime() {
		return subTime;
	}
	public void setSubTime(String subTime) {
		this.subTime = subTime;
	}
	public String getPyCount() {
		return pyCount;
	}
	public void setPyCount(String pyCount) {
		this.pyCount = pyCount;
	}
	public String getPyReadCount() {
		return pyReadCount;
	}
	public void setPyReadCount(String pyReadCount) {
		this.pyReadCount = pyReadCount;
	}
	public String getNotSubCount() {
		return notSubCount;
	}
	public void setNotSubCount(String notSubCount) {
		this.notSubCount = notSubCount;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public String getSubCount() {
		return SubCount;
	}
	public void setSubCount(String subCount) {
		SubCount = subCount;
	}
}
