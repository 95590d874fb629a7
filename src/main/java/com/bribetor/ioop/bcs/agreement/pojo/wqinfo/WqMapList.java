/*
 * Defines the keys of the paged map list service at /resources/wqinfo/map_list. A request sends
 * LOCATION_TIME and USER_ID with PAGE_NO and PAGE_SIZE. The response names a MAP_LIST collection
 * and person fields for name, phone, department, time and address.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 地图列表接口
 */
public interface WqMapList extends WqInfo {

  String SERVICE = "/resources/wqinfo/map_list";

  /**
   * PAGE_NO and PAGE_SIZE use the same text as in WqInfoList and WqUserList, so these services
   * share their paging keys.
   */
  interface Request extends IRequestObject {

    /**
     * 当前时间
     */
    String LOCATION_TIME = "LOCATION_TIME";
    /**
     * 人员id
     */
    String USER_ID = "USER_ID";
    /**
     * 页数
     */
    String PAGE_NO = "PAGE_NO";
    /**
     * 每页的数据条数
     */
    String PAGE_SIZE = "PAGE_SIZE";

  }

  /**
   * LOCATION_TIME is both a request key and a response key here.
   */
  interface Response extends IResponseObject {
    /**
     * 人员信息
     */
    String MAP_LIST = "MAP_LIST";

    /**
     * 人员name
     */
    String USER_NAME = "USER_NAME";
    /**
     * 手机
     */
    String PHONE_NUM = "PHONE_NUM";
    /**
     * 部门
     */
    String DEPT_NAME = "DEPT_NAME";
    /**
     * 时间
     */
    String LOCATION_TIME = "LOCATION_TIME";
    /**
     * 地址
     */
    String ADDRESS_INFO = "ADDRESS_INFO";
  }

}
