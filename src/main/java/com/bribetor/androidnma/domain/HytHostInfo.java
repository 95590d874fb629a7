package com.bribetor.androidnma.domain;

import java.io.Serializable;

/**
 * 会议通主持人：姓名（非通讯录号码为空串）和电话号码
 */
public class HytHostInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName;
	private String userPhone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
