/*
 * Writes small UML XMI documents to a temporary folder and loads each through
 * UMLXMIUtil.loadEnvironment, then inspects the tables and columns of the returned DBEnvironment.
 * The shared XMI document exercises a package, two classes, a class comment, an association
 * attribute, and the extension block whose physical properties and connector add to what the model
 * part gives. A second document checks that an untyped attribute does not stop the class after it
 * from loading. A truncated copy of XMI checks that a malformed file yields null instead of a
 * partial environment. The only shared state is APP_PATH, which the setup sets once.
 */
package com.ads.mm.xml.umlxmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ApplicationUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Imports a UML XMI 2.1 model (a package with two classes, an association attribute, the tool's
 * extension with physical types and a connector "[source = target]") through UMLXMIUtil.
 */
class UMLXMIUtilTest {

    /**
     * The parts are linked by ids. Extension element C2/attribute A21 supplies CUST_ID's physical
     * type. Connector AS1 is the association named on ORDERS.buyer, and its name gives the source
     * column, then the target column.
     */
    private static final String XMI = String.join("\n",
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
            "<xmi:XMI xmi:version=\"2.1\" xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\" xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\">",
            " <uml:Model xmi:type=\"uml:Model\" name=\"Sales\">",
            "  <packagedElement xmi:type=\"uml:Package\" xmi:id=\"P1\" name=\"Purchasing\">",
            "   <packagedElement xmi:type=\"uml:Class\" xmi:id=\"C1\" name=\"CUSTOMER\">",
            "    <ownedComment xmi:type=\"uml:Comment\" body=\"Buyers\"/>",
            "    <ownedAttribute xmi:type=\"uml:Property\" xmi:id=\"A11\" name=\"ID\" isUnique=\"false\" isOrdered=\"true\">",
            "     <type xmi:idref=\"EAJava_int\"/>",
            "    </ownedAttribute>",
            "   </packagedElement>",
            "   <packagedElement xmi:type=\"uml:Class\" xmi:id=\"C2\" name=\"ORDERS\">",
            "    <ownedAttribute xmi:type=\"uml:Property\" xmi:id=\"A21\" name=\"CUST_ID\" isUnique=\"true\" isOrdered=\"false\">",
            "     <type xmi:idref=\"EAJava_int\"/>",
            "    </ownedAttribute>",
            "    <ownedAttribute xmi:type=\"uml:Property\" xmi:id=\"A22\" name=\"buyer\" association=\"AS1\">",
            "     <type xmi:idref=\"C1\"/>",
            "    </ownedAttribute>",
            "   </packagedElement>",
            "  </packagedElement>",
            " </uml:Model>",
            " <xmi:Extension extender=\"Modeler\">",
            "  <elements>",
            "   <element xmi:idref=\"C2\" xmi:type=\"uml:Class\" name=\"ORDERS\">",
            "    <attributes>",
            "     <attribute xmi:idref=\"A21\" name=\"CUST_ID\"><properties type=\"NUMBER\" length=\"10\" precision=\"0\"/></attribute>",
            "    </attributes>",
            "   </element>",
            "  </elements>",
            "  <connectors>",
            "   <connector xmi:idref=\"AS1\" name=\"[CUST_ID = ID]\">",
            "    <source xmi:idref=\"C2\"><model name=\"ORDERS\"/><role name=\"placed by\"/></source>",
            "    <target xmi:idref=\"C1\"><model name=\"CUSTOMER\"/></target>",
            "   </connector>",
            "  </connectors>",
            " </xmi:Extension>",
            "</xmi:XMI>");

    @BeforeAll
    static void repository() {
        // comments are cut by the repository's database type
        ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
    }

    @Test
    void loadsClassesAsTablesWithTheirAttributesTypesAndConnectorKeys(@TempDir Path dir) throws Exception {
        // The file lives in JUnit's temporary directory, which is removed after the test.
        Path file = dir.resolve("model.xmi");
        Files.write(file, XMI.getBytes(StandardCharsets.UTF_8));

        DBEnvironment env = UMLXMIUtil.loadEnvironment(1, "UML", "tester", file.toString(), new DBHelper());

        assertEquals(DBEnvironment.DatabaseType.XMI, env.getEnvironmentType());
        DBTable customer = table(env, "CUSTOMER");
        // The ownedComment body comes back with a trailing newline.
        assertEquals("Buyers\n", customer.getTableComments());
        DBColumn id = customer.getColumn("ID");
        assertTrue(id.isPrimaryKeyFlag());
        // CUSTOMER has no extension entry, so the datatype is the raw idref of the attribute's
        // type element.
        assertEquals("EAJava_int", id.getDatatype());

        DBTable orders = table(env, "ORDERS");
        // the association end is left to the connector, which marks the named column
        assertEquals(null, orders.getColumn("buyer"));
        DBColumn custId = orders.getColumn("CUST_ID");
        assertFalse(custId.isNullableFlag());
        // NUMBER and 10 come from the extension properties. The precision given as "0" comes back
        // as an empty string.
        assertEquals("NUMBER", custId.getDatatype());
        assertEquals("10", custId.getLength());
        assertEquals("", custId.getPrecision());
        // From the connector "[CUST_ID = ID]": the left side marks CUST_ID, the right side is the
        // column in the target model CUSTOMER, and the key name is the source role "placed by".
        assertTrue(custId.isForeignKeyFlag());
        assertEquals("placed by", custId.getForeignKeyName());
        assertEquals("CUSTOMER", custId.getForeignKeyTableName());
        assertEquals("ID", custId.getForeignKeyColumnName());
        // the package is a table of its own with a column for each class
        assertTrue(table(env, "Purchasing").isRootTable());
    }

    @Test
    void anAttributeWithoutATypeIsLoadedWithTheClassesAfterIt(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("untyped.xmi");
        // This document has no XML declaration and no extension block, and CODE has no type child.
        Files.write(file, String.join("\n",
                "<xmi:XMI xmi:version=\"2.1\" xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\" xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\">",
                " <uml:Model xmi:type=\"uml:Model\" name=\"Stock\">",
                "  <packagedElement xmi:type=\"uml:Class\" xmi:id=\"C3\" name=\"PRODUCT\"><ownedAttribute xmi:id=\"A31\" name=\"CODE\"/></packagedElement>",
                "  <packagedElement xmi:type=\"uml:Class\" xmi:id=\"C4\" name=\"WAREHOUSE\"/>",
                " </uml:Model>",
                "</xmi:XMI>").getBytes(StandardCharsets.UTF_8));

        DBEnvironment env = UMLXMIUtil.loadEnvironment(1, "UML", "tester", file.toString(), new DBHelper());

        // An untyped attribute gets a null datatype, not an empty string.
        assertEquals(null, table(env, "PRODUCT").getColumn("CODE").getDatatype());
        // table() throws when WAREHOUSE is missing, so this call is itself the check that loading
        // went past CODE.
        table(env, "WAREHOUSE");
    }

    @Test
    void aFileCutOffInTheModelGivesNoEnvironment(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("cut.xmi");
        // The cut falls before the first closing packagedElement, inside the CUSTOMER class, so
        // the file is not well-formed XML.
        Files.write(file, XMI.substring(0, XMI.indexOf("</packagedElement>")).getBytes(StandardCharsets.UTF_8));

        assertNull(UMLXMIUtil.loadEnvironment(1, "UML", "tester", file.toString(), new DBHelper()));
    }

    /**
     * Matches on getTableName rather than on map keys. orElseThrow turns a missing table into a
     * NoSuchElementException, which fails the calling test.
     */
    private static DBTable table(DBEnvironment env, String name) {
        return env.getTableMap().values().stream().filter(t -> name.equals(t.getTableName())).findFirst().orElseThrow();
    }
}
