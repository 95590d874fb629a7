/*
 * Holds the SERVICE path, three request keys and sixteen response keys, each string equal to its
 * constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 协同列表
 * 
 *
 */
public interface CollaborateList extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/collaborate_list";

	/**
	 * DOC_TITLE and DOC_TYPE appear in both Request and Response with equal values, so a type
	 * implementing both interfaces must qualify them.
	 */
	interface Request extends IRequestObject {
		/**
		 * DOCUMENT_TEM_TYPE is the same string as the response key of that name in CollaborateTems
		 * and CollaborateTemtypeList.
		 */
		public static final String DOCUMENT_TEM_TYPE= "DOCUMENT_TEM_TYPE";		
		public static final String DOC_TITLE = "DOC_TITLE";		
		public static final String DOC_TYPE= "DOC_TYPE";
	}

	interface Response extends IResponseObject {
		public static final String COLLABORATE_DOC_NO= "COLLABORATE_DOC_NO";		
		public static final String COLLABORATE_LEVEL= "COLLABORATE_LEVEL";		
		public static final String CREATE_TIME= "CREATE_TIME";		
		public static final String DOC_EXT= "DOC_EXT";		
		public static final String DOC_ID= "DOC_ID";		
		public static final String DOC_LIST= "DOC_LIST";		
		public static final String DOC_TITLE= "DOC_TITLE";		
		public static final String DOC_TYPE= "DOC_TYPE";		
		public static final String DOC_USER= "DOC_USER";		
		public static final String DOC_USER_ID= "DOC_USER_ID";		
		public static final String IS_NOTIFY= "IS_NOTIFY";		
		public static final String NEW_RIGHT= "NEW_RIGHT";		
		/**
		 * TASK_ID and DOC_ID here equal request keys of CollaborateDetail, whose request also
		 * takes DOC_TYPE.
		 */
		public static final String TASK_ID= "TASK_ID";		
		public static final String TEM_TYPE= "TEM_TYPE";		
		public static final String TEM_TYPE_NAME= "TEM_TYPE_NAME";		
		public static final String USER_PHOTO_ADRESS ="USER_PHOTO_ADRESS";
	}

}
