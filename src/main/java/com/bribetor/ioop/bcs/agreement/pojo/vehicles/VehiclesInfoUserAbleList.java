/*
 * Holds only string constants: the request and response key names for the usable-vehicle list
 * service at /resources/vehicles/getUsableList. A caller fills the Request keys with a time range
 * (beginTime, endTime) and vehiclesType, then reads the results under Response.LIST_KEY. The other
 * Response keys name the vehicle fields, the same names VehiclesInfoView uses for a single
 * vehicle. VehiclesInfoUseableList declares the same service path and the same keys, so a change
 * here must be copied there to keep the two in step.
 */
package com.bribetor.ioop.bcs.agreement.pojo.vehicles;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 可用车辆列表
 * 
 *
 */
public interface VehiclesInfoUserAbleList extends Vehicles{
	
	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vehicles/getUsableList";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		
		/**
		 * 开始时间
		 */
		final static String beginTime = "beginTime";
		
		/**
		 * 结束时间
		 */
		final static String endTime = "endTime";
		
		/**
		 * 车牌类型
		 */
		final static String vehiclesType = "vehiclesType";
		
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{
		
		/**
		 * Key under which the vehicle list is returned. Its value is upper-case "LIST", while the
		 * vehicle field keys below are camelCase, so code reading the response must use this exact
		 * spelling and not follow the camelCase style.
		 */
		final static String LIST_KEY = "LIST";
		
		/**
		 * 车辆id
		 */
		final static String vehiclesId = "vehiclesId";
		
		/**
		 * 车牌号
		 */
		final static String plateNumber = "plateNumber";
		
		/**
		 * 车辆名称
		 */
		final static String vehiclesName = "vehiclesName";
		
		/**
		 * 车辆图标
		 */
		final static String vehiclesIcon = "vehiclesIcon";
		
		/**
		 * 购买日期
		 */
		final static String purchaseDate = "purchaseDate";
		
		/**
		 * 车辆颜色
		 */
		final static String vehiclesColour = "vehiclesColour";
		
		/**
		 * 座位数
		 */
		final static String seatNum = "seatNum";
		
		/**
		 * 发动机编号
		 */
		final static String engineNo = "engineNo";
		
		
		/**
		 * 车辆状态
		 */
		final static String state = "state";
		
		/**
		 * 车辆价格
		 */
		final static String vehiclesPrice = "vehiclesPrice";
		
		/**
		 * 公里数
		 */
		final static String mileAge = "mileAge";
		
		/**
		 * 车年龄
		 */
		final static String vehiclesAge = "vehiclesAge";
		
		/**
		 * 备注
		 */
		final static String remark = "remark";
		
		/**
		 * 车牌类型
		 */
		final static String vehiclesType = "vehiclesType";
		
		/**
		 * 创建时间
		 */
		final static String createTime = "createTime";
		
		/**
		 * 单位id
		 */
		final static String orgId = "orgId";
	}
}
