/*
 * Carries one speech entry as a Serializable bean: string fields for its text, publisher and
 * state, plus a list of pictures, each with a getter and setter. No serialVersionUID is declared,
 * so Java derives one from the class shape, and changing the fields changes it.
 */
package com.bribetor.androidnma.domain;

import java.io.Serializable;
import java.util.List;

public class SayListInfo implements Serializable {

    private String title;
    private String sayId;
    private String sayContent;
	/**
	 * The three publish fields have capitalized names, so their setters assign without this
	 * because the parameter names differ in case.
	 */
	private String PublishTime;
	private String PublishUserId;
	private String PublishUserName;
	//应用业务id
	private String bizId;
	//讲话对象
	private String sayObjects;
	private String readState;
	
	/**
	 * A raw List with no element type, so callers must know what its entries are. The getter hands
	 * back this same list object. When the bean is serialized, every element must itself be
	 * serializable.
	 */
	private List picList;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSayId() {
		return sayId;
	}
	public void setSayId(String sayId) {
		this.sayId = sayId;
	}
	public String getSayContent() {
		return sayContent;
	}
	public void setSayContent(String sayContent) {
		this.sayContent = sayContent;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}
	public String getPublishUserId() {
		return PublishUserId;
	}
	public void setPublishUserId(String publishUserId) {
		PublishUserId = publishUserId;
	}
	public String getPublishUserName() {
		return PublishUserName;
	}
	public void setPublishUserName(String publishUserName) {
		PublishUserName = publishUserName;
	}
	public String getBizId() {
		return bizId;
	}
	public void setBizId(String bizId) {
		this.bizId = bizId;
	}
	
	public List getPicList() {
		return picList;
	}
	public void setPicList(List picList) {
		this.picList = picList;
	}	
	public void setSayObjects(String sayObjects) {
		this.sayObjects = sayObjects;
	}
	public String getSayObjects() {
		return sayObjects;
	}
	public String getReadState() {
		return readState;
	}
	/**
	 * The parameter is spelled readstate in lower case, so this is needed to reach the field.
	 */
	public void setReadState(String readstate) {
		this.readState = readstate;
	}
	
}
