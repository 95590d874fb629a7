/*
 * Declares the path and keys for listing announcements. The request defines no keys of its own.
 * MEGEPHONE_LIST names the list, and the remaining response keys name fields describing an
 * announcement, its attachment file, its reader relation and the people involved. No key here
 * nests under another, so the code that builds or reads the response decides how the fields are
 * grouped.
 */
package com.bribetor.ioop.bcs.agreement.pojo.megephone;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：用于展示公告信息列表<br>
 */
public interface MegephoneList extends Megephone {
	final static String SERVICE = "/resources/megephone/list";
	
	public interface Request extends IRequestObject{
		
	}
	
	public interface Response extends IResponseObject{
	     public final static String MEGEPHONE_LIST="MEGEPHONE_LIST";// 公告信息列表
	     public final static String BIZID= "BIZID";// 业务id
	     public final static String BIZTYPE= "BIZTYPE";// 业务类型
	     public final static String CONTENT= "CONTENT";// 公告内容
	     public final static String CREATETIME= "CREATETIME";// 创建时间
	     public final static String FILEMIME= "FILEMIME";// 文件文件扩展名
	     public final static String FILENAME= "FILENAME";// 文件名
	     public final static String FILEPATH= "FILEPATH";// 文件路径
	     public final static String FILESIZE= "FILESIZE";// 文件大小
	     public final static String FILESIZEVIEW= "FILESIZEVIEW";// 文件前端显示大小
	     public final static String FILETYPE= "FILETYPE";// 文件响应类型
	     public final static String FILEURL= "FILEURL";// 文件访问路径相对路径
	     public final static String NGINXFILEPATH= "NGINXFILEPATH";// nginx虚拟目录中的文件路径
	     public final static String ORGID= "ORGID";// 组织结构id
	     public final static String READ_STATE= "READ_STATE";// 阅读状态
	     /**
	      * RELATIONID and RELATION_ID are different strings, so a value stored under one is not
	      * found by a lookup using the other.
	      */
	     public final static String RELATIONID= "RELATIONID";// 公告与接收人的关系id
	     public final static String SPACETYPE= "SPACETYPE";// 空间类型
	     /**
	      * USERID and USER_ID carry the same description but are distinct key strings, so readers
	      * must use whichever one the response was filled with.
	      */
	     public final static String USERID= "USERID";// 查询人的用户ID
	     public final static String USER_ID= "USER_ID";// 查询人的用户ID
	     public final static String USER_NAME= "USER_NAME";// 查询人的用户名
	     public final static String UNAMES= "UNAMES";// 发布人，形如"name1,name2"，多个发布人以逗号形式隔开
	     /**
	      * Shares its key string with MegephoneRead.Request.RELATION_ID, so a value read here can
	      * be sent back under the same key.
	      */
	     public final static String RELATION_ID= "RELATION_ID";// 中间表ID
	     public final static String PIC_LIST= "PIC_LIST";// 大图列表
	     public final static String MEGEPHONE_SEND = "MEGEPHONE_SEND";// 是否是公告发布人，1：是，0：否
	     public final static String SEND_TIME = "SEND_TIME";// 公告查看统计专用(查看时间)
	}
}
