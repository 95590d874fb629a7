// Stand-in for the JDK-internal sun.misc.BASE64Decoder (gone since JDK 9, and package sun.misc cannot be declared outside module jdk.unsupported): hands on to java.util.Base64.
package compat.sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	/** Line breaks and other non-alphabet characters are skipped (MIME decoder). */
	public byte[] decodeBuffer(String data) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
