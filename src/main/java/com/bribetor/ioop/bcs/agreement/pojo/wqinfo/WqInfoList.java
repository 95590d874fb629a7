/*
 * Defines the keys for the paged wqinfo list service at /resources/wqinfo/list. A request names a
 * user, STRIT_TIME and END_TIME bounds, a request type, and PAGE_NO and PAGE_SIZE for paging. The
 * response keys include the WQINFO_LIST collection and keys for location, person, picture and
 * video fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface WqInfoList extends WqInfo {

  /**
   * Hides WqInfo.SERVICE, so WqInfoList.SERVICE resolves to this path.
   */
  String SERVICE = "/resources/wqinfo/list";

  /**
   * Each value is the same upper-case text as its constant name, so a map filled through these
   * constants uses exactly that text as its keys.
   */
  interface Request extends IRequestObject {

    /**
     * userId
     */
    String USER_ID = "USER_ID";
    /**
     * stritTime
     */
    String STRIT_TIME = "STRIT_TIME";
    /**
     * endTime
     */
    String END_TIME = "END_TIME";
    /**
     * request_type
     */
    String REQUEST_TYPE = "REQUEST_TYPE";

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
   * USER_ID here has the same text as Request.USER_ID, so one map holding both request and
   * response data would keep a single entry for it.
   */
  interface Response extends IResponseObject {

    /**
     * 返回wqinfo_list对象
     */

    String WQINFO_LIST = "WQINFO_LIST";

    /**
     * remarks：说明
     */
    String REMARKS = "REMARKS";

    /**
     * address_info：地址信息
     */
    String ADDRESS_INFO = "ADDRESS_INFO";

    /**
     * location_time：时间
     */
    String LOCATION_TIME = "LOCATION_TIME";

    /**
     * user_id：用户ID
     */
    String USER_ID = "USER_ID";

    /**
     * user_name：用户名
     */
    String USER_NAME = "USER_NAME";
    /**
     * dept_name：部门
     */
    String DEPT_NAME = "DEPT_NAME";

    /**
     * 电话
     */
    String PHONE_NUM = "PHONE_NUM";

    /**
     * 纬度
     */
    String LATITUDE = "LATITUDE";

    /**
     * 经度
     */
    String LONGITUDE = "LONGITUDE";

    /**
     * 图片
     */
    String PIC_LIST = "PIC_LIST";

    /**
     * 图片url
     */
    String PIC_URL = "PIC_URL";

    /**
     * 视频
     */
    String VIDEO_LIST = "VIDEO_LIST";

    /**
     * 视频url
     */
    String VIDEO_URL = "VIDEO_URL";

    /**
     * 视频图片url
     */
    String VIDEO_PIC_URL = "VIDEO_PIC_URL";

  }
}
