/*
 * Defines the keys of the person-location service at /resources/wqinfo/location. A request
 * identifies the person by USER_ID and USER_PHONE. The response returns name, phone, department,
 * time, coordinates and address, plus MESSAGE and SUCCESS keys for the outcome.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 网巡人员定位接口
 */
public interface WqInfoLocation extends WqInfo {

  /**
   * Hides WqInfo.SERVICE for this interface.
   */
  String SERVICE = "/resources/wqinfo/location";

  interface Request extends IRequestObject {

    /**
     * 执法者ID
     */
    String USER_ID = "USER_ID";

    /**
     * 手机
     */
    String USER_PHONE = "USER_PHONE";
  }

  /**
   * LOCATION_ADRESS keeps this spelling, so readers must look up exactly this text.
   */
  interface Response extends IResponseObject {
    /**
     * 用户name
     */
    String USER_NAME = "USER_NAME";

    /**
     * 用户手机
     */
    String USER_PHONE = "USER_PHONE";
    /**
     * 用户部门
     */
    String DEPT_NAME = "DEPT_NAME";
    /**
     * 定位时间
     */
    String LOCATION_TIME = "LOCATION_TIME";
    /**
     * 经度
     */
    String LONGITUDE = "LONGITUDE";
    /**
     * 纬度
     */
    String LATITUDE = "LATITUDE";

    /**
     * 定位地址
     */
    String LOCATION_ADRESS = "LOCATION_ADRESS";

  	/**
  	 * 信息
  	 */
  	String MESSAGE = "MESSAGE";
  	
  	/**
  	 * 是否成功
  	 */
  	String SUCCESS = "SUCCESS";
  }

}
