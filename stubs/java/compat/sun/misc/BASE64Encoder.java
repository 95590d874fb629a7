// Stand-in for the JDK-internal sun.misc.BASE64Encoder (gone since JDK 9, and package sun.misc cannot be declared outside module jdk.unsupported): hands on to java.util.Base64.
package compat.sun.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

	/** MIME-style output: lines of at most 76 characters, separated by "\n". */
	public String encode(byte[] data) {
		return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
	}
}
