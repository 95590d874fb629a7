/*
 * Base for the meeting interfaces: subinterfaces inherit LIST and MAP, and a redeclared SERVICE
 * hides this one.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

public interface Meeting extends IMutual{
    /**
     * 	列表数据
     */
    static final String LIST = "LIST";
    /**
     * 	其余参数
     */
    static final String MAP = "MAP";
    
    public static final String SERVICE = "";
}
