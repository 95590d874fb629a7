/*
 * Protocol for saving an edited clue. The request sends the clue ID and the editable customer and
 * clue fields, and the response has no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 保存修改后的线索详情界面的业务协议
 */
public interface ClueSave extends Clue{
	String SERVICE = "/resources/clue/save";

	public interface Request extends IRequestObject {
        /**
         * The ID selects the clue to save. The other keys match ClueOne's customer fields plus
         * clueDetail and clueOrigin; the ownership, handling and status fields are not in this
         * request.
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
	}

	public interface Response extends IResponseObject {

	}
}
