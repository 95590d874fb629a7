/*
 * Constant key names that each Ecp sub-interface, such as EcpSwitchingUser, inherits unqualified.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ecp;

/**
 * ECP超终协议配置
 */
public interface Ecp {

	final static String FUNCTION = "function";
	final static String APP_ID = "appid";
	final static String TIME_STAMP = "timeStamp";
	final static String SIGN = "sign";
}
