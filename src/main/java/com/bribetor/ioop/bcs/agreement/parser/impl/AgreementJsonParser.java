package com.bribetor.ioop.bcs.agreement.parser.impl;

import com.bribetor.ioop.bcs.agreement.parser.AgreementParser;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 协议解析：{"success":0,"msg":"...","data":{...}} 与 ResponseObject 互转。
 */
public class AgreementJsonParser implements AgreementParser {

	private static final long serialVersionUID = 1L;

	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * 解析失败（空串、非 JSON）时返回失败响应，msg 为服务端无响应。
	 */
	@SuppressWarnings("unchecked")
	public ResponseObject stringToResponse(String str) {
		try {
			Map<String, Object> json = mapper.readValue(str, LinkedHashMap.class);
			Object success = json.get("success");
			Object msg = json.get("msg");
			Object data = json.get("data");
			return new ResponseObject(success == null ? IResponseObject.SUCCESS_ENUM.SUCCESS_OK.getValue()
					: Byte.parseByte(success.toString()), msg == null ? BLANK_STR : msg.toString(),
					data instanceof Map ? (Map<String, Object>) data : null);
		} catch (Exception e) {
			return new ResponseObject(IResponseObject.SUCCESS_ENUM.SUCCESS_NO.getValue(),
					IResponseObject.MSG_ENUM.MSG_001.getValue());
		}
	}

	public Object stringToObject(String str, Class<?> clazz) {
		try {
			return mapper.readValue(str, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public String responseToString(ResponseObject response) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("success", response.getSuccess());
		json.put("msg", response.getMsg());
		json.put("data", response.getData());
		return objectToString(json);
	}

	public String objectToString(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			return EMPTY_JSON;
		}
	}
}
