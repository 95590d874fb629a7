/*
 * Protocol keys and defaults shared by requests and responses: parameter names for page number and
 * page size, and an enum whose defaults are page 1 and 10 per page.
 */
package com.bribetor.ioop.yw.agreement.pojo;

import com.bribetor.ioop.yw.agreement.Agreement;

import java.io.Serializable;

/**
 * @description 服务器端和客户端的协议显示约定
 */
public interface IMutual extends Agreement{
   /**
    * 服务器端可能需要返回分页处理的结果，
    * 客户端添加一个查询标记位
    */
   String PAGE_NO = "PAGE_NO";
   String PAGE_SIZE = "PAGE_SIZE";
 
   
   /**
    * 分页处理的 默认配置 页码，页容量
    */
	public static enum PAGE_ENUM implements Serializable{
		DEFAULT_PAGE_NO(1),DEFAULT_PAGE_SIZE(10);
		int value = 0;
		private PAGE_ENUM(int value){
			this.value = value;
		}
		public int getValue() {
	         return value;
	    }
	}

}
