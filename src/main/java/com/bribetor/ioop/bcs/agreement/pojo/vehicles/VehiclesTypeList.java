package com.bribetor.ioop.bcs.agreement.pojo.vehicles;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 车辆类型列表
 * 
 *
 */
public interface VehiclesTypeList extends Vehicles{
	
	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vehicles/typeList";
	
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
