/*
 * Protocol for discarding a clue. The request takes only the clue ID. The response returns the
 * clue's record: customer contact fields first, then ownership, handling and status fields. Its
 * response keys have the same values as in ClueOne, so the same reading code fits both.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 废弃线索界面的业务协议
 */
public interface ClueDelect extends Clue{
	String SERVICE = "resources/clue/delect";// 废弃线索

	public interface Request extends IRequestObject {
		 String saleClueId = "saleClueId";//线索ID
	}

	public interface Response extends IResponseObject {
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
		/**
		 * From here on the keys describe the organisation and the people who entered, own and
		 * handled the clue, and when.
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
		/**
		 * This is the only key spelled with an underscore, and callers must send and read it with
		 * exactly that spelling.
		 */
		String deal_result = "deal_result";//线索处理结果
	}
}
