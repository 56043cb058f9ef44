/*
 * Round-trips non-ASCII text through Base64Util as UTF-8, decodes Base64 with a CRLF inside it,
 * and expects null back for null input.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class Base64UtilTest {

	@Test
	void textIsEncodedAsUtf8AndWrappedBase64IsAccepted() {
		assertEquals("R3LDtsOfZQ==", Base64Util.encodeString("Größe"));
		assertEquals("Größe", Base64Util.decodeString("R3LDtsOfZQ=="));
		assertEquals("user:pass", new String(Base64Util.decodeBytes("dXNlcjpw\r\nYXNz")));
		assertNull(Base64Util.decodeString(null));
	}
}
