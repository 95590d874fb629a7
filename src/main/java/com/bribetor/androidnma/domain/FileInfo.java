package com.bribetor.androidnma.domain;

import java.io.Serializable;

/**
 * 附件信息
 * <p>
 * 由各模块返回的附件列表（如 REPORT_FILE_LIST、MAIL_FILE_LIST）逐项填充，
 * 所有字段都是服务端给出的原始字符串。
 */
public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 附件id */
	private String fileId;
	/** 附件名称（含扩展名） */
	private String fileName;
	/** 附件类型/扩展名 */
	private String fileType;
	/** 附件大小，服务端格式化好的文本，如 "12.30KB" */
	private String fileSize;
	/** 附件下载地址 */
	private String aUrl;

	public FileInfo() {
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getaUrl() {
		return aUrl;
	}

	public void setaUrl(String aUrl) {
		this.aUrl = aUrl;
	}
}
