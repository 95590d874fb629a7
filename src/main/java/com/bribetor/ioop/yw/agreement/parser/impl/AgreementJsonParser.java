package com.bribetor.ioop.yw.agreement.parser.impl;

import com.bribetor.ioop.yw.agreement.parser.AgreementParser;
import com.bribetor.ioop.yw.agreement.pojo.ResponseObject;

/**
 * 业务协议的 JSON 解析，交给 bcs 协议的 AgreementJsonParser 完成，两者报文格式相同。
 */
public class AgreementJsonParser implements AgreementParser {

	private static final long serialVersionUID = 1L;

	private final com.bribetor.ioop.bcs.agreement.parser.impl.AgreementJsonParser json =
			new com.bribetor.ioop.bcs.agreement.parser.impl.AgreementJsonParser();

	public String responseToString(ResponseObject response) {
		com.bribetor.ioop.bcs.agreement.pojo.ResponseObject r = new com.bribetor.ioop.bcs.agreement.pojo.ResponseObject(
				response.getSuccess(), response.getMsg(), response.getData());
		return json.responseToString(r);
	}

	public ResponseObject stringToResponse(String data) {
		com.bribetor.ioop.bcs.agreement.pojo.ResponseObject r = json.stringToResponse(data);
		return new ResponseObject(r.getSuccess(), r.getMsg(), r.getData());
	}

	public Object stringToObject(String data, Class clazz) {
		return json.stringToObject(data, clazz);
	}

	public String objectToString(Object object) {
		return json.objectToString(object);
	}
}
