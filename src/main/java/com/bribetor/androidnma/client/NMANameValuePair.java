/*
 * Encrypts every value of a name-value list with 3DES in ECB mode. The key is the MD5 of the local
 * time formatted down to the hour, so it changes every hour and the receiver must derive the same
 * hour. Names stay readable, and a new list is returned while the input list is left untouched.
 */
package com.bribetor.androidnma.client;

import com.bribetor.util.MD5Utils;
import com.bribetor.util.ThreeDES;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NMANameValuePair {
	
	/**
	 * 对全部参数值进行加密
	 * @throws Exception 
	 */
	public static List<BasicNameValuePair> encrypt(List<BasicNameValuePair> param) throws Exception{
		List<BasicNameValuePair> encryptParam = new ArrayList<BasicNameValuePair>();
		for( BasicNameValuePair obj : param ){
			encryptParam.add(new BasicNameValuePair(obj.getName() , des(obj.getValue())));
		}
		return encryptParam;
	}
	
	public static String des(String value) throws Exception{
		// A null value becomes an empty string, so every pair still gets an encrypted value.
		if(value == null){
			value = "";
		}
		String randomKey = getSystemTime();
		value = ThreeDES.encryptThreeDESECB(value , randomKey,false);
		return value;
	}
	
	public static String getSystemTime(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
		MD5Utils md5 = new MD5Utils();
		return md5.getMD5ofStr(df.format(new Date()));
	}
	
}
