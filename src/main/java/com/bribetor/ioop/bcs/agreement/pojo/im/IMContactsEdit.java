/*
 * Declares the endpoint path and request keys for renaming a contact. Both key values are
 * identical to those in the add request, so code that fills either request writes the same
 * strings.
 */
package com.bribetor.ioop.bcs.agreement.pojo.im;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *    修改联系人名称
 */
public class IMContactsEdit{
	public static final String SERVICE = "/resources/im/editContacts";
	
	public interface Request extends IRequestObject {
		/**
		 * 	联系人ID（人力系统的USER_ID| 其它系统的USER_UUID）
		 */
		static final String CONTACTS_ID = "CONTACTS_ID";
		/**
		 * 	联系人名称
		 */
		static final String CONTACTS_NAME = "CONTACTS_NAME";
	}
	public interface Response extends IResponseObject {
	}
}
