package com.bribetor.androidnma.activity.attach;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件排序：目录在前，其余按名称（不分大小写）排序
 */
public class SortUtils {

	public static void sort(File[] files) {
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File f1, File f2) {
				if (f1.isDirectory() != f2.isDirectory()) {
					return f1.isDirectory() ? -1 : 1;
				}
				return f1.getName().toUpperCase().compareTo(f2.getName().toUpperCase());
			}
		});
	}
}
