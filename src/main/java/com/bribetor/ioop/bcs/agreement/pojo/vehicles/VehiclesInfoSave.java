package com.bribetor.ioop.bcs.agreement.pojo.vehicles;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 车辆信息保存
 * 
 *
 */
public interface VehiclesInfoSave extends Vehicles{
	
	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vehicles/save";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		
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
		 * 操作id(1:添加  2：编辑)
		 */
		final static String objectId = "objectId";
		
		
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
