/*
 * Declares a help interface under Sys whose request defines no keys and whose response carries one
 * key, PAGE_URL.
 */
package com.bribetor.ioop.yw.agreement.pojo.sys;

import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

/**
 * @description 得到系统帮助页面
 */
public interface Help extends Sys {

	public static final String SERVICE = "";

	public static interface Request extends IRequestObject {
		
	}

	public static interface Response extends IResponseObject {
		public static final String PAGE_URL = "PAGE_URL";
	}
}
