/*
 * Empty serializable base class that the request and response objects extend.
 */
package com.bribetor.ioop.yw.agreement.pojo;

import com.bribetor.ioop.yw.agreement.Agreement;

/**
 * @description AgreementPojo 协议数据模型模型基类
 */
public class AgreementPojo implements Agreement{
	
	private static final long serialVersionUID = 1579569013208406284L;

		
}
