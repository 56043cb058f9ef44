/*
 * Calls the requirements manager's services directly, without a server, as the Administrator user
 * set up once before all tests. Each small helper fills one form, hands it to the matching service
 * and, through created, turns a successful status into the new id. The tests chain these ids: a
 * template feeds artifacts, a project feeds subjects and specifications, and those feed the
 * written artifacts. Names that must not clash across runs on the shared database carry
 * System.nanoTime.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.ServletContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The requirements manager as its screen drives it: a template with an artifact tree, a project
 * with a subject and specifications, their artifacts, and a specification exported as XML and
 * imported into another project, once more refused under the same name.
 */
class RequirementsManagerTest {

	/**
	 * Shared by every helper and test; each service is built with it.
	 */
	private static UserDetails user;

	/**
	 * A fresh folder for each test, used here for the edited copy of the exported file.
	 */
	@TempDir
	Path tmp;

	@BeforeAll
	static void repository() {
		// The language file is loaded while APP_PATH points at the main webapp. APP_PATH is then
		// set to the test resources for everything after.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		LanguageUtil.loadProperties((ServletContext) null);
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		// Queries are read from the main webapp folder given here, not from APP_PATH.
		SqlQueryLoader.loadQueries("src/main/webapp");
		user = new UserDetails();
		user.setUserId("Administrator");
	}

	/**
	 * Fails the test with the service's message unless the status reports success. Otherwise
	 * returns the status's user object cast to Integer, which is the id the service created; any
	 * other type throws ClassCastException.
	 */
	private static int created(RequestStatus<?> status) {
		assertTrue(status.isRequestSuccess(), status.getStatusMessage());
		return (Integer) status.getUserObject();
	}

	private static int project(String name) {
		RQMProjectForm project = new RQMProjectForm();
		project.setRqmProjectName(name);
		return created(new RqmProjectService(user).createProject(project));
	}

	/**
	 * A parent of -1 puts the artifact at the top of the template's tree.
	 */
	private static int artifact(int template, int parent, String name) {
		ArtifactTemplate artifact = new ArtifactTemplate();
		artifact.setSpecificationTemplateId(template);
		artifact.setParentArtifactId(parent);
		artifact.setArtifactName(name);
		return created(new ArtifactService(user).insertArtifact(artifact));
	}

	private static int specification(int project, int subject, int template, String name) {
		RQMSpecificationForm specification = new RQMSpecificationForm();
		specification.setProjectId(project);
		specification.setSubjectId(subject);
		// The form takes the template id as a String.
		specification.setSpecificationTemplateId(String.valueOf(template));
		specification.setSpecificationName(name);
		specification.setProgressStatus("Pending Review");
		return created(new RequirementsSpecificationManager(user).createSpecification(specification));
	}

	/**
	 * Writes the text for one template artifact into one specification; the returned id is not
	 * needed.
	 */
	private static void specificationArtifact(int specification, int artifact, String name) {
		RQMSpecificationArtifactForm written = new RQMSpecificationArtifactForm();
		written.setSpecificationId(specification);
		written.setArtifactId(artifact);
		written.setSpecificationArtifactName(name);
		created(new SpecificationArtifactManager(user).addSpecificationArtifact2(written));
	}

	/**
	 * -1 as parent makes a top-level subject of the project.
	 */
	private static int subject(int project, int parent, String name) {
		RQMSubjectForm subject = new RQMSubjectForm();
		subject.setRqmProjectId(project);
		subject.setRqmParentSubjectId(parent);
		subject.setRqmSubjectName(name);
		return created(new RqmSubjectService(user).insertRqmSubject(subject));
	}

	@Test
	void aSubjectPathResolvesToItsLastSubjectAtAnyDepth() {
		// A unique project name, so the path below can only match this run's project.
		String name = "Treasury " + System.nanoTime();
		int treasury = project(name);
		int accounts = subject(treasury, -1, "Accounts");
		int ledgers = subject(treasury, accounts, "Ledgers");
		int closing = subject(treasury, ledgers, "Closing");
		RqmSubjectService service = new RqmSubjectService(user);
		// The path is the project name followed by subject names. The answer is the last subject's
		// id and the project id joined by ~: subject 7 in project 3 gives "7~3".
		assertEquals(ledgers + "~" + treasury, service.resolveSubjectPath(name + "/Accounts/Ledgers"));
		// One level deeper resolves the same way.
		assertEquals(closing + "~" + treasury, service.resolveSubjectPath(name + "/Accounts/Ledgers/Closing"));
	}

	@Test
	void specificationsWhoseTemplatesDifferInAnArtifactAreCompared() throws Exception {
		ArtifactTemplate requirement = new ArtifactTemplate();
		requirement.setArtifactId(1);
		requirement.setArtifactName("Requirement");
		ArtifactTemplate step = new ArtifactTemplate();
		step.setArtifactId(2);
		step.setArtifactName("Step");
		// The first list has Requirement and Step, the second only Requirement; the rows still
		// show the artifact both share.
		String rows = new ArtifactService(user).buildComparisonRows(List.of(requirement, step), List.of(requirement));
		assertTrue(rows.contains("Requirement"), rows);
	}

	@Test
	void specificationsOfAProjectAreWrittenExportedAndImportedOnceUnderTheirName() throws Exception {
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateName("Functional " + System.nanoTime());
		// The name is unique so that replacing it in the exported file changes only this
		// template's name.
		int templateId = created(new SpecificationTemplateService(user).insertSpecificationTemplate(template));
		int requirement = artifact(templateId, -1, "Requirement");
		// Step is a child of Requirement, giving the template a two-level artifact tree.
		int step = artifact(templateId, requirement, "Step");

		int payments = project("Payments");
		RQMSubjectForm cards = new RQMSubjectForm();
		cards.setRqmProjectId(payments);
		cards.setRqmParentSubjectId(-1);
		cards.setRqmSubjectName("Cards");
		int subject = created(new RqmSubjectService(user).insertRqmSubject(cards));
		int limits = specification(payments, subject, templateId, "Card limits");
		// A second specification in the same subject, so the listing below holds two names.
		specification(payments, subject, templateId, "Card blocking");
		// Only Card limits gets written artifacts, one for each artifact of the template.
		specificationArtifact(limits, requirement, "Limit per day");
		specificationArtifact(limits, step, "Check the limit");

		List<RQMSpecificationForm> listed = RequirementsSpecificationManager.findSpecifications(payments, subject);
		// Sorted before comparing, since the order of the listing is not checked.
		assertEquals(List.of("Card blocking", "Card limits"), listed.stream().map(RQMSpecificationForm::getSpecificationName).sorted().toList());
		// A top-level subject's path is its own name.
		assertEquals("Cards", listed.get(0).getSubjectsPath());
		// The JSON of the specification, read against its template, carries both written texts.
		String json = new RqmProjectService(user).getSpecificationJson(String.valueOf(limits), String.valueOf(templateId));
		assertTrue(json.contains("\"Limit per day\"") && json.contains("\"Check the limit\""), json);

		RequestStatus<?> exported = new RequirementsSpecificationManager(user).exportSpecification(String.valueOf(limits));
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());
		// The user object of a successful export is the exported file.
		File file = (File) exported.getUserObject();
		// a specification is imported with its own template: the file's template gets a new name
		Path renamed = tmp.resolve("specification.xml");
		Files.writeString(renamed, Files.readString(file.toPath()).replace(template.getSpecificationTemplateName(), "Imported " + System.nanoTime()));
		// The export's own folder is removed once the edited copy is written, leaving only the
		// copy in the test's folder.
		FileUtils.deleteDirectory(file.getParentFile());

		int onboarding = project("Onboarding");
		RequirementsSpecificationManager manager = new RequirementsSpecificationManager(user);
		// Imported into another project with -1, that is, under no subject.
		RequestStatus<?> imported0 = manager.importSpecification(renamed.toString(), onboarding, -1);
		assertTrue(imported0.isRequestSuccess(), imported0.getStatusMessage());
		// The only specification of that project keeps its name.
		RQMSpecificationForm imported = RequirementsSpecificationManager.findSpecifications(onboarding, -1).get(0);
		assertEquals("Card limits", imported.getSpecificationName());
		// its artifacts stand under the artifacts of the imported template
		json = new RqmProjectService(user).getSpecificationJson(String.valueOf(imported.getSpecificationId()), imported.getSpecificationTemplateId());
		assertTrue(json.contains("\"Limit per day\"") && json.contains("\"Check the limit\""), json);

		// The template name in the file changes again, so the second import cannot clash on the
		// template. What it must refuse is the specification name already in the project.
		Files.writeString(renamed, Files.readString(renamed).replace("<Name>Imported", "<Name>Again"));
		RequestStatus<?> again = manager.importSpecification(renamed.toString(), onboarding, -1);
		assertEquals(List.of(false, "SpecificationName already exists"), List.of(again.isRequestSuccess(), again.getStatusMessage()));
		// The refused import leaves the project with its one specification.
		assertEquals(1, RequirementsSpecificationManager.findSpecifications(onboarding, -1).size());
	}
}
