/*
 * Common parent of the wqinfo contracts such as WqInfoList, which declare their own SERVICE path
 * and Request and Response keys and so hide the members here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.wqinfo;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 网巡信息相关接口
 */
public interface WqInfo extends IMutual {

  String SERVICE = "";

  interface Request extends IRequestObject {
  }

  interface Response extends IResponseObject {
  }

}
