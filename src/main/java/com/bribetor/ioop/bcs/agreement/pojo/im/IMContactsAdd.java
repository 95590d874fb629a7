/*
 * Groups the endpoint path and the request key names for adding a contact. Nothing here runs:
 * callers read the constants, and the nested interfaces hold keys as well as acting as request and
 * response types.
 */
package com.bribetor.ioop.bcs.agreement.pojo.im;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *    添加联系人
 */
public class IMContactsAdd{
	public static final String SERVICE = "/resources/im/addContacts";
	
	public interface Request extends IRequestObject {
		/**
		 * 	联系人ID（人力系统的USER_ID| 其它系统的USER_UUID）
		 */
		static final String CONTACTS_ID = "CONTACTS_ID";
		/**
		 * 	联系人姓名
		 */
		static final String CONTACTS_NAME = "CONTACTS_NAME";
		/**
		 * 	联系人类型（1-系统标识/2-个人收藏）
		 */
		static final String CONTACTS_TYPE = "CONTACTS_TYPE";
	}
	public interface Response extends IResponseObject {
	}
}
