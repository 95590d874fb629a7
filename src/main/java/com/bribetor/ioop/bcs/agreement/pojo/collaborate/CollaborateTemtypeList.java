/*
 * Holds the SERVICE path, an empty Request and nine response keys, each string equal to its
 * constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 僚机公文系统转入模板列表
 * 
 *
 */
public interface CollaborateTemtypeList extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_temtypeList";

	/**
	 * With no keys of its own, Request exposes only what IRequestObject declares.
	 */
	interface Request extends IRequestObject {
		
	}

	interface Response extends IResponseObject {
		public static final String COLL_TEMTYPE_ID ="COLL_TEMTYPE_ID";
		public static final String COLL_TEMTYPE_ITEMLIST ="COLL_TEMTYPE_ITEMLIST";
		public static final String COLL_TEMTYPE_LIST ="COLL_TEMTYPE_LIST";
		public static final String COLL_TEMTYPE_NAME ="COLL_TEMTYPE_NAME";
		public static final String DOCUMENT_TEM_ID ="DOCUMENT_TEM_ID";
		public static final String DOCUMENT_TEM_NAME ="DOCUMENT_TEM_NAME";
		public static final String DOCUMENT_TEM_TYPE ="DOCUMENT_TEM_TYPE";
		public static final String MOA_ICON ="MOA_ICON";
		/**
		 * NEW_RIGHT is the same string as the NEW_RIGHT response key of CollaborateList.
		 */
		public static final String NEW_RIGHT ="NEW_RIGHT";
	}

}
