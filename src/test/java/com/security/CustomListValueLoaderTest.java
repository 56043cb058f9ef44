/*
 * Checks that CustomListValueLoader offers, for a glossary term's list property that points to
 * reference data, the distinct non-empty values of the referenced column in ascending order. Two
 * ADS_KEY_VALUE rows are chained. The first is a Region property on the term whose value reference
 * is the reference-data value type. The second is an RDM row attached to that property, whose JSON
 * names the column id. Values are then inserted for that column, including a duplicate and an
 * empty string.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CustomListValueLoaderTest {

	@BeforeAll
	static void repository() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
	}

	@Test
	void aListReferringToReferenceDataOffersTheDistinctNonEmptyValuesOfItsColumnSorted() throws Exception {
		// Object id and column id both come from nanoTime masked to 30 bits, so each run uses
		// fresh keys in a shared database.
		String objectId = String.valueOf(System.nanoTime() & 0x3fffffff);
		int columnId = (int) (System.nanoTime() & 0x3fffffff);
		try (Connection con = ADSConnectionPool.getConnection()) {
			// The property row's generated KV_ID becomes the object id of the RDM row, the link
			// between the property and its reference definition.
			int propertyId = insertKeyValue(con, "Region", null, AMMObjectTypes.BGM_TERM_ID, objectId, AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			// The format key wraps the column id as ${id}, and the params carry an order-by clause
			// of DESC.
			insertKeyValue(con, "RDM", "{\"format\":{\"key\":\"${" + columnId + "}\"},\"params\":{\"P:ORDERBYCLAUSE\":\"DESC\"}}",
					AMMObjectTypes.ADS_KEY_VALUE_ID, String.valueOf(propertyId), null);
			try (Statement st = con.createStatement()) {
				// East is inserted twice and one value is empty, yet the expected list holds East
				// and West once each.
				st.executeUpdate("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_COL_VALUE) VALUES (" + columnId
						+ ", 'West'), (" + columnId + ", 'East'), (" + columnId + ", ''), (" + columnId + ", 'East')");
			}
		}

		List<ListValueType> values = new CustomListValueLoader().loadValidListValues(objectId, AMMObjectTypes.BGM_TERM_ID, "Region");

		assertEquals(List.of("East", "West"), values.stream().map(ListValueType::getKey).toList());
		// Each offered entry uses the column value as both key and value.
		assertEquals(List.of("East", "West"), values.stream().map(ListValueType::getValue).toList());
	}

	/**
	 * Inserts one key-value row, asks for KV_ID by column name as the generated key, and returns
	 * it; a null value or value reference is bound through setString.
	 */
	private static int insertKeyValue(Connection con, String name, String value, String objectTypeId, String objectId, String valueRef) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(
				"INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, VALUE_OBJECT_REF) VALUES (?, ?, ?, ?, ?)",
				new String[] { "KV_ID" })) {
			ps.setString(1, name);
			ps.setString(2, value);
			ps.setString(3, objectTypeId);
			ps.setString(4, objectId);
			ps.setString(5, valueRef);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}
}
