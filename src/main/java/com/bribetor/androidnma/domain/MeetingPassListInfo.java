package com.bribetor.androidnma.domain;

import java.io.Serializable;

public class MeetingPassListInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Serializable with serial id 1, so changing fields may break previously stored instances.
	 */
	private String meetpassId;
    private String meetpassName;
    private String meetpassPhoneNum;
    /**
     * Online and speaking states are kept as strings, not booleans.
     */
    private String isOnline;
    private String speakState;
	public String getMeetpassId() {
		return meetpassId;
	}
	public void setMeetpassId(String meetpassId) {
		this.meetpassId = meetpassId;
	}
	public String getSpeakState() {
		return speakState;
	}
	public void setSpeakState(String speakState) {
		this.speakState = speakState;
	}
	public String getMeetpassName() {
		return meetpassName;
	}
	public void setMeetpassName(String meetpassName) {
		this.meetpassName = meetpassName;
	}
	public String getMeetpassPhoneNum() {
		return meetpassPhoneNum;
	}
	public void setMeetpassPhoneNum(String meetpassPhoneNum) {
		this.meetpassPhoneNum = meetpassPhoneNum;
	}
	public String getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}


	
	
   
}
