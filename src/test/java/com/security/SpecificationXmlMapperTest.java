/*
 * Builds a requirements template and a specification in memory, saves each to an XML file in a
 * temporary directory through SpecificationStore, then loads the file back and compares the fields
 * that were set. The fixture template() supplies one artifact tree to every test, and the
 * specification nests that same tree. One test also reads a file whose root is a template with the
 * specification reader, and expects it to be refused.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.raldaro.xml.reqm.RequirementsUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export and import of requirements as XML: a template and a specification come back as written. */
class SpecificationXmlMapperTest {

	/**
	 * JUnit injects a new temporary directory here, so each test's files start in an empty place.
	 */
	@TempDir
	Path tmp;

	/**
	 * Returns a new tree on each call: template 4 "Functional" holds one artifact template,
	 * "Requirement" (id 11, description enabled), which carries a list field Priority=High with
	 * one option Low, one written artifact with id 31, and a sub-artifact "Step" with tree node
	 * policy 2. The values differ from each other, so each assertion can tell which one came back.
	 */
	private static SpecificationTemplate template() {
		KeyValue field = new KeyValue("Priority", "High");
		field.setUIType(UIType.LIST);
		field.setId(7);
		field.setKeyValues(List.of(new KeyValue("Low", "Low")));
		SpecificationArtifact written = new SpecificationArtifact();
		written.setSpecificationArtifactId(31);
		written.setSpecificationArtifactName("Login works");
		written.setDescription("The user signs in");
		ArtifactTemplate step = new ArtifactTemplate();
		step.setArtifactId(12);
		step.setArtifactName("Step");
		// Policy 2 is a value that has to survive the round trip as it is.
		step.setTreeNodePolicy(2);
		ArtifactTemplate requirement = new ArtifactTemplate();
		requirement.setArtifactId(11);
		requirement.setArtifactName("Requirement");
		requirement.setEnableDescription(true);
		requirement.setKeyValuesVos(List.of(field));
		requirement.setSpecificationArtifacts(List.of(written));
		requirement.setSubArtifacts(List.of(step));
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateId(4);
		template.setSpecificationTemplateName("Functional");
		template.setDescription("Functional requirements");
		template.setArtifacts(List.of(requirement));
		return template;
	}

	@Test
	void aTemplateWithItsArtifactTreeComesBackFromItsXml() {
		String file = tmp.resolve("template.xml").toString();
		SpecificationStore.saveSpecificationTemplate2(template(), file);

		SpecificationTemplate read = SpecificationStore.loadSpecificationTemplate2(file);
		assertEquals("Functional", read.getSpecificationTemplateName());
		ArtifactTemplate requirement = read.getArtifacts().get(0);
		// Pairing the name and the flag in one list lets a single assertion report both if either
		// is lost.
		assertEquals(List.of("Requirement", true), List.of(requirement.getArtifactName(), requirement.isEnableDescription()));
		assertEquals("Step", requirement.getSubArtifacts().get(0).getArtifactName());
		assertEquals(2, requirement.getSubArtifacts().get(0).getTreeNodePolicy());
		assertEquals("Login works", requirement.getSpecificationArtifacts().get(0).getSpecificationArtifactName());
		KeyValue field = requirement.getKeyValuesVos().get(0);
		// The field's key, value, UI type and the key of its first option are checked together.
		assertEquals(List.of("Priority", "High", UIType.LIST, "Low"), List.of(field.getKey(), field.getValue(), field.getUIType(), field.getKeyValues().get(0).getKey()));
		// A second parser, RequirementsUtil, reads the same file, so the XML must also be in the
		// form that parser accepts.
		assertEquals("Functional", new RequirementsUtil().parseSpecificationTemplate(file).getName());
	}

	@Test
	void aSpecificationNestsItsTemplateAndAFileOfAnotherKindIsRefused() throws Exception {
		Specification specification = new Specification();
		specification.setSpecificationId(90);
		specification.setSpecificationName("Online banking");
		specification.setOwner("jane");
		specification.setStatus("Active");
		specification.setSpecificationTemplate(template());
		String file = tmp.resolve("specification.xml").toString();
		SpecificationStore.saveSpecification2(specification, file);

		Specification read = SpecificationStore.loadSpecification2(file);
		// The version is compared with "1.00" although the test never sets one, so the loaded
		// specification carries that value.
		assertEquals(List.of(90, "Online banking", "jane", "1.00"),
				List.of(read.getSpecificationId(), read.getSpecificationName(), read.getOwner(), read.getSpecificationVersion()));
		// The template id was set as the int 4 in template() and is read back here as the string
		// "4".
		assertEquals("4", read.getSpecificationTemplateId());
		assertEquals("Requirement", read.getSpecificationTemplate().getArtifacts().get(0).getArtifactName());

		// The root element here is a SpecificationTemplate, not a specification, so
		// readSpecification must throw rather than return an object.
		Files.writeString(tmp.resolve("other.xml"), "<spec:SpecificationTemplate xmlns:spec='x'><spec:Id>1</spec:Id></spec:SpecificationTemplate>");
		assertThrows(RuntimeException.class, () -> SpecificationXmlMapper.readSpecification(tmp.resolve("other.xml").toString()));
	}

	@Test
	void aSpecificationArtifactKeepsItsIdThroughTheXml() {
		String file = tmp.resolve("ids.xml").toString();
		SpecificationStore.saveSpecificationTemplate2(template(), file);

		// This reads the first artifact template, then its first written artifact, whose id was
		// set to 31 in template().
		SpecificationArtifact read = SpecificationStore.loadSpecificationTemplate2(file).getArtifacts().get(0).getSpecificationArtifacts().get(0);
		assertEquals(31, read.getSpecificationArtifactId());
	}
}
