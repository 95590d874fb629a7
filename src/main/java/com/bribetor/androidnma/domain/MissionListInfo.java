package com.bribetor.androidnma.domain;

/**
 * One row of a task list: the task with its progress, priority, state and dates, the sender, and
 * the row's multi-select flags (check box shown, row checked).
 */
public class MissionListInfo {

	private String id;
	private String title;
	private String process;
	private String priority;
	private String state;
	private String startTime;
	private String endTime;
	private String userId;
	private String userName;
	private boolean bIfShow = false; // 是否显示多选框
	private boolean bIfChecked = false; // 是否选中

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getProcess() {
		return process;
	}
	public void setProcess(String process) {
		this.process = process;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public boolean isbIfShow() {
		return bIfShow;
	}
	public void setbIfShow(boolean bIfShow) {
		this.bIfShow = bIfShow;
	}
	public boolean isbIfChecked() {
		return bIfChecked;
	}
	public void setbIfChecked(boolean bIfChecked) {
		this.bIfChecked = bIfChecked;
	}
}
