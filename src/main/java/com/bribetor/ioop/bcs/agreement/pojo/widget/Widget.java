/*
 * Groups the widget service's request and response key interfaces under one type; subinterfaces
 * such as WidgetList declare their own SERVICE, which hides this one.
 */
package com.bribetor.ioop.bcs.agreement.pojo.widget;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 工具相关
 */
public interface Widget extends IMutual {

  String SERVICE = "";

  interface Request extends IRequestObject {
  }

  interface Response extends IResponseObject {
  }
}
