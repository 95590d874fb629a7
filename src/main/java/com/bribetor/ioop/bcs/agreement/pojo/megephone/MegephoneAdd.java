/*
 * Declares the path and request keys for publishing an announcement to a set of recipients within
 * a scope. The response defines no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.megephone;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：用于发布公告信息<br>
 */
public interface MegephoneAdd extends Megephone {
	/**
	 * When referenced through MegephoneAdd, this path hides Megephone.SERVICE, so callers get the
	 * add endpoint rather than the base value.
	 */
	final static String SERVICE = "/resources/megephone/add";
	
	public interface Request extends IRequestObject{
		public final static String CONTENT= "CONTENT";// 公告内容
		public final static String MEGEPHONE_ID= "MEGEPHONE_ID";// 公告id
		public final static String SHORT_SCOPE= "SHORT_SCOPE";// 机构简码
		public final static String USERIDS= "USERIDS";// 接收人，形如"id1,id2"，多个接收人以逗号形式隔开
	}
	
	public interface Response extends IResponseObject{
	
	}
}
