/*
 * Describes the draft detail service. The request names one draft by MAIL_OUTBOX_ID. The response
 * carries the draft's header, body, recipients, send state and attachments. Its recipient keys
 * ADDRESSES, COPY_PERSON and BLIND_PERSON use the same strings as the draft save request.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 草稿箱详情接口
 * 
 */
public interface NetMailOutboxDetail extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailOutbox_detail";
	public static interface Request extends IRequestObject {
		
		/** 草稿ID */
		public static final String MAIL_OUTBOX_ID = "MAIL_OUTBOX_ID";
		
	}
	
	/**
	 * MAIL_OUTBOX_FILE_LIST names the attachment collection. FILE_ID, FILE_NAME, FILE_TYPE and
	 * FILE_SIZE are indented beneath it, and CREATE_TIME after them is back at the draft's own
	 * level.
	 */
	public static interface Response extends IResponseObject {
		/**
		 * 邮箱账号ID
		 */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		

		/**
		 * 邮件唯一ID
		 */
		public static final String MESSAGE_ID = "MESSAGE_ID";
		
		/**
		 * 邮件草稿ID
		 */
		public static final String MAIL_OUTBOX_ID = "MAIL_OUTBOX_ID";

		/** 发送人，多个逗号分隔 */
		public static final String MESSAGE_FROM = "MESSAGE_FROM";
		
		/** 主题 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
		
		/** 邮件内容 */
		public static final String MESSAGE_CONTENT= "MESSAGE_CONTENT";
	
		/** 大小 */
		public static final String MESAGE_SIZE = "MESAGE_SIZE";
		
		/** 附件数量 */
		public static final String ATTACHMENT_NUM = "ATTACHMENT_NUM";
		
		/** 抄送人 */
		public static final String COPY_PERSON = "COPY_PERSON";
		
		/** 密送人 */
		public static final String BLIND_PERSON = "BLIND_PERSON";
		
		/** 邮件地址，多个逗号分隔 */
		public static final String ADDRESSES = "ADDRESSES";
		
		/** 邮件发送状态 */
		public static final String MESSAGE_SEND_STATE = "MESSAGE_SEND_STATE";
		
		/** 邮件发送时间 */
		public static final String MESSAGE_SEND_TIME = "MESSAGE_SEND_TIME";
	
		/** 草稿箱附件列表 */
		public static final String MAIL_OUTBOX_FILE_LIST = "MAIL_OUTBOX_FILE_LIST";
			/** 邮件附件ID */
			public static final String FILE_ID = "FILE_ID";
			
			/** 邮件附件名称 */
			public static final String FILE_NAME = "FILE_NAME";
			
			/** 邮件附件类型 */
			public static final String FILE_TYPE = "FILE_TYPE";
			
			/** 当前附件的大小 */
			public static final String FILE_SIZE = "FILE_SIZE";
		
		/** 添加时间 */
		public static final String CREATE_TIME = "CREATE_TIME";
		
	}
	
}
