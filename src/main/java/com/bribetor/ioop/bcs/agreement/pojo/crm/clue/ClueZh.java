/*
 * Protocol for turning pushed-in information into a clue. The request carries a type, the customer
 * fields, the ownership and handling fields, and the clue ID. The response has no keys of its own.
 * Unlike ClueSave, this request has no clueOrigin key; the type key is what tells the sources
 * apart.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *内容：根据三问社推送过来的信息转化为线索 界面的业务协议
 */
public interface ClueZh extends Clue{
	String SERVICE = "resources/clue/zh";// 线索转化

	public interface Request extends IRequestObject {
		/**
		 * The key value "type" is the same one ClueList.Request uses, though here it selects where
		 * the pushed data came from.
		 */
		String type = "type";//线索类型 0社区 1三问
		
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
	        /**
	         * Unlike ClueSave, this request also sets the organisation, people, times and state
	         * directly, since the converted clue has no earlier record.
	         */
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
	       /**
	        * The clue ID key comes last here, but its value is the same as in the other clue
	        * requests.
	        */
	       String saleClueId = "saleClueId";//线索ID
	}

	public interface Response extends IResponseObject {

	}
}
