/*
 * Protocol constants for the DpRelation service: request keys for the user, search text, org,
 * relation type and ids, module and paging, and response keys for list items and their
 * attachments.
 */
package com.bribetor.ioop.yw.agreement.pojo.dprelation;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;
import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

/**
 * @description 点面关联客户请求服务 
 */
public interface DpRelation extends IMutual{
	
	String SERVICE = "/resources/dprelation/getDpRelation";
	
	interface Request extends IRequestObject{
		
		String USER_ACCOUNT = "USER_ACCOUNT";  //用户名
		String SEARCH_KEY = "SEARCH_KEY";
		String ORG_ID = "ORG_ID";				//所属地市编码
		
		String RELATION_TYPE = "RELATION_TYPE";		//点面关联类型
		String RELATION_ID = "RELATION_ID";			//关联的点面ID号
		String DP_RELATION_ID = "DP_RELATION_ID";	//点面关联记录ID
		
		String MODULE = "MODULE";					// 点面关联模块
		
		String USER_ID = "USER_ID";
		String DEPT_ID = "DEPT_ID";
		
		/**
		 * Redeclared because IRequestObject does not inherit NEXT_PAGE; the value matches
		 * IResponseObject.NEXT_PAGE.
		 */
		String NEXT_PAGE = "NEXT_PAGE";
	}
	
	interface Response extends IResponseObject{
		
		String FILE_NUM = "FILE_NUM"; 
		String READ_FLAG = "READ_FLAG"; 		//阅读标志
		
		String DPRELATION_LIST = "DPRELATION_LIST";
		
		String DATE = "DATE"; 				//点面关联日期
		String CONTENT = "CONTENT"; 		//点面关联内容
		String CRISIS_LEVEL = "CRISIS_LEVEL"; 	//危机等级
		/**
		 * Shares the RELATION_ID and DP_RELATION_ID strings with Request, so the same key names
		 * appear in both directions.
		 */
		String RELATION_ID = "RELATION_ID";		//点面关联ID	
		String DP_RELATION_ID = "DP_RELATION_ID"; 		//点面关联记录ID
		
		String PATIENT = "PATIENT";	
		
		String ATTACHS = "ATTACHS";  //附件集合
	}
	
	
}
