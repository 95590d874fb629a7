package com.almetix.commonrequestauthority;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 授权文件(licence)解析结果。
 * <p>
 * 只做解析，不做任何校验或补全：文本里没有的项返回 null。
 * <ul>
 * <li>XML 模式：取各标签的文本，如 &lt;ExpireDate&gt;2030-12-31&lt;/ExpireDate&gt;、
 * &lt;RegDate&gt;2020-01-01&lt;/RegDate&gt;、&lt;ProductType&gt;...&lt;/ProductType&gt;。</li>
 * <li>非 XML 模式：key=value 项，以 ';'、'&amp;' 或换行分隔，如
 * "ExpireDate=2030-12-31;RegDate=2020-01-01;ProductType=..."。</li>
 * </ul>
 * 项名不区分大小写，并忽略其中的 '_' 和 '-'（EXPIRE_DATE 与 ExpireDate 相同）；
 * 注册日期也接受 RegisterDate 的写法。
 * <p>
 * 授权文件写明了产品类型(ProductType，可为逗号分隔的多个)而其中不含本次注册的产品类型时，
 * 该授权不属于本产品：到期日和注册日都按缺失(null)处理。
 */
public class ResponceLic {

	private static final String KEY_EXPIRE_DATE = "expiredate";
	private static final String KEY_REG_DATE = "regdate";
	private static final String KEY_REGISTER_DATE = "registerdate";
	private static final String KEY_PRODUCT_TYPE = "producttype";

	/**
	 * &lt;tag attr="..."&gt;text&lt;/tag&gt;，标签名不含命名空间以外的特殊字符；不处理嵌套同名标签。
	 */
	private static final Pattern XML_ELEMENT = Pattern.compile(
			"<\\s*([A-Za-z_][\\w.:-]*)(?:\\s[^<>]*)?>([^<]*(?:<!\\[CDATA\\[.*?\\]\\]>[^<]*)*)<\\s*/\\s*\\1\\s*>",
			Pattern.DOTALL);
	private static final Pattern CDATA = Pattern.compile("<!\\[CDATA\\[(.*?)\\]\\]>", Pattern.DOTALL);

	private final String expireDate;
	private final String regDate;

	/**
	 * @param fileLic 授权文件文本
	 * @param isXMLMode true 按 XML 标签解析，false 按 key=value 解析
	 * @param registerProductTypeValue 本次注册的产品类型；为空时不按产品类型筛选
	 */
	public ResponceLic(String fileLic, boolean isXMLMode, String registerProductTypeValue) {
		Map<String, String> values = isXMLMode ? parseXml(fileLic) : parseKeyValue(fileLic);

		String expire = values.get(KEY_EXPIRE_DATE);
		String reg = values.get(KEY_REG_DATE);
		if (reg == null) {
			reg = values.get(KEY_REGISTER_DATE);
		}

		String productType = values.get(KEY_PRODUCT_TYPE);
		if (!isEmpty(registerProductTypeValue) && !isEmpty(productType)
				&& !containsType(productType, registerProductTypeValue.trim())) {
			// 授权文件属于其他产品
			expire = null;
			reg = null;
		}
		this.expireDate = expire;
		this.regDate = reg;
	}

	/**
	 * 到期日（授权文件中的原文，如 yyyy-MM-dd）；没有时为 null
	 */
	public String getExpireDate() {
		return expireDate;
	}

	/**
	 * 注册日（授权文件中的原文，如 yyyy-MM-dd）；没有时为 null
	 */
	public String getRegDate() {
		return regDate;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean containsType(String productTypes, String type) {
		for (String t : productTypes.split(",")) {
			if (t.trim().equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 项名规范化：小写，去掉 '_'、'-' 和空白
	 */
	private static String normalizeKey(String key) {
		StringBuilder sb = new StringBuilder(key.length());
		for (int i = 0; i < key.length(); i++) {
			char ch = key.charAt(i);
			if (ch != '_' && ch != '-' && !Character.isWhitespace(ch)) {
				sb.append(ch);
			}
		}
		return sb.toString().toLowerCase(Locale.US);
	}

	/**
	 * 只保留第一次出现的值；空值按缺失处理
	 */
	private static void putValue(Map<String, String> map, String key, String value) {
		if (key == null || value == null) {
			return;
		}
		String k = normalizeKey(key);
		String v = value.trim();
		if (k.length() == 0 || v.length() == 0 || map.containsKey(k)) {
			return;
		}
		map.put(k, v);
	}

	private static Map<String, String> parseXml(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null) {
			return map;
		}
		Matcher m = XML_ELEMENT.matcher(text);
		while (m.find()) {
			String name = m.group(1);
			// 去掉命名空间前缀
			int colon = name.lastIndexOf(':');
			if (colon >= 0) {
				name = name.substring(colon + 1);
			}
			putValue(map, name, unescapeXml(stripCdata(m.group(2))));
		}
		return map;
	}

	private static String stripCdata(String s) {
		Matcher m = CDATA.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String unescapeXml(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private static Map<String, String> parseKeyValue(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null) {
			return map;
		}
		String[] items = text.split("[;&\\r\\n]+");
		for (String item : items) {
			int sep = item.indexOf('=');
			if (sep < 0) {
				sep = item.indexOf(':');
			}
			if (sep <= 0) {
				continue;
			}
			putValue(map, item.substring(0, sep), item.substring(sep + 1));
		}
		return map;
	}
}
