/*
 * Gives the run-log service path and the request keys that describe a login event's user,
 * organisation, IP and terminal. The response defines no keys of its own.
 */
package com.bribetor.ioop.yw.agreement.pojo.sys;

import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

public interface SysRunLog extends Sys {

	public static final String SERVICE = "/resources/sys/setRunLog";

	public static interface Request extends IRequestObject {
		public static final String LOGIN_NAME = "LOGIN_NAME";
		public static final String ORG_ID = "ORG_ID";
		public static final String ORG_NAME = "ORG_NAME";
		public static final String USER_NAME = "USER_NAME";
		public static final String LOGIN_IP = "LOGIN_IP";
		public static final String IMEI = "IMEI"; 
		public static final String TERMTYP = "TERMTYP"; 
	}

	/**
	 * Empty, so only members inherited from IResponseObject apply.
	 */
	public static interface Response extends IResponseObject {

	}
}
