/*
 * Runs an in-process GreenMail SMTP server for the whole class and points the stored HOST_PORT
 * setting at it before the mail service starts. The first test saves an email template, finds it
 * by object type and action, sends it asynchronously and reads the message back from the server,
 * then deletes it. The other tests run a command mail service through a shell and save mail
 * settings and read them back.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.EmailForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class EmailTemplatesTest {

	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort()).withPerMethodLifecycle(false);

	@TempDir
	static Path documents;

	@BeforeAll
	static void repository() throws Exception {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The port is written before initEmailService runs at the end of this method.
			st.executeUpdate("UPDATE EMAIL_PROPERTIES SET PROPERTY_VALUE = '" + mail.getSmtp().getPort() + "' WHERE PROPERTY_KEY = 'HOST_PORT'");
		}
		// the template messages go to the common record store under the documents folder
		ApplicationUtil.APP_PATH = documents + "/";
		CommonDatabaseContext.initCommonDatabase();
		// The language texts are read from the main web app, after which APP_PATH returns to the
		// test web root.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((jakarta.servlet.ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		EmailUtil.initEmailService();
	}

	@Test
	void anArtifactTemplateIsStoredFoundByItsTriggerAndSentToTheSmtpServer() throws Exception {
		UserDetails user = new UserDetails();
		user.setUserId("Administrator");
		user.setLanguage("English_en_US");
		EmailForm form = new EmailForm();
		form.setTemplateName("Artifact added");
		form.setTriggerOn("Artifact");
		form.setTemplateEnabled("1");
		form.setEnableComments("1");
		// Only the add action is ticked, so the lookup below finds the template for "add" and none
		// for "delete".
		form.setAddCheckBox("1");
		form.setEditCheckBox("0");
		form.setDeleteCheckBox("0");
		form.setVersionCheckBox("0");
		form.setCopyCheckBox("0");
		form.setEmailSubject("Artifact @ArtifactName@ @ACTION@");
		form.setEmailMessage("<p>@ArtifactName@ was added by @CreatedBy@</p>");
		form.setCommentsMessage("Comments: @comments@");
		RequestStatus saved = new EmailTemplates(user).saveEmailTemplate2(form);
		assertTrue(saved.isRequestSuccess());
		assertEquals("Email Template Created Successfully", saved.getStatusMessage());
		// The enabled flag saved as "1" reads back as "Y".
		assertEquals("Y", EmailTemplates.findEmailFormById((Integer) saved.getUserObject()).getTemplateEnabled());

		HashMap<String, EmailForm> onAdd = EmailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_ARTIFACT_ID, "add", "Y");
		assertEquals(1, onAdd.size());
		assertTrue(EmailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_ARTIFACT_ID, "delete", "Y").isEmpty());

		// The keys are upper case while the template writes @ArtifactName@, and the value "Spec
		// <1>" comes back HTML-escaped as "Spec &lt;1&gt;" in both subject and body.
		Map<String, String> fields = Map.of("ARTIFACTNAME", "Spec <1>", "ARTIFACTID", "7", "CREATEDBY", "Administrator", "CREATEDDATE", "today",
				"MODIFIEDBY", "Administrator", "MODIFIEDDATE", "today", "COMMENTS", "first draft");
		new EmailTemplates(user).sendTemplateEmailsAsync(List.of("analyst@example.org"), fields, "artifact", "add", onAdd);
		// The send is asynchronous, so the test waits up to 10 seconds for one message to arrive.
		assertTrue(mail.waitForIncomingEmail(10000, 1));
		MimeMessage message = mail.getReceivedMessages()[0];
		assertEquals("Artifact Spec &lt;1&gt; Artifact", message.getSubject());
		String body = GreenMailUtil.getBody(message);
		assertTrue(body.contains("Spec &lt;1&gt; was added by Administrator") && body.contains("Comments: first draft"), body);

		assertTrue(EmailTemplates.deleteEmailTemplate((Integer) saved.getUserObject()).isRequestSuccess());
		// Once deleted, the template is no longer found for the add trigger.
		assertTrue(EmailTemplates.findEmailFormsByTrigger(AMMObjectTypes.REQM_ARTIFACT_ID, "add", "Y").isEmpty());
	}

	@Test
	void aCommandMailHandsTheMailFieldsToTheShellAsArguments() {
		// Within this method, mail is this EmailContext, not the server extension.
		EmailContext mail = new EmailContext("analyst@example.org", "admin@example.org");
		mail.addToEmail("lead@example.org");
		mail.setSubject("Bob's map; draft");
		mail.setEmailContent("<p>a;b</p>");
		// The command is /bin/sh with -c; the expected output is from, the recipients joined by ",
		// ", subject and content separated by '|', with the apostrophe and semicolons intact.
		RequestStatus sent = new CustomCommandMailService("printfields.ftl", "/bin/sh", "-c").deliver(mail);
		assertTrue(sent.isRequestSuccess(), sent.getStatusMessage());
		assertEquals("admin@example.org|analyst@example.org, lead@example.org|Bob's map; draft|<p>a;b</p>", sent.getStatusMessage());
	}

	@Test
	void mailSettingsAreSavedUnderTheirNamesAndReadBack() {
		// The stored settings are read, three of them changed, saved under Administrator and read
		// again to check each change.
		EmailSettings settings = MailSettingsDao.getEmailSettings();
		settings.setEmailHostName("mail.example.org");
		settings.setEmailSMTPPort(2525);
		settings.setEmailUseTSL(true);
		new MailSettingsDao().saveEmailSettings(settings, "Administrator");
		EmailSettings read = MailSettingsDao.getEmailSettings();
		assertEquals("mail.example.org", read.getEmailHostName());
		assertEquals(2525, read.getEmailSMTPPort());
		assertTrue(read.isEmailUseTSL());
	}
}
