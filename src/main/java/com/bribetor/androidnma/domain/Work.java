package com.bribetor.androidnma.domain;

/**
 * 首页待办列表的一行：一条待办，或（只有 topDate 时）一个日期分隔行。
 */
public class Work {

	/** 待办记录 ID */
	private String id;
	/** 业务数据 ID */
	private String bizId;
	/** 业务类型（应用号，如 1000 邮件） */
	private String bizType;
	/** 业务子类型（如公文的 00A 收文、00B 发文） */
	private String type;
	/** 标题 */
	private String title;
	/** 摘要 */
	private String content;
	/** 发送人姓名 */
	private String user;
	/** 发送人 ID */
	private String userId;
	/** 时间 yyyy-MM-dd HH:mm:ss */
	private String time;
	/** 详情地址（带参数） */
	private String detailUrl;
	/** 配图地址 */
	private String imgUrl;
	/** 日期分隔行的日期文字；正文行为 null */
	private String topDate;
	/** 上级任务 ID（任务类待办） */
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTopDate() {
		return topDate;
	}

	public void setTopDate(String topDate) {
		this.topDate = topDate;
	}

	public String getParentId() {
		return parentId;
	}
}
