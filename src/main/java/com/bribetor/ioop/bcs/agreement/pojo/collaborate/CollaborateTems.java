/*
 * Holds the SERVICE path, an empty Request and nine response keys, each string equal to its
 * constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取协同模板
 * 
 *
 */
public interface CollaborateTems extends Collaborate {
	/**
	 * This path starts with /nma/mbe/, while the other paths in this package start with
	 * /resources/collaborate/.
	 */
	public static final String SERVICE = "/nma/mbe/collaborate_tems";

	interface Request extends IRequestObject {
		
	}

	interface Response extends IResponseObject {
		/**
		 * DOCUMENT_TEM_ID, DOCUMENT_TEM_NAME, DOCUMENT_TEM_TYPE and MOA_ICON also appear in
		 * CollaborateTemtypeList.Response with the same values.
		 */
		public static final String DOCUMENT_TEM_ID= "DOCUMENT_TEM_ID";		
		public static final String DOCUMENT_TEM_NAME= "DOCUMENT_TEM_NAME";		
		public static final String DOCUMENT_TEM_TYPE= "DOCUMENT_TEM_TYPE";		
		public static final String MOA_ICON= "MOA_ICON";		
		public static final String TEM_TYPE_CWBX= "TEM_TYPE_CWBX";		
		public static final String TEM_TYPE_KQ= "TEM_TYPE_KQ";		
		public static final String TEM_TYPE_RS= "TEM_TYPE_RS";		
		public static final String TEM_TYPE_XZ= "TEM_TYPE_XZ";		
		public static final String TEM_TYPE_ZDY = "TEM_TYPE_ZDY";
	}

}
