/*
 * Chooses and holds the application's email sender and the email settings it uses, all in static
 * fields shared by every caller. initEmailService first reads command-based preferences from a
 * YAML file, then loads email properties through MappingHelper, and picks the sender from the
 * ADS_EMAIL_SETTINGS property; send calls that held sender directly, so initEmailService must run
 * first. testEmailService builds a separate sender from caller-supplied properties and leaves the
 * held one alone. The remaining helpers read subject and message templates from the loaded
 * properties, fill placeholders in a template, overwrite groups of properties in memory, and look
 * up command preferences by kind.
 */
package com.ads.api.util;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CustomCommandMailService;
import com.security.EmailSender;
import com.security.MailxEmailService;
import com.security.SmtpEmailSender;
import com.security.SendmailEmailService;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import net.snowflake.client.jdbc.internal.apache.commons.io.FilenameUtils;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.yaml.snakeyaml.Yaml;

public class EmailUtil {
	
	/**
	 * Each constant carries the friendly name that settings store, and toString returns it, so
	 * lookups compare against these names, not the constant names.
	 */
	public enum EmailServiceType {
		
		/** SMTP EMAIL SERVICE */
		SMTP ("smtp"),
		/** CLI SEND MAIL SERVICE*/
		SENDMAIL("sendMailCmd"),
		/** CLI MAILX SERVICE */
		MAILX("mailXCmd"),
		/**CUSTOM CALL EMAIL SERVICE*/
		CUSTOMCOMMAND("customCmd");

		private String friendlyName;

		EmailServiceType(String fName) {
			this.friendlyName = fName;
		}

		/**
		 * Compares case-insensitively with toString, so "MAILXCMD" gives MAILX but "MAILX" matches
		 * nothing; unmatched or null input falls back to SMTP.
		 */
		public static EmailServiceType fromFriendlyName(String fName) {
			for (EmailServiceType type : EmailServiceType.values()) {
				if (type.toString().equalsIgnoreCase(fName)) {
					return type;
				}
			}
			return EmailServiceType.SMTP;
		}

		@Override
		public final String toString() {
			if (this.friendlyName == null) {
				return this.name();
			} else {
				return this.friendlyName;
			}
		}

	}

	/**
	 * Null until initEmailService runs; each later call replaces it.
	 */
	private static EmailSender emailService;
	/**
	 * Null until loaded; getSubjectEmailMessage and updateEmailProperties use it without loading
	 * it, so one of the loaders must have run first.
	 */
	private static Properties emailProperties;
	/**
	 * Keyed by each YAML entry's KEY_ID, every value holding shellType, option and code; entries
	 * are added and never removed, so a reload overwrites matching keys and keeps the rest.
	 */
	private static final HashMap<String, HashMap<String, String>> emailPreferences = new HashMap<>();
	private static final Logger logger = LogManager.getLogger(EmailUtil.class);

	/* Sends asynchronously through the configured email service. */
	public static RequestStatus send(EmailContext context){
		return send(context,true);
	}
	
	/* Sends through the email service chosen in initEmailService. */
	public static RequestStatus send(EmailContext context, boolean isAsyn){
		return emailService.send(context,isAsyn);
	}

	/**
	 * A missing ADS_EMAIL_SETTINGS value resolves to SMTP through fromFriendlyName.
	 */
	public static void initEmailService(){
		
		loadCommandBasedEmailPreferences();
		loadEmailPropertiesFromDB();
		EmailServiceType serviceType = EmailServiceType.fromFriendlyName(emailProperties.getProperty("ADS_EMAIL_SETTINGS"));
		
		switch(serviceType){
			case SENDMAIL:
				emailService = new SendmailEmailService();
				break;
			case MAILX:
				emailService = new MailxEmailService();
				break;
			case CUSTOMCOMMAND:
				emailService = new CustomCommandMailService();
				break;
			case SMTP:
				// The SMTP sender gets the shared properties object itself, the same instance
				// updateEmailProperties later changes.
				emailService = new SmtpEmailSender(EmailUtil.emailProperties);
				break;
			default:
				break;
			
		}
	}
	
	/**
	 * Reads the service type from the preferenceType key of the given properties, not from
	 * ADS_EMAIL_SETTINGS, and the parameter hides the static emailProperties field here, so the
	 * shared settings are not used.
	 */
	public static RequestStatus testEmailService(EmailContext emailContext, Properties emailProperties){
		
		RequestStatus res = new RequestStatus();
		EmailSender emailSender = null;
		
		EmailServiceType serviceType = EmailServiceType.fromFriendlyName(emailProperties.getProperty("preferenceType"));
		
		switch (serviceType) {
		case SENDMAIL:
			emailSender = new SendmailEmailService();
			break;

		case MAILX:
			emailSender = new MailxEmailService();
			break;

		case CUSTOMCOMMAND:
			emailSender = new CustomCommandMailService();
			break;

		case SMTP:
			emailSender = new SmtpEmailSender(emailProperties);
			break;
			
		default:
			break;
		}
		if(emailSender != null){
			// Uses deliver on the test sender rather than the send path the held sender takes.
			res = emailSender.deliver(emailContext);
		} else {
			res.setStatusMessage("Invalid Email Preference Type");
		}
		return res;
	}
	
	/**
	 * Loads only on the first call; later calls return the same object, including any changes made
	 * by updateEmailProperties.
	 */
	public static Properties getEmailProperties(){
		if(emailProperties == null){
			loadEmailPropertiesFromDB();
		}
		return emailProperties;
	}

	public static void loadEmailPropertiesFromDB() {
		new MappingHelper();
		emailProperties = MappingHelper.loadEmailProperties();
	}
	
	/**
	 * Key matching ignores case; keys such as forgotPassword, Chat and repm set only a subject,
	 * leaving message as "". Any other key, for example "review", takes ASSIGNMENT_SUBJECT and the
	 * property review_MESSAGE. A missing property puts null in the map.
	 */
	public static HashMap<String,String> getSubjectEmailMessage(String key){
		HashMap<String,String> subMsgMap = new HashMap<>();
		String subject = "";
		String message = "";
		if("userCreation".equalsIgnoreCase(key)){
			subject = emailProperties.getProperty("USER_CREATION_SUBJECT");
			message = emailProperties.getProperty("USER_CREATION_MESSAGE");				
		}else if("forgotPassword".equalsIgnoreCase(key)){
			subject = emailProperties.getProperty("FORGOT_PASSWORD_SUBJECT");
		}else if ("newmap".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE");				
		}else if ("savemap".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE");				
		}else if ("newversion".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE");				
		}else if ("merge".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE");				
		}else if ("copy".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE");				
		}else if ("upload".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE");				
		}else if ("baseline".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT");
			message = emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE");				
		}else if ("Chat".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("AMM_CHAT_MESSAGES");
		}else if ("repm".equalsIgnoreCase(key)) {
			subject = emailProperties.getProperty("SEND_EMAIL_ON_REPM_EXPORT_PDF_EXCEL");
		}else{
			subject = emailProperties.getProperty("ASSIGNMENT_SUBJECT");
			message = emailProperties.getProperty(key+"_MESSAGE");
		}
		
		subMsgMap.put("subject", subject);
		subMsgMap.put("message", message);
		
		return subMsgMap;
	}
	
	/**
	 * Each key is used as a regular expression in replaceAll, so characters special in regex must
	 * already be escaped in the key, and keys are applied in the map's iteration order; every
	 * value must be non-null.
	 */
	public static String expandTemplate(String template, Map<String, String> values) {

		for (Map.Entry<String, String> entry : values.entrySet()) {
			String expandValue = entry.getValue();
			// A "$" in a replacement would be read as a group reference, so the value is quoted
			// first; for example a$b becomes a\$b, which inserts the literal a$b.
			if (expandValue.contains("$")) {
				expandValue = Matcher.quoteReplacement(expandValue);
				// Writes the quoted value back into the caller's map, so the map must allow
				// setValue and keeps the escaped form afterwards.
				entry.setValue(expandValue);
			}
			template = template.replaceAll(entry.getKey(), entry.getValue());
		}

	    return template;
	}
	
	/**
	 * Copies one named group of keys from emailProps into the shared properties: DEFAULT for
	 * connection settings, MM for the mapping notification templates and flags, RM for three
	 * migration and password keys; any other type changes nothing. Properties rejects null values,
	 * so every key of the chosen group must be present in emailProps.
	 */
	public static void updateEmailProperties(Properties emailProps, String updationType){
		
		if("DEFAULT".equalsIgnoreCase(updationType)){
			
			emailProperties.setProperty("FROM_EMAIL", emailProps.getProperty("FROM_EMAIL"));
			emailProperties.setProperty("HOST", emailProps.getProperty("HOST"));
			emailProperties.setProperty("HOST_PORT", emailProps.getProperty("HOST_PORT"));
			emailProperties.setProperty("EMAIL_USE_SSL", emailProps.getProperty("EMAIL_USE_SSL"));
			emailProperties.setProperty("EMAIL_USE_TSL", emailProps.getProperty("EMAIL_USE_TSL"));
			emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", emailProps.getProperty("ADMIN_EMAIL_USER_NAME"));
			emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", emailProps.getProperty("EMAIL_USE_AUTHENTICATION"));
		}else if("MM".equalsIgnoreCase(updationType)){
			
			emailProperties.setProperty("USER_CREATION_MESSAGE", emailProps.getProperty("USER_CREATION_MESSAGE"));
			emailProperties.setProperty("USER_CREATION_SUBJECT", emailProps.getProperty("USER_CREATION_SUBJECT"));
			emailProperties.setProperty("FORGOT_PASSWORD_SUBJECT", emailProps.getProperty("FORGOT_PASSWORD_SUBJECT"));
			emailProperties.setProperty("CC_MESSAGE", emailProps.getProperty("CC_MESSAGE"));
			emailProperties.setProperty("ASSIGNMENT_SUBJECT", emailProps.getProperty("ASSIGNMENT_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", emailProps.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", emailProps.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP"));
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_COPY_MAP", emailProps.getProperty("ADD_COMMENTS_ON_COPY_MAP"));
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP"));
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", emailProps.getProperty("ADD_COMMENTS_ON_MERGE_MAP"));
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", emailProps.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"));
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE"));
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_BASE_LINE", emailProps.getProperty("ADD_COMMENTS_ON_BASE_LINE"));
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"));
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
			emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
			emailProperties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", emailProps.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"));
		}else if("RM".equalsIgnoreCase(updationType)) {
			
			emailProperties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", emailProps.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", emailProps.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
			emailProperties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", emailProps.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
			
		}
	}

	public static void loadCommandBasedEmailPreferences(){
		// Builds APP_PATH followed by WEB-INF, configuration, yml and Email_Preferences.yml joined
		// with the application's separator, then normalizes it.
		String file = ApplicationUtil.APP_PATH+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"configuration"
						+ApplicationUtil.AMM_FILE_SEPERATOR+"yml"+ApplicationUtil.AMM_FILE_SEPERATOR+"Email_Preferences.yml";
		Path path = Paths.get(FilenameUtils.normalize(file));
		// The reader uses the application's configured encoding and is closed by
		// try-with-resources even when parsing fails.
		try (Reader in = new InputStreamReader(Files.newInputStream(path), ApplicationConstants.CHARACTER_SET_ENCODING)){
					
			Yaml yaml = new Yaml();	
			Object res = yaml.load(in);
			
			// The YAML must be a top-level list of maps; an empty document loads as null and
			// becomes an empty list, so no entries are added.
			List<HashMap<String,String>> pList = (List<HashMap<String,String>>)res;
			if(CollectionUtils.isEmpty(pList)) {
				pList = new ArrayList<>();
			}
			
			Iterator<HashMap<String,String>> itr = pList.iterator();
			HashMap<String,String> map;
			
			while(itr.hasNext()){
				map = itr.next();
				HashMap<String, String> pMap = new HashMap<>();
				pMap.put("shellType", map.get("shellType"));
				pMap.put("option", map.get("option"));
				pMap.put("code", map.get("code"));
				// Only shellType, option and code are kept; a later entry with the same KEY_ID
				// replaces an earlier one.
				emailPreferences.put(map.get("KEY_ID"), pMap);
			}
		} catch (Exception e){
			logger.error("Exception Occured during loadCommandBasedEmailPreferences method",e);
		}
	}
	
	/**
	 * Maps sendMail, mailX or custom, ignoring case, to a fixed preference id; any other type
	 * gives an empty map, and a known type whose id was absent from the YAML maps to null.
	 */
	public static HashMap<String, HashMap<String, String>> getEmailPreference(String objectType){
		
		HashMap<String, HashMap<String, String>> resPrefsMap = new HashMap<>();
		
		if("sendMail".equalsIgnoreCase(objectType)){
			String id = "com.ads.settings.mail.sendmail";
			resPrefsMap.put(id, emailPreferences.get(id));
		} else if("mailX".equalsIgnoreCase(objectType)){
			String id = "com.ads.settings.mail.mailx";
			resPrefsMap.put(id, emailPreferences.get(id));
		} else if("custom".equalsIgnoreCase(objectType)){
			String id = "com.ads.settings.mail.custom";
			resPrefsMap.put(id, emailPreferences.get(id));
		}
		return resPrefsMap;
	}
}
