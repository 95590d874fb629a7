/*
 * A class, not a Collaborate sub-interface, holding a SERVICE path, request keys TASK_ID and
 * USER_IDS, and an empty Response; like CollaborateNotice, it declares its members public static
 * explicitly.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 自动转入选择用户
 * 
 *
 */
public class CollaborateTurnTodoSelectUser {
	public static final String SERVICE = "/resources/collaborate/turntodo_select_user";

	public static interface Request extends IRequestObject {
		public static final String TASK_ID= "TASK_ID";		
		public static final String USER_IDS= "USER_IDS";
	}

	public static interface Response extends IResponseObject {
		
	}
}
