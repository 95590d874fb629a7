/*
 * Describes the draft save service, whose response declares no keys. The request carries the
 * account or draft identity, an optional source message or message type, and the subject, body and
 * recipient fields. Its recipient, subject, content and ID keys use the same strings as the draft
 * detail response, so a draft's stored fields and its save input share names.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 邮件草稿保存接口
 * 
 */
public interface NetMailOutboxSave extends NetMail {

	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailOutbox_save";

	/**
	 * Nine keys; OBJECT_TEMP_ID is the only one marked optional.
	 */
	public static interface Request extends IRequestObject {

		/**
		 * 邮箱账号ID（MAIL_ACCOUNT_ID和OBJECT_TEMP_ID两者必传一个）
		 */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";

		/**
		 * 邮件草稿ID（MAIL_OUTBOX_ID和OBJECT_TEMP_ID两者必传一个）
		 */
		public static final String MAIL_OUTBOX_ID = "MAIL_OUTBOX_ID";

		/**
		 * 邮件唯一ID（MESSAGE_ID和MESSAGE_TYPE两者必传一个）
		 */
		public static final String MESSAGE_ID = "MESSAGE_ID";

		/**
		 * 邮件类型：reply(回复)、replyall（回复全部）、forward（转发））（MESSAGE_ID和
		 * MESSAGE_TYPE两者必传一个）
		 */
		public static final String MESSAGE_TYPE = "MESSAGE_TYPE";

		/**
		 * 主题（留空会自动增加主题：草稿 发件时间）
		 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";

		/**
		 * 邮件内容
		 */
		public static final String MESSAGE_CONTENT = "MESSAGE_CONTENT";

		/**
		 * 邮件地址，多个逗号分隔
		 */
		public static final String ADDRESSES = "ADDRESSES";

		/**
		 * 抄送人（多值逗号分隔）
		 */
		public static final String COPY_PERSON = "COPY_PERSON";

		/**
		 * 密送人（多值逗号分隔）
		 */
		public static final String BLIND_PERSON = "BLIND_PERSON";

		/**
		 * （可选）是否撰写新草稿：true(是）；false(否)，默认为false
		 * 
		 * 注意：主要功能为：OBJECT_TEMP_ID对应附件保存到草稿后，需要把OBJECT_TEMP_ID置为空；草稿附件也需要置为空
		 */
		public static final String OBJECT_TEMP_ID = "OBJECT_TEMP_ID";

	}

	/**
	 * Declares no keys of its own.
	 */
	public static interface Response extends IResponseObject {

	}

}
