package com.brivonix.test;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest fed byte by byte or in blocks, as MD5InputStream reads.
 */
public class MD5 {

	private final MessageDigest digest;

	public MD5() {
		try {
			// Every Java platform must provide MD5, so this is not expected. It is rethrown
			// unchecked.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(byte b) {
		digest.update(b);
	}

	public void update(byte[] buffer, int offset, int length) {
		digest.update(buffer, offset, length);
	}
}
