/*
 * Hands out the protocol parser and, from main, runs a round trip: it fills a ResponseObject with
 * a message, a success flag and string, list and map parameters, turns it into a string, prints
 * it, then parses that string back and prints the result. Each call to getAgreementParser makes a
 * new AgreementJsonParser, so the two steps in main use separate instances.
 */
package com.bribetor.ioop.yw.agreement.parser;

import com.bribetor.ioop.yw.agreement.Agreement;
import com.bribetor.ioop.yw.agreement.parser.impl.AgreementJsonParser;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;
import com.bribetor.ioop.yw.agreement.pojo.ResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgreementParserFactory implements Agreement{
	private static final long serialVersionUID = -5714072806789450754L;
	/**
	 * No caching: a new parser object comes back on every call.
	 */
	public static AgreementParser getAgreementParser(){
		return new AgreementJsonParser();
		
	}

	public static void main(String[] args) throws Exception {
		ResponseObject ro = new ResponseObject();
		ro.setMsg("消息");
		ro.setSuccess(IResponseObject.SUCCESS_ENUM.SUCCESS_OK.getValue());
		ro.setParameter("str", "张三");
		List<Map<String, String>> list =  new ArrayList<Map<String, String>>();
		
		Map<String, String> test = new HashMap<String, String>();
		test.put("test_id", "1");
		test.put("test_name", "2");
		
		list.add(test);
		
		Map<String, String> test1 = new HashMap<String, String>();
		test1.put("test1_id", "1");
		test1.put("test1_name", "2");
		
		list.add(test1);
		
		ro.setParameter("list", list);
		
		Map<String, String> test3 = new HashMap<String, String>();
		test3.put("PASSWORD", "1");
		test3.put("test3_name", "2");
		
		ro.setParameter("map", test3);
		
		String json = getAgreementParser().responseToString(ro);
		
		System.out.println(json);
		System.out.println("-----------------------------------------------------------------------------");
		ResponseObject rs = getAgreementParser().stringToResponse(json);
		System.out.println(rs);
	}
}
