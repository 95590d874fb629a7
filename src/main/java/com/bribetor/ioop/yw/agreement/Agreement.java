/*
 * Serializable root type holding empty-JSON, empty and single-space string constants.
 */
package com.bribetor.ioop.yw.agreement;

import java.io.Serializable;

public interface Agreement extends Serializable{
	String EMPTY_JSON = "{}";
	String EMPTY_STR = "";//替代null的一个空的字符串;
    String BLANK_STR = " ";		//替代null的一个空的字符串;
	
}
