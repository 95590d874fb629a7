package com.bribetor.androidnma.domain;

import java.util.HashMap;
import java.util.List;

/**
 * Answer entry with counts kept as strings; isPraise defaults to false.
 */
public class AnswerInfo {
    private String Id;
    private String Content;
    private String anwserUserId;
    private String anwserUserName;
    private String commentNum;
    private String praiseNum;
    private boolean isPraise = false;
    private String answerTime;

    public boolean isPraise() {
        return isPraise;
    }
    /**
     * Setter name differs from the field accessor isPraise(), which matters for bean-based
     * mapping.
     */
    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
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

	/**
	 * PicList and commentList are package-visible and start null until set.
	 */
	List<HashMap<String, String>> PicList;

	List<MineNewsCommentListInfo> commentList;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAnwserUserId() {
		return anwserUserId;
	}

	public void setAnwserUserId(String anwserUserId) {
		this.anwserUserId = anwserUserId;
	}

	public String getAnwserUserName() {
		return anwserUserName;
	}

	public void setAnwserUserName(String anwserUserName) {
		this.anwserUserName = anwserUserName;
	}

	public List<HashMap<String, String>> getPicList() {
		return PicList;
	}

	public void setPicList(List<HashMap<String, String>> picList) {
		PicList = picList;
	}

	public List<MineNewsCommentListInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<MineNewsCommentListInfo> commentList) {
		this.commentList = commentList;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	

}
