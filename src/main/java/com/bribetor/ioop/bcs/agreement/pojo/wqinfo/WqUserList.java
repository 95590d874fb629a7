/*
 * Defines the keys of the paged user list service at /resources/wquser/list; its path sits under
 * wquser, although the type extends WqInfo. The request carries only paging keys. The response
 * names USER_LIST plus photo, ID, name, department and phone fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 更多人员列表接口
 */
public interface WqUserList extends WqInfo {

  String SERVICE = "/resources/wquser/list";

  interface Request extends IRequestObject {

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
   * Phone is USER_PHONE here but PHONE_NUM in the WqMapList and WqInfoList responses, so readers
   * must use the key of the service they call.
   */
  interface Response extends IResponseObject {
    /**
     * 图像url
     */
    String USER_PHOTO = "USER_PHOTO";

    /**
     * 用户id
     */
    String USER_ID = "USER_ID";
    /**
     * 用户名
     */
    String USER_NAME = "USER_NAME";

    /**
     * 部门
     */
    String DEPT_NAME = "DEPT_NAME";
    /**
     * 手机
     */
    String USER_PHONE = "USER_PHONE";

    /**
     * 返回 user_list对象
     */
    String USER_LIST = "USER_LIST";

  }

}
