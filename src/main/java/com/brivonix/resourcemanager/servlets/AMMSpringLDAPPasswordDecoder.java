package com.brivonix.resourcemanager.servlets;

import com.zalnorex.mm.util.CryptoLibrary;
import com.security.Base64Util;

public class AMMSpringLDAPPasswordDecoder {
	private String ldapPassword;
	private String jksPassCode;
	private String samlCertAliasPassCode;
	/**
	 * @return the jksPassCode
	 */
	public String getJksPassCode() {
		return jksPassCode;
	}
	/**
	 * @param jksPassCode the jksPassCode to set
	 */
	public void setJksPassCode(String jksPassCode) {
		// The configured value is decrypted and then Base64-decoded, so the field holds the plain
		// pass code and the getter returns it as is.
		this.jksPassCode = Base64Util.decodeString(new CryptoLibrary().decrypt(jksPassCode));		
	}
	public String getSamlCertAliasPassCode() {
		return samlCertAliasPassCode;
	}
	/**
	 * @param samlCertAliasPassCode the samlCertAliasPassCode to set
	 */
	public void setSamlCertAliasPassCode(String samlCertAliasPassCode) {
		// Same decrypt-then-decode step as the JKS pass code; the stored value is the decoded
		// result.
		this.samlCertAliasPassCode = Base64Util.decodeString(new CryptoLibrary().decrypt(samlCertAliasPassCode));
	}
	/**
	 * @return the ldapPassword
	 */
	public String getLdapPassword() {
		return ldapPassword;
	}
	/**
	 * @param ldapPassword the ldapPassword to set
	 */
	public void setLdapPassword(String ldapPassword) {
		// Stores the decrypted, Base64-decoded LDAP password rather than the configured value.
		this.ldapPassword = Base64Util.decodeString(new CryptoLibrary().decrypt(ldapPassword));		
	}

}
