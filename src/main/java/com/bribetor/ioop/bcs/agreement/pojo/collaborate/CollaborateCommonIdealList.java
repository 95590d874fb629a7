/*
 * Holds the SERVICE path, a request key USERID and three response keys, each string equal to its
 * constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取常用文号列表
 * 
 *
 */
public interface CollaborateCommonIdealList extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_common_ideal_list";

	interface Request extends IRequestObject {
		public static final String USERID= "USERID";
		
	}

	interface Response extends IResponseObject {
		/**
		 * DOC_IDEAL_ID and DOC_IDEAL_NAME have the same values as the keys of those names in
		 * CollaborateAdd.Response and CollaborateDetail.Response.
		 */
		public static final String DOC_IDEAL_ID="DOC_IDEAL_ID";
		public static final String DOC_IDEAL_LIST="DOC_IDEAL_LIST";
		public static final String DOC_IDEAL_NAME="DOC_IDEAL_NAME";
	}

}
