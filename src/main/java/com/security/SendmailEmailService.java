/*
 * Sends each e-mail through a CustomCommandMailService whose template, shell type and shell option
 * come from EmailConfiguaration.properties in the application's WEB-INF/configuration/email
 * folder. The constructor reads that file once, and deliver passes the EmailContext on unchanged.
 */
package com.security;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;

/**
 * Sends e-mail through a shell command whose type, option and template are
 * read from the e-mail configuration file.
 */

public class SendmailEmailService extends EmailSender{

	/**
	 * Stays null when the configuration file cannot be read, since the constructor then only logs
	 * the error.
	 */
	private CustomCommandMailService sender;

	public SendmailEmailService(){
		String appPath = ApplicationUtil.APP_PATH;
		String s = ApplicationUtil.AMM_FILE_SEPERATOR;
		Path path = Paths.get(appPath+"WEB-INF"+s+"configuration"+s+"email"+ApplicationUtil.AMM_FILE_SEPERATOR+"EmailConfiguaration.properties");
		// The properties are decoded with the application's configured character set, not the
		// ISO-8859-1 that Properties.load uses for byte streams.
		try (Reader reader = new InputStreamReader(Files.newInputStream(path), ApplicationConstants.CHARACTER_SET_ENCODING)) {
			Properties mailProps = new Properties();
			mailProps.load(reader);

			String shellType = mailProps.getProperty("email.sendmail.shellType");
			String shellOption = mailProps.getProperty("email.sendmail.option");
			String template = mailProps.getProperty("email.sendmail.template");
			sender = new CustomCommandMailService(template, shellType,shellOption);
		} catch (IOException e) {
			LogManager.getLogger(SendmailEmailService.class.getName()).error("Exception Occured at SendmailService method : {}",e.getMessage());
		}
	}

	@Override
	public final RequestStatus deliver(EmailContext emailContext) {
		return sender.deliver(emailContext);
	}

}
