/*
 * Runnable that sends one prepared SimpleEmail when run, so sending can happen on another thread;
 * an EmailException is logged under MailService's logger rather than thrown.
 */
package com.security;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class MailSendTask implements Runnable 
{ 
	public MailSendTask (SimpleEmail email)
	{
		this.email = email;
	}

	private SimpleEmail email;

    @Override
    public void run() 
    { 
		try {
			this.email.send();
		} catch (EmailException e) {
			Logger logger 	= LogManager.getLogger(MailService.class.getName());
			logger.error("Exception occured in send() method : " + e.getMessage(), e);
		}
    } 
}
