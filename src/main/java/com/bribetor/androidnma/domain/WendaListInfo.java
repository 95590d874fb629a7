package com.bribetor.androidnma.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 问答列表项：问题标题、内容、提问人、回答数、图片和是否已关注。
 */
public class WendaListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 问题id */
	private String wendaId;
	/** 问题标题 */
	private String title;
	/** 问题内容 */
	private String wendaContent;
	/** 提问时间 */
	private String publishTime;
	/** 提问人账号 */
	private String publishUserId;
	/** 提问人姓名 */
	private String publishUserName;
	/** 回答数 */
	private String commentNum;
	/** 图片列表 */
	private List<HashMap<String, String>> picList;
	/** 本人是否已关注 */
	private boolean isfocus;

	public String getWendaId() {
		return wendaId;
	}

	public void setWendaId(String wendaId) {
		this.wendaId = wendaId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWendaContent() {
		return wendaContent;
	}

	public void setWendaContent(String wendaContent) {
		this.wendaContent = wendaContent;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishUserId() {
		return publishUserId;
	}

	public void setPublishUserId(String publishUserId) {
		this.publishUserId = publishUserId;
	}

	public String getPublishUserName() {
		return publishUserName;
	}

	public void setPublishUserName(String publishUserName) {
		this.publishUserName = publishUserName;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public List<HashMap<String, String>> getPicList() {
		return picList;
	}

	public void setPicList(List<HashMap<String, String>> picList) {
		this.picList = picList;
	}

	public boolean isfocus() {
		return isfocus;
	}

	public void setIsfocus(boolean isfocus) {
		this.isfocus = isfocus;
	}
}
