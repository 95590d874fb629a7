package com.bribetor.androidnma.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 同事圈动态（私语/求助同用）列表项：内容、发布人、图片、点赞与评论。
 */
public class MineNewsListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 动态id */
	private String newsId;
	/** 动态内容 */
	private String newsContent;
	/** 内容是否展开显示全文 */
	private boolean newsContentMore;
	/** 发布时间 */
	private String newsPublishTime;
	/** 发布人账号 */
	private String newsPublishUserId;
	/** 发布人姓名 */
	private String newsPublishUserName;
	/** 发布位置 */
	private String publishPosition;
	/** 点赞数 */
	private String praiseNum;
	/** 评论数 */
	private String commentNum;
	/** 本人是否已点赞 */
	private boolean praiseState;
	/** 图片列表（PIC_URL 等） */
	private List<HashMap<String, String>> picList;
	/** 点赞人列表 */
	private List<MineNewsCommentListInfo> praiseList;
	/** 评论列表 */
	private List<MineNewsCommentListInfo> commentList;
	/** 附件列表 */
	private List<FileInfo> attachmentList;
	/** 动态类型（"0"/"1" 为可忽略的推送动态） */
	private String type;
	/** 是否已举报，"1" 已举报 */
	private String isReport;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public boolean isNewsContentMore() {
		return newsContentMore;
	}

	public void setNewsContentMore(boolean newsContentMore) {
		this.newsContentMore = newsContentMore;
	}

	public String getNewsPublishTime() {
		return newsPublishTime;
	}

	public void setNewsPublishTime(String newsPublishTime) {
		this.newsPublishTime = newsPublishTime;
	}

	public String getNewsPublishUserId() {
		return newsPublishUserId;
	}

	public void setNewsPublishUserId(String newsPublishUserId) {
		this.newsPublishUserId = newsPublishUserId;
	}

	public String getNewsPublishUserName() {
		return newsPublishUserName;
	}

	public void setNewsPublishUserName(String newsPublishUserName) {
		this.newsPublishUserName = newsPublishUserName;
	}

	public String getPublishPosition() {
		return publishPosition;
	}

	public void setPublishPosition(String publishPosition) {
		this.publishPosition = publishPosition;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public boolean isPraiseState() {
		return praiseState;
	}

	public void setPraiseState(boolean praiseState) {
		this.praiseState = praiseState;
	}

	public List<HashMap<String, String>> getPicList() {
		return picList;
	}

	public void setPicList(List<HashMap<String, String>> picList) {
		this.picList = picList;
	}

	public List<MineNewsCommentListInfo> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<MineNewsCommentListInfo> praiseList) {
		this.praiseList = praiseList;
	}

	public List<MineNewsCommentListInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<MineNewsCommentListInfo> commentList) {
		this.commentList = commentList;
	}

	public List<FileInfo> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<FileInfo> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsReport() {
		return isReport;
	}

	public void setIsReport(String isReport) {
		this.isReport = isReport;
	}
}
