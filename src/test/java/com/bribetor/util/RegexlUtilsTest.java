package com.bribetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The input rules the login, password and app-rename screens rest on, and the JSON lists kept in
 * the settings, and DesHandler's decryption.
 */
public class RegexlUtilsTest {

	@Test
	public void phoneNumbers() {
		assertTrue(RegexlUtils.isMobile("13812345678"));
		assertFalse(RegexlUtils.isMobile("1381234567"));
		assertFalse(RegexlUtils.isMobile(null));
		// only the telecom ranges go through the SMS-code step
		assertTrue(RegexlUtils.isCDMAMobile("18912345678"));
		assertFalse(RegexlUtils.isCDMAMobile("13812345678"));
		assertTrue(RegexlUtils.isPhone("010-62345678"));
		assertFalse(RegexlUtils.isPhone("12345"));
		assertTrue(RegexlUtils.phoneValidate("+8613812345678"));
		assertTrue(RegexlUtils.phoneValidate("0571-88886666-123"));
		assertFalse(RegexlUtils.phoneValidate("tel:110a"));
	}

	@Test
	public void passwordsAndNames() {
		assertTrue(RegexlUtils.isValidPassword("abc12!"));
		assertFalse(RegexlUtils.isValidPassword("abc12"));
		assertFalse(RegexlUtils.isValidPassword("abcdefghij12345"));
		assertFalse(RegexlUtils.isValidPassword("abc 123"));
		assertTrue(RegexlUtils.letterNumberChinese("公文2"));
		assertFalse(RegexlUtils.letterNumberChinese(""));
		assertFalse(RegexlUtils.letterNumberChinese("公文-2"));
	}

	@Test
	public void jsonListsRoundTripAndBadTextGivesEmptyList() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("sid", "u1");
		List<Map<String, String>> back = JsonHelper.jsonToList(JsonHelper.listToJson(java.util.Collections.singletonList(m)));
		assertEquals("u1", back.get(0).get("sid"));
		assertTrue(JsonHelper.jsonToList(null).isEmpty());
		assertTrue(JsonHelper.jsonToList("not json").isEmpty());
	}

	@Test
	public void desTextDecryptedWithAnotherKeyGivesNull() {
		DesHandler des = DesHandler.getInstance();
		String sealed = des.encrypt("公文", "abcdefghijklmnopqrstuvwx");
		assertEquals("公文", des.decrypt(sealed, "abcdefghijklmnopqrstuvwx"));
		assertNull(des.decrypt(sealed, "xwvutsrqponmlkjihgfedcba"));
	}
}
