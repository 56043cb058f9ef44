/*
 * Runs ColumnDefinitionListener.parseColumn on Hive column types and checks what it writes back
 * into the DBColumn and the tables it builds. A struct type leaves the column with type struct and
 * a reference table, whose parent is the original table, holding one column per field in
 * declaration order. Nested array and struct types get reference tables of their own. A plain
 * upper-case type keeps its name and length as written.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ApplicationUtil;

import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class ColumnDefinitionListenerTest {

	@Test
	void structFieldsBecomeColumnsOfSubTables() {
		// The type parsing here reads from the main web application, not from the test resources.
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		DBEnvironment environment = new DBEnvironment("hive");
		environment.setDatabseType("HIVE");
		DBTable table = new DBTable("sales.orders");
		DBColumn line = new DBColumn("line");
		// One type string covers each field form: a decimal with a space after its comma and a
		// quoted comment, a back-quoted name containing a space, an array of structs, and a map.
		String type = "struct<qty:int,amount:decimal(10, 2) comment 'net amount',"
				+ "items:array<struct<`sku id`:string>>,tags:map<string,int>>";
		line.setDatatype(type);
		table.addColumn(line);
		Calendar now = Calendar.getInstance();

		// The same environment, table, column and audit values go to both the constructor and
		// parseColumn.
		new ColumnDefinitionListener(environment, table, line, "u", now, "u", now)
				.parseColumn(environment, table, line, type, "u", now, "u", now);

		assertEquals("struct", line.getDatatype());
		DBTable lineTable = line.getReferenceTable();
		assertSame(table, lineTable.getParentTable());
		// Copying the key set shows that the column map keeps declaration order: qty, amount,
		// items, tags.
		assertEquals(List.of("qty", "amount", "items", "tags"), List.copyOf(lineTable.getColumnMap().keySet()));
		DBColumn qty = lineTable.getColumn("qty");
		// An int field without a length still gets length and precision 10 and scale 0.
		assertEquals(List.of("int", "10", "10", "0"), List.of(qty.getDatatype(), qty.getLength(), qty.getPrecision(), qty.getScale()));
		DBColumn amount = lineTable.getColumn("amount");
		// decimal(10, 2) gives length and precision 10 and scale 2, and the comment comes back
		// without its quotes.
		assertEquals(List.of("decimal", "10", "10", "2", "net amount"), List.of(amount.getDatatype(), amount.getLength(),
				amount.getPrecision(), amount.getScale(), amount.getColumnComments()));
		DBColumn items = lineTable.getColumn("items");
		assertEquals("array", items.getDatatype());
		// The back-quoted field name is stored without the back quotes, keeping its inner space.
		assertEquals("string", items.getReferenceTable().getColumn("sku id").getDatatype());
		// The map field keeps the type map.
		assertEquals("map", lineTable.getColumn("tags").getDatatype());
	}

	@Test
	void aPlainUppercaseDefinitionKeepsItsOwnLength() {
		ApplicationUtil.APP_PATH = "src/main/webapp/";
		DBEnvironment environment = new DBEnvironment("hive");
		environment.setDatabseType("HIVE");
		DBTable table = new DBTable("sales.orders");
		DBColumn code = new DBColumn("code");
		Calendar now = Calendar.getInstance();

		new ColumnDefinitionListener(environment, table, code, "u", now, "u", now)
				.parseColumn(environment, table, code, "VARCHAR(50)", "u", now, "u", now);

		// VARCHAR(50) keeps its upper-case name, and 50 becomes both length and precision with
		// scale 0.
		assertEquals(List.of("VARCHAR", "50", "50", "0"), List.of(code.getDatatype(), code.getLength(), code.getPrecision(), code.getScale()));
	}
}
