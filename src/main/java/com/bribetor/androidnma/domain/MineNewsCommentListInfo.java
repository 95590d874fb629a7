package com.bribetor.androidnma.domain;

import java.io.Serializable;

/**
 * 动态（同事圈/私语等）的评论或点赞项
 * <p>
 * 点赞列表只填 commentId 与 commentUserName；评论还带内容、类型、发布人等。
 * 保存评论时以 bizId / bizType / commentContent / commentType 上送。
 */
public class MineNewsCommentListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 评论id */
	private String commentId;
	/** 评论内容 */
	private String commentContent;
	/** 评论类型，"0" 为文字评论 */
	private String commentType;
	/** 评论发布人账号 */
	private String commentUserId;
	/** 评论发布人姓名（点赞时为点赞人姓名） */
	private String commentUserName;
	/** 评论时间 */
	private String commentTime;
	/** 所属业务(动态)id */
	private String bizId;
	/** 所属业务类型 */
	private String bizType;
	/** 是否可删除，"1" 可删除；为 null 时按 "0" 处理 */
	private String deleteRight;

	public MineNewsCommentListInfo() {
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getDeleteRight() {
		return deleteRight;
	}

	public void setDeleteRight(String deleteRight) {
		this.deleteRight = deleteRight;
	}
}
