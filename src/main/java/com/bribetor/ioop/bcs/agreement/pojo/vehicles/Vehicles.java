package com.bribetor.ioop.bcs.agreement.pojo.vehicles;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 车辆管理模块
 * 
 * Base type for the vehicle services; each subtype hides SERVICE, Request and Response with its
 * own.
 */
public interface Vehicles extends IMutual {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "";

	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{

	}

	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
