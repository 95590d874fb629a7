package com.bribetor.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 客户端文件目录（外部存储下的 client.filePath）及文件读写、删除和大小显示。
 */
public class FileHelper {

	/** 客户端文件根目录（末尾不带分隔符） */
	public static final String FILE_DIR = Environment.getExternalStorageDirectory().getPath()
			+ stripSlash(ConfigurationHelper.getPropertyByStr("client.filePath"));
	/** 下载的附件 */
	public static final String ATTACH_PATH = FILE_DIR + "/attach/";
	/** 用户头像 */
	public static final String HEADER_PATH = FILE_DIR + "/header/";
	/** 保存的即时消息图片 */
	public static final String IM_IMG_PATH = FILE_DIR + "/im/img/";
	/** 登录启动页图片 */
	public static final String LOGIN_START_PAGE = FILE_DIR + "/startpage/";

	private static String stripSlash(String path) {
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/**
	 * 下载的附件在本地的完整路径。
	 */
	public static String getFilePath(String fileName) {
		return ATTACH_PATH + fileName;
	}

	/**
	 * 把输入流写到附件目录下的 fileName，写完关闭输入流。
	 */
	public static void saveFile(InputStream is, String fileName) throws IOException {
		File dir = new File(ATTACH_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(getFilePath(fileName));
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			is.close();
		}
	}

	/**
	 * 打开本地文件；文件不存在时返回 null。
	 */
	public static InputStream loadFileNew(String path) {
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除一个文件，返回是否删除。
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/**
	 * 删除目录及其中全部内容（传入文件时只删该文件）。
	 */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}

	/**
	 * 字节数显示为 B/KB/MB，如 2048 显示为 2KB。
	 */
	public static String getShowFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return size / 1024 + "KB";
		} else {
			return size / (1024 * 1024) + "MB";
		}
	}

	/**
	 * 去掉大小文本的单位，如 "1.5MB" 得 "1.5"。
	 */
	public static String switchSize(String size) {
		return size.replaceAll("[^0-9.]", "");
	}
}
