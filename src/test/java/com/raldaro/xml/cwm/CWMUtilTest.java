/*
 * Writes the XMI constant to a temporary file, loads it with CWMUtil.loadEnvironment for CWM 1.1,
 * and checks the tables found by name. The checks depend on the XMI's elements referring to each
 * other by xmi.id. A column's type points to a type element, a primary key's feature to a column,
 * a foreign key's uniqueKey to a primary key and its member to a column, and a description's
 * modelElement to a table.
 */
package com.raldaro.xml.cwm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads a small CWM 1.1 XMI file (two tables joined by a foreign key, one simple and one distinct
 * type) through CWMUtil and checks the loaded environment.
 */
class CWMUtilTest {

    /**
     * In CUSTOMER, ID (c11) is not nullable, has simple type ty1 (INTEGER, length 10) and is the
     * primary key pk1. In ORDERS, CUSTOMER_ID (c21) is nullable, has distinct type ty2 built on
     * ty1, and is the member of foreign key fk1 referring to pk1.
     */
    private static final String XMI = String.join("\n",
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
            "<XMI xmi.version=\"1.1\" xmlns:CWM=\"org.omg.xmi.namespace.CWM\" xmlns:CWMRDB=\"org.omg.xmi.namespace.CWMRDB\">",
            " <XMI.content>",
            "  <CWMRDB:Catalog xmi.id=\"cat\" name=\"Sales\">",
            "   <CWM:Namespace.ownedElement>",
            "    <CWMRDB:Schema xmi.id=\"s1\" name=\"dbo\">",
            "     <CWM:Namespace.ownedElement>",
            "      <CWMRDB:Table xmi.id=\"t1\" name=\"CUSTOMER\">",
            "       <CWM:Classifier.feature>",
            "        <CWMRDB:Column xmi.id=\"c11\" name=\"ID\" isNullable=\"columnNoNulls\" type=\"ty1\"/>",
            "       </CWM:Classifier.feature>",
            "       <CWM:Namespace.ownedElement>",
            "        <CWMRDB:PrimaryKey xmi.id=\"pk1\" name=\"XPK_CUSTOMER\" feature=\"c11\"/>",
            "        <CWM:Description xmi.id=\"d1\" body=\"Customers\" modelElement=\"t1\"/>",
            "       </CWM:Namespace.ownedElement>",
            "      </CWMRDB:Table>",
            "      <CWMRDB:Table xmi.id=\"t2\" name=\"ORDERS\">",
            "       <CWM:Classifier.feature>",
            "        <CWMRDB:Column xmi.id=\"c21\" name=\"CUSTOMER_ID\" isNullable=\"columnNullable\" type=\"ty2\"/>",
            "       </CWM:Classifier.feature>",
            "       <CWM:Namespace.ownedElement>",
            "        <CWMRDB:ForeignKey xmi.id=\"fk1\" name=\"R_1\" uniqueKey=\"pk1\">",
            "         <CWM:KeyRelationship.feature><CWM:StructuralFeature xmi.idref=\"c21\"/></CWM:KeyRelationship.feature>",
            "        </CWMRDB:ForeignKey>",
            "       </CWM:Namespace.ownedElement>",
            "      </CWMRDB:Table>",
            "     </CWM:Namespace.ownedElement>",
            "    </CWMRDB:Schema>",
            "   </CWM:Namespace.ownedElement>",
            "  </CWMRDB:Catalog>",
            "  <CWMRDB:SQLSimpleType xmi.id=\"ty1\" name=\"INTEGER\" characterMaximumLength=\"10\" typeNumber=\"4\"/>",
            "  <CWMRDB:SQLDistinctType xmi.id=\"ty2\" name=\"CUST_ID\" sqlSimpleType=\"ty1\" typeNumber=\"4\"/>",
            " </XMI.content>",
            "</XMI>");

    @Test
    void loadsTablesKeysCommentsAndTypes(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("model.xml");
        Files.write(file, XMI.getBytes(StandardCharsets.UTF_8));

        // Reads the file at the given path as CWM 1.1.
        DBEnvironment env = CWMUtil.loadEnvironment(1, "DEV", "tester", file.toString(), CWMUtil.Version.v1_1, false);

        DBTable customer = table(env, "CUSTOMER");
        // Each table has one column, so the first value of its column map is that column.
        DBColumn id = customer.getColumnMap().values().iterator().next();
        assertEquals("Customers", customer.getTableComments());
        assertTrue(id.isPrimaryKeyFlag());
        assertFalse(id.isNullableFlag());
        assertEquals("INTEGER", id.getDatatype());

        DBColumn customerId = table(env, "ORDERS").getColumnMap().values().iterator().next();
        assertTrue(customerId.isForeignKeyFlag());
        assertTrue(customerId.isNullableFlag());
        // The foreign key's uniqueKey pk1 leads to its table CUSTOMER, and pk1's feature c11 leads
        // to the column ID.
        assertEquals("CUSTOMER", customerId.getForeignKeyTableName());
        assertEquals("ID", customerId.getForeignKeyColumnName());
        // the distinct type resolves through its simple type
        assertEquals("INTEGER", customerId.getDatatype());
        // ty2 has no length of its own; "10" is the characterMaximumLength of ty1, reached through
        // sqlSimpleType.
        assertEquals("10", customerId.getLength());
    }

    /**
     * Returns the first table whose name matches exactly; orElseThrow fails the test with
     * NoSuchElementException when none does.
     */
    private static DBTable table(DBEnvironment env, String name) {
        return env.getTableMap().values().stream().filter(t -> name.equals(t.getTableName())).findFirst().orElseThrow();
    }
}
