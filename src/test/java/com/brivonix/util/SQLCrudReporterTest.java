/*
 * Checks whether SQLCrudReporter reports a script as read-only under the dialect passed in. The
 * script counts only when every semicolon-separated statement only reads, and text that does not
 * parse never counts.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SQLCrudReporterTest {

	@Test
	void scriptOfDeclareSetAndSelectIsReadOnly() {
		// Under SQL Server, DECLARE and SET of a variable and bracketed names still leave the
		// script read-only.
		assertTrue(new SQLCrudReporter("DECLARE @id INT; SET @id = 5; SELECT name FROM [dbo].[customer] WHERE id = @id",
				DBProperties.DatabaseType.SQLSERVER).isReadOnlyQuery());
	}

	@Test
	void scriptThatChangesDataIsNotReadOnly() {
		assertTrue(new SQLCrudReporter("SELECT name FROM customer", DBProperties.DatabaseType.ORACLE).isReadOnlyQuery());
		// One DELETE after a SELECT makes the whole script not read-only.
		assertFalse(new SQLCrudReporter("SELECT name FROM customer; DELETE FROM customer WHERE id = 5",
				DBProperties.DatabaseType.ORACLE).isReadOnlyQuery());
	}

	@Test
	void scriptOfDeclareSelectAndDeleteIsNotReadOnly() {
		assertFalse(new SQLCrudReporter("DECLARE @id INT; SET @id = 5; SELECT name FROM customer WHERE id = @id; DELETE FROM customer WHERE id = @id",
				DBProperties.DatabaseType.SQLSERVER).isReadOnlyQuery());
	}

	@Test
	void textThatDoesNotParseIsNotReadOnly() {
		// The misspelled keyword keeps the text from parsing, and the result is false rather than
		// an exception.
		assertFalse(new SQLCrudReporter("SELEC name FROM customer", DBProperties.DatabaseType.MYSQL).isReadOnlyQuery());
	}
}
