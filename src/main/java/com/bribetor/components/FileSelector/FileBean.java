package com.bribetor.components.FileSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件分组：组名（日期或类型）及组内文件
 */
public class FileBean {

	private String name;
	private List<FileProperty> files = new ArrayList<FileProperty>();

	public FileBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<FileProperty> getFiles() {
		return files;
	}
}
