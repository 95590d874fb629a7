/*
 * Defines the keys for viewing one work order at /resources/wqinfo/report_view. The request sends
 * only WQ_ID, the same key text WqInfoReportAdd uses. The response returns address, remarks, time,
 * coordinates, user name, and pictures under PIC_LIST with PIC_URL.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 维情工单信息接口
 */
public interface WqInfoReportView extends WqInfo {

  String SERVICE = "/resources/wqinfo/report_view";

  interface Request extends IRequestObject {
    /**
     * 网巡信息id
     */
    String WQ_ID = "WQ_ID";

  }

  /**
   * LOCATION_ADRESS matches the spelling in WqInfoLocation.Response, so both responses use the
   * same key text.
   */
  interface Response extends IResponseObject {
    /**
     * 定位地址
     */
    String LOCATION_ADRESS = "LOCATION_ADRESS";
    /**
     * 说明
     */
    String REMARKS = "REMARKS";
    /**
     * 时间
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
     * 执法者姓名
     */
    String USER_NAME = "USER_NAME";

    /**
     * piclist
     */
    String PIC_LIST = "PIC_LIST";
    /**
     * pic_url
     */
    String PIC_URL = "PIC_URL";

  }

}
