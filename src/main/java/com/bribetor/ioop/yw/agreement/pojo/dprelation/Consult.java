/*
 * Protocol constants for the consult view service: its SERVICE path, the CONSULT_ID request key,
 * and response keys for registration, the related department and user, consult details, patient
 * name, phone and attachment count.
 */
package com.bribetor.ioop.yw.agreement.pojo.dprelation;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;
import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

public interface Consult extends IMutual{

	String SERVICE = "/resources/consult/getConsultView";
	
	interface Request extends IRequestObject{
		String CONSULT_ID = "CONSULT_ID";
	}
	
	interface Response extends IResponseObject{
		String REGIST_TIME = "REGIST_TIME"; 	//登记时间
		String REGIST_USER_NAME = "REGIST_USER_NAME";
		String RELATE_DEPT_NAME = "RELATE_DEPT_NAME";
		String RELATE_USER_NAME = "RELATE_USER_NAME";
		String CONSULT_DATE = "CONSULT_DATE";
		String CONSULT_FORM = "CONSULT_FORM";
		String CONSULT_CONTENT = "CONSULT_CONTENT";
		String DEAL_RESULT = "DEAL_RESULT";
		
		String PATIENT_NAME = "PATIENT_NAME";
		
		String TEL = "TEL";
		/**
		 * Same key string as FILE_NUM in Suggestion and DpRelation.Response.
		 */
		String FILE_NUM = "FILE_NUM"; 		//附件数量
		
	}
	
}
