/*
 * Names the doctor rota service path, the request keys that select a user plus a year and month,
 * and the ROTA_LIST response key.
 */
package com.bribetor.ioop.yw.agreement.pojo.rota;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;
import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

public interface DoctorRota extends IMutual {
	/**
	 * 医生排班表
	 */
	public static final String SERVICE = "/resources/rota/getUserRota";

	public static interface Request extends IRequestObject {
		/**
		 * Same USER_ID string as the duty and login request keys.
		 */
		public static final String USER_ID = "USER_ID";
		public static final String YEAR = "YEAR"; 
		public static final String MONTH = "MONTH"; 
	}

	public static interface Response extends IResponseObject {
		public static final String ROTA_LIST = "ROTA_LIST"; //排班列表
	}
}
