/*
 * Holds three static byte arrays of fixed length: two of 64 bytes and one of 16.
 */
package com.security;

public class CryptoKeys {

	public static final byte primaryKeyData[] = new byte[64];
	public static final byte secondaryKeyData[] = new byte[64];
	public static final byte initVector[] = new byte[16];
}
