package com.bribetor.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取随应用发布的配置文件 config.properties（服务器地址、超时、文件目录、分页大小、平台编码等）。
 */
public class ConfigurationHelper {

	private static final Properties properties = new Properties();

	static {
		try {
			InputStream in = ConfigurationHelper.class.getResourceAsStream("/config.properties");
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getPropertyByStr(String key) {
		return properties.getProperty(key, "");
	}

	public static int getPropertyByInt(String key) {
		return Integer.parseInt(getPropertyByStr(key).trim());
	}

	/** 操作系统版本号 */
	public static int getVerCode() {
		return android.os.Build.VERSION.SDK_INT;
	}
}
