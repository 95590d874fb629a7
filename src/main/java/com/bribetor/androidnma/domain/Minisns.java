package com.bribetor.androidnma.domain;

import java.util.List;
import java.util.Map;

/**
 * One class carries both the main post (top fields) and a reply item (item fields); which set is
 * filled depends on the use.
 */
public class Minisns {
	
	private String bizId;        //轻博ID
	private String topUserId;    //发送人ID
	private String topUserName;  //发送人姓名
	private String topTitle;     //动态标题
	private String topContent;   //动态内容
	private String topTime;      //发送时间
	
	/**
	 * Boolean flags default to false until set.
	 */
	private boolean topIsOwn;         //是否发布者
	private boolean topIsPraised;     //是否赞
	private boolean topIsConcerned;   //是否关注
	private boolean topIsReported;    //是否转发
	/**
	 * Comment and attendance lists start null and are returned as held, not copied.
	 */
	private List<Map<String,String>> topCommentList;
	private boolean topAttenders;   //是否参与人 true 是，false:否
	private List<Map<String,String>> topAttendanceList;
		
	
	
	/**
	 * Reply item fields, separate from the top post.
	 */
	private String itemId;
	private String itemUserId;
	private String itemUserName;
	private String itemTime;
	private String itemContent;
	/**
	 * Picture list of the item starts null.
	 */
	private List<String> itemPicList;
	
	public String getBizId() {
		return bizId;
	}
	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getTopUserId() {
		return topUserId;
	}
	public void setTopUserId(String topUserId) {
		this.topUserId = topUserId;
	}
	public String getTopUserName() {
		return topUserName;
	}
	public void setTopUserName(String topUserName) {
		this.topUserName = topUserName;
	}
	public String getTopTitle() {
		return topTitle;
	}
	public void setTopTitle(String topTitle) {
		this.topTitle = topTitle;
	}
	public String getTopContent() {
		return topContent;
	}
	public void setTopContent(String topContent) {
		this.topContent = topContent;
	}
	public String getTopTime() {
		return topTime;
	}
	public void setTopTime(String topTime) {
		this.topTime = topTime;
	}
	public boolean isTopIsOwn() {
		return topIsOwn;
	}
	public void setTopIsOwn(boolean topIsOwn) {
		this.topIsOwn = topIsOwn;
	}
	public boolean isTopIsPraised() {
		return topIsPraised;
	}
	public void setTopIsPraised(boolean topIsPraised) {
		this.topIsPraised = topIsPraised;
	}
	public boolean isTopIsConcerned() {
		return topIsConcerned;
	}
	public void setTopIsConcerned(boolean topIsConcerned) {
		this.topIsConcerned = topIsConcerned;
	}
	public boolean isTopIsReported() {
		return topIsReported;
	}
	public void setTopIsReported(boolean topIsReported) {
		this.topIsReported = topIsReported;
	}
	public List<Map<String, String>> getTopCommentList() {
		return topCommentList;
	}
	public void setTopCommentList(List<Map<String, String>> topCommentList) {
		this.topCommentList = topCommentList;
	}
	public boolean isTopAttenders() {
		return topAttenders;
	}
	public void setTopAttenders(boolean topAttenders) {
		this.topAttenders = topAttenders;
	}
	public List<Map<String, String>> getTopAttendanceList() {
		return topAttendanceList;
	}
	public void setTopAttendanceList(List<Map<String, String>> topAttendanceList) {
		this.topAttendanceList = topAttendanceList;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemUserId() {
		return itemUserId;
	}
	public void setItemUserId(String itemUserId) {
		this.itemUserId = itemUserId;
	}
	public String getItemUserName() {
		return itemUserName;
	}
	public void setItemUserName(String itemUserName) {
		this.itemUserName = itemUserName;
	}
	public String getItemTime() {
		return itemTime;
	}
	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}
	public String getItemContent() {
		return itemContent;
	}
	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
	public List<String> getItemPicList() {
		return itemPicList;
	}
	public void setItemPicList(List<String> itemPicList) {
		this.itemPicList = itemPicList;
	}
	
}
