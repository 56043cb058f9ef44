/*
 * Checks the key-value Excel path end to end. KeyValueValidator splits the key values into VALID
 * and INVALID lists. KeyValueExcelHandler then writes the valid ones to a workbook, which is
 * serialized to bytes and parsed back by a second handler built on those bytes. Another test saves
 * category key values through KeyValueDataService and exports them per category, which needs
 * APP_PATH set and the SQL queries loaded first. The last two tests cover a path to a file that
 * does not exist and an export given null.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ads.api.beans.kv.ExtendedProperty.UIType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.brivonix.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * Key values (extended properties) to and from Excel: the valid ones are exported to a sheet, which
 * reads back row by row under its headers; a field with a slash is refused.
 */
class KeyValueExcelHandlerTest {

	@Test
	void theValidKeyValuesAreExportedAndReadBack() throws Exception {
		KeyValue owner = new KeyValue("Data Owner", "Finance team", null, UIType.TEXTBOX);
		KeyValue retention = new KeyValue("Retention", "7 years");
		// the constructor leaves the type at Text Box
		retention.setUIType(UIType.TEXTAREA);
		KeyValue slashed = new KeyValue("In/Out", "both", null, UIType.TEXTBOX);
		// The fixed list is copied into an ArrayList before validation. The result map is keyed by
		// the literal names VALID and INVALID, and the refusal is recorded on the KeyValue's own
		// request status rather than in the map.
		Map<String, List<KeyValue>> checked = KeyValueValidator.validateAll(new ArrayList<>(List.of(owner, retention, slashed)));
		assertEquals(List.of(owner, retention), checked.get("VALID"));
		assertEquals(List.of(slashed), checked.get("INVALID"));
		assertFalse(slashed.getRequestStatus().isRequestSuccess());
		assertEquals("Field does not support slash(/).", slashed.getRequestStatus().getStatusMessage());

		Workbook workbook = new KeyValueExcelHandler().exportKeyValues(checked.get("VALID"), false);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// Writing to a byte stream and reading it back through the stream constructor tests the
		// saved file format, not just the workbook objects held in memory.
		workbook.write(file);

		List<LinkedHashMap<String, String>> rows = new KeyValueExcelHandler(new ByteArrayInputStream(file.toByteArray())).readSheetAsList(0);
		assertEquals(2, rows.size());
		// The header row becomes the map keys, so their order is the column order: FIELD, VALUE,
		// TYPE and PARENTFIELD, then the four audit columns. The header row itself is not counted
		// among the two rows.
		assertEquals(List.of("FIELD", "VALUE", "TYPE", "PARENTFIELD", "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME"),
				new ArrayList<>(rows.get(0).keySet()));
		// TYPE holds the display text of the UI type, Text Box here and Text Area below, not the
		// enum constant name.
		assertEquals(List.of("Data Owner", "Finance team", "Text Box"), List.of(rows.get(0).get("FIELD"), rows.get(0).get("VALUE"), rows.get(0).get("TYPE")));
		assertEquals(List.of("Retention", "7 years", "Text Area"), List.of(rows.get(1).get("FIELD"), rows.get(1).get("VALUE"), rows.get(1).get("TYPE")));
	}

	@Test
	void aCategoryWithoutOneOfTheKeysKeepsItsLaterValuesUnderTheirHeaders() {
		ApplicationUtil.APP_PATH = "src/test/resources/webapp/";
		SqlQueryLoader.loadQueries("src/main/webapp");
		// Masking nanoTime to its low 30 bits gives a non-negative int, so the category ids are
		// unlikely to clash with rows left by earlier runs.
		int first = (int) (System.nanoTime() & 0x3fffffff);
		KeyValueDataService service = new KeyValueDataService();
		service.saveKeyValues(category(first), new ArrayList<>(List.of(new KeyValue("Owner", "Jane"), new KeyValue("Region", "EU"))));
		// The second category has only Region, so its export must leave the Owner column empty
		// rather than shifting US left.
		service.saveKeyValues(category(first + 1), new ArrayList<>(List.of(new KeyValue("Region", "US"))));

		Workbook workbook = new KeyValueExcelHandler().exportCategoryKeyValues(new XSSFWorkbook(), "Catalogs",
				List.of(form(first, "Sales"), form(first + 1, "Ops")));
		List<String> ops = new ArrayList<>();
		// POI's row iteration skips cells that were never created. The two empty strings therefore
		// show that the export writes blank cells under the missing key instead of leaving gaps.
		for (Cell cell : workbook.getSheet("Catalogs").getRow(2)) {
			ops.add(cell.getStringCellValue());
		}
		assertEquals(List.of("", "Ops", "", "US"), ops);
	}

	private static KeyValue category(int id) {
		KeyValue category = new KeyValue();
		category.setObjectTypeId("9102");
		category.setObjectId(String.valueOf(id));
		return category;
	}

	private static BGMCategoryForm form(int id, String name) {
		BGMCategoryForm form = new BGMCategoryForm();
		form.setCategoryId(id);
		form.setCategoryName(name);
		form.setCatalogTypeId(9102);
		return form;
	}

	@Test
	void aMissingFileIsReportedInsteadOfReadingAsNoRows() {
		// The path constructor reads the file at once, so a missing file fails at construction
		// with UncheckedIOException rather than later as an empty sheet.
		assertThrows(UncheckedIOException.class, () -> new KeyValueExcelHandler("target/no-such-key-values.xlsx"));
	}

	@Test
	void noKeyValuesGiveASheetSayingSo() {
		// With null, the export still returns a workbook, and the message sits in the first cell
		// of the Extended Properties sheet.
		Workbook workbook = new KeyValueExcelHandler().exportKeyValues(null, false);
		assertEquals("Invalid header selection.", workbook.getSheet("Extended Properties").getRow(0).getCell(0).getStringCellValue());
	}
}
