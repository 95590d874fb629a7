package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 系统相关操作协议接口
 */
public interface Sys extends IMutual {

}
