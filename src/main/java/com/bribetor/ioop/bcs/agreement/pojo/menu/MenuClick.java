package com.bribetor.ioop.bcs.agreement.pojo.menu;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：菜单点击<br>
 */
public interface MenuClick extends Menu {
	/**
	 * Shared path under commons rather than under a module path.
	 */
	final static String SERVICE = "/resources/commons/menu";
	
	public interface Request extends IRequestObject{
		/**
		 * TYPE takes the numeric codes 1 to 4 listed here.
		 */
		public final static String TYPE = "TYPE";//		类型	:1、未读数量	2、Top5 3、全部信息4、暂无数据
		public final static String STATE = "STATE";//		状态	:0、正常	-1、非法请求5 = 其他
	}
	
	public interface Response extends IResponseObject{
		
		/**
		 * Every response value is a string, except MODULECONTENT, which holds JSON.
		 */
		public final static String ID = "ID";//		模板id		string
		public final static String TIME = "TIME";//		发送时间		string
		public final static String TITLE = "TITLE";//		标题		string
		public final static String ATTACH = "ATTACH";//		图标地址		string
		public final static String MODULECONTENT = "MODULECONTENT";//		内容	Json	Json 数据结构
		public final static String USER = "USER";//		发送人		string
		public final static String VO = "VO";//		详细地址		string
		
	}
}
