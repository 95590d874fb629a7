package com.almetix.commonrequestauthority;

/**
 * 可替换码表的 Base64 解码。
 * <p>
 * 码表为 64 个编码字符，其后可跟 1 个填充字符（共 65 个；不给填充字符时用 '='）。
 * 码表保存在类上（静态），setBase64Table 设置后对之后所有的 decode 调用生效；
 * 未设置时使用标准码表 A-Z a-z 0-9 + / 和填充符 '='。
 * 解码时把输入按自定义码表换算成标准 Base64 字符，再交给 java.util.Base64。
 */
public class Base64 {

	private static final String STANDARD_TABLE =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final char STANDARD_PAD = '=';

	private static String table = STANDARD_TABLE;
	private static char pad = STANDARD_PAD;

	public Base64() {
	}

	/**
	 * 设置码表：前 64 个字符依次对应值 0-63，第 65 个字符（如有）为填充字符。
	 * 
	 * @throws IllegalArgumentException 码表为空或少于 64 个字符
	 */
	public void setBase64Table(String base64Table) {
		if (base64Table == null || base64Table.length() < 64) {
			throw new IllegalArgumentException("base64 table must have at least 64 characters");
		}
		synchronized (Base64.class) {
			table = base64Table.substring(0, 64);
			pad = base64Table.length() > 64 ? base64Table.charAt(64) : STANDARD_PAD;
		}
	}

	/**
	 * 按当前码表解码。空白字符被忽略。
	 * 
	 * @param data 编码串，null 返回空数组
	 * @return 解码后的字节
	 * @throws IllegalArgumentException 含有码表以外的字符，或长度不合法
	 */
	public static byte[] decode(String data) {
		if (data == null) {
			return new byte[0];
		}
		String curTable;
		char curPad;
		synchronized (Base64.class) {
			curTable = table;
			curPad = pad;
		}
		StringBuilder sb = new StringBuilder(data.length());
		for (int i = 0; i < data.length(); i++) {
			char ch = data.charAt(i);
			if (ch == curPad) {
				sb.append(STANDARD_PAD);
				continue;
			}
			int idx = curTable.indexOf(ch);
			if (idx >= 0) {
				sb.append(STANDARD_TABLE.charAt(idx));
			} else if (Character.isWhitespace(ch)) {
				continue;
			} else {
				throw new IllegalArgumentException("illegal base64 character: " + ch);
			}
		}
		return java.util.Base64.getDecoder().decode(sb.toString());
	}
}
