/*
 * Adapts AesEncryptor to Spring Security's PasswordEncoder: encode encrypts the password, and
 * matches re-encrypts the raw password and compares the text with the stored value.
 */
package com.zalnorex.mm.util;

import com.security.AesEncryptor;

import org.springframework.security.crypto.password.PasswordEncoder;

public class CryptoLibraryForwardHash implements PasswordEncoder
{
	@Override
	public String encode(CharSequence password) {
	    return new AesEncryptor().encrypt(password);
	}

	@Override
	public boolean matches(CharSequence password, String encodedPassword)
	{
		return encodedPassword.equals(new AesEncryptor().encrypt(password));
	}

	public String encrypt(String strToEncrypt)
	{
		return new AesEncryptor().encrypt(strToEncrypt);
	}
}
