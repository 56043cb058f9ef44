/*
 * Reads glossary import workbooks with Apache POI and turns their rows into business term, policy,
 * rule, category and custom object forms. The file constructor opens the workbook and builds the
 * localized header lists from the user's language. A header-match call then checks the header row
 * of sheet 0 and, for terms and policies, records in static fields which header set matched;
 * getExpectedHeaders and the localized flex-field branches read those fields later. Each list
 * method reads rows through getSheetRows, which keys every cell by its upper-cased header. It
 * splits known columns from extra ones, which are kept as key/value attributes, and attaches
 * sensitive data indicator classifications either from columns on the main sheet or, when a
 * "Sensitive Data Indicator" sheet exists, from that sheet in a second pass.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The code in this class provides way to read excel files using Apache POI.
 */
public class BgmExcelHandler {


	/**
	 * Set only by the file constructor and stays null with the default constructor or when opening
	 * fails, so every reading method needs a successfully opened file first.
	 */
	@SuppressWarnings("unused")
	public Workbook workbook;
	
	private static Logger logger=LogManager.getLogger(BgmExcelHandler.class);

	/**
	 * Term header set that adds the two association columns to the standard set; isHeaderMatched2
	 * tests it first and leaves selectedTermHeaders unchanged when it matches.
	 */
	private static String[] termHeadersLegacy = new String[] { "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type",
	"Meaning Category Type", "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10", "Associated Business Terms",
	"Associated Technical Metadata" };

	/**
	 * Legacy term set plus "Associated Business Policies"; tested second, and like the legacy set
	 * it does not change selectedTermHeaders.
	 */
	private static String[] termHeadersWithPolicies = new String[] { "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type",
	"Meaning Category Type", "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10", "Associated Business Terms",
	"Associated Technical Metadata", "Associated Business Policies" };
		
	/**
	 * Standard term headers ending in the ten USER_DEFINED columns; every name here also appears
	 * in the two sets above, so it is tested only after them, otherwise a legacy sheet would be
	 * taken as standard.
	 */
	private static String[] termHeadersStandard = new String[] { "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type",
	"Meaning Category Type", "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10" };
	
	/**
	 * Same as the standard term set but with the ten flex-field labels looked up for the user's
	 * language; filled by the file constructor and null before that.
	 */
	private static String[] termHeadersLocalized = null;
	
	/**
	 * Term header set chosen by isHeaderMatched2 (standard or localized); getExpectedHeaders falls
	 * back to the standard set while it is null or empty. Being static, it keeps the choice of the
	 * last workbook checked in any instance.
	 */
	private static String[] selectedTermHeaders = null;
	/**
	 * Static, so the user of the most recently constructed handler is the one whose language is
	 * used by every instance for localized header lookups.
	 */
	private static UserDetails userDetails;
	
	/**
	 * Custom object headers; getExpectedHeaders may append DEFINITION and the SDI headers to a
	 * copy of these.
	 */
	private static String[] customObjectHeaders = new String[] { "Path", "Catalog Name", "Name", "Description" };
	
	/**
	 * Required business rule headers; isBusinessRuleHeaderMatched checks that sheet 0 contains all
	 * of them, in any order.
	 */
	private static String[] ruleHeaders = new String[] { "Catalog Hierarchy", "Catalog Name", "Rule Name", "Definition", "Description", "Notes", "Objective", "Workflow Status" };
	
	/**
	 * Policy headers with literal USER_DEFINED column names, tried before the localized set in
	 * isBusinessPolicyHeaderMatched.
	 */
	private static String[] policyHeadersStandard = new String[] { "Catalog Hierarchy", "Catalog Name", "Policy Name", "Definition", "Description", "Notes", "Workflow Status", "USER_DEFINED_1", "USER_DEFINED_2", "USER_DEFINED_3", "USER_DEFINED_4", "USER_DEFINED_5", "USER_DEFINED_6", "USER_DEFINED_7", "USER_DEFINED_8", "USER_DEFINED_9", "USER_DEFINED_10"};
	
	/**
	 * Policy headers with the ten flex-field labels for the user's language, built by the file
	 * constructor.
	 */
	private static String[] policyHeadersLocalized = null;
	
	/**
	 * Policy header set picked by isBusinessPolicyHeaderMatched; getExpectedHeaders copies it for
	 * policies, so that match has to run before a policy import reads its expected headers.
	 */
	private static String[] selectedPolicyHeaders = null;
	
	/**
	 * Set when the terms or policies matched the localized header set; the list methods then read
	 * user defined fields under the translated column names instead of USER_DEFINED_n.
	 */
	private boolean usingLocalizedFlexFields = false;
	
	
	/**
	 * SDI headers added to the expected headers on import
	 */
	private static final List<String> sdiHeaders = Arrays.asList(new String[] { "Sensitive Data Indicator","Sensitive Data Indicator Classification",  "Sensitive Data Indicator Description" });

	/**
	 * Appended to custom object expected headers only when the custom type has definitions
	 * enabled.
	 */
	private static String definitionHeader = "DEFINITION";

	private static Float TEMPLATE_CO_SDI_VERSION = Float.parseFloat("-1.0");
	
	/**
	 * Constructor of the {@link BgmExcelHandler} class
	 * 
	 * @param filePath
	 */
	public BgmExcelHandler(String filePath, UserDetails user) {
		super();
		// Stored in a static field, so constructing a handler changes the language used by all
		// other handler instances too; the localized term list below is built from this user's
		// language the same way as the policy list.
		userDetails = user;
		
		
		
		/**
		 * Initializing localized flex fields
		 */
		termHeadersLocalized = new String[] { "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes", "Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type",
		"Meaning Category Type", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field1"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field2"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field3"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field4"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field5"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field6"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field7"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field8"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field9"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field10")};
		
		// Localized policy headers: the seven fixed policy columns followed by the ten policy
		// flex-field labels in the user's language.
		policyHeadersLocalized = new String[] { "Catalog Hierarchy", "Catalog Name", "Policy Name", "Definition", "Description", "Notes", "Workflow Status" ,
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field1"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field2"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field3"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field4"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field5"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field6"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field7"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field8"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field9"),
		LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field10")};
		
		
		
		// The stream is closed by try-with-resources once WorkbookFactory.create has read it;
		// WorkbookFactory picks the workbook type from the file content.
		try (InputStream inp = Files.newInputStream(new File(filePath).toPath())) {
			
			workbook = WorkbookFactory.create(inp);

		} catch (IOException e) {
			// An I/O failure is only logged, leaving workbook null; the caller learns of it only
			// when a later method dereferences the workbook.
			logger.error("Exception occured in BGMExcelHandler() method: "+e.getMessage(),e);
		} 
	}

	/**
	 * Default Constructor
	 */
	public BgmExcelHandler() {
		// Leaves workbook and the localized header arrays unset, so only the static getRowAsList
		// and getExpectedHeaders helpers are usable from an instance built this way.
		super();
	}

	/**
	 * Read Header row of a specified sheet
	 * 
	 * @param sheetIdx
	 * @param rowIdx not used; the first row is always read
	 * @return
	 */
	@SneakyThrows
	public final LinkedList<String> readHeaderRow(int sheetIdx, int rowIdx) {
		// @SneakyThrows lets the checked Exception below escape without a throws clause, so
		// callers see it as an undeclared exception.
		Sheet sheet = workbook.getSheetAt(sheetIdx);
		if (sheet == null) throw new Exception("There is no sheets in Excel File.");

		// The header is always taken from the sheet's first physical row, whatever rowIdx says.
		Row row = sheet.getRow(0);
		// A sheet with no first row yields an empty list; getSheetRows treats an empty header as a
		// template mismatch and throws.
		if (row == null) {
			return new LinkedList<String>();
		}

		// The header text comes back trimmed and in its original case; callers upper-case it
		// themselves where they compare.
		return getRowAsList(row);
	}

	/**
	 * Return a row of an excel sheet as List
	 * 
	 * @param row
	 * @return
	 */
	public static LinkedList<String> getRowAsList(Row row) {
		// Builds one string per cell position from 0 up to getLastCellNum, so the list index lines
		// up with the column index used by getSheetRows.
		LinkedList<String> result = new LinkedList<String>();
		try {
			// getLastCellNum is one past the last cell index, so a row whose last filled cell is
			// in column C gives three entries.
			for (int i = 0; i < row.getLastCellNum(); i++) {
				Cell cell = row.getCell(i);
				// Gaps between filled cells become empty strings so later columns keep their
				// positions.
				if (cell == null) result.add("");
				else {
					// Numeric cells need special handling because toString would give the raw
					// double, such as "42.0" or a date serial number.
					if (cell.getCellType() == CellType.NUMERIC) {
						if (DateUtil.isCellDateFormatted(cell)) {
							// Date-formatted numeric cells are rendered with the application's
							// default database date pattern rather than the format shown in Excel.
							SimpleDateFormat df = new SimpleDateFormat(DateFormatUtil.getDefaultDBDateformat());
							result.add(df.format(cell.getDateCellValue()));
						} else {
							// Plain numbers are cast to int, dropping the fraction: 3.7 becomes
							// "3", and values beyond the int range become Integer.MAX_VALUE or
							// MIN_VALUE.
							result.add("" + (int) cell.getNumericCellValue());
						}
					} else result.add(cell.toString().trim());
				}
			}
		} catch (Exception e) {
			// On any failure the cells read so far are still returned, so a short row can reach
			// getSheetRows, which fills the missing columns with "".
			logger.error("Exception occured in method : getRowAsList: ",e);
		}
		return result;
	}

	
	/**
	 * Returns expected headers based on object type ID being passed in.
	 * 
	 * @param objectTypeId
	 * @param sdiEnabled
	 * @return list
	 */
	public static List<String> getExpectedHeaders(int objectTypeId, boolean sdiEnabled) {
		// Starts empty and stays empty when the type ID is neither a term, rule, policy nor a
		// known custom node.
		List<String> expectedHeaderList = new LinkedList<String>();
		// With sdiEnabled true both flags are simply forced on; with false they come from the
		// custom type's own definition below.
		boolean isSDIenabled = sdiEnabled;
		boolean isDefinitionEnabled = sdiEnabled;
		
		// Check if this is a custom object
		if (!sdiEnabled) {
			// Only consulted when the caller passed false; every list method in this class passes
			// true, so this lookup is used by other callers.
			CustomTypeService service = new CustomTypeService();
			CustomTypeForm customTypeForm = service.getCustomTypeForm(objectTypeId);
			
			//make sdi flag equal to the sdi value from custom type definition form
			isSDIenabled = customTypeForm.isSdiEnabled();
			isDefinitionEnabled = customTypeForm.isDefinitionEnabled();
		}
		
		if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)) {
			// Copies into a new ArrayList because the list is modified by addAll below and
			// Arrays.asList views cannot grow.
			expectedHeaderList = ApplicationUtil.isNullOrEmpty(selectedTermHeaders) ? new ArrayList<String>(Arrays.asList(termHeadersStandard)) : new ArrayList<String>(Arrays.asList(selectedTermHeaders));
			
			if (isSDIenabled) {
				// The SDI columns go right after the first user defined column: the literal
				// USER_DEFINED_1 if found past index 0, else the localized field1 label. With the
				// standard set USER_DEFINED_1 sits at index 13, so the three SDI headers take
				// indexes 14 to 16.
				expectedHeaderList.addAll(((expectedHeaderList.indexOf("USER_DEFINED_1") > 0) ? expectedHeaderList.indexOf("USER_DEFINED_1") : expectedHeaderList.indexOf(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field1")))+1, sdiHeaders);
			}
		} else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
			expectedHeaderList = new ArrayList<String>(Arrays.asList(ruleHeaders));
			if (isSDIenabled) {
				// The SDI headers are inserted right after wherever indexOf finds "Data Steward";
				// indexOf gives -1 when that name is absent, which puts them at index 0.
				expectedHeaderList.addAll(expectedHeaderList.indexOf("Data Steward")+1 , sdiHeaders);
			}
		} else if (objectTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)) {
			
			// Copies selectedPolicyHeaders, which only isBusinessPolicyHeaderMatched sets; while
			// it is still null Arrays.asList throws a NullPointerException.
			expectedHeaderList = new ArrayList<String>(Arrays.asList(selectedPolicyHeaders));
			if (isSDIenabled) {
				// Same placement rule as for terms, using the policy flex-field label when the
				// literal USER_DEFINED_1 is not found past index 0.
				expectedHeaderList.addAll(((expectedHeaderList.indexOf("USER_DEFINED_1") > 0) ? expectedHeaderList.indexOf("USER_DEFINED_1") : expectedHeaderList.indexOf(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field1")))+1, sdiHeaders);
			}
			
		} else if (!"-1".equals(MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, objectTypeId + ""))) {
			expectedHeaderList = new ArrayList<String>(Arrays.asList(customObjectHeaders));
			if (isDefinitionEnabled) {
				// Custom object extras are appended at the end in this order: DEFINITION first,
				// then the three SDI headers.
				expectedHeaderList.add(definitionHeader);
			}
			if (isSDIenabled) {
				expectedHeaderList.addAll(sdiHeaders);
			}
		}
		return expectedHeaderList;
	}

	/**
	 * Is header matched with allowed format .
	 *
	 * @return true, if is header matched
	 */
	public final boolean isHeaderMatched2() {
		// Only workbooks with a glossary terms or glossary catalog sheet are checked
		if (hasSheet("Summary of Glossary Terms") || hasSheet("Summary of Glossary Catalog")) {

			// Starts false, so a failed header read, or no matching set, reports no match.
			boolean matchHeader = false;
			try {
				// The check reads sheet 0 even though the guard above only proves that one of the
				// glossary sheets exists somewhere in the workbook.
				LinkedList<String> header = readHeaderRow(0, 0);
				
				List<String> termHeadersLegacyList = Arrays.asList(termHeadersLegacy);
				List<String> termHeadersWithPoliciesList = Arrays.asList(termHeadersWithPolicies);
				List<String> termHeadersStandardList = Arrays.asList(termHeadersStandard);
				// Arrays.asList throws a NullPointerException here when the localized array was
				// never built (default constructor); the catch below then turns that into a false
				// result.
				List<String> termHeadersLocalizedList = Arrays.asList(termHeadersLocalized);
				
				
				// Upper-casing both sides makes the comparison case-insensitive; because
				// Arrays.asList writes through to its array, the static header arrays themselves
				// become upper-case from here on.
				header.replaceAll(String::toUpperCase);
				termHeadersLegacyList.replaceAll(String::toUpperCase);
				termHeadersWithPoliciesList.replaceAll(String::toUpperCase);
				termHeadersStandardList.replaceAll(String::toUpperCase);
				termHeadersLocalizedList.replaceAll(String::toUpperCase);
				
				// containsAll ignores column order and allows extra columns, so the header only
				// has to include every name of a set.
				if(header.containsAll(termHeadersLegacyList)) {
					matchHeader = true;
				} else if(header.containsAll(termHeadersWithPoliciesList)) {
					matchHeader = true;
				} else if(header.containsAll(termHeadersStandardList)) {
					// Only the standard and localized matches record a header set; after a legacy
					// or policies match selectedTermHeaders keeps its earlier value or stays null.
					selectedTermHeaders = termHeadersStandard;
					matchHeader = true;
				} else if(header.containsAll(termHeadersLocalizedList)) {
					selectedTermHeaders = termHeadersLocalized;
					// Makes getBusinessTermsList read the user defined fields under the translated
					// column names.
					usingLocalizedFlexFields = true;
					matchHeader = true;
				}
				
				
			} catch (Exception e) {
				// Any failure, including a missing sheet 0, is logged and reported as no match
				// rather than thrown.
				LogManager.getLogger(BgmExcelHandler.class.getName()).error("Exception occured in isHeaderMatched() method: "+e.getMessage(),e);
			}

			return matchHeader;
		}

		// Workbooks without either glossary sheet name are rejected without reading any header.
		return false;
	}

	/**
	 * Get template version number
	 * If file does not have a version property then, -1 is returned
	 *
	 * @return float
	 */
	public final Float getTemplateVersion() {
		// The cast succeeds only for .xlsx (XSSF) workbooks; any other workbook type ends in a
		// ClassCastException.
		XSSFWorkbook xssfWorkBook = (XSSFWorkbook) workbook;
		POIXMLProperties prop = xssfWorkBook.getProperties();
		POIXMLProperties.CoreProperties coreProp = prop.getCoreProperties();
		// The version core property is parsed as a float, so "10" gives 10.0; a non-numeric value
		// throws a NumberFormatException, and a missing property gives -1.0.
		Float templateVersion = coreProp.getUnderlyingProperties().getVersionProperty().isPresent() ?
		Float.parseFloat(coreProp.getUnderlyingProperties().getVersionProperty().get()) : Float.parseFloat("-1.0");
		return templateVersion;
	}
	
	/**
	 * Checks if workbook has a sheet with a given name.
	 * 
	 * @param sheetname
	 * @return
	 */
	public final Boolean hasSheet(String sheetname) {
		// POI returns null for an unknown sheet name, so the check is a plain existence test that
		// depends on how POI matches sheet names.
		if (workbook.getSheet(sheetname) != null) {
			return true;
		}
		return false;
	}

	/**
	 * To get sheet index with given sheet name
	 * 
	 * @param name
	 * @return
	 */
	public final int getSheetIndex(String name) {
		// POI returns -1 when no sheet has that name; the list methods use -1 to mean that no SDI
		// sheet exists.
		return workbook.getSheetIndex(name);
	}


	/**
	 * Checks if header matched of Custom Object import.
	 *
	 * @return true, if is custom objects header matched
	 */
	public final boolean isCustomObjectsHeaderMatched() {
		boolean result = false;
		try {
			// Any header read failure is caught below, so the method reports false instead of
			// throwing.
			LinkedList<String> headerRow = readHeaderRow(0, 0);
			List<String> headerArray = Arrays.asList(customObjectHeaders);
			// Both sides are copied into new lists before upper-casing, so neither the returned
			// header nor the static customObjectHeaders array is changed.
			LinkedList<String> header = new LinkedList<String>(headerRow);
			List<String> headerList = new LinkedList<String>(headerArray);
			
			header.replaceAll(String::toUpperCase);
			headerList.replaceAll(String::toUpperCase);
			
			// The sheet may have more columns than the four required ones, and in any order.
			if (header.containsAll(headerList)) {
				result = true;
			}
		
		} catch (Exception e) {
			logger.error("Exception occured in method isCustomObjectsHeaderMatched", e);
		}

		return result;
	}

	/**
	 * Find header row and compare with desired header of business rules.
	 *
	 * @return true, if is business rule header matched
	 */
	public final boolean isBusinessRuleHeaderMatched() {
		boolean result = false;

		try {
			LinkedList<String> header = readHeaderRow(0, 0);
			// Unlike the custom object check, this Arrays.asList view writes through, so the
			// upper-casing below also changes the static ruleHeaders array.
			List<String> headerList = Arrays.asList(ruleHeaders);
			header.replaceAll(String::toUpperCase);
			headerList.replaceAll(String::toUpperCase);

			// Extra columns are allowed; every rule header only has to appear somewhere in row 0.
			if (header.containsAll(headerList)) {
				result = true;
			}

		} catch (Exception e) {
			logger.error("Exception occured in method isBusinessRuleHeaderMatched", e);
		}

		return result;
	}

	/**
	 * Find header row and compare it with desired headers for Business Policy Import
	 *
	 * @return true, if is business policy header matched
	 */
	public final boolean isBusinessPolicyHeaderMatched() {
		boolean result = false;

		try {
			LinkedList<String> header = readHeaderRow(0, 0);
			// These Arrays.asList views write through, so the policy header arrays are upper-cased
			// in place by the lines below.
			List<String> headerList = Arrays.asList(policyHeadersStandard);
			List<String> headerListLocalised = Arrays.asList(policyHeadersLocalized);
			header.replaceAll(String::toUpperCase);
			headerList.replaceAll(String::toUpperCase);
			headerListLocalised.replaceAll(String::toUpperCase);
			
			// The standard set is tried first; a sheet carrying both the literal USER_DEFINED
			// names and the translated labels is therefore treated as standard.
			if (header.containsAll(headerList)) {
				result = true;
				// The chosen set is stored statically for getExpectedHeaders, which the policy
				// list reader calls next.
				selectedPolicyHeaders = policyHeadersStandard;
			} else if(header.containsAll(headerListLocalised)) {
				result = true;
				selectedPolicyHeaders = policyHeadersLocalized;
				// Makes getBusinessPoliciesList read user defined fields under the translated
				// policy flex-field names.
				usingLocalizedFlexFields = true;
			}

		} catch (Exception e) {
			logger.error("Exception occured in method isBusinessPolicyHeaderMatched", e);
		}

		return result;
	}

	/**
	 *
	 * Get list from excel file for custom objects Import
	 * 
	 * @param objectTypeId
	 * @return list of {@link CustomObjectForm }
	 */
	public final List<CustomObjectForm> getCustomObjectsList(int objectTypeId) {
		// Returned as filled so far even when a failure is caught below.
		List<CustomObjectForm> customObjectsFormList = new ArrayList<CustomObjectForm>();
		SdiClassificationDao dao = new SdiClassificationDao();
		try {
			// Index of the SDI sheet, -1 if there is none
			int index = getSheetIndex("Sensitive Data Indicator");
			
			// Get All The headers from row 0
			LinkedList<String> headers = readHeaderRow(0, 0);
			
			// Get the Expected headers by passing in Object type and SDIflag
			List<String> expectedHeaders = getExpectedHeaders(objectTypeId, true);

			// Expected headers are upper-cased so they compare with the upper-cased sheet headers
			// in the extra attribute loop.
			expectedHeaders.replaceAll(String::toUpperCase);
			// getSheetRows throws when sheet 0 has no header, or has no data rows and lacks the
			// SDI classification header; either way the catch below returns an empty list.
			LinkedList<Hashtable<String, String>> list = getSheetRows(0);
			Map<String, CustomObjectForm> tmpMap = new HashMap<String, CustomObjectForm>();
			// Maps SDI classification names to their IDs; it is looked up with the raw cell text,
			// so a classification matches only when it is written exactly as its master name.
			LinkedHashMap<String, String> sdicMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME");
			
			// used to concatenate the path, catalog name and object name
			String koName_CheckerString = "%TEMP_CUSTOM_DELIMITER_CO_NAME_CHECKER%";
			
			//Checks if SDI can be created/modified for the main objects
			MetadataAutoMatchService mmService = new MetadataAutoMatchService();
			// The eligibility result becomes the form's SDI flag; when the main sheet carries the
			// SDI columns that flag is overwritten below by the row's own "Y" value.
			boolean ishierarchy = mmService.isEligible(String.valueOf(objectTypeId));
			
			// for every row, populate customObject Form
			for (Hashtable<String, String> currentRow : list) {
				boolean already_existing = true;
				List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
				
				
				// Missing cells read as empty strings, so parent path, catalog name and name are
				// never null on the form.
				String path = (currentRow.get("PATH") == null) ? "" : currentRow.get("PATH").trim();
				
				String catalogName = (currentRow.get("CATALOG NAME") == null) ? "" : currentRow.get("CATALOG NAME").trim();
				String name = (currentRow.get("NAME") == null) ? "" : currentRow.get("NAME").trim();
				String catalog_path_objName = path + koName_CheckerString + catalogName + koName_CheckerString + name;
				CustomObjectForm customObjectForm = tmpMap.get(catalog_path_objName);
				if (customObjectForm == null) {
					customObjectForm = new CustomObjectForm();
					already_existing = false;
				}
				
				customObjectForm.setSdiFlag(ishierarchy);
				
				customObjectForm.setParentPath(path);
				customObjectForm.setCatalogName(catalogName);
				customObjectForm.setName(name);
				customObjectForm.setDefinition((currentRow.get("DEFINITION") == null) ? "" : currentRow.get("DEFINITION").trim());
				customObjectForm.setDescription((currentRow.get("DESCRIPTION") == null) ? "" : currentRow.get("DESCRIPTION").trim());
				
				// If SDI Sheet does not Exist
				if (index==-1) {
				// Without an SDI sheet, each row contributes at most one classification, taken
				// from its own SDI columns, and only when the name is a known master
				// classification.
				if(sdicMap.containsKey(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
					SDIAssociation sdi = new SDIAssociation();
					sdi.setSdiClassId(ApplicationUtil.parseInt(sdicMap.get(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
					sdi.setSdiDescription(currentRow.get("SENSITIVE DATA INDICATOR DESCRIPTION"));
					sdis.add(sdi);
				}
				customObjectForm.setSdiAssociationsList(sdis);
				// Only "Y" in any case sets the flag; blank, "N" or any other text clears it.
				customObjectForm.setSdiFlag("Y".equalsIgnoreCase(currentRow.get("SENSITIVE DATA INDICATOR")));
				}
				
				List<KeyValue> attributesList;
				// Upper-cased so the header text matches both the row keys and the upper-cased
				// expected headers.
				headers.replaceAll(String::toUpperCase);
				attributesList = new LinkedList<KeyValue>();
				
				for (String key : headers) {
					// Columns outside the expected template, such as type-specific attributes,
					// become key/value pairs on the form.
					if (!expectedHeaders.contains((key))) { // make sure the header is not present in the expected
						// headers
						KeyValue keyValue = new KeyValue();
						keyValue.setKey(key);
						keyValue.setValue(currentRow.get(key));
						attributesList.add(keyValue);
					}
				}
				
				customObjectForm.setKeyValues(attributesList);
				if (!already_existing) {
					customObjectsFormList.add(customObjectForm);
				}
			}
			//Works only if Sheet has SDI information
			if(index!=-1) {
			//Gets SDI information from sheet
			LinkedList<Hashtable<String, String>> sdiSheet = getSheetRows(index);
			 // A ConcurrentLinkedQueue is used because rows are removed while being iterated; its
			 // weakly consistent iterator does not throw ConcurrentModificationException, and a
			 // row attached to one object is not scanned again for later objects.
			 Queue<Hashtable<String, String>> sdiSheetRows = new ConcurrentLinkedQueue<>(sdiSheet);
			 // Class IDs already attached to the current object; it is cleared after each object
			 // so the same classification can still go to other objects.
			 List<Integer> classIds = new ArrayList<Integer>();
			 if(!customObjectsFormList.isEmpty()) {
			 for(CustomObjectForm customObjectFormListobjects: customObjectsFormList) {
				 Iterator<Hashtable<String, String>> iterator = (sdiSheetRows).iterator();
				 List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
				 //to order the SDI in alphabetical name. 
				 List<SDIAssociation> orderedsdi = new ArrayList<SDIAssociation>();
				//the last SDI description read
				 String lastSdiName = "";
				 
				while(iterator.hasNext()) {
				Hashtable<String, String> sdiRow = iterator.next();
				
				String sdiPath = (sdiRow.get("PATH") == null) ? "" : sdiRow.get("PATH").trim();
				
				String sdiCatalogName = (sdiRow.get("CATALOG NAME") == null) ? "" : sdiRow.get("CATALOG NAME").trim();
				
				String sdiName = (sdiRow.get("NAME") == null) ? "" : sdiRow.get("NAME").trim();
				// Classification names missing from the master map give a null lookup, whose
				// parsed value decides whether the row is skipped by the sdiId != 0 check below.
				int sdiId = ApplicationUtil.parseInt(sdicMap.get(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION")));
				if(!classIds.contains(sdiId)) {
					// An SDI row belongs to the object when path, catalog name and name all match
					// ignoring case and the classification ID is non-zero.
					boolean isBelongtoSDi = sdiPath.equalsIgnoreCase(customObjectFormListobjects.getParentPath()) && sdiCatalogName.equalsIgnoreCase(customObjectFormListobjects.getCatalogName()) && sdiName.equalsIgnoreCase(customObjectFormListobjects.getName()) && sdiId!=0 ? true: false;
					if (isBelongtoSDi) {
				SDIAssociation sdiAssociation = new SDIAssociation();
				// The master map is checked again: the ID is kept only for a known classification
				// name, otherwise -1 is stored.
				sdiAssociation.setSdiClassId(sdicMap.containsKey(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))?sdiId:-1);
				lastSdiName = sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION") == null ? "" : sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION");
				sdiAssociation.setSdiDescription(lastSdiName);
				//if the sdi classification is unknown then the name is empty
				sdiAssociation.setSdiClassName(sdiAssociation.getSdiClassId()!=-1?sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"):"");
				sdis.add(sdiAssociation);
				// Removing the matched row shortens later scans; classIds then stops a second row
				// with the same classification being attached to this object.
				sdiSheetRows.remove(sdiRow);
				classIds.add(sdiAssociation.getSdiClassId());
					}
				}
				}
				//sort by ascending order if sdi array has items
				classIds.clear();
				if(!sdis.isEmpty()) {
					// Sorted ascending by classification name, so for "PII" and "Finance" the
					// order becomes Finance, PII.
					orderedsdi = 
							sdis.stream().sorted((o1,o2) -> o1.getSdiClassName().compareTo(o2.getSdiClassName())).collect(Collectors.toList());
				}
				/* get the last SDI description value and cut to 500 letters */
				if(!orderedsdi.isEmpty()){ 
					// The description of the last classification in sorted order wins and is cut
					// to 500 characters: with Finance described "b" and PII described "a", both
					// end up with "a".
					lastSdiName = orderedsdi.get(orderedsdi.size()-1).getSdiDescription();
					lastSdiName = (lastSdiName.length() > 500) ? lastSdiName.substring(0, 500) : lastSdiName;
				}
				for (SDIAssociation s: orderedsdi) {
					s.setSdiDescription(lastSdiName);
					}
				customObjectFormListobjects.setSdiAssociationsList(orderedsdi);
				// The SDI flag is recomputed from whether any classification was attached,
				// replacing the eligibility value set in the first pass.
				customObjectFormListobjects.setSdiFlag(customObjectFormListobjects.getSdiAssociationsList().size()>0);
				 }
			 }
			//sdisheet ends
			}
		} catch (Exception e) {
			// A failure at any step is logged and the forms built so far are returned.
			logger.error("Exception occured in method : getCustomObjectsList: ",e);
		}
		return customObjectsFormList;
	}

	/**
	 * Reads business policies from the first sheet, including the SDI columns and user defined fields.
	 * @return
	 */
	public final List<BusinessPolicyForm> getBusinessPoliciesList() {
		List<BusinessPolicyForm> businessPolicyList = new ArrayList<BusinessPolicyForm>();
		SdiClassificationDao dao = new SdiClassificationDao();
		try {
			// -1 when there is no "Sensitive Data Indicator" sheet, which selects the inline SDI
			// columns of the main sheet.
			int index = getSheetIndex("Sensitive Data Indicator");
			// Get All The headers from first Row
			LinkedList<String> headers = readHeaderRow(0, 0);
			//To obtain the Expected Headers
			List<String> expectedHeaders = getExpectedHeaders(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), true);
			// for every row, populate businessPolicyForm
			LinkedList<Hashtable<String, String>> list = getSheetRows(0);
			Map<String, BusinessPolicyForm> tmpMap = new HashMap<String, BusinessPolicyForm>();
			LinkedHashMap<String, String> sdicMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME"); 
			boolean ishierarchy = false;
			
			// used to concatenate the hierarchy, catalog name and policy name
			String policyName_CheckerString = "%TEMP_CUSTOM_DELIMITER_POLICY_NAME_CHECKER%";
			
			//Checks if object can have SDI
			MetadataAutoMatchService mmService = new MetadataAutoMatchService();
			// Eligibility is asked for the policy object type as a whole, so every policy in the
			// file gets the same SDI-enabled value.
			ishierarchy = mmService.isEligible(AMMObjectTypes.BGM_POLICY_ID);
			
			for (Hashtable<String, String> currentRow : list) {
				
				boolean already_existing = true;
				
				List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
				
				// The hierarchy comes from the "Catalog Hierarchy" column here, while the SDI
				// sheet pass below matches it against that sheet's PATH column.
				String hierarchy = (currentRow.get("CATALOG HIERARCHY") == null) ? "" : currentRow.get("CATALOG HIERARCHY").trim();
				String catalogName = (currentRow.get("CATALOG NAME") == null) ? "" : currentRow.get("CATALOG NAME").trim();
				String policy = (currentRow.get("POLICY NAME") == null) ? "" : currentRow.get("POLICY NAME").trim();
				String hierarchy_catalog_policy = hierarchy + policyName_CheckerString + catalogName + policyName_CheckerString +policy;
				
				BusinessPolicyForm businessPolicyForm = tmpMap.get(hierarchy_catalog_policy);
				if (businessPolicyForm == null) {
					businessPolicyForm = new BusinessPolicyForm();
					already_existing = false;
				}
				
				businessPolicyForm.setSDIenabled(ishierarchy); 
				
				businessPolicyForm.setPolicyHierarchy(hierarchy);
				businessPolicyForm.setCatalogName(catalogName);
				
				businessPolicyForm.setName(policy);
				businessPolicyForm.setDescription((currentRow.get("DESCRIPTION") == null) ? "" : currentRow.get("DESCRIPTION").trim());
				businessPolicyForm.setDefinition((currentRow.get("DEFINITION") == null) ? "" : currentRow.get("DEFINITION").trim());
				businessPolicyForm.setNotes((currentRow.get("NOTES") == null) ? "" : currentRow.get("NOTES").trim());
				
				
				// Inline SDI columns on the policy sheet are read only when there is no separate
				// SDI sheet.
				if(index==-1) {
					if(sdicMap.containsKey(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
						SDIAssociation sdi = new SDIAssociation();
						sdi.setSdiClassId(ApplicationUtil.parseInt(sdicMap.get(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
						sdi.setSdiDescription(currentRow.get("SENSITIVE DATA INDICATOR DESCRIPTION"));
						sdis.add(sdi);
					}
				businessPolicyForm.setSdiAssociationsList(sdis);
				businessPolicyForm.setSdiFlag("Y".equalsIgnoreCase(currentRow.get("SENSITIVE DATA INDICATOR")));
				}
				
				// The flag set by the header match selects literal USER_DEFINED_n columns or the
				// translated labels, which are upper-cased to match the row keys.
				if(!usingLocalizedFlexFields) {
				
					//custom fields
					businessPolicyForm.setUserDefinedField_1((currentRow.get("USER_DEFINED_1") == null) ? "" : currentRow.get("USER_DEFINED_1").trim());
					businessPolicyForm.setUserDefinedField_2((currentRow.get("USER_DEFINED_2") == null) ? "" : currentRow.get("USER_DEFINED_2").trim());
					businessPolicyForm.setUserDefinedField_3((currentRow.get("USER_DEFINED_3") == null) ? "" : currentRow.get("USER_DEFINED_3").trim());
					businessPolicyForm.setUserDefinedField_4((currentRow.get("USER_DEFINED_4") == null) ? "" : currentRow.get("USER_DEFINED_4").trim());
					businessPolicyForm.setUserDefinedField_5((currentRow.get("USER_DEFINED_5") == null) ? "" : currentRow.get("USER_DEFINED_5").trim());
					businessPolicyForm.setUserDefinedField_6((currentRow.get("USER_DEFINED_6") == null) ? "" : currentRow.get("USER_DEFINED_6").trim());
					businessPolicyForm.setUserDefinedField_7((currentRow.get("USER_DEFINED_7") == null) ? "" : currentRow.get("USER_DEFINED_7").trim());
					businessPolicyForm.setUserDefinedField_8((currentRow.get("USER_DEFINED_8") == null) ? "" : currentRow.get("USER_DEFINED_8").trim());
					businessPolicyForm.setUserDefinedField_9((currentRow.get("USER_DEFINED_9") == null) ? "" : currentRow.get("USER_DEFINED_9").trim());
					businessPolicyForm.setUserDefinedField_10((currentRow.get("USER_DEFINED_10") == null) ? "" : currentRow.get("USER_DEFINED_10").trim());
				
				} else {
					
					//custom field in case of localized
					businessPolicyForm.setUserDefinedField_1((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field1").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field1").toUpperCase()));
					businessPolicyForm.setUserDefinedField_2((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field2").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field2").toUpperCase()));
					businessPolicyForm.setUserDefinedField_3((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field3").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field3").toUpperCase()));
					businessPolicyForm.setUserDefinedField_4((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field4").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field4").toUpperCase()));
					businessPolicyForm.setUserDefinedField_5((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field5").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field5").toUpperCase()));
					businessPolicyForm.setUserDefinedField_6((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field6").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field6").toUpperCase()));
					businessPolicyForm.setUserDefinedField_7((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field7").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field7").toUpperCase()));
					businessPolicyForm.setUserDefinedField_8((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field8").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field8").toUpperCase()));
					businessPolicyForm.setUserDefinedField_9((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field9").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field9").toUpperCase()));
					businessPolicyForm.setUserDefinedField_10((currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field10").toUpperCase()) == null) ? "" : currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.bgppolicyflexfields.field10").toUpperCase()));
				
				}
				
				List<KeyValue> attributesList = new LinkedList<KeyValue>();
				for (String key : headers) {
					// Compares the header as read from the sheet with the expected list; the value
					// is fetched with the upper-cased key because getSheetRows stores upper-case
					// keys.
					if (!expectedHeaders.contains(key)) { // make sure the header is not present in the expected headers
						KeyValue keyValue = new KeyValue();
						keyValue.setKey(key);
						keyValue.setValue(currentRow.get(key.toUpperCase()));
						attributesList.add(keyValue);
					}
				}
				businessPolicyForm.setKeyValues(attributesList);
				if (!already_existing) {
					businessPolicyList.add(businessPolicyForm);
				}
			}
			
			//Works only if Sheet has SDI information
			if(index!=-1) {
			//Gets SDI information from sheet
			LinkedList<Hashtable<String, String>> sdiSheet = getSheetRows(index);
			 Queue<Hashtable<String, String>> sdiSheetRows = new ConcurrentLinkedQueue<>(sdiSheet);
			 List<Integer> classIds = new ArrayList<Integer>();
			 if(!businessPolicyList.isEmpty()) {
			 for(BusinessPolicyForm businessPolicyFormlistobjects: businessPolicyList) {
				 Iterator<Hashtable<String, String>> iterator = (sdiSheetRows).iterator();
				 List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
				 //to order the SDI in alphabetical name. 
				 List<SDIAssociation> orderedsdi = new ArrayList<SDIAssociation>();
				//the last SDI description read
				 String lastSdiName = "";
				while(iterator.hasNext()) {
				Hashtable<String, String> sdiRow = iterator.next();
				
				// Business Policy Hierarchy, Business Policy and Catalog Name of the SDI row
				String sdiHierarchy = (sdiRow.get("PATH") == null) ? "" : sdiRow.get("PATH").trim();
				String sdiCatalogName = (sdiRow.get("CATALOG NAME") == null) ? "" : sdiRow.get("CATALOG NAME").trim();
				String sdiPolicy = (sdiRow.get("BUSINESS POLICY") == null) ? "" : sdiRow.get("BUSINESS POLICY").trim();
				
				int sdiId = ApplicationUtil.parseInt(sdicMap.get(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION")));
				if(!classIds.contains(sdiId)) {
					// A row is attached only when all three identifiers match ignoring case and
					// the classification ID is non-zero.
					boolean isBelongtoSDi = sdiHierarchy.equalsIgnoreCase(businessPolicyFormlistobjects.getPolicyHierarchy()) &&
							sdiCatalogName.equalsIgnoreCase(businessPolicyFormlistobjects.getCatalogName()) && sdiPolicy.equalsIgnoreCase(businessPolicyFormlistobjects.getName()) && sdiId !=0 ? true: false;
					if (isBelongtoSDi) {
				SDIAssociation sdiAssociation = new SDIAssociation();
				sdiAssociation.setSdiClassId(sdicMap.containsKey(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))?sdiId:-1);
				lastSdiName = sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION") == null ? "" : sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION");
				sdiAssociation.setSdiDescription(lastSdiName);
				//if the sdi classification is unknown then the name is empty
				sdiAssociation.setSdiClassName(sdiAssociation.getSdiClassId()!=-1?sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"):"");
				sdis.add(sdiAssociation);
				// Matched rows leave the shared queue, so each SDI row goes to at most one policy
				// even if several policies share the same identifiers.
				sdiSheetRows.remove(sdiRow);
				classIds.add(sdiAssociation.getSdiClassId());
					}
				}
				}
				//sort by ascending order if sdi array has items
				classIds.clear();
				if(!sdis.isEmpty()) {
					orderedsdi = 
							sdis.stream().sorted((o1,o2) -> o1.getSdiClassName().compareTo(o2.getSdiClassName())).collect(Collectors.toList());
				}
				/* get the last SDI description value and cut to 500 letters */
				if(!orderedsdi.isEmpty()){ 
					// Every association of the policy gets the description of the alphabetically
					// last classification, truncated to 500 characters.
					lastSdiName = orderedsdi.get(orderedsdi.size()-1).getSdiDescription();
					lastSdiName = (lastSdiName.length() > 500) ? lastSdiName.substring(0, 500) : lastSdiName;
				}
				for (SDIAssociation s: orderedsdi) {
					s.setSdiDescription(lastSdiName);
					}
				businessPolicyFormlistobjects.setSdiAssociationsList(orderedsdi);
				// The flag is true exactly when at least one classification was attached from the
				// SDI sheet.
				businessPolicyFormlistobjects.setSdiFlag(businessPolicyFormlistobjects.getSdiAssociationsList().size()>0);
				 }
			 }
			//sdisheet ends
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getBusinessPoliciesList: ",e);
		}
		return businessPolicyList;
	}

	/**
	 * To get a list of all BusinessRules ,in the excel .
	 * 
	 * @return
	 */
	public final List<BusinessRuleForm> getBusinessRulesList() {
		List<BusinessRuleForm> businessRuleList = new ArrayList<BusinessRuleForm>();
		SdiClassificationDao dao = new SdiClassificationDao();
		try {
			// -1 means no SDI sheet, so the rule's own SDI columns on sheet 0 are used.
			int index = getSheetIndex("Sensitive Data Indicator");
			// Get All The headers from first Row
			LinkedList<String> headers = readHeaderRow(0, 0);
			// To obtain Expected Headers
			List<String> expectedHeaders = getExpectedHeaders(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), true);
			// for every row, populate businessRuleForm
			LinkedList<Hashtable<String, String>> list = getSheetRows(0);
			
			Map<String, BusinessRuleForm> tmpMap = new HashMap<String, BusinessRuleForm>();
			LinkedHashMap<String, String> sdicMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME"); 
			boolean ishierarchy = false;
			
			// used to concatenate the hierarchy, catalog name and rule name
			String ruleName_CheckerString = "%TEMP_CUSTOM_DELIMITER_RULE_NAME_CHECKER%";
			
			//Checks if object can have SDI
			MetadataAutoMatchService mmService = new MetadataAutoMatchService();
			// One eligibility answer for the rule type applies to every rule form.
			ishierarchy = mmService.isEligible(AMMObjectTypes.BGM_RULE_ID);
			
			for (Hashtable<String, String> currentRow : list) {
				boolean already_existing = true;
				List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
				
				// Missing columns read as empty strings, so the hierarchy, catalog and name used
				// for SDI matching are never null.
				String hierarchy = (currentRow.get("CATALOG HIERARCHY") == null) ? "" : currentRow.get("CATALOG HIERARCHY").trim();
				String catalogName = (currentRow.get("CATALOG NAME") == null) ? "" : currentRow.get("CATALOG NAME").trim();
				String rule = (currentRow.get("RULE NAME") == null) ? "" : currentRow.get("RULE NAME").trim();
				String hierarchy_catalog_rule = hierarchy + ruleName_CheckerString + catalogName + ruleName_CheckerString + rule;
				
				BusinessRuleForm businessRuleForm = tmpMap.get(hierarchy_catalog_rule);
				if (businessRuleForm == null) {
					businessRuleForm = new BusinessRuleForm();
					already_existing = false;
				}
				
				businessRuleForm.setSDIenabled(ishierarchy);
				
				businessRuleForm.setRuleHierarchy(hierarchy);
				businessRuleForm.setCatalogName(catalogName);
				businessRuleForm.setName(rule);
				businessRuleForm.setDescription((currentRow.get("DESCRIPTION") == null) ? "" : currentRow.get("DESCRIPTION").trim());
				businessRuleForm.setDefinition((currentRow.get("DEFINITION") == null) ? "" : currentRow.get("DEFINITION").trim());
				businessRuleForm.setNotes((currentRow.get("NOTES") == null) ? "" : currentRow.get("NOTES").trim());
				businessRuleForm.setObjective((currentRow.get("OBJECTIVE") == null) ? "" : currentRow.get("OBJECTIVE").trim());
				
				// Inline SDI data is read only when no SDI sheet exists; otherwise the second pass
				// below sets the list and flag.
				if (index==-1){
					if(sdicMap.containsKey(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
						SDIAssociation sdi = new SDIAssociation();
						sdi.setSdiClassId(ApplicationUtil.parseInt(sdicMap.get(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
						sdi.setSdiDescription(currentRow.get("SENSITIVE DATA INDICATOR DESCRIPTION"));
						sdis.add(sdi);
					}
				businessRuleForm.setSdiAssociationsList(sdis);
				businessRuleForm.setSdiFlag("Y".equalsIgnoreCase(currentRow.get("SENSITIVE DATA INDICATOR")));

				}
				
				List<KeyValue> attributesList = new LinkedList<KeyValue>();
				for (String key : headers) {
					// Columns outside the rule template become key/value attributes, looked up by
					// their upper-cased header.
					if (!expectedHeaders.contains(key)) { // make sure the header is not present in the expected headers
						KeyValue keyValue = new KeyValue();
						keyValue.setKey(key);
						keyValue.setValue(currentRow.get(key.toUpperCase()));
						attributesList.add(keyValue);
					}
				}
				businessRuleForm.setKeyValues(attributesList);
				if (!already_existing) // add the entry to list only if it was a new entry from excel
					businessRuleList.add(businessRuleForm);
			}
			
			
			//Works only if Sheet has SDI information
			if(index!=-1) {
			//Gets SDI information from sheet
			LinkedList<Hashtable<String, String>> sdiSheet = getSheetRows(index);
			 Queue<Hashtable<String, String>> sdiSheetRows = new ConcurrentLinkedQueue<>(sdiSheet);
			 List<Integer> classIds = new ArrayList<Integer>();
			 if(!businessRuleList.isEmpty()) {
			 for(BusinessRuleForm businessRuleFormlistobjects: businessRuleList) {
				 Iterator<Hashtable<String, String>> iterator = (sdiSheetRows).iterator();
				 List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
				 //to order the SDI in alphabetical name. 
				 List<SDIAssociation> orderedsdi = new ArrayList<SDIAssociation>();
				//the last SDI description read
				 String lastSdiName = "";
				while(iterator.hasNext()) {
				Hashtable<String, String> sdiRow = iterator.next();
				
				// Business Rule Hierarchy, Business Rule and Catalog Name of the SDI row
				String sdiHierarchy = (sdiRow.get("PATH") == null) ? "" : sdiRow.get("PATH").trim();
				String sdiCatalogName = (sdiRow.get("CATALOG NAME") == null) ? "" : sdiRow.get("CATALOG NAME").trim();
				String sdiRule = (sdiRow.get("BUSINESS RULE") == null) ? "" : sdiRow.get("BUSINESS RULE").trim();
				int sdiId = ApplicationUtil.parseInt(sdicMap.get(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION")));
				if(!classIds.contains(sdiId)) {
					// Matching ignores case on all three identifiers and skips rows whose
					// classification ID is zero.
					boolean isBelongtoSDi = sdiHierarchy.equalsIgnoreCase(businessRuleFormlistobjects.getRuleHierarchy()) &&
							sdiCatalogName.equalsIgnoreCase(businessRuleFormlistobjects.getCatalogName()) && sdiRule.equalsIgnoreCase(businessRuleFormlistobjects.getName()) && sdiId !=0 ? true: false;
					if (isBelongtoSDi) {
				SDIAssociation sdiAssociation = new SDIAssociation();
				sdiAssociation.setSdiClassId(sdicMap.containsKey(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))?sdiId:-1);
				lastSdiName = sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION") == null ? "" : sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION");
				sdiAssociation.setSdiDescription(lastSdiName);
				//if the sdi classification is unknown then the name is empty
				sdiAssociation.setSdiClassName(sdiAssociation.getSdiClassId()!=-1?sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"):"");
				sdis.add(sdiAssociation);
				// Removing the matched row from the queue keeps it from being attached to a later
				// rule.
				sdiSheetRows.remove(sdiRow);
				classIds.add(sdiAssociation.getSdiClassId());
					}
				}
				}
				//sort by ascending order if sdi array has items
				classIds.clear();
				if(!sdis.isEmpty()) {
					orderedsdi = 
							sdis.stream().sorted((o1,o2) -> o1.getSdiClassName().compareTo(o2.getSdiClassName())).collect(Collectors.toList());
				}
				/* get the last SDI description value and cut to 500 letters */
				if(!orderedsdi.isEmpty()){ 
					// All of a rule's associations share the description of the alphabetically
					// last classification, truncated to 500 characters.
					lastSdiName = orderedsdi.get(orderedsdi.size()-1).getSdiDescription();
					lastSdiName = (lastSdiName.length() > 500) ? lastSdiName.substring(0, 500) : lastSdiName;
				}
				for (SDIAssociation s: orderedsdi) {
					s.setSdiDescription(lastSdiName);
					}
				businessRuleFormlistobjects.setSdiAssociationsList(orderedsdi);
				// Flag set from whether the SDI sheet gave this rule any classification.
				businessRuleFormlistobjects.setSdiFlag(businessRuleFormlistobjects.getSdiAssociationsList().size()>0);
				 }
			 }
			//sdisheet ends
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getBusinessRulesList: ", e);
		}
		return businessRuleList;
	}

	/**
	 * Get category info such as category Path , Category Name,fields etc
	 * 
	 * @param sheetIndex
	 * @return
	 */
	public final LinkedList<BGMCategoryForm> getCategoriesList(int sheetIndex) {
		LinkedList<BGMCategoryForm> categoryList = new LinkedList<BGMCategoryForm>();
		try {

			// The sheet index is supplied by the caller, unlike the other list methods, which read
			// sheet 0 or a named sheet.
			LinkedList<String> headers = readHeaderRow(sheetIndex, 0);
			List<String> predefinedAttributes = new LinkedList<String>();
			// Only these two columns are mapped to fields; every other header becomes a key/value
			// attribute.
			predefinedAttributes.add("OBJECT_PATH");
			predefinedAttributes.add("OBJECT_NAME");
			LinkedList<Hashtable<String, String>> list = getSheetRows(sheetIndex);
			// No merging of duplicate rows: every data row yields its own category form.
			for (Hashtable<String, String> currentRow : list) {
				BGMCategoryForm category = new BGMCategoryForm();
				// These lookups return null when the sheet has no such column.
				category.setTermHierarchy(currentRow.get("OBJECT_PATH"));
				category.setCategoryName(currentRow.get("OBJECT_NAME"));
				List<KeyValue> attributesList;
				/**** Setting userDefinedAttributes *******/
				attributesList = new LinkedList<KeyValue>();
				for (String key : headers) {
					// Compared against the header text as read, so a header typed in another case,
					// such as "object_path", is also kept as an attribute.
					if (!predefinedAttributes.contains(key)) {
						KeyValue keyValue = new KeyValue();
						keyValue.setKey(key);
						keyValue.setValue(currentRow.get(key.toUpperCase()));
						attributesList.add(keyValue);
					}
				}
				category.setKeyValues(attributesList);
				categoryList.add(category);
			}
		} catch (Exception e) {
			logger.error("Exception Occured: ",e);
		}
		return categoryList;
	}
	
	/**
	 * Reads business terms from the first of three summary sheets that exists, merges rows that
	 * name the same term, and attaches SDI classifications from the term columns or from a
	 * separate SDI sheet.
	 */
	public final LinkedList<BusinessTermForm> getBusinessTermsList() {

		// Keyed by the upper-cased path, delimiter, catalog name and term, so rows for the same
		// term in any case update one form.
		Map<String, BusinessTermForm> tmpMap = new HashMap<String, BusinessTermForm>();
		LinkedList<BusinessTermForm> businessTermsList = new LinkedList<BusinessTermForm>();
		SdiClassificationDao dao = new SdiClassificationDao();
		String sheetname;
		sheetname = "Summary of Glossary Terms";

		// Sheet name fallback order: glossary terms summary, then glossary catalog summary, then
		// business term summary.
		if (hasSheet(sheetname) == false) {
			sheetname = "Summary of Glossary Catalog";
		}
		if (hasSheet(sheetname) == false) {
			sheetname = "Summary of Business Term";
		}

		// -1 when none of the three sheets exists; the header read inside the try then works on
		// that index, and any failure there is caught and an empty list returned.
		int sheetIndex = getSheetIndex(sheetname);

		String DEFAULT_DELIMITER = "%TEMP_CUSTOM_DELIMITER_TERM_NAME_CHECKER%";

		try {
			// Index of the SDI sheet, -1 if there is none
			int index = getSheetIndex("Sensitive Data Indicator");
			// Get All The headers from row 0
			LinkedList<String> headers = readHeaderRow(sheetIndex, 0);
			
			Boolean oldinFormat = false;
			
			// Requires an .xlsx workbook, because getTemplateVersion casts to XSSFWorkbook; a
			// workbook without a version property gives -1.0 and is treated as old.
			Float templ = getTemplateVersion();
			Float version = Float.parseFloat("10");
			// Templates older than version 10 carry association columns: version 9.5 sets
			// oldinFormat, 10.0 does not.
			if (templ.compareTo(version)<0)
				oldinFormat = true;
			LinkedHashMap<String, String> sdicMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, "NAME"); 
			// Setting the object type id and SDI flag true.
			String objectTypeId = AMMObjectTypes.BGM_TERM_ID;
			// Get the Expected headers by passing in Object type and sdi Flag
			List<String> expectedHeaders = getExpectedHeaders(Integer.parseInt(objectTypeId), true);
			// for every row, populate businessTermForm
			LinkedList<Hashtable<String, String>> list = getSheetRows(sheetIndex);
			
			MetadataAutoMatchService mmService = new MetadataAutoMatchService();
			// One eligibility result for the term type applies to all term forms.
			boolean isHierarchy = mmService.isEligible(AMMObjectTypes.BGM_TERM_ID);
			
			for (Hashtable<String, String> currentRow : list) {
				boolean already_existing = true;
				List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();

				String path = (currentRow.get("PATH") == null) ? "" : currentRow.get("PATH").trim();
				String catalogName = (currentRow.get("CATALOG NAME") == null) ? "" : currentRow.get("CATALOG NAME").trim();
				String term = (currentRow.get("BUSINESS TERM") == null) ? "" : currentRow.get("BUSINESS TERM").trim();

				// The catalog name and term are joined without a delimiter, so catalog "AB" with
				// term "C" gives the same key as catalog "A" with term "BC".
				String parentPath_objName = path + DEFAULT_DELIMITER + catalogName + term;

				// Rows without a term name are skipped entirely and produce no form.
				if (!StringUtils.isEmpty(term)){
					BusinessTermForm businessTermForm = tmpMap.get(parentPath_objName.toUpperCase());
					if(businessTermForm==null) {
						businessTermForm = new BusinessTermForm();
						// Stored before the fields are set, so a later row with the same key finds
						// this form and overwrites its fields; only the first occurrence is added
						// to the result list.
						tmpMap.put(parentPath_objName.toUpperCase(), businessTermForm);
						already_existing = false;		
					}
					
					businessTermForm.setSDIenabled(isHierarchy);
					
					businessTermForm.setTermHierarchy(path);
					businessTermForm.setCategoryName(catalogName);
					businessTermForm.setBusinessTermName(term);
					
					// Term fields are copied as read, without trimming, and are null when the
					// column is absent.
					businessTermForm.setDefinition(currentRow.get("DEFINITION"));
					businessTermForm.setDescription(currentRow.get("DESCRIPTION"));
					businessTermForm.setNotes(currentRow.get("NOTES"));					
					businessTermForm.setDataClassificationType(currentRow.get("CLASSIFICATION"));
					businessTermForm.setStatus(currentRow.get("WORKFLOW STATUS"));
					businessTermForm.setAcronym(currentRow.get("ACRONYM"));
					businessTermForm.setPublish(currentRow.get("PUBLISH"));
					businessTermForm.setDataObjectType(currentRow.get("DATA OBJECT TYPE"));
					businessTermForm.setDataCollectionType(currentRow.get("DATA COLLECTION TYPE"));
					businessTermForm.setMeaningCategoryType(currentRow.get("MEANING CATEGORY TYPE"));
					
					// Without an SDI sheet, a term gets at most one classification, from its own
					// row, and only when the name is a known master classification.
					if (index==-1){
						if(sdicMap.containsKey(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))) {
							SDIAssociation sdi = new SDIAssociation();
							sdi.setSdiClassId(ApplicationUtil.parseInt(sdicMap.get(currentRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))));
							sdi.setSdiDescription(currentRow.get("SENSITIVE DATA INDICATOR DESCRIPTION"));
							sdis.add(sdi);
						}
					businessTermForm.setSdiAssociationList(sdis);
					// A duplicate row replaces the SDI list and flag set by the earlier row for
					// the same term.
					businessTermForm.setSdiFlag("Y".equalsIgnoreCase(currentRow.get("SENSITIVE DATA INDICATOR")));

					}
					
					// The header match decides whether flex fields come from the USER_DEFINED_n
					// columns or from the translated labels, upper-cased to fit the row keys.
					if(!usingLocalizedFlexFields) {
					
						businessTermForm.setUserDefinedField_1(currentRow.get("USER_DEFINED_1"));
						businessTermForm.setUserDefinedField_2(currentRow.get("USER_DEFINED_2"));
						businessTermForm.setUserDefinedField_3(currentRow.get("USER_DEFINED_3"));
						businessTermForm.setUserDefinedField_4(currentRow.get("USER_DEFINED_4"));
						businessTermForm.setUserDefinedField_5(currentRow.get("USER_DEFINED_5"));
						businessTermForm.setUserDefinedField_6(currentRow.get("USER_DEFINED_6"));
						businessTermForm.setUserDefinedField_7(currentRow.get("USER_DEFINED_7"));
						businessTermForm.setUserDefinedField_8(currentRow.get("USER_DEFINED_8"));
						businessTermForm.setUserDefinedField_9(currentRow.get("USER_DEFINED_9"));
						businessTermForm.setUserDefinedField_10(currentRow.get("USER_DEFINED_10"));
					
					} else {
					
						businessTermForm.setUserDefinedField_1(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field1").toUpperCase()));
						businessTermForm.setUserDefinedField_2(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field2").toUpperCase()));
						businessTermForm.setUserDefinedField_3(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field3").toUpperCase()));
						businessTermForm.setUserDefinedField_4(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field4").toUpperCase()));
						businessTermForm.setUserDefinedField_5(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field5").toUpperCase()));
						businessTermForm.setUserDefinedField_6(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field6").toUpperCase()));
						businessTermForm.setUserDefinedField_7(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field7").toUpperCase()));
						businessTermForm.setUserDefinedField_8(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field8").toUpperCase()));
						businessTermForm.setUserDefinedField_9(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field9").toUpperCase()));
						businessTermForm.setUserDefinedField_10(currentRow.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.flexfields.field10").toUpperCase()));
					
					}

					/*
					 * To handle old template
					 */
					if (oldinFormat == true) {
						businessTermForm.setAssociatedBusinessTerms(currentRow.get("Associated Business Terms"));
						businessTermForm.setAssociatedTechnicalMetadata(currentRow.get("Associated Technical Metadata"));
						businessTermForm.setAssociatedBusinesPoliciesData(currentRow.get("Associated Business Policies"));
					}
					
					List<KeyValue> attributesList = new LinkedList<KeyValue>();
					for (String key : headers) {
						// Headers not in the expected term list become key/value attributes; a
						// merged term gets the attributes of its last row.
						if (!expectedHeaders.contains((key))) { // make sure the header is not present in the expected headers
							KeyValue keyValue = new KeyValue();
							keyValue.setKey(key);
							keyValue.setValue(currentRow.get(key.toUpperCase()));
							attributesList.add(keyValue);
						}
					}
					businessTermForm.setKeyValues(attributesList);
					if (!already_existing) // add the entry to list only if it was a new entry from excel
						businessTermsList.add(businessTermForm);
				}
			}

			// Works only if Sheet has SDI information
			if(index!=-1) {
			// Gets SDI information from SDI Sheet
			LinkedList<Hashtable<String, String>> sdiSheet = getSheetRows(index);
			 // A concurrent queue allows matched rows to be removed while its weakly consistent
			 // iterator is still walking it.
			 Queue<Hashtable<String, String>> sdiSheetRows = new ConcurrentLinkedQueue<>(sdiSheet);
			 // Per-term set of class IDs already attached; it is cleared after each term so
			 // classifications repeat across terms but not within one.
			 List<Integer> classIds = new ArrayList<Integer>();
			// associate the SDI rows with the imported terms
					 for(BusinessTermForm businesTermFormlistobjects: businessTermsList) {
						 Iterator<Hashtable<String, String>> iterator = (sdiSheetRows).iterator();
						 List<SDIAssociation> sdis = new ArrayList<SDIAssociation>();
						 //to order the SDI in alphabetical name. 
						 List<SDIAssociation> orderedsdi = new ArrayList<SDIAssociation>();
						//the last SDI description read
						 String lastSdiName = "";
						while(iterator.hasNext()) {
						Hashtable<String, String> sdiRow = iterator.next();
						 
						String sdiPath = (sdiRow.get("PATH") == null) ? "" : sdiRow.get("PATH").trim();
						
						String sdiCategoryName = (sdiRow.get("CATALOG NAME") == null) ? "" : sdiRow.get("CATALOG NAME").trim();
						
						// SDI sheet rows for terms name the term in the BUSINESS TERM column, next
						// to PATH and CATALOG NAME.
						String sdiTermName = (sdiRow.get("BUSINESS TERM") == null) ? "" : sdiRow.get("BUSINESS TERM").trim();
						
						int sdiId = ApplicationUtil.parseInt(sdicMap.get(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION")));
						if(!classIds.contains(sdiId)) {
							// Attached only when path, catalog and term match ignoring case and
							// the classification ID is non-zero.
							boolean isBelongtoSDi = sdiPath.equalsIgnoreCase(businesTermFormlistobjects.getTermHierarchy()) &&
									sdiCategoryName.equalsIgnoreCase(businesTermFormlistobjects.getCategoryName()) && sdiTermName.equalsIgnoreCase(businesTermFormlistobjects.getBusinessTermName()) && sdiId!=0 ? true: false;
							
							if (isBelongtoSDi) {
								SDIAssociation sdiAssociation = new SDIAssociation();
								sdiAssociation.setSdiClassId(sdicMap.containsKey(sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"))?sdiId:-1);
								lastSdiName = sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION") == null ? "" : sdiRow.get("SENSITIVE DATA INDICATOR DESCRIPTION");
								sdiAssociation.setSdiDescription(lastSdiName);
								//if the sdi classification is unknown then the name is empty
								sdiAssociation.setSdiClassName(sdiId!=-1?sdiRow.get("SENSITIVE DATA INDICATOR CLASSIFICATION"):"");
								sdis.add(sdiAssociation);
								// The matched row leaves the queue, so it cannot be attached to
								// another term.
								sdiSheetRows.remove(sdiRow);
								classIds.add(sdiAssociation.getSdiClassId());
							}
						}
						}
						//sort by ascending order if sdi array has items
						classIds.clear();
						if(!sdis.isEmpty()) {
							orderedsdi = 
									sdis.stream().sorted((o1,o2) -> o1.getSdiClassName().compareTo(o2.getSdiClassName())).collect(Collectors.toList());
						}
						/* get the last SDI description value and cut to 500 letters */
						if(!orderedsdi.isEmpty()){ 
							// Every association of the term gets the description of the
							// alphabetically last classification, cut to 500 characters.
							lastSdiName = orderedsdi.get(orderedsdi.size() - 1).getSdiDescription();
							lastSdiName = (lastSdiName.length() > 500) ? lastSdiName.substring(0, 500) : lastSdiName;
						}
						for (SDIAssociation s: orderedsdi) {
							s.setSdiDescription(lastSdiName);
							}
						businesTermFormlistobjects.setSdiAssociationList(orderedsdi);
						// The flag reflects only whether the SDI sheet gave this term any
						// classification.
						businesTermFormlistobjects.setSdiFlag(businesTermFormlistobjects.getSdiAssociationList().isEmpty()? false:true);
					}
		//sdisheet ends
			}
		} catch (Exception e) {
			// Any failure is logged and the terms collected so far are returned.
			logger.error("Exception Occured: ",e);
		}
		
		return businessTermsList;
	}
	
	/**
	 * Gets all rows (after header row) and returns it as {@link LinkedList} of {@link Hashtable}.
	 * @param sheetIndex
	 * @return
	 */
	@SneakyThrows
	public final LinkedList<Hashtable<String, String>> getSheetRows(int sheetIndex) {
		// Each entry maps an upper-cased header to that column's text for one data row.
		LinkedList<Hashtable<String, String>> dataSheetRowList = new LinkedList<Hashtable<String, String>>();
		LinkedList<String> headerList = readHeaderRow(sheetIndex, 0);
		// A missing or empty first row means the sheet does not fit any template, so the import
		// stops here.
		if(headerList.size() == 0) {
			Exception e = new Exception("Excel: Column Headers do not match the specifications. \n"
					+ " Please upload data with correct template.");
			logger.debug("Exception Occured ", e);
			throw e;
		}
		
		Sheet currentDataSheet = workbook.getSheetAt(sheetIndex);
		String sheetName = workbook.getSheetName(sheetIndex);
		// Empty rows are stripped before iterating, so they produce no entries and do not count
		// toward the no-rows check below.
		currentDataSheet = ApplicationUtil.removeEmptyRows(currentDataSheet);
		Iterator<Row> rowIter = currentDataSheet.rowIterator();
		for (int row = 0; rowIter.hasNext(); row++) {
			Hashtable<String, String> rowHash = new Hashtable<String, String>();
			Row dataRow = rowIter.next();
			// The counter counts rows as the iterator returns them, so the first row returned is
			// treated as the header and skipped.
			if (row != 0) { // the first row is the header row
				List<String> dataList = getRowAsList(dataRow);
				// Cells are paired with headers by position: column 3's value goes under the
				// upper-cased text of header 3.
				for (int hdi = 0, dli = 0, size = headerList.size(); hdi < size; hdi++, dli++) {
					String key = headerList.get(hdi);
					key = key.toUpperCase();
					// Rows shorter than the header get "" for the missing trailing columns, so
					// every key is present in each row map.
					if (dli < dataList.size()) {
						// replace the import path separator with '/'
						String imp= ApplicationConstants.BGM_IMPORT;
						if(key.equals("SOURCE OBJECT PATH")) {
							rowHash.put(key, dataList.get(dli).replaceAll(imp, "/"));
						}else if(key.equals("TARGET OBJECT PATH")&& !sheetName.equals("Rel_Table")&& !sheetName.equals("Rel_Column")) {
							rowHash.put(key, dataList.get(dli).replaceAll(imp, "/"));
						}
						else {
							rowHash.put(key, dataList.get(dli));
						}
					} else {
						rowHash.put(key, "");
					}
				}
				dataSheetRowList.add(rowHash);
			}
		}
		
		// A sheet without data rows is accepted only when its header, in its original case,
		// contains "Sensitive Data Indicator Classification", which lets an empty SDI sheet
		// through.
		if ((dataSheetRowList.size() == 0) && (!headerList.contains("Sensitive Data Indicator Classification"))) {
			throw new Exception("Excel: No rows in the excel to upload.");
		}
		// Rows come back in sheet order, which is the order the list methods build and return
		// their forms in.
		return dataSheetRowList;
	}
}
