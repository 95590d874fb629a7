/*
 * Declares the path and keys for uploading an address-book backup. The request carries the same
 * object and type keys as BackupDownload plus BACKUP_CONTENT, and the response carries
 * BACKUP_CONTENT and LAST_UPDATE_TIME.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 上传备份通信录
 */
public interface BackupUpload extends Sys {

	public static final String	SERVICE	= "/resources/sys/backupupload";

	// *******************************请求KEY*********************************************/
	public interface Request extends IRequestObject {
		public static final String	OBJECT_ID		= "OBJECT_ID";
		public static final String	OBJECT_TYPE		= "OBJECT_TYPE";
		public static final String	BACKUP_TYPE		= "BACKUP_TYPE";
		/**
		 * Request.BACKUP_CONTENT and Response.BACKUP_CONTENT are separate constants with the same
		 * string value, one for each direction.
		 */
		public static final String	BACKUP_CONTENT	= "BACKUP_CONTENT";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 对象内容
		 */
		public static final String	BACKUP_CONTENT	= "BACKUP_CONTENT";

		/**
		 * 最近操作时间
		 */
		public static final String	LAST_UPDATE_TIME= "LAST_UPDATE_TIME";

	}
}
