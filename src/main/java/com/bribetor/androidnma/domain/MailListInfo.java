package com.bribetor.androidnma.domain;

/**
 * 流转邮件信息类
 *
 */
public class MailListInfo {
	
	/**
	 * Ids and times are plain strings as received; no format is checked here.
	 */
	private String mailId;
	private String mailStep;    //环节id
	private String readFlag;
	private String mailTitle;
	private String attach;
	private String headIds;
	private String mailTime;
	private String mailSender;
	private String userNames;
	private String summary;

	/**
	 * The boolean and int fields default to false and 0 until set.
	 */
	private boolean showState;
	
	private int mailIcon;
	private int mailSort;
	/**
	 * position and checkState are display state, separate from the mail data itself.
	 */
	private int position;
	private boolean checkState;
	/*是否为蛋头展示的标识*/
	private boolean ifTitle;
	
	public String getUserNames() {
		return userNames;
	}
	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}
	public String getHeadIds() {
		return headIds;
	}
	public void setHeadIds(String headIds) {
		this.headIds = headIds;
	}
	public String getAttach() {
		return attach;
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getMailStep() {
		return mailStep;
	}
	public void setMailStep(String mailStep) {
		this.mailStep = mailStep;
	}
	public String getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
	public String getMailId() {
		return mailId;
	}
	public void setMailId(String mailId) {
		this.mailId = mailId;
	}
	public int getMailIcon() {
		return mailIcon;
	}
	public void setMailIcon(int mailIcon) {
		this.mailIcon = mailIcon;
	}
	public String getMailTitle() {
		return mailTitle;
	}
	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}
	public String getMailSender() {
		return mailSender;
	}
	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}
	public String getMailTime() {
		return mailTime;
	}
	public void setMailTime(String mailTime) {
		this.mailTime = mailTime;
	}
	public boolean isShowState() {
		return showState;
	}
	public void setShowState(boolean showState) {
		this.showState = showState;
	}
	public int getMailSort() {
		return mailSort;
	}
	public void setMailSort(int mailSort) {
		this.mailSort = mailSort;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isCheckState() {
		return checkState;
	}
	public void setCheckState(boolean checkState) {
		this.checkState = checkState;
	}
	public boolean isIfTitle() {
		return ifTitle;
	}
	public void setIfTitle(boolean ifTitle) {
		this.ifTitle = ifTitle;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}

}
