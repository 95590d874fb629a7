/*
 * Protocol for the clue detail view. The request gives the clue ID. The response returns the
 * clue's fields along with the origin choices for display. clueOrigin holds the chosen origin and
 * DISPLAY_CLUE_ORIGIN the options, so a form can show both at once.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 详情界面的业务协议
 */
public interface ClueView extends Clue{
	String SERVICE = "/resources/clue/view";
	public interface Request extends IRequestObject {
		String saleClueId = "saleClueId";//线索ID
	}

	public interface Response extends IResponseObject {
		String DISPLAY_CLUE_ORIGIN = "DISPLAY_CLUE_ORIGIN";//线索来源
		String clueDetail = "clueDetail";//线索详情
		String clueOrigin = "clueOrigin";//已选择的线索来源


		/**
		 * The ownership, handling and status keys have the same values as in ClueOne, only listed
		 * before the customer fields.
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
		 * These customer contact keys share their values with ClueOne and ClueSave, so a viewed
		 * record can be sent back to save without renaming.
		 */
		String userName = "userName";//客户名称
		String userPhone = "userPhone";//客户手机
		String userCellPhone = "userCellPhone";//客户座机
		String userMail = "userMail";//客户邮箱
		String userCompany = "userCompany";//客户单位
		String userDept = "userDept";//客户部门
		String userPost = "userPost";//客户职务
		String userAddr = "userAddr";//客户地址
		String userWebsite = "userWebsite";//客户网址
	}
}
