/*
 * Names the keys of the user widget list service at /resources/widget. The caller sends user and
 * organisation IDs and reads the tool collection back under WIDGETLIST.
 */
package com.bribetor.ioop.bcs.agreement.pojo.widget;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取用户工具栏列表接口
 */
public interface WidgetList extends Widget {

  String SERVICE = "/resources/widget";

  /**
   * Extends IRequestObject directly, so it hides Widget.Request instead of inheriting from it.
   */
  interface Request extends IRequestObject {
    /**
     * 用户ID
     */
    String USERID = "USERID";

    /**
     * 机构ID
     */
    String ORGID = "ORGID";

  }

  interface Response extends IResponseObject {
    /**
     * 工具集合
     */
    String WIDGETLIST = "WIDGETLIST";

  }

}
