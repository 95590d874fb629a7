package com.bribetor.androidnma.domain;

/**
 * 
 * 附件管理的信息实体类
 * 
 */
public class AttachManagerInfo {
	/**
	 * Attachment entry; the two flags default to false.
	 */
	private String name;
	private String realSize;
	private String extension;
	private boolean ifShow;
	private boolean ifChecked;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRealSize() {
		return realSize;
	}
	public void setRealSize(String realSize) {
		this.realSize = realSize;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	/**
	 * The primitive flags are boxed on get and unboxed on set, so passing null to a setter throws
	 * NullPointerException.
	 */
	public Boolean getIfShow() {
		return ifShow;
	}
	public void setIfShow(Boolean ifShow) {
		this.ifShow = ifShow;
	}
	public Boolean getIfChecked() {
		return ifChecked;
	}
	public void setIfChecked(Boolean ifChecked) {
		this.ifChecked = ifChecked;
	}
	
	
}
