/*
 * Defines the string constants for one collaboration operation: a SERVICE path plus nested Request
 * and Response interfaces of keys, each key's value identical to its own constant name. All of
 * them are compile-time constants, so callers get the strings inlined and must be recompiled if a
 * value here changes.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 添加协同
 * 
 *
 */
public interface CollaborateAdd extends Collaborate {
	/**
	 * Every sub-interface of Collaborate declares its own SERVICE, so a type implementing two of
	 * them must qualify the name, for example CollaborateAdd.SERVICE, or the unqualified reference
	 * is ambiguous and does not compile.
	 */
	public static final String SERVICE = "/resources/collaborate/coll_add";

	/**
	 * Request and Response both declare TEM_TYPE with the value "TEM_TYPE"; a class implementing
	 * both inherits two such fields and must qualify every reference to it.
	 */
	interface Request extends IRequestObject {
		public static final String TEM_TYPE= "TEM_TYPE";
		
	}

	interface Response extends IResponseObject {
		public static final String DOCUMENT_STATE = "DOCUMENT_STATE";		
		public static final String DOC_ACTIVITY= "DOC_ACTIVITY";		
		public static final String DOC_DETAIL = "DOC_DETAIL";		
		public static final String DOC_ID = "DOC_ID";		
		public static final String DOC_IDEALS = "DOC_IDEALS";		
		public static final String DOC_IDEAL_ID = "DOC_IDEAL_ID";		
		public static final String DOC_IDEAL_NAME = "DOC_IDEAL_NAME";		
		public static final String DOC_JSON = "DOC_JSON";		
		public static final String DOC_MODIFY = "DOC_MODIFY";		
		public static final String DOC_TITLE = "DOC_TITLE";		
		public static final String EXPRESSIONS = "EXPRESSIONS";		
		public static final String FORM_ID = "FORM_ID";		
		public static final String IS_BEBACK = "IS_BEBACK";		
		public static final String IS_EMPTY_PARTI = "IS_EMPTY_PARTI";		
		public static final String IS_GETING = "IS_GETING";		
		public static final String IS_MULTI = "IS_MULTI";		
		public static final String IS_ROLL_BACK = "IS_ROLL_BACK";		
		public static final String IS_SELECT = "IS_SELECT";		
		public static final String OBJECT_ID = "OBJECT_ID";		
		public static final String RELATION_STATE = "RELATION_STATE";		
		public static final String SPLIT_TYPE = "SPLIT_TYPE";		
		public static final String STEP_ID = "STEP_ID";		
		public static final String TASK_ID = "TASK_ID";		
		public static final String TASK_NAME = "TASK_NAME";		
		public static final String TEMPLATE_ID = "TEMPLATE_ID";		
		public static final String TEM_TYPE ="TEM_TYPE";		
		public static final String WORKFLOW_ID = "WORKFLOW_ID";		
		public static final String WO_ID = "WO_ID";
	}

}
