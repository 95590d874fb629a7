/*
 * Protocol constants for the suggestion view service: its SERVICE path, the SUGGESTION_ID request
 * key, and response keys for registration, the related department and user, suggestion details and
 * opinions, the patient, phone and attachment count.
 */
package com.bribetor.ioop.yw.agreement.pojo.dprelation;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;
import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

/**
 * @description 点面关联之建议点
 */
public interface Suggestion extends IMutual{
	
	String SERVICE = "/resources/suggestion/getSuggestionView";
	
	interface Request extends IRequestObject{
		String SUGGESTION_ID = "SUGGESTION_ID";
	}
	
	interface Response extends IResponseObject{
		
		String REGIST_TIME = "REGIST_TIME"; 	//登记时间
		String REGIST_USER_NAME = "REGIST_USER_NAME";
		String RELATE_DEPT_NAME = "RELATE_DEPT_NAME";
		/**
		 * Unlike Consult, the Response here also carries the related department id.
		 */
		String RELATE_DEPT_ID = "RELATE_DEPT_ID";
		String RELATE_USER_NAME = "RELATE_USER_NAME";
		String SUGGESTION_DATE = "SUGGESTION_DATE";
		String SUGGESTION_FORM = "SUGGESTION_FORM";
		String SUGGESTION_CONTENT = "SUGGESTION_CONTENT";
		String DEPT_DEAL_RESULT = "DEPT_DEAL_RESULT";
		String UPPER_OPINION = "UPPER_OPINION";
		
		String PATIENT_NAME = "PATIENT_NAME";
		String PATIENT_TYPE = "PATIENT_TYPE";
		
		String TEL = "TEL";
		String FILE_NUM = "FILE_NUM"; 		//附件数量
		
	}

}
