/*
 * Sends an HTML email with optional attachments over SMTP through Jakarta Mail, configured by the
 * Properties given at construction. deliver expands the subject and message placeholders, then
 * calls sendEmailWithAttachments. That method writes SMTP keys into the same Properties object,
 * opens a session with or without password authentication, builds a multipart MIME message and
 * sends it. Messaging failures become a failed RequestStatus there, and deliver does the same for
 * any other exception, so callers get a status rather than an exception.
 */
package com.security;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.activation.FileDataSource;
import jakarta.mail.Authenticator;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;

import java.util.List;
import java.util.Properties;

import net.snowflake.client.jdbc.internal.apache.commons.io.FilenameUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.encoder.Encode;

/**
 * This class is used for sending emails with the mentioned attachments to the mentioned users through SMTP.
 */
public class SmtpEmailSender extends EmailSender {

	/**
	 * This is the caller's own Properties object, changed in place by every send, so SMTP keys
	 * written by one call stay set for the next.
	 */
	private Properties mailProperties = null;
	private static final Logger logger = LogManager.getLogger(SmtpEmailSender.class.getName());

	public SmtpEmailSender(Properties mailProperties) {
		this.mailProperties = mailProperties;
	}

	/**
	 * this method return request status of executed response.
	 * @return RequestStatus.
	 * @param a_emailContext details for the attachments and users.
	 */
	@Override
	public final RequestStatus deliver(EmailContext a_emailContext) {
		// Expanded first, so the body and subject read during sending already hold their final
		// text.
		a_emailContext.expandTemplate(EmailContext.Placeholder.MESSAGE);
		a_emailContext.expandTemplate(EmailContext.Placeholder.SUBJECT);
		// Created up front so the catch below has a status to mark failed when sending throws.
		RequestStatus requestStatus = new RequestStatus();
		try {
			requestStatus = sendEmailWithAttachments(a_emailContext);
		} catch (Exception e) {
			// Catches what sendEmailWithAttachments lets through, such as the RuntimeException for
			// a bad attachment path or an UnsupportedEncodingException.
			logger.info("Exception occured during sending mail with {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(e.getMessage());
		}
		return requestStatus;
	}
	/**
	 * this method return request status of executed response for sending emails to the mentioned attachments and users.
	 * @return RequestStatus.
	 * @param a_emailContext details for the attachments and users.
	 */
	@SuppressWarnings("unchecked")
	private RequestStatus sendEmailWithAttachments(EmailContext a_emailContext) throws java.io.UnsupportedEncodingException {
		RequestStatus requestStatus = new RequestStatus();
		// Each setting is trimmed, or becomes an empty string when its key is missing or blank.
		String strUserName = (mailProperties.containsKey("ADMIN_EMAIL_USER_NAME")
				&& !StringUtils.trimToEmpty(mailProperties.getProperty("ADMIN_EMAIL_USER_NAME")).isEmpty())
						? mailProperties.getProperty("ADMIN_EMAIL_USER_NAME").trim() : "";
		String strFromEmail = (mailProperties.containsKey("FROM_EMAIL")
				&& !StringUtils.trimToEmpty(mailProperties.getProperty("FROM_EMAIL")).isEmpty()) ? mailProperties
						.getProperty("FROM_EMAIL").trim() : "";
		String fromEmailPwd = (mailProperties.containsKey("FROM_EMAIL_PWD")
				&& !StringUtils.trimToEmpty(mailProperties.getProperty("FROM_EMAIL_PWD")).isEmpty()) ? mailProperties
						.getProperty("FROM_EMAIL_PWD").trim() : "";
		try {
		    // A missing HOST or HOST_PORT makes getProperty return null, and Properties.put then
		    // throws a NullPointerException, which deliver turns into a failed status.
		    mailProperties.put("mail.smtp.host",
					mailProperties.getProperty("HOST"));
		    mailProperties.put("mail.smtp.port",
					mailProperties.getProperty("HOST_PORT"));
			// Merged after host and port, so matching keys here replace them; mail.smtp.auth is
			// written later and overrides these settings.
			Properties configProperties = ApplicationUtil.getSMTPEmailProps();
			if (configProperties != null && !configProperties.isEmpty()){
			    mailProperties.putAll(configProperties);
			}
			// checks if email server needs authentication or not
			Session session;
			// Only the exact value "1" enables authentication, with ADMIN_EMAIL_USER_NAME and
			// FROM_EMAIL_PWD as credentials.
			if ("1".equals(mailProperties.getProperty("EMAIL_USE_AUTHENTICATION"))) {
				mailProperties.put("mail.smtp.auth", "true");
				 Authenticator authen = new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(strUserName, fromEmailPwd);
					}
				};
				session = Session.getInstance(mailProperties, authen);
			} else {
			    mailProperties.put("mail.smtp.auth", "false");
				session = Session.getInstance(mailProperties);
			}
			MimeMessage message = new MimeMessage(session);
			// Getting the from as resource Email
			if (StringUtils.isNotEmpty(strFromEmail)) {
				message.setFrom(new InternetAddress(
						Encode.forCDATA(strFromEmail)));
			} else {
				// Reached only when FROM_EMAIL is missing or blank; it passes the raw, untrimmed
				// property value.
				message.setFrom(new InternetAddress(
						Encode.forCDATA(mailProperties.getProperty("FROM_EMAIL"))));
			}
			List<String> toEmails = (List<String>) a_emailContext.getToEmails();
			List<String> ccEmails = (List<String>) a_emailContext.getCcEmails();
			// The arrays match the list sizes, and an entry equal to the empty string leaves a
			// null slot. For three entries with the middle one empty, slot 1 stays null. Other
			// entries are trimmed and parsed, and a malformed one throws an AddressException,
			// which the catch below handles.
			InternetAddress[] toIntenetAddress = new InternetAddress[toEmails.size()];
			boolean isEmailAddressNotEmpty = true; 
			for (int i = 0; i < toEmails.size(); i++) {
				isEmailAddressNotEmpty =!("").equalsIgnoreCase(toEmails.get(i));  
				if((isEmailAddressNotEmpty)){
				toIntenetAddress[i] = new InternetAddress(toEmails.get(i).trim());
				}
			}
			InternetAddress[] cCIntenetAddress = new InternetAddress[ccEmails.size()];
			for (int i = 0; i < ccEmails.size(); i++) {
				isEmailAddressNotEmpty =!("").equalsIgnoreCase(ccEmails.get(i));  
				if(isEmailAddressNotEmpty){
				cCIntenetAddress[i] = new InternetAddress(ccEmails.get(i).trim());
				}
				
			}
			message.setRecipients(Message.RecipientType.TO, toIntenetAddress);
			// CC is set only when the first entry is non-empty; if the first is empty, later CC
			// entries are dropped too.
			if ((ccEmails.size() > 0) && (!("").equalsIgnoreCase(ccEmails.get(0))))
				message.setRecipients(Message.RecipientType.CC, cCIntenetAddress);
			// CR and LF are stripped so the subject stays one header line.
			message.setSubject(a_emailContext.getSubject().replaceAll("\r", "").replaceAll("\n", ""), "UTF-8");
			// Create the message part
			BodyPart messageBodyPart = new MimeBodyPart();
			// Now set the actual message
			messageBodyPart.setContent(a_emailContext.getEmailContent(),
					"text/html; charset=UTF-8");
			// Create a multipart message
			Multipart multipart = new MimeMultipart();
			// Set text message part
			multipart.addBodyPart(messageBodyPart);
			BodyPart attachPart = null;
			// Add attachments
			if (a_emailContext.getEmailAttachments().size()>0) {
				for (EmailAttachment emailAttachment : a_emailContext
						.getEmailAttachments()) {
					DataSource source = null;
					if (emailAttachment.getDataSource() == null) {
						// Applies only when the attachment has no DataSource.
						// FilenameUtils.normalize returns null for a path that climbs above its
						// root, such as ../a.txt, so this check throws, and deliver handles the
						// error.
						if(StringUtils.isBlank(FilenameUtils.normalize(emailAttachment.getFilePath()))) {
							throw new RuntimeException("Invalid Filpath");
						}
						FileDataSource fds = new FileDataSource(SaferFile.getInstance(FilenameUtils.normalize(emailAttachment.getFilePath())));
						source = fds;
					} else {
						source = emailAttachment.getDataSource();
					}
					attachPart = new MimeBodyPart();
					attachPart.setDataHandler(new DataHandler(source));
					// A null name gives an empty file name; otherwise the name is MIME-encoded in
					// the configured character set.
					attachPart.setFileName(emailAttachment.getAttachmentName()==null?"":MimeUtility.encodeText(emailAttachment.getAttachmentName(),ApplicationConstants.CHARACTER_SET_ENCODING.toString(), null)); 
					multipart.addBodyPart(attachPart);
				}
			}
			// Send the complete message parts
			message.setContent(multipart);
			// Success is recorded only after the send returns without throwing.
			Transport.send(message);
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("EMail sent successfully");
		} catch (MessagingException me) {
			logger.info("Exception occured in the method configureSimpleMailWithAttachment during sending mail with: {}",
							me.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(me.getMessage());
			requestStatus.setStatusDescription(me.getMessage());
		}
		return requestStatus;
	}

}
