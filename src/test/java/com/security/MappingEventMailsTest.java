/*
 * Turns on the mails for four mapping events with one settings map, then runs a save, a copy, a
 * new version and a project baseline through MappingManagerOperations and compares the four mails
 * that arrive. It reuses the project, user, operations and mail-settings writer of
 * MappingMailAndExportTest, whose setup it calls first.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.mm.Mapping;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The mails of a mapping saved, copied and versioned and of its project's baseline, sent to the
 * project's users over SMTP (an in-process GreenMail server) when the mail settings ask for them.
 */
class MappingEventMailsTest {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@BeforeAll
	static void repository() throws Exception {
		MappingMailAndExportTest.repository(); // project "Mail Flow" with the Administrator as its user, who has a mail address
	}

	@Test
	void savesCopiesVersionsAndBaselinesAreMailedToTheProjectUsers() throws Exception {
		// A mutable HashMap, because the loop adds twelve more entries and Map.of gives an
		// immutable map.
		Map<String, String> settings = new java.util.HashMap<>(Map.of("ADS_EMAIL_SETTINGS", "smtp", "HOST", "localhost", "HOST_PORT",
				String.valueOf(greenMail.getSmtp().getPort()), "FROM_EMAIL", "mapping@example.com"));
		for (String event : List.of("SAVE_MAPPING", "COPY_MAP", "NEW_VERSION_CREATION", "BASE_LINE")) {
			settings.put("SEND_EMAIL_ON_" + event, "true");
			settings.put("SEND_EMAIL_ON_" + event + "_SUBJECT", event);
			settings.put("SEND_EMAIL_ON_" + event + "_MESSAGE", "@SpecificationName@ @Version@: @comments@");
		}
		MappingMailAndExportTest.emailProperties(settings);
		MappingManagerOperations operations = MappingMailAndExportTest.operations;
		// Creating the mapping sends no mail, as no new-mapping setting is given; only the four
		// events below are expected.
		int mapId = Integer.parseInt(operations.createMapping(MappingMailAndExportTest.mapping("Mailed Orders", "ORDER_ID")).getId());
		Mapping saved = MappingMailAndExportTest.mapping("Mailed Orders", "ORDER_ID");
		saved.setMappingId(mapId);
		saved.setChangedDescription("saved again");
		assertTrue(operations.updateMapping(saved).isRequestSuccess());
		assertTrue(operations.cloneMapping(mapId, false, "Mailed Orders Copy", MappingMailAndExportTest.projectId, com.ads.api.beans.common.Node.NodeType.MM_PROJECT, "Administrator").isRequestSuccess());
		Mapping version = new Mapping();
		version.setMappingId(mapId);
		version.setChangedDescription("second cut");
		assertTrue(operations.versionMapping(version).isRequestSuccess());
		assertTrue(operations.baselineProject(MappingMailAndExportTest.projectId, "R1", "release one").isRequestSuccess());

		// The mails may arrive after the calls return, so this waits up to ten seconds for four of
		// them.
		assertTrue(greenMail.waitForIncomingEmail(10000, 4));
		List<String> mails = new ArrayList<>();
		for (MimeMessage mail : greenMail.getReceivedMessages()) {
			mails.add(mail.getSubject() + " " + ((jakarta.mail.Multipart) mail.getContent()).getBodyPart(0).getContent().toString().trim());
		}
		// Arrival order isn't fixed, so the lines are sorted; each line starts with its event name
		// as subject, which orders them BASE_LINE, COPY_MAP, NEW_VERSION_CREATION, SAVE_MAPPING.
		mails.sort(null);
		// The template fills in the mapping name (the baseline name R1 for the baseline), the
		// version (1.01 after versioning) and the comments, which for the copy read "Copied from
		// Mailed Orders".
		assertEquals(List.of("BASE_LINE R1 1.00: release one", "COPY_MAP Mailed Orders Copy 1.00: Copied from Mailed Orders", "NEW_VERSION_CREATION Mailed Orders 1.01: second cut",
				"SAVE_MAPPING Mailed Orders 1.00: saved again"), mails);
	}
}
