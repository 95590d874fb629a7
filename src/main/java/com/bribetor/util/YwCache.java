package com.bribetor.util;

/**
 * 业务(yw)模块的全局缓存：登录后下发的用户模块等信息。
 */
public class YwCache {

	/**
	 * 当前用户可用的模块（登录返回的 USER_MODULES），请求往来单位关系等接口时作为 MODULE 参数上送。
	 * 未赋值前为空字符串。
	 */
	public static String USER_MODULES = "";

}
