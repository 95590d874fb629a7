/*
 * Holds the endpoint path and the single request key for deleting a contact. The key string is
 * identical to CONTACTS_ID in the add and edit contact requests.
 */
package com.bribetor.ioop.bcs.agreement.pojo.im;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	删除指定联系人
 */
public class IMContactsDelete{
	public static final String SERVICE = "/resources/im/deleteContacts";
	
	public interface Request extends IRequestObject {
		/**
		 * 	联系人ID（人力系统的USER_ID| 其它系统的USER_UUID）
		 */
		static final String CONTACTS_ID = "CONTACTS_ID";
	}
	public interface Response extends IResponseObject {
	}
}
