/*
 * Protocol constants for the complaint view service: the SERVICE path, the request key that names
 * a complaint, and the response keys for its details. Response keys cover the complaint itself,
 * the patient, registration and handling, plus a MAIL_FILE_LIST key alongside per-file MAIL_FILE_
 * keys. Each key's string value equals its constant name.
 */
package com.bribetor.ioop.yw.agreement.pojo.dprelation;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;
import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

public interface Complaint extends IMutual{

	String SERVICE = "/resources/complaint/getComplaintView";
	
	/**
	 * Nested interfaces are implicitly public and static; Request inherits SID and
	 * CLIENT_EXCEPTION_MSG along with COMPLAINT_ID.
	 */
	interface Request extends IRequestObject{
		String COMPLAINT_ID = "COMPLAINT_ID";
	}
	
	/**
	 * Response also inherits NEXT_PAGE, the message and success enums and the paging keys from
	 * IResponseObject.
	 */
	interface Response extends IResponseObject{
		
		String COMPLAINT_TYPE = "COMPLAINT_TYPE";
		String COMPLAINT_DATE = "COMPLAINT_DATE";
		String FEEDBACK_RECORD = "FEEDBACK_RECORD";
		String INVESTIGATE_SITUATION = "INVESTIGATE_SITUATION";
		String DEAL_SUGGESTION = "DEAL_SUGGESTION";
		String CASE_NUM = "CASE_NUM";
		String LEADER_SUGGESTION = "LEADER_SUGGESTION";
		String COMPLAINT_CONTENT = "COMPLAINT_CONTENT";
		String COMPLAINTED_DEPT_NAME = "COMPLAINTED_DEPT_NAME";
		String COMPLAINTED_DOCTOR_NAME = "COMPLAINTED_DOCTOR_NAME";
		String RECEIVED_DOCTOR = "RECEIVED_DOCTOR";
		String COMPLAINT_WAY = "COMPLAINT_WAY";
		String COMPLAINT_USER_NAME = "COMPLAINT_USER_NAME";
		
		
		String PATIENT_NAME = "PATIENT_NAME"; 			//患者姓名
		String PATIENT_AGE = "PATIENT_AGE"; 			//患者年龄
		String PATIENT_ADDRESS = "PATIENT_ADDRESS"; 	//患者住址
		String PATIENT_TYPE = "PATIENT_TYPE"; 			//患者类型
		String RELATIONSHIP = "RELATIONSHIP"; 			//与本人关系
		String DISEASE = "DISEASE"; 					//病症 
		String PATIENT_SEX = "PATIENT_SEX";
		
		
		String ADDRESS = "ADDRESS";
		String TEL = "TEL";					//电话
		String MARK = "MARK";				//备注
		String CRISIS_LEVEL = "CRISIS_LEVEL";//危机等级
		String REGIST_TIME = "REGIST_TIME"; //登记时间 
		String REGIST_USER_ID = "REGIST_USER_ID"; 	// 登记人
		String REGIST_USER_NAME = "REGIST_USER_NAME"; 	// 登记人
		String RECEIVED_DEPT_NAME = "RECEIVED_DEPT_NAME";
		String DEAL_RESULT = "DEAL_RESULT"; 	// 处理结果 
		
		/**
		 * Same name and value as Request.COMPLAINT_ID, so either constant reads the same map key.
		 */
		String COMPLAINT_ID = "COMPLAINT_ID";
		
		String MAIL_FILE_LIST = "MAIL_FILE_LIST";
		String MAIL_FILE_ID = "MAIL_FILE_ID";
		String MAIL_FILE_TITLE = "MAIL_FILE_TITLE";
		String MAIL_FILE_URL = "MAIL_FILE_URL";
		String MAIL_FILE_SIZE = "MAIL_FILE_SIZE";
		String MAIL_FILE_TYPE = "MAIL_FILE_TYPE";
		
		
	}
}
