/*
 * Defines the request keys for adding a problem work order at /resources/wqinfo/report_add:
 * coordinates, description, type, address and the WQ_ID of the related wqinfo record.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 添加问题工单接口
 */
public interface WqInfoReportAdd extends WqInfo {

  String SERVICE = "/resources/wqinfo/report_add";

  interface Request extends IRequestObject {

    /**
     * 经度
     */
    String LONGITUDE = "LONGITUDE";
    /**
     * 纬度
     */
    String LATITUDE = "LATITUDE";
    /**
     * 问题描述
     */
    String REMARKS = "REMARKS";
    /**
     * 问题类型
     */
    String TYPE = "TYPE";
    /**
     * 问题地址
     */
    String WQ_ADDRESS = "WQ_ADDRESS";
    /**
     * 网巡信息id
     */
    String WQ_ID = "WQ_ID";

  }

  /**
   * No response keys are named for this service.
   */
  interface Response extends IResponseObject {
  }

}
