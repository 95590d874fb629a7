/*
 * Paging parameter key names and default paging values, shared by the request and response key
 * interfaces; PAGE_ENUM values are read through getValue, e.g. DEFAULT_PAGE_SIZE gives 10.
 */
package com.bribetor.ioop.bcs.agreement.pojo;

import com.bribetor.ioop.bcs.agreement.Agreement;

import java.io.Serializable;

/**
 * 请求，响应对象的公共参数
 * 
 */
public interface IMutual extends Agreement {
	
	public static final String PAGE_NO = "PAGE_NO";//分页页码
	public static final String PAGE_SIZE = "PAGE_SIZE";//分页大小
	
	public static enum PAGE_ENUM implements Serializable{
		
		DEFAULT_PAGE_NO(1),//默认第一页
		DEFAULT_PAGE_SIZE(10);//默认分页大小
		
		int value = 0;
		PAGE_ENUM(int v){
			this.value = v;
		}
		
		public int getValue(){
			return value;
		}
		
	}

}
