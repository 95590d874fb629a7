/*
 * Protocol for the paged clue list. The request gives the page number and size, a type and the
 * search text. The response returns the rows under LIST_KEY. The other response constants name the
 * fields of a row; they match ClueOne's response plus saleClueId, so each row carries its own ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 线索列表界面的业务协议
 */
public interface ClueList extends Clue{
	String SERVICE = "/resources/clue/list";

	public interface Request extends IRequestObject {
		String PAGE_NO = "PAGE_NO";//页号
		String PAGE_SIZE = "PAGE_SIZE";//页面大小
		/**
		 * The key value is lower-case, unlike the page keys, and must be sent in that case.
		 */
		String type = "type";//类型
		/**
		 * Key for the search text; senders must match this exact spelling of the value.
		 */
		String SEARCHTITEL = "SEARCHTITEL";
		
	}

	public interface Response extends IResponseObject {
        String LIST_KEY = "LIST";//返回列表
        /**
         * Only this field has no counterpart in ClueOne's response, which leaves out the ID the
         * caller already sent.
         */
        String saleClueId = "saleClueId";//线索ID
        String userName = "userName";//客户名称
        String userPhone = "userPhone";//客户手机
        String userCellPhone = "userCellPhone";//客户座机
        String userMail = "userMail";//客户邮箱
        String userCompany = "userCompany";//客户单位
        String userDept = "userDept";//客户部门
        String userPost = "userPost";//客户职务
        String userAddr = "userAddr";//客户地址
        String userWebsite = "userWebsite";//客户网址
        String clueDetail = "clueDetail";//线索详情
        String clueOrigin = "clueOrigin";//线索来源
        String orgId = "orgId";//线索机构ID
        String inChargeUserId = "inChargeUserId";//线索负责用户ID
        String createUserId = "createUserId";////线索录入用户ID
        String dealUserId = "dealUserId";////线索处理人ID
        String createUserName = "createUserName";//线索录入用户姓名
        String inchargeUserName = "inchargeUserName";//线索处理用户姓名
        String dealUserName = "dealUserName";//线索处理用户名称
        String dealTime = "dealTime";//线索处理时间
        String createTime = "createTime";//线索录入时间
        String state = "state";//线索状态
       String deal_result = "deal_result";//线索处理结果

	}
}
