/*
 * Accepts every directory, and any file whose lowercased name contains the filter text; an empty
 * filter text accepts every file.
 */
package com.bribetor.androidnma.activity.attach;

import java.io.File;

/**
 * 文件过滤器
 */
public class FileFilter implements java.io.FileFilter {
	
	private String name = "";

	public FileFilter(String name) {
		this.name = name;
	}
	
	/**
	 * 接受目录及文件名（小写）包含name的文件
	 */
	public boolean accept(File pathname) {
		boolean flag = true;
		if (!pathname.isDirectory()) {
			String filename = pathname.getName();
			// Only the file name is lowercased here, not the filter text.
			flag = (!this.name.equals("")) ? filename.toLowerCase().contains(name):true;
		}
		return flag;
	}

}
