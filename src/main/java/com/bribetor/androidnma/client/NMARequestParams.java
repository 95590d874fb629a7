/*
 * A RequestParams whose string put and add encrypt each value before storing it. The encryption is
 * 3DES keyed by the MD5 of the current hour, the same key derivation NMANameValuePair uses. A null
 * value is stored as an encrypted empty string.
 */
package com.bribetor.androidnma.client;

import com.bribetor.util.MD5Utils;
import com.bribetor.util.ThreeDES;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NMARequestParams extends RequestParams {
	
	@Override
	public void put(String key, String value) {
		try {
			super.put(key, ThreeDES.encryptThreeDESECB(value == null ? "" : value ,getSystemTime(),false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void add(String key, String value) {
		try {
			super.add(key, ThreeDES.encryptThreeDESECB(value == null ? "" : value ,getSystemTime(),false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getSystemTime(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
		MD5Utils md5 = new MD5Utils();
		return md5.getMD5ofStr(df.format(new Date()));
	}
}
