/*
 * Empty serializable base class that RequestObject and ResponseObject extend, giving both the
 * agreement constants.
 */
package com.bribetor.ioop.bcs.agreement.pojo;

import com.bribetor.ioop.bcs.agreement.Agreement;

/**
 * 请求，响应对象接口
 * 
 */
public class AgreementPojo implements Agreement {
	
	private static final long serialVersionUID = 1579569013208406284L;

}
