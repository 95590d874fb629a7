/*
 * Holds two enums of string codes: backup types (CONTACT is "0") and object types (USER is "0",
 * ORG is "00B"). getValue returns that code, not name().
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import java.io.Serializable;

public interface Backup extends Sys {

	public enum BACKUP_TYPE_ENUM implements Serializable {
		// 通讯录
		CONTACT("0");

		String	value	= null;

		BACKUP_TYPE_ENUM(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum OBJECT_TYPE_ENUM implements Serializable {
		//用户
		USER("0"),
		//组织
		ORG("00B");

		/**
		 * USER shares the code "0" with BACKUP_TYPE_ENUM.CONTACT, so a bare code does not tell
		 * which enum it came from.
		 */
		String	value	= null;

		OBJECT_TYPE_ENUM(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
