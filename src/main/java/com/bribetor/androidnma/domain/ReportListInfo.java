/*
 * Holds one report list entry as plain strings, each with a getter and setter and no checks or
 * conversion, so counts and times stay as text until a caller parses them. Only the default
 * constructor exists, so every field is null until it is set.
 */
package com.bribetor.androidnma.domain;

public class ReportListInfo {

	/**
	 * Set apart from the other fields. Its accessors keep the m prefix in their names, as
	 * getmReportHeadImg and setmReportHeadImg.
	 */
	private String mReportHeadImg;
	
	private String reportId;
	private String reportTitle;
	private String reportType;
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
	/**
	 * This field name is capitalized. Its accessors are still getSubCount and setSubCount, and the
	 * setter assigns without this because the parameter name differs in case.
	 */
	private String SubCount;
	private String subType;
	
	public String getmReportHeadImg() {
		return mReportHeadImg;
	}
	public void setmReportHeadImg(String mReportHeadImg) {
		this.mReportHeadImg = mReportHeadImg;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportTitle() {
		return reportTitle;
	}
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	public String getReportType() {
		return reportType;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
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
	public String getSubCount() {
		return SubCount;
	}
	public void setSubCount(String subCount) {
		SubCount = subCount;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
}
