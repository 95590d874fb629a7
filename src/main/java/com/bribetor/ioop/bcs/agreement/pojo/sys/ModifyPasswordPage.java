package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 修改密码跳转页面
 */
public interface ModifyPasswordPage extends Sys {
	/** 服务 */
	public static final String SERVICE = "/nma/mbe/modfiy_choose";

	/** 请求对象 */
	public static interface Request extends IRequestObject {
	}

	/** 响应对象 */
	public static interface Response extends IResponseObject {
		/** 登陆的系统 */
		public static final String CHOOSE_STATE = "CHOOSE_STATE";
	}
}
