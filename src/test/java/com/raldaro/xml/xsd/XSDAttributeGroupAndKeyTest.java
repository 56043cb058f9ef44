/*
 * Checks the XSD reader end to end against schema files written to a JUnit temporary folder. The
 * first test writes one schema, parses it with XSD.parseXSD and looks up the parsed complex type,
 * attribute group and element in the resulting XSDSchema by an empty prefix and a local name. The
 * second test writes three schemas that import and include each other and reaches them only
 * through a symbolic link to their folder. It then checks that XSDMap resolves types from both the
 * included schema and the imported one when asked from the including schema.
 */
package com.raldaro.xml.xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads a small schema through XSD: a referenced attribute group is resolved into the complex
 * type, and a key keeps its selector and fields.
 */
class XSDAttributeGroupAndKeyTest {

    private static final String SCHEMA = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
            + "<xs:attributeGroup name=\"audit\"><xs:attribute name=\"createdBy\" type=\"xs:string\"/></xs:attributeGroup>"
            + "<xs:complexType name=\"Person\"><xs:attribute name=\"id\" type=\"xs:int\"/>"
            + "<xs:attributeGroup ref=\"audit\"/></xs:complexType>"
            + "<xs:element name=\"people\"><xs:complexType><xs:sequence>"
            + "<xs:element name=\"person\" type=\"Person\" maxOccurs=\"unbounded\"/></xs:sequence></xs:complexType>"
            + "<xs:key name=\"personKey\"><xs:selector xpath=\"person\"/><xs:field xpath=\"@id\"/></xs:key></xs:element>"
            + "</xs:schema>";

    @Test
    void attributeGroupReferenceAndKeyAreRead(@TempDir Path dir) throws Exception {
        // Files.writeString returns the path it wrote, so the file is created and turned into a
        // File in one step, inside the folder JUnit removes after the test.
        File file = Files.writeString(dir.resolve("people.xsd"), SCHEMA).toFile();
        XSD xsd = new XSD();
        xsd.parseXSD(file);
        XSDSchema schema = xsd.getSchema();

        XSDComplexType person = schema.findComplexType("", "Person");
        // The reference stays in getAttributesGroup as its own entry and carries both the
        // referenced name and the resolved group.
        XSDAttributeGroup ref = person.getAttributesGroup().get(0);
        assertEquals("audit", ref.getReference());
        // assertSame rather than assertEquals: the reference must point at the very group instance
        // the schema returns from findAttributeGroup.
        assertSame(schema.findAttributeGroup("", "audit"), ref.getReferenceGroup());
        // Index 1 holds createdBy because id is declared first in Person, and the group's
        // attribute follows it in the complex type's flat attribute list.
        assertEquals("createdBy", person.getAttributes().get(1).getName());

        // The key is found on the element that declares it, people, not on the person element that
        // its selector names.
        XSDKey key = schema.findElement("", "people").getKeys().get(0);
        assertEquals("person", key.getSelector().getXPath());
        assertEquals("@id", key.getFields().get(0).getXPath());
    }

    @Test
    void includeAndImportAreFoundInAFolderReachedThroughASymlink(@TempDir Path dir) throws Exception {
        Path real = Files.createDirectory(dir.resolve("real"));
        String xs = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"";
        Files.writeString(real.resolve("common.xsd"), xs + "><xs:complexType name=\"Address\"/></xs:schema>");
        Files.writeString(real.resolve("money.xsd"), xs + " targetNamespace=\"urn:money\"><xs:complexType name=\"Amount\"/></xs:schema>");
        Files.writeString(real.resolve("order.xsd"), xs + " xmlns:m=\"urn:money\"><xs:import namespace=\"urn:money\" schemaLocation=\"money.xsd\"/>"
                + "<xs:include schemaLocation=\"common.xsd\"/></xs:schema>");
        XSDMap map = new XSDMap();
        // parseXSDs gets the link's path as a string rather than the real folder, so the schema
        // files and their include and import targets must be found by following the link; creating
        // the link needs a file system that allows symbolic links.
        map.parseXSDs(Files.createSymbolicLink(dir.resolve("link"), real).toString());

        // Entries are matched by the end of their absolute path, so the test does not depend on
        // whether that path runs through the link or the real folder; orElseThrow fails the test
        // if order.xsd was not read.
        XSDSchema order = map.values().stream().filter(x -> x.getAbsolutePath().endsWith("order.xsd")).findFirst().orElseThrow().getSchema();
        // Address comes from the include, which has no target namespace, so it is found with an
        // empty prefix.
        assertNotNull(order.findComplexType("", "Address"));
        // Amount is found through the m prefix, which order.xsd binds to urn:money, the target
        // namespace of the imported money.xsd.
        assertNotNull(order.findComplexType("m", "Amount"));
    }
}
