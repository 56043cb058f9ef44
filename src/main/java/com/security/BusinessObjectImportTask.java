/*
 * Imports business objects from a file as a Runnable background task, then deletes the file and
 * emails the user the outcome. The constructor captures every import argument, and run passes them
 * to BusinessObjectImporter. The importer's JSON result replaces the result given to the
 * constructor and decides which notification is sent.
 */
package com.security;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessObjectImportTask implements Runnable {

	private static final Logger logger = LogManager.getLogger(BusinessObjectImportTask.class);
	private UserDetails user;
	private int objectType;

	private String filePath;

	private int importMode;
	private int flags;
	private JSONObject result = null;
	private BgmExcelHandler importer;

	public BusinessObjectImportTask(JSONObject result, BgmExcelHandler importer, int objectType, int importMode,
			int flags, String filePath, UserDetails user) {
		this.result = result;
		this.importer = importer;
		this.objectType = objectType;
		this.filePath = filePath;
		this.importMode = importMode;
		this.flags = flags;
		this.user = user;
	}

	/**
	 * Runs the import, deletes the imported file and mails the outcome.
	 */
	@Override
	public void run() {

		logger.debug("Entered into ErwinAppWorkerThread run");
		try {
			result = new BusinessObjectImporter(user).importObjects(objectType, importMode, flags, filePath, user,
					importer, null);
		} catch (Exception e) {
			// A failed import sends an error notification here, and the finally block still runs,
			// so the outcome notification below is sent as well.
			sendImportNotification("Error while Importing Data");
		} finally {
			try {
				// The file is deleted whether the import succeeded or failed; a delete failure is
				// only logged.
				Files.deleteIfExists(Paths.get(filePath));
			} catch (IOException e) {
				logger.error("Error while deleting the File", e);
			}
			// A "List" key means the import produced a listing, and the mail reads "<Module> are
			// <List>"; without it the generic failure message is sent.
			if (result.has("List")) {
				try {

					sendImportNotification(
							result.get("Module") + " are " + result.get("List"));

				} catch (JSONException e) {
					LogManager.getLogger(BusinessObjectImportTask.class.getName()).error(
							"Exception occured in run() method: " + e.getMessage(), e);
				}
			} else
				sendImportNotification("IMPORT FAILED:: There Might Be Some Problem In Importing BGM Objects ");
		}

	}

	private void sendImportNotification(String message) {
		logger.debug("Entered into sendEmailONImportCatalog");
		Properties emailProperties = EmailUtil.getEmailProperties();
		// Mail is sent only when the property is "true", ignoring case. If the message template is
		// missing, the message itself becomes the body; otherwise it replaces every
		// @executionMessage@ placeholder in the template.
		if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_IMPORT_BUSINESS_OBJECTS"))) {
			EmailContext context = new EmailContext();
			context.addToEmail(user.getUserEmailAddress());
			context.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_IMPORT_BUSINESS_OBJECTS_SUBJECT"));
			String emailBody = emailProperties.getProperty("SEND_EMAIL_ON_IMPORT_BUSINESS_OBJECTS_MESSAGE");
			emailBody = Objects.isNull(emailBody) ? message: emailBody.replaceAll("@executionMessage@", message);
			context.setEmailContent(emailBody);
			EmailUtil.send(context);
		}
	}
}
