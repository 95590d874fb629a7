/*
 * Declares the path and keys for downloading a backed-up address book: the request names
 * OBJECT_ID, OBJECT_TYPE and BACKUP_TYPE, and the response returns BACKUP_CONTENT and
 * LAST_UPDATE_TIME.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 下载备份通信录
 */
public interface BackupDownload extends Sys {
	public static final String	SERVICE	= "/resources/sys/backupdownload";

	// *******************************请求 KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * These three request keys have the same values as those in BackupUpload.Request. This
		 * interface extends Sys, not Backup, so Backup's enums must be named with their qualifier
		 * here.
		 */
		public static final String	OBJECT_ID		= "OBJECT_ID";
		public static final String	OBJECT_TYPE		= "OBJECT_TYPE";
		public static final String	BACKUP_TYPE	= "BACKUP_TYPE";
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
