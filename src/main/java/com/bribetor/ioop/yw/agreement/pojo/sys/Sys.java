package com.bribetor.ioop.yw.agreement.pojo.sys;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;

/**
 * @description 系统设置 
 */
public interface Sys extends IMutual {
}
