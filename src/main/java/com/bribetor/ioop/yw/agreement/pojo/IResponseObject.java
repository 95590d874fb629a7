/*
 * Response-side protocol keys: the NEXT_PAGE paging flag name, default server messages (no
 * response, busy, re-login after inactivity) and the byte success code a ResponseObject carries.
 */
package com.bribetor.ioop.yw.agreement.pojo;

import java.io.Serializable;

/**
 * @description 基础约定协议
 */
public interface IResponseObject extends IMutual{
	
	/**
	 * 返回给服务器端的 分页 标志属性
	 */
   String NEXT_PAGE = "NEXT_PAGE";
	/**
	 * @description 默认服务器端返回信息消息内容
	 */
	public enum MSG_ENUM implements Serializable {

		MSG_001("服务端无任何响应"),
		MSG_002("服务端繁忙，请稍后再尝试"),
		MSG_003("长时间未操作,请您重新登录后进行操作");
		String value = null;

		private MSG_ENUM(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * @description 返回服务器端处理结果的成功与否信息
	 */
	public enum SUCCESS_ENUM implements Serializable {

		/**
		 * SUCCESS_OK is 0 and SUCCESS_NO is 1; a new ResponseObject starts as SUCCESS_OK.
		 */
		SUCCESS_OK((byte) 0), SUCCESS_NO((byte) 1);

		byte value = 0;

		private SUCCESS_ENUM(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
