/*
 * Supplies a fixed username and password to Jakarta Mail whenever a session asks for
 * authentication, building a new PasswordAuthentication on each request.
 */
package com.security;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

class MailAuthenticator extends Authenticator
{
	MailAuthenticator(String username, String password)
	{
		this.username = username;
		this.password = password;
	}


	private String username;
    private String password;

    
	@Override
	protected PasswordAuthentication getPasswordAuthentication() 
	{
		return new PasswordAuthentication (this.username, this.password);
	}

}
