/*
 * Holds the keys of the campus yjt consumption record service at /nma/yjt/consumptionRecorde as
 * constants on a plain class, and unlike PerAttendance it does not implement Yjt. A request sends
 * the login phone, user name and SEARCHTIME. The response gives card number, card name, balance,
 * and a CONSUMPTION_LIST of transaction time and amount entries.
 */
package com.bribetor.ioop.bcs.agreement.pojo.yjt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 校园yjt消费记录
 */
public class ConsumptionRecorde {
	/**
	 * The class has no instance state and serves only as a namespace for SERVICE and its nested
	 * Request and Response.
	 */
	public static final String SERVICE = "/nma/yjt/consumptionRecorde";

	/**
	 * 请求
	 */
	public interface Request extends IRequestObject {
		/**
		 * 登录的手机号
		 */
		String LOGINPHONE = "LOGINPHONE";

		/**
		 * 用户名
		 */
		String USERNAME = "USERNAME";
		/**
		 * 查询年月
		 */
		String SEARCHTIME = "SEARCHTIME";
		
	}

	/**
	 * 响应
	 */
	public interface Response extends IResponseObject {
		/**
		 * 卡号
		 */
		String CARDNUMBE = "CARDNUMBE";
		
		/**
		 * 卡名
		 */
		String CARDNAME = "CARDNAME";
		
		/**
		 * 余额
		 */
		String BALANCE = "BALANCE";
		
		/**
		 * 消费记录集
		 */
		String CONSUMPTION_LIST = "CONSUMPTION_LIST";
		
		/**
		 * 交易时间
		 */
		String TRANSACTIONTIME = "TRANSACTIONTIME";
		
		/**
		 * 交易金额
		 */
		String TRANSACTIONAMOUNT = "TRANSACTIONAMOUNT";
	}

}
