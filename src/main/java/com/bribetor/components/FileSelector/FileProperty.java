package com.bribetor.components.FileSelector;

/**
 * 一个可选文件：名称、路径、大小（字节）、修改时间（秒）和类型
 */
public class FileProperty {

	private String name;
	private String path;
	private long size;
	private long date;
	private String mimeType;

	public FileProperty(String path, long size, long date, String mimeType) {
		this.path = path;
		this.name = path.substring(path.lastIndexOf('/') + 1);
		this.size = size;
		this.date = date;
		this.mimeType = mimeType;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public long getDate() {
		return date;
	}

	public String getMimeType() {
		return mimeType;
	}
}
