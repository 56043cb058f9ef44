/*
 * Loads spreadsheet metadata through Apache POI into an in-memory DBEnvironment of tables,
 * columns, valid values and indexes, and writes per-row status columns into copies of those
 * workbooks. The loadEnvironment entry points all end in loadEnvironmentFromWorkbook, which either
 * reads the first visible sheet by column positions from an ExcelUtilHelper or passes the work to
 * loadAdvancedTemplate, which reads named sheets by header text. Each loaded object keeps its
 * sheet row number as user data and gets a status from the validate methods. generateErrorExcel
 * and generateStyledErrorExcel read those row numbers back, so they need an environment loaded
 * from the same workbook layout. A second path turns transformation sheets into one DBTable, with
 * validateTransformationTemplate checking the header row on its own, and most read and write
 * failures are logged rather than thrown, so callers can get partly filled results.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

/**
 * Every member is static and the class keeps no state between calls beyond its logger and a
 * constant header list, so the loaders and report writers need no instance. The suppressed
 * warnings cover the raw List and RequestStatus types and the unchecked casts of user-data maps
 * used below.
 */
@SuppressWarnings({"java:S4818","java:S3776", "unchecked","rawtypes"})
public class ExcelMetadataImporter {

	private static final Logger logger = LogManager.getLogger(ExcelMetadataImporter.class);
	
	// Header texts that mapTransformationHeaders drops, so audit columns of a transformation sheet
	// never become content entries. The match uses List.contains and is therefore case-sensitive,
	// and it is only tried after the three named headers have been ruled out.
	private static final String[] auditColumnNames = {"CREATED_DATETIME","CREATED_BY", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME","TRANSFORMATION_SCOPE"};

	// Delegates with duplicate checking off, no table-name list and no template type, so the
	// single-sheet reader is always used.
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String environmentType, String userName, String excelFilePath, boolean headers, ExcelUtilHelper excelHelper) {
		return loadEnvironmentFiltered(systemId, environmentName, environmentType, userName, excelFilePath, headers, excelHelper, false, null);
	}

	// Same as loadEnvironment, but the caller chooses the duplicateCheck mode and the table-name
	// list; the null template type still selects the single-sheet reader.
	public static DBEnvironment loadEnvironmentFiltered (int systemId,
		String environmentName,
		String environmentType,
		String userName,
		String excelFilePath,
		boolean headers,
		ExcelUtilHelper excelHelper,
		boolean duplicateCheck,
		List tableNames) {
		return loadEnvironmentFromWorkbook(systemId, environmentName, environmentType, userName, excelFilePath, headers, excelHelper, duplicateCheck, tableNames,null);
	}
	
	// Builds an environment of the given name, typed ETL or Excel, and fills it from the workbook
	// at excelFilePath. duplicateCheck picks one of two modes: when true, the name list only marks
	// tables as already existing and no columns are created; when false, the list works as an
	// include filter and columns are built from each row. The environment is returned even when
	// reading fails, holding whatever tables were added before the error.
	public static DBEnvironment loadEnvironmentFromWorkbook (int systemId,
		String environmentName,
		String environmentType,
		String userName,
		String excelFilePath,
		boolean headers,
		ExcelUtilHelper excelHelper,
		boolean duplicateCheck,
		List tableNames,
		String templateType) {

		// The DBSystem built from systemId is not returned; only the environment registered on it
		// leaves this method.
		DBSystem system = new DBSystem(systemId);
		List<String> searchNames = null;
		// Lower-casing the list once lets each row compare its lower-cased table name against it.
		// Both row filters below do nothing when searchNames is null.
		searchNames = ApplicationUtil.convertListToLowerCase(tableNames);
		DBEnvironment environment = new DBEnvironment(environmentName);
		// Any type other than exactly ETL falls through to Excel, including null and a lower-case
		// etl.
		if (environmentType != null && "ETL".equals(environmentType)) {
			environment.setEnvironmentType(DBEnvironment.DatabaseType.ETL);
		} else {
			environment.setEnvironmentType(DBEnvironment.DatabaseType.Excel);
		}
		environment.setRefreshedBy(userName);
		system.addEnvironment(environment);
		// Only the exact value advancedTemplate selects the multi-sheet reader, which opens the
		// file itself and stores IS_ENV_VALID in the environment's user data. Any other
		// templateType, null included, reads the first visible sheet by the column positions held
		// in excelHelper.
		if(templateType != null && "advancedTemplate".equals(templateType)){
			environment = loadAdvancedTemplate(environment,environmentType,userName,excelFilePath,duplicateCheck,tableNames);

		} else {
			// The stream and workbook are both closed by try-with-resources. The two catch blocks
			// only log, so a missing file or an unreadable workbook leaves the environment empty
			// instead of failing the call.
			try (InputStream inputStream = Files.newInputStream(SaferFile.getInstance(excelFilePath).toPath()); Workbook workbook = WorkbookFactory.create(inputStream)) {
	
				// Every table and column created in this call gets the same user as creator and
				// modifier and one shared timestamp, since lastModifiedDateTime refers to the same
				// Calendar instance taken once here.
				String createdBy = userName;
				String lastModifiedBy = userName;
				Calendar createdDateTime = Calendar.getInstance();
				Calendar lastModifiedDateTime = createdDateTime;
	
				// Starting at 0 means that when every sheet is hidden or very hidden the first
				// sheet is still read; otherwise the loop picks the lowest-indexed visible sheet.
				// Example: sheets hidden, visible, visible give index 1.
				int sheetIndex = 0;
	
				// read the first visible sheet
				for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
					if(!workbook.isSheetHidden(i) && !workbook.isSheetVeryHidden(i)) {
						sheetIndex = i;
						break;
					}
				}
	
				Sheet sheet = workbook.getSheetAt(sheetIndex);
	
				// row holder
				Row row;
	
				// CellHolders
				String tableNameValue;
				String columnNameValue;
	
				DBTable table = null;
				DBColumn column = null;
	
				// POI's row iterator returns only rows stored in the file, so rows that were never
				// written are skipped without reaching the checks below.
				Iterator<Row> rowIterator = sheet.iterator();
	
				// Drops the first stored row as the header. On a sheet with no rows next() throws
				// NoSuchElementException, which the generic catch logs, leaving the environment
				// empty.
				if (headers) {
					rowIterator.next();
				}
	
				// existence carries a ready-made attribute fragment, checked="1" with a trailing
				// space, stored on newly created tables; it is cleared for every row so a mark
				// never carries over to the next table.
				String existence = "";
				DBTable.TableType tableType = DBTable.TableType.TABLE;
				DBTable.EntityBaseType entityBaseType =  DBTable.EntityBaseType.ENTITY_ELEMENT;
	
	
				// ETL environments make every table a COMPONENT and every column a FIELD; all
				// other environments keep TABLE and ENTITY_ELEMENT.
				if ("ETL".equals(environmentType)) {
					tableType = DBTable.TableType.COMPONENT;
					entityBaseType = DBTable.EntityBaseType.FIELD;
				}
	
				while (rowIterator.hasNext()) {
					row = rowIterator.next();
	
					// Missing cells come back blank and give an empty string. A numeric table or
					// column name cell makes getStringCellValue throw, and the generic catch then
					// ends the whole import with only the earlier rows loaded.
					tableNameValue = row.getCell(excelHelper.TABLE_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
					columnNameValue = row.getCell  (excelHelper.COLUMN_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
	
					String tableName = tableNameValue != null?tableNameValue.trim():"";
					String columnName = columnNameValue != null?columnNameValue.trim():"";
	
					existence = "";
	
					// Duplicate mode marks a table when its name, exactly as written in the sheet
					// and lower-cased, is in the list; unlisted tables are still loaded, only
					// without the mark.
					if (duplicateCheck && searchNames != null && searchNames.contains(tableName.toLowerCase())) {
						existence = "checked=\"1\" ";
					}
	
					// Filter mode keeps only listed tables, matching the form the list uses for
					// qualified names: HR.Employees becomes employees (hr), the text after the
					// first dot, a space, then the text before the dot in parentheses. An
					// unqualified name is compared lower-cased as it stands. Rows of unlisted
					// tables are skipped before any object is created.
					if(!duplicateCheck && searchNames != null && !searchNames.contains(tableName.indexOf('.') != -1 ? tableName.toLowerCase().substring(tableName.toLowerCase().indexOf('.')+1) +" ("+tableName.toLowerCase().substring(0, tableName.toLowerCase().indexOf('.'))+")" : tableName.toLowerCase())) {
						continue;
					}
	
					// Rows are grouped by table name, so every row naming the same table adds to
					// or updates one DBTable, whatever order the rows come in.
					table = environment.getTable(tableName);
	
					// A table seen for the first time takes its audit fields, existence mark and
					// table type from this row.
					if (table == null) {
						table = new DBTable(tableName);
						table.setCreatedBy(createdBy);
						table.setCreatedDateTime(createdDateTime);
						table.setLastModifiedBy(lastModifiedBy);
						table.setLastModifiedDateTime(lastModifiedDateTime);
						table.setExistence(existence);
						table.setTableType(tableType);
	
						// In filter mode a first row with an empty column name creates nothing:
						// the continue runs before addSchema, so the table is registered only by a
						// later row of the same table that names a column.
						if (!duplicateCheck) {
							if("".equals(columnName)) {
								continue;
							}
	
							column = new DBColumn(columnName);
							column.setCreatedBy(createdBy);
							column.setCreatedDatetime(createdDateTime);
							column.setLastModifiedBy(lastModifiedBy);
							column.setLastModifiedDatetime(lastModifiedDateTime);
	
							table.addColumn(column);
						}
	
						// Tables whose schema name is null or blank are filed under DefaultSchema.
						// In duplicate mode the table is registered without any columns.
						environment.addSchema(table.getSchemaName() != null && ! "".equals(table.getSchemaName().trim()) ? table.getSchemaName() : "DefaultSchema", table);
					} else if (!duplicateCheck) {
						if("".equals(columnName)) {
							continue;
						}
	
						column = table.getColumn(columnName);
						if (column == null) {
							column = new DBColumn(columnName);
							column.setCreatedBy(createdBy);
							column.setCreatedDatetime(createdDateTime);
							column.setLastModifiedBy(lastModifiedBy);
							column.setLastModifiedDatetime(lastModifiedDateTime);
	
							table.addColumn(column);
						}
					} else {
						// If the table already exists then we don't need to populate everything
						continue;
					}
	
					// set table values
					if (excelHelper.LOGICAL_TABLE_NAME >= 0) {
						// Each helper position is negative when the sheet has no such column, and
						// the attribute is then left untouched. Every row of a table passes
						// through here in filter mode, so table attributes end up with the values
						// of the table's last row; in duplicate mode only its first row reaches
						// this point.
						table.setLogicalTableName(getCellString(row.getCell(excelHelper.LOGICAL_TABLE_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_DEF >= 0) {
						table.setTableDefinition(getCellString(row.getCell(excelHelper.TABLE_DEF, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_COMMENTS >= 0) {
						table.setTableComments(getCellString(row.getCell(excelHelper.TABLE_COMMENTS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION1 >= 0) {
						table.setUserDefined1(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION1, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION2 >= 0) {
						table.setUserDefined2(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION3 >= 0) {
						table.setUserDefined3(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION3, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION4 >= 0) {
						table.setUserDefined4(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION4, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION5 >= 0) {
						table.setUserDefined5(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION5, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION6 >= 0) {
						table.setUserDefined6(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION6, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION7 >= 0) {
						table.setUserDefined7(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION7, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION8 >= 0) {
						table.setUserDefined8(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION8, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION9 >= 0) {
						table.setUserDefined9(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION9, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USER_DEFINITION10 >= 0) {
						table.setUserDefined10(getCellString(row.getCell(excelHelper.TABLE_USER_DEFINITION10, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_USED_IN_GAP_ANALYTSIS >= 0) {
						table.setUsedInGapAnalysis(getCellString(row.getCell(excelHelper.TABLE_USED_IN_GAP_ANALYTSIS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.FILE_TYPE >= 0) {
						table.setFileType(getCellString(row.getCell(excelHelper.FILE_TYPE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_CLASS >= 0) {
						table.setTableClass(getCellString(row.getCell(excelHelper.TABLE_CLASS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.TABLE_ALIAS >= 0) {
						table.setTableAlias(getCellString(row.getCell(excelHelper.TABLE_ALIAS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
					if (excelHelper.BUSINESS_ENTITY_TYPE >= 0) {
						table.setBusinessEntityType(getCellString(row.getCell(excelHelper.BUSINESS_ENTITY_TYPE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
					}
	
	
					// Column attributes are filled only in filter mode; duplicate mode never
					// builds columns, so column is not used there.
					if (!duplicateCheck) {
						// The zero-based sheet row number is stored on the column so
						// generateErrorExcel can later write this column's status into the same
						// row; a repeated column row moves it to the later row.
						column.setUserData(row.getRowNum());
	
						// set column values
						// column comments
						if (excelHelper.COLUMN_COMMENTS >= 0) {
							column.setColumnComments(getCellString(row.getCell(excelHelper.COLUMN_COMMENTS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
						// column data domain column name
						if (excelHelper.COL_DATA_DOMAIN >= 0) {
							column.setDataDomain(getCellString(row.getCell(excelHelper.COL_DATA_DOMAIN, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// data type column name
						if (excelHelper.COL_DATATYPE >= 0) {
							column.setDatatype(getCellString(row.getCell(excelHelper.COL_DATATYPE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// DB Default Value Column Name
						if (excelHelper.COL_DB_DEFAULT_VALUE >= 0) {
							column.setDBDefaultValue(getCellString(row.getCell(excelHelper.COL_DB_DEFAULT_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Definition
						if (excelHelper.COL_DEF >= 0) {
							column.setDefinition(getCellString(row.getCell(excelHelper.COL_DEF, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// ETL Default Value column name
						if (excelHelper.COL_ETL_DEFAULT_VALUE >= 0) {
							column.setETLDefaultValue(getCellString(row.getCell(excelHelper.COL_ETL_DEFAULT_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// FK Column Name
						if (excelHelper.FK_COLUMN_NAME >= 0) {
							column.setForeignKeyColumnName(getCellString(row.getCell(excelHelper.FK_COLUMN_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Foreign Key Flag
						if (excelHelper.FOREIGN_KEY_FLAG >= 0) {
							column.setForeignKeyFlag(ApplicationUtil.parseBoolean(getCellString(row.getCell(excelHelper.FOREIGN_KEY_FLAG, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK))));
						}
	
						// Foreign Key Name
						if (excelHelper.FK_COLUMN_NAME >= 0) {
							column.setForeignKeyName(getCellString(row.getCell(excelHelper.FK_COLUMN_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// FK Table Name Column Name
						if(excelHelper.FK_TABLE_NAME >= 0) {
							column.setForeignKeyTableName(getCellString(row.getCell(excelHelper.FK_TABLE_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Identity Flag
						if (excelHelper.COL_IDENTITY_FLAG >= 0) {
							column.setIdentityFlag(ApplicationUtil.parseBoolean(getCellString(row.getCell(excelHelper.COL_IDENTITY_FLAG, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK))));
						}
	
						// Length
						if (excelHelper.COL_LENGTH >= 0) {
							// Length accepts a number or text: a numeric cell is truncated toward
							// zero, so 10.0 and 10.9 both give 10; a text cell is taken trimmed
							// through getCellString; any other type, blank included, stores an
							// empty string. The missing-cell policy means c is never null here.
							Cell c = row.getCell(excelHelper.COL_LENGTH, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
	
							if((c != null) && c.getCellType() == CellType.NUMERIC) {
								column.setLength("" + (int)c.getNumericCellValue());
							} else if ((c != null) && c.getCellType() == CellType.STRING) {
								column.setLength(getCellString(row.getCell(excelHelper.COL_LENGTH, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
							} else {
								column.setLength("");
							}
						}

						// Logical Column Name
						if (excelHelper.LOGICAL_COLUMN_NAME >= 0) {
							column.setLogicalColumnName(getCellString(row.getCell(excelHelper.LOGICAL_COLUMN_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Max Value
						if (excelHelper.MAX_VALUE >= 0) {
							// Maximum, minimum, precision and scale follow the same rule as
							// length, so a numeric 99.5 is stored as 99.
							Cell c = row.getCell(excelHelper.MAX_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
	
							if((c != null) && c.getCellType() == CellType.NUMERIC) {
								column.setMaximumValue("" + (int)c.getNumericCellValue());
							} else if ((c != null) && c.getCellType() == CellType.STRING) {
								column.setMaximumValue(getCellString(row.getCell(excelHelper.MAX_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
							} else {
								column.setMaximumValue("");
							}
						}
	
						// Min Value
						if (excelHelper.MIN_VALUE >= 0) {
							Cell c = row.getCell(excelHelper.MIN_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
	
							if((c != null) && c.getCellType() == CellType.NUMERIC) {
								column.setMinimumValue("" + (int)c.getNumericCellValue());
							} else if ((c != null) && c.getCellType() == CellType.STRING) {
								column.setMinimumValue(getCellString(row.getCell(excelHelper.MIN_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
							} else {
								column.setMinimumValue("");
							}
						}
	
						// Natural Key Flag
						if (excelHelper.NATURAL_KEY_FLAG >= 0) {
							column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(getCellString(row.getCell(excelHelper.NATURAL_KEY_FLAG, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK))));
						}
	
						// Nullable Flag
						if (excelHelper.COL_NULLABLE_FLAG >= 0) {
							column.setNullableFlag(ApplicationUtil.parseBoolean(getCellString(row.getCell(excelHelper.COL_NULLABLE_FLAG, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK))));
						}
	
						// Percent Null Value
						if (excelHelper.PERCENT_NULL_VALUE >= 0) {
							column.setPercentNullValue(getCellString(row.getCell(excelHelper.PERCENT_NULL_VALUE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Precision
						if (excelHelper.COL_PRECISION >= 0) {
							Cell c = row.getCell(excelHelper.COL_PRECISION, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
	
							if((c != null) && c.getCellType() == CellType.NUMERIC) {
								column.setPrecision("" + (int)c.getNumericCellValue());
							} else if ((c != null) && c.getCellType() == CellType.STRING) {
								column.setPrecision(getCellString(row.getCell(excelHelper.COL_PRECISION, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
							} else {
								column.setPrecision("");
							}
						}
	
						// Primary Key Flag
						if (excelHelper.PRIMARY_KEY_FLAG >= 0) {
							column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(getCellString(row.getCell(excelHelper.PRIMARY_KEY_FLAG, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK))));
						}
	
						// Primary Key Name is taken from the column name
						if (excelHelper.COLUMN_NAME >= 0) {
							column.setPrimaryKeyName(getCellString(row.getCell(excelHelper.COLUMN_NAME, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
						// Scale
						if (excelHelper.COL_SCALE >= 0) {
							Cell c = row.getCell(excelHelper.COL_SCALE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
	
							if((c != null) && c.getCellType() == CellType.NUMERIC) {
								column.setScale("" + (int)c.getNumericCellValue());
							} else if ((c != null) && c.getCellType() == CellType.STRING) {
								column.setScale(getCellString(row.getCell(excelHelper.COL_SCALE, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
							} else {
								column.setScale("");
							}
						}
	
						// Column User Defined 1
						if (excelHelper.COLUMN_USER_DEFINITION1 >= 0) {
							column.setUserDefined1(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION1, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 2
						if (excelHelper.COLUMN_USER_DEFINITION2 >= 0) {
							column.setUserDefined2(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 3
						if (excelHelper.COLUMN_USER_DEFINITION3 >= 0) {
							column.setUserDefined3(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION3, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 4
						if (excelHelper.COLUMN_USER_DEFINITION4 >= 0) {
							column.setUserDefined4(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION4, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 5
						if (excelHelper.COLUMN_USER_DEFINITION5 >= 0) {
							column.setUserDefined5(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION5, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 6
						if (excelHelper.COLUMN_USER_DEFINITION6 >= 0) {
							column.setUserDefined6(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION6, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 7
						if (excelHelper.COLUMN_USER_DEFINITION7 >= 0) {
							column.setUserDefined7(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION7, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 8
						if (excelHelper.COLUMN_USER_DEFINITION8 >= 0) {
							column.setUserDefined8(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION8, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 9
						if (excelHelper.COLUMN_USER_DEFINITION9 >= 0) {
							column.setUserDefined9(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION9, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column User Defined 10
						if (excelHelper.COLUMN_USER_DEFINITION10 >= 0) {
							column.setUserDefined10(getCellString(row.getCell(excelHelper.COLUMN_USER_DEFINITION10, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column Used In Gap Analysis
						if (excelHelper.COLUMN_USED_IN_GAP_ANALYSIS >= 0) {
							column.setUsedInGapAnalysis(getCellString(row.getCell(excelHelper.COLUMN_USED_IN_GAP_ANALYSIS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column File Starting Position
						if (excelHelper.FILE_STARTING_POSITION >= 0) {
							column.setFileStartingPosition(getCellString(row.getCell(excelHelper.FILE_STARTING_POSITION, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column Class
						if (excelHelper.COLUMN_CLASS >= 0) {
							column.setColumnClass(getCellString(row.getCell(excelHelper.COLUMN_CLASS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Column Alias
						if (excelHelper.COLUMN_ALIAS >= 0) {
							column.setColumnAlias(getCellString(row.getCell(excelHelper.COLUMN_ALIAS, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Business Key Flag
						if (excelHelper.BUSINESS_KEY_FLAG >= 0) {
							column.setBusinessKeyFlag(getCellString(row.getCell(excelHelper.BUSINESS_KEY_FLAG, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)));
						}
	
						// Insert Order
						if (excelHelper.INSERT_ORDER >= 0) {
							column.setInsertOrder(ApplicationUtil.parseInt(getCellString(row.getCell(excelHelper.INSERT_ORDER, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK)),0));
						}
	
						// Set on every column that reaches this point, so each column carries
						// ENTITY_ELEMENT, or FIELD in an ETL environment.
						column.setEntityBaseType(entityBaseType);
					}
				}
	
			} catch (IOException e) {
				logger.error("Exception occured in method: loadEnvironment with systemId : " + ApplicationUtil.replaceCLRFString(String.valueOf(systemId)) + ", Environment Name : " + ApplicationUtil.replaceCLRFString(environmentName), e);
			} catch (Exception e) {
				logger.error("Exception occured in method: loadEnvironment with systemId : " + ApplicationUtil.replaceCLRFString(String.valueOf(systemId)) + ", Environment Name : " + ApplicationUtil.replaceCLRFString(environmentName),e);
			}
		}
		return environment;
	}
	
	// Reads a workbook of named sheets into the environment: Table Fields first, then Column
	// Fields only when duplicateCheck is false, and Column Valid Values and Column Indexes only if
	// Column Fields yielded at least one row. Header text, not position, decides where each value
	// goes; headers outside the known sets become extended properties shaped by the optional Ext
	// Prop Config sheets. Later sheets attach only to tables created from Table Fields in this
	// call, and the combined validation result is stored under IS_ENV_VALID.
	private static DBEnvironment loadAdvancedTemplate(DBEnvironment environment, String environmentType,String userName,String excelFilePath,boolean duplicateCheck,List tableNames){

		String tableFieldsSheetName = "Table Fields";
		String columnFieldsSheetName = "Column Fields";
		String columnValidValuesSheetName = "Column Valid Values";
		String columnExtPropConfigSheetName = "Column Ext Prop Config";
		String tableExtPropConfigSheetName = "Table Ext Prop Config";
		String ValidValuesExtPropConfigSheetName = "Valid Values Ext Prop Config";
		String ColumnIndexesSheetName = "Column Indexes";
		// Tables created from Table Fields, keyed by upper-cased name; the column, valid-value and
		// index sheets find their tables only through this map, so their table names match without
		// regard to case.
		HashMap<String,DBTable> tableMap = new HashMap<>();

		RequestStatus requestStatus = new RequestStatus<>();
		// Each flag starts true and is re-read only while still true, so the first failing table,
		// column, valid value or index latches its flag false for the rest of the import; the four
		// are combined with AND at the end.
		boolean isValidCodeValue = true;
		boolean isValidTable = true;
		boolean isValidColumn = true;
		boolean isValidColumnIndexes = true;
		List<String> searchNames = ApplicationUtil.convertListToLowerCase(tableNames);
		DBEnvironment dbEnvironment = environment;

		try (InputStream inputStream = Files.newInputStream(SaferFile.getInstance(excelFilePath).toPath()); 
				Workbook workbook = WorkbookFactory.create(inputStream)) {
	
			String createdBy = userName;
			String lastModifiedBy = userName;
			Calendar createdDateTime = Calendar.getInstance();
			Calendar lastModifiedDateTime = createdDateTime;
	
			// Table Fields
			boolean acceptNullValueTFields = true;
			// Empty extended-property values are kept by default. A config sheet row whose FIELD
			// is ACCEPT_EMPTY_EXTENDED_VALUE sets the switch for its own level from its TYPE cell,
			// so tables, columns and valid values each have their own switch.
			boolean acceptNullValueCFields = true;
			boolean acceptNullValueVFields = true;
	
			// rowNum counts rows handed out by each iterator and is reset before each sheet; the
			// row at count 0 is skipped as the header, while the header texts come from
			// readHeaderRow, which reads sheet row 0.
			int rowNum = 0;
			Sheet sheet;
	
			if((sheet = workbook.getSheet(tableFieldsSheetName)) != null) {
	
				sheet = ApplicationUtil.removeEmptyRows(sheet);
	
				Sheet tabExtPropConfigSheet = workbook.getSheet(tableExtPropConfigSheetName);
				// Maps an extended-property header to the UI type name given in the config sheet;
				// headers with no entry fall back to Text Box when the properties are built.
				Map<String, String> tableFieldsUIType = new HashMap<>();
	
				if(tabExtPropConfigSheet != null) {
					final String colNull = "ACCEPT_EMPTY_EXTENDED_VALUE";
	
					Iterator<Row> tabExt = ApplicationUtil.removeEmptyRows(tabExtPropConfigSheet).iterator();
					// The config sheet is used only if its header row has both FIELD and TYPE;
					// otherwise it is ignored entirely, including any ACCEPT_EMPTY_EXTENDED_VALUE
					// row.
					ArrayList<String> tExtConfValues = readHeaderRow(workbook, workbook.getSheetIndex(tableExtPropConfigSheetName));
	
					if(tExtConfValues.indexOf("FIELD") >= 0 && tExtConfValues.indexOf("TYPE") >= 0) {
						while (tabExt.hasNext()) {
							Row row = tabExt.next();
							if(rowNum != 0) {
								String stringCellValue;
								ArrayList<String> values = readRowValues(row);
						
								// readRowValues stops at the row's last defined cell, so a short
								// row may lack the FIELD or TYPE entry; such rows are skipped
								// instead of being read out of range.
								if(values.size() > tExtConfValues.indexOf("FIELD")) {
									String tableField = (stringCellValue = values.get(tExtConfValues.indexOf("FIELD"))) != null ? stringCellValue.trim() : "";
							
									if(values.size() > tExtConfValues.indexOf("TYPE")) {
										stringCellValue = values.get(tExtConfValues.indexOf("TYPE"));
										String type = stringCellValue != null ? stringCellValue.trim() : "";
										// The reserved field name is a switch, not a property:
										// FIELD ACCEPT_EMPTY_EXTENDED_VALUE with TYPE false makes
										// blank table values be dropped. Any other FIELD maps to
										// its trimmed TYPE, and a later row for the same FIELD
										// replaces the earlier one.
										if(colNull.equals(tableField)){
											acceptNullValueTFields = ApplicationUtil.parseBoolean(type);
										} else if(values.size() > tExtConfValues.indexOf("FIELD")) {
											tableFieldsUIType.put(tableField, type);
										}
									}
								}
	
							}
							rowNum++;
						}
					}
				}
				rowNum = 0;
	
				Iterator<Row> tabValuesIterator = sheet.iterator();
	
				// Header texts of the Table Fields sheet by position; every data row is read
				// against this one list, so each value is identified by the header above it.
				ArrayList<String> tExtraFields = readHeaderRow(workbook, workbook.getSheetIndex(tableFieldsSheetName));
				int tFieldsSize = 0;
				String tableName = "";
	
				// Order counters for extended properties and their option children run across the
				// whole sheet, not per table: two tables with two properties each get orders 1, 2
				// and 3, 4.
				int jointablePosition = 1;
				int attachablePosition = 1;
				// Ten labels looked up for the user's language. A header equal to one of them
				// fills the matching user-defined slot instead of becoming an extended property,
				// so the sheet has to use the labels of the importing user's language.
				LinkedHashSet<String> exludeUserDefineHeaders = new LinkedHashSet<>(Arrays.asList(LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud1"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud2"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud3"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud4"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud5"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud6"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud7"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud8"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud9"),
						LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.tabsflexfdsud10")));
	
	
				while (tabValuesIterator.hasNext()) {
					Row row = tabValuesIterator.next();
					if(rowNum != 0) {
						ArrayList<String> values = readRowValues(row);
						String existence = "";
						tFieldsSize = tExtraFields.size();
						int tableNamePosition = 0;
						// TABLE_NAME must be a header; without it the loop stops at the first data
						// row and no table is read from this sheet.
						if((tableNamePosition = tExtraFields.indexOf("TABLE_NAME")) < 0) { 
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("TABLE_NAME Column does not exists in " + tableFieldsSheetName);
							break;
						}
						// Rows too short to reach the TABLE_NAME cell, or with a blank name there,
						// are skipped without any status.
						if(values.size() <= tableNamePosition ) {continue; }
						String stringCellValue = null;
						tableName = (stringCellValue = values.get(tableNamePosition)) != null ? stringCellValue.trim() : "";
						if(tableName.length() == 0) {
							continue;
						} 
						// The name splits at the first dot: sales.orders gives schema sales and
						// name orders, a.b.c gives schema a and name b.c, and a name without a dot
						// has an empty schema.
						String schema = tableName.indexOf('.') != -1 ? tableName.substring(0, tableName.indexOf('.')) : "";
						String nonSchemaTableName = tableName.indexOf('.') != -1 ? tableName.substring(tableName.indexOf('.')+1) : tableName;
						// In duplicate mode a table is marked as existing when the list holds
						// either its full lower-cased name or its name without the schema; the
						// table is loaded either way.
						if(duplicateCheck && tableNames != null && ((duplicateCheck ? (searchNames.contains(tableName.toLowerCase()) || searchNames.contains(nonSchemaTableName.toLowerCase()))
								: isInFilterList(searchNames, nonSchemaTableName, schema, ""))))
						{
							existence = "checked=\"1\" ";
						}
						// In filter mode, rows for tables that isInFilterList does not find are
						// skipped before any object is built.
						if(!duplicateCheck && tableNames != null && !isInFilterList(searchNames, nonSchemaTableName, schema, "")) {
							continue;
						}
						// A new table is recorded in tableMap under its upper-cased name and
						// flagged as new, so the schema registration below runs once per table; a
						// later row with the same name reuses the existing object.
						DBTable dbTable = dbEnvironment.getTable(tableName);
						boolean newTable = false;
						if(dbTable == null) {
							dbTable = new DBTable(tableName);
							dbTable.setCreatedBy(createdBy);
							dbTable.setCreatedDateTime(createdDateTime);
							dbTable.setLastModifiedBy(lastModifiedBy);
							dbTable.setLastModifiedDateTime(lastModifiedDateTime);
							dbTable.setExistence(existence);
							tableMap.put(tableName.toUpperCase(), dbTable);
							newTable = true;
						}
						// The row number lets generateStyledErrorExcel put the table's status in
						// this row; a later row for the same table moves it there.
						dbTable.setUserData(row.getRowNum());
						// Each row first resets the type to TABLE, and a TABLE_TYPE cell may then
						// replace it through valueOf, which needs the exact enum constant name.
						// Any other text, blank included, throws, and the outer catch ends the
						// import with IS_ENV_VALID false.
						dbTable.setTableType(DBTable.TableType.TABLE);
	
						// Every header position is visited, so positions past the end of a short
						// row yield an empty value that still reaches the setter or property
						// below.
						for(int rowCellIndex = 0; rowCellIndex < tFieldsSize; rowCellIndex ++) {
							String value = "";
	
							String headerValue = tExtraFields.get(rowCellIndex).trim();
	
							if(values.size() > rowCellIndex) {
								value = values.get(rowCellIndex) == null ? "" :  values.get(rowCellIndex).trim();
							}
	
							// The first label equal to the header wins, so if two of the ten keys
							// resolve to the same label only the lower-numbered slot is filled.
							if(exludeUserDefineHeaders.contains(headerValue)) {
								if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud1"))) {
									dbTable.setUserDefined1(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud2"))) {
									dbTable.setUserDefined2(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud3"))) {
									dbTable.setUserDefined3(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud4"))) {
									dbTable.setUserDefined4(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud5"))) {
									dbTable.setUserDefined5(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud6"))) {
									dbTable.setUserDefined6(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud7"))) {
									dbTable.setUserDefined7(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud8"))) {
									dbTable.setUserDefined8(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud9"))) {
									dbTable.setUserDefined9(value);
								} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.tabsflexfdsud10"))) {
									dbTable.setUserDefined10(value);
								}
							} else if(ApplicationConstants.METADATA_EXCEL_TABLE_HEADER_EX_U.contains(headerValue)) {
								// A header that is in the constant set but has no case here is
								// dropped by the default branch instead of becoming an extended
								// property.
								switch (headerValue) {
									case "DEFINITION" : dbTable.setTableDefinition(value);
										break;
									case "COMMENTS" : dbTable.setTableComments(value);
										break;
									case "LOGICAL_NAME" : dbTable.setLogicalTableName(value);
										break;
									case "EXPANDED_LOGICAL_NAME" : dbTable.setExpandedLogicalName(value);
										break;
									case "ASSOCIATED_BUSINESS_TERM" : dbTable.setAssociatedBusinessTerm(value);
										break;
									// Stored as Y or N according to ApplicationUtil.parseBoolean,
									// not as the raw cell text.
									case "USED_IN_GAP_ANALYSIS" : dbTable.setUsedInGapAnalysis((value != null) && ApplicationUtil.parseBoolean(value) ? "Y" : "N");
										break;
									case "FILE_TYPE" : dbTable.setFileType(value);
										break;
									case "FILE_LOCATION" : dbTable.setFileLocation(value);
										break;
									case "BUSINESS_ENTITY_TYPE" : dbTable.setBusinessEntityType(value);
										break;
									case "CLASS" : dbTable.setTableClass(value);
										break;
									case "ALIAS" : dbTable.setTableAlias(value);
										break;
									case "TABLE_TYPE" : dbTable.setTableType(DBTable.TableType.valueOf(value));
										break;
									default : 
										break;
								}
							} else { 
								
								// Any other header becomes an extended property keyed by its own
								// text. When empties are not accepted, a blank cell adds nothing,
								// so the property is absent instead of empty.
								if(!acceptNullValueTFields && "".equals(value.trim())){
									continue;
								}
								 
								String uiType = tableFieldsUIType.get(headerValue) == null ? "Text Box" : tableFieldsUIType.get(headerValue);
								 
								KeyValue extendedProperty = new KeyValue();
								extendedProperty.setKey(headerValue);
								extendedProperty.setValue(value);
								extendedProperty.setOrder(jointablePosition++);
								extendedProperty.setUIType(ExtendedProperty.UIType.getType(uiType));
								extendedProperty.setDisplayPolicy(KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
								extendedProperty.setPublished(true);
								extendedProperty.setVisibility(1);
	
								// For Combo Box, Radio and List types the cell text is split on
								// newlines and each non-blank option becomes a child KeyValue
								// whose parent key is a slash followed by the header. Options
								// written in red make up the default, joined by newlines: a cell
								// holding Low, Medium and High with High in red gives three
								// children and the value High.
								if("Combo Box".equalsIgnoreCase(extendedProperty.getUIType().toString())
										|| "Radio".equalsIgnoreCase(extendedProperty.getUIType().toString())
										|| "List".equalsIgnoreCase(extendedProperty.getUIType().toString())
										) {
									 
									String enumValue =(values.size()>rowCellIndex ? (values.get(rowCellIndex) != null ? values.get(rowCellIndex) : "") : "");
									 
									String[] optionValues=enumValue.split("\n");
									 
									// The cell is read again as rich text so each option's font
									// can be checked. The cast assumes an XSSF workbook, and a
									// cell that cannot give a rich string throws into the outer
									// catch.
									if(row.getCell(rowCellIndex) != null) {
										XSSFRichTextString richTextString = (XSSFRichTextString) row.getCell(rowCellIndex).getRichStringCellValue();
										String fullString = richTextString.toString();
										 
										StringBuilder defaultValue = new StringBuilder();
										 
										for(String option: optionValues) {
											if(!StringUtils.isBlank(option)) {
												// indexOf finds the first occurrence, so an option
												// that also appears inside earlier text, such as Hi
												// after High, is judged by the font of that earlier
												// text.
												int startIndex =  fullString.indexOf(option);
												XSSFFont font =  richTextString.getFontAtIndex(startIndex);
											
												// options written in red are the default values
												if(font != null && ApplicationUtil.findRedFromRGB(font.getXSSFColor()))
												{
													if(defaultValue.length() > 0) {
														defaultValue.append("\n");
													}
													defaultValue.append(option.trim());
												}
		
												KeyValue childProperty = new KeyValue();
	 
												childProperty.setValue(option.trim());
												childProperty.setKey(option.trim());
												childProperty.setOrder(attachablePosition++);
												childProperty.setParentKey("/"+extendedProperty.getKey());
												childProperty.setUIType(ExtendedProperty.UIType.TEXTBOX);
												childProperty.setDisplayPolicy(KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
												childProperty.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
												childProperty.setPublished(true);
												childProperty.setVisibility(1);
												extendedProperty.addKeyValue(childProperty);
	 
											}
										}

										// The property value is replaced by the red options alone,
										// so with no red option it becomes empty even though every
										// option is kept as a child.
										extendedProperty.setValue(defaultValue.toString());
									}
								}

								dbTable.addExtendedProperty(extendedProperty);
							}
						}
                                                                        
						// For ETL environments only component tables are validated and added
						if (("ETL" == environmentType && dbTable.getTableType() == DBTable.TableType.COMPONENT) || !"ETL".equals(environmentType) ||
								dbTable.getTableType() == DBTable.TableType.COMPONENT) {
							// A table this condition leaves out is neither validated nor added to
							// a schema, yet it stays in tableMap, so the later sheets can still
							// attach columns and codes to it.
							validateTable(dbTable);
							if(newTable) {
								// Only the row that created the table registers it, so each table
								// is added to a schema once.
								environment.addSchema(dbTable.getSchemaName() != null && dbTable.getSchemaName().trim() != "" ? dbTable.getSchemaName() : "DefaultSchema", dbTable);
							}
							if (isValidTable) {
								isValidTable = dbTable.getDBOperationHelper().isSuccessful();
							}
						}
					}
									
					rowNum++;
				}  
			}
	
			// Column Fields
			if(!duplicateCheck) {
	
				// Column, valid-value and index sheets are read only when duplicateCheck is false.
				// Resetting rowNum here means a missing Column Fields sheet leaves it at 0, which
				// skips the valid-value and index sheets below.
				sheet = workbook.getSheet(columnFieldsSheetName);
				rowNum = 0;
	
				if(sheet != null) {
					Sheet cExtPropConfigSheet = workbook.getSheet(columnExtPropConfigSheetName);
	
					Map<String, String> columnFieldsUIType = new HashMap<>();
	
					if(cExtPropConfigSheet != null) {
						final String colNull = "ACCEPT_EMPTY_EXTENDED_VALUE";
	
						// Same FIELD and TYPE handling as the table config sheet, filling the
						// column-level UI types and empty-value switch.
						Iterator<Row> colExt = ApplicationUtil.removeEmptyRows(cExtPropConfigSheet).rowIterator();
						ArrayList<String> cExtConfValues = readHeaderRow(workbook, workbook.getSheetIndex(columnExtPropConfigSheetName));
	
						if(cExtConfValues.indexOf("FIELD") >= 0 && cExtConfValues.indexOf("TYPE") >= 0 ) {
							while(colExt.hasNext()) {
								Row row = colExt.next();
								if(rowNum != 0) {
									ArrayList<String> values = readRowValues(row);
									String stringCellValue;
									if(values.size() > cExtConfValues.indexOf("FIELD")) {
										String columnField = (stringCellValue =  values.get(cExtConfValues.indexOf("FIELD"))) != null ? stringCellValue.trim() : "";
	
										if(values.size() > cExtConfValues.indexOf("TYPE")) {
											stringCellValue = values.get(cExtConfValues.indexOf("TYPE"));
											String type = stringCellValue != null ? stringCellValue.trim() : "";
											if(colNull.equals(columnField)){
												acceptNullValueCFields = ApplicationUtil.parseBoolean(type);
											} else if(values.size() > cExtConfValues.indexOf("FIELD")) {
												columnFieldsUIType.put(columnField, type);
											}
										}
									}
								}
								rowNum++;
							}
						}
					}
					rowNum = 0;
	
					// Column property order counters also run across every column in the sheet
					// instead of restarting per column.
					int columnMapPosition=1;
					int columnAttachablePosition=1;
					Iterator<Row> colValuesIterator = ApplicationUtil.removeEmptyRows(sheet).rowIterator();

					ArrayList<String> cExtFields = readHeaderRow(workbook, workbook.getSheetIndex(columnFieldsSheetName));

					LinkedHashSet<String> exludeColHeaders = new LinkedHashSet<>(Arrays.asList(LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud1"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud2"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud3"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud4"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud5"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud6"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud7"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud8"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud9"),
							LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.colsflexfdsud10")));

					while (colValuesIterator.hasNext()) {
						Row row = colValuesIterator.next();
						if(rowNum != 0) {
							ArrayList<String> values = readRowValues(row);
							int cExtFieldSize = cExtFields.size();
							int tableNamePosition = 0;
							// TABLE_NAME and COLUMN_NAME must both be headers, or the loop stops
							// at the first data row and no column is read from this sheet.
							if((tableNamePosition  = cExtFields.indexOf("TABLE_NAME")) < 0) {
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage("TABLE_NAME Column does not exists in " + tableFieldsSheetName);
								break;
							}
							if(values.size() <= tableNamePosition) { continue; }
							int columnNamePosition = 0;
							if((columnNamePosition  = cExtFields.indexOf("COLUMN_NAME")) < 0) {
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage("COLUMN_NAME Column does not exists in " + tableFieldsSheetName);
								break;
							}
							if(values.size() <= columnNamePosition) { continue; }
							String stringCellValue;
							String tableName = (stringCellValue = values.get(tableNamePosition)) != null ? stringCellValue.trim() : "";
							String columnName = (stringCellValue = values.get(columnNamePosition)) != null ? stringCellValue.trim() : "";
							// Columns attach only to tables created from Table Fields in this
							// call; a row naming any other table, or one filtered out there, is
							// skipped.
							DBTable dbTable = tableMap.get(tableName.toUpperCase());
							if (dbTable == null) {
								continue;
							}
							// Rows with a blank column name are skipped without creating a column
							// or a status.
							if(columnName.length() > 0) {
								Map<String, DBColumn> codeMap = dbTable.getColumnMap();
								// An upper-cased copy of the column map is built for each row so
								// names match without regard to case. Collectors.toMap throws if
								// two existing columns differ only in case, and the outer catch
								// then ends the import.
								DBColumn dbColumn = codeMap.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue())).get(columnName.toUpperCase());
								if(dbColumn == null) {
									dbColumn = new DBColumn(columnName);
									dbColumn.setCreatedBy(createdBy);
									dbColumn.setCreatedDatetime(createdDateTime);
									dbColumn.setLastModifiedBy(lastModifiedBy);
									dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
									// New columns point back to their table, and columns of
									// COMPONENT tables become FIELD entities.
									dbColumn.setTable(dbTable);
									if(dbTable.getTableType() == DBTable.TableType.COMPONENT) {
										dbColumn.setEntityBaseType(DBTable.EntityBaseType.FIELD);
									}
									dbTable.addColumn(dbColumn);
								}
								// Insert order is the table's column count at this moment: a
								// table's first three distinct columns get 1, 2 and 3, while a
								// repeated row for the first column later gives it whatever the
								// count is then.
								dbColumn.setUserData(row.getRowNum());
								dbColumn.setInsertOrder(dbTable.getColumnMap().size());

								for(int rowCellIndex = 0; rowCellIndex < cExtFieldSize; rowCellIndex ++) {
									String value = "";
									String headerValue = cExtFields.get(rowCellIndex).trim();
														
									if(values.size()>rowCellIndex) {
										value = values.get(rowCellIndex) == null ? "" : values.get(rowCellIndex).trim();
									}
									// The raw cell is kept for the number-aware attributes; the
									// missing-cell policy means it is never null, so a blank cell
									// falls to the empty-string branch.
									Cell currentCell = row.getCell(rowCellIndex, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
							
									if(exludeColHeaders.contains(headerValue)) {
										if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud1"))) {
											dbColumn.setUserDefined1(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud2"))) {
											dbColumn.setUserDefined2(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud3"))) {
											dbColumn.setUserDefined3(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud4"))) {
											dbColumn.setUserDefined4(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud5"))) {
											dbColumn.setUserDefined5(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud6"))) {
											dbColumn.setUserDefined6(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud7"))) {
											dbColumn.setUserDefined7(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud8"))) {
											dbColumn.setUserDefined8(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud9"))) {
											dbColumn.setUserDefined9(value);
										} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.colsflexfdsud10"))) {
											dbColumn.setUserDefined10(value);
										}
									} else if(ApplicationConstants.METADATA_EXCEL_COLUMN_HEADER_EX_U.contains(headerValue)) {
										switch (headerValue) {
											case "DEFINITION" : dbColumn.setDefinition(value);
												break;
											case "COMMENTS" : dbColumn.setColumnComments(value);
												break;
											case "LOGICAL_NAME" : dbColumn.setLogicalColumnName(value);
												break;
											case "EXPANDED_LOGICAL_NAME" : dbColumn.setExpandedLogicalName(value);
												break;
											case "ASSOCIATED_BUSINESS_TERM" : dbColumn.setAssociatedBusinessTerm(value);
												break;
											case "DATATYPE" : dbColumn.setDatatype(value);
												break;
											case "DATA_DOMAIN" : dbColumn.setDataDomain(value);
												break;
											// A numeric cell is truncated to an int, so 8.75
											// becomes 8; text goes through getCellString; anything
											// else gives an empty string. Precision, minimum,
											// maximum and scale below use the same rule.
											case "LENGTH" : 
												if((currentCell != null) && currentCell.getCellType() == CellType.NUMERIC) {
													dbColumn.setLength("" + (int)currentCell.getNumericCellValue());
												} else if ((currentCell != null) && currentCell.getCellType() == CellType.STRING) {
													dbColumn.setLength(getCellString(currentCell));
												} else {
													dbColumn.setLength("");
												}
												break;
											case "PRECISION" : 
												if((currentCell != null) && currentCell.getCellType() == CellType.NUMERIC) {
													dbColumn.setPrecision("" + (int)currentCell.getNumericCellValue());
												} else if ((currentCell != null) && currentCell.getCellType() == CellType.STRING) {
													dbColumn.setPrecision(getCellString(currentCell));
												} else {
													dbColumn.setPrecision("");
												}
												break;
											case "DB_DEFAULT_VALUE" : dbColumn.setDBDefaultValue(value);
												break;
											case "ETL_DEFAULT_VALUE" : dbColumn.setETLDefaultValue(value);
												break;
											case "IDENTITY_FLAG" : dbColumn.setIdentityFlag(value != null && ApplicationUtil.parseBoolean(value) );
												break;
											case "NULLABLE_FLAG" : dbColumn.setNullableFlag(value != null && ApplicationUtil.parseBoolean(value) );
												break;
											case "MIN_VALUE" : 
												if((currentCell != null) && currentCell.getCellType() == CellType.NUMERIC) {
													dbColumn.setMinimumValue("" + (int)currentCell.getNumericCellValue());
												} else if ((currentCell != null) && currentCell.getCellType() == CellType.STRING) {
													dbColumn.setMinimumValue(getCellString(currentCell));
												} else {
													dbColumn.setMinimumValue("");
												}
												break;
											case "MAX_VALUE" : 
												if((currentCell != null) && currentCell.getCellType() == CellType.NUMERIC) {
													dbColumn.setMaximumValue("" + (int)currentCell.getNumericCellValue());
												} else if ((currentCell != null) && currentCell.getCellType() == CellType.STRING) {
													dbColumn.setMaximumValue(getCellString(currentCell));
												} else {
													dbColumn.setMaximumValue("");
												}
												break;
											case "PERCENT_NULL_VALUE" : dbColumn.setPercentNullValue(value);
												break;
											case "SCALE" : 
												if((currentCell != null) && currentCell.getCellType() == CellType.NUMERIC) {
													dbColumn.setScale("" + (int)currentCell.getNumericCellValue());
												} else if ((currentCell != null) && currentCell.getCellType() == CellType.STRING) {
													dbColumn.setScale(getCellString(currentCell));
												} else {
													dbColumn.setScale("");
												}
												break;
											case "PRIMARY_KEY_FLAG" : dbColumn.setPrimaryKeyFlag(value != null && ApplicationUtil.parseBoolean(value));
												break;

											case "NATURAL_KEY_FLAG" : dbColumn.setNaturalKeyFlag(value != null && ApplicationUtil.parseBoolean(value) );
												break;

											case "FOREIGN_KEY_FLAG" : dbColumn.setForeignKeyFlag(value != null && ApplicationUtil.parseBoolean(value));
												break;
											case "FK_TABLE_NAME" : dbColumn.setForeignKeyTableName(value);
												break;
											case "FK_COLUMN_NAME" : dbColumn.setForeignKeyColumnName(value);
												break;
											case "USED_IN_GAP_ANALYSIS" : dbColumn.setUsedInGapAnalysis((value != null) && ApplicationUtil.parseBoolean(value) ? "Y" : "N");
												break;
											case "FILE_STARTING_POSITION" : dbColumn.setFileStartingPosition(value);
												break;
											case "CLASS" : dbColumn.setColumnClass(value);
												break;
											case "ALIAS" : dbColumn.setColumnAlias(value);
												break;
											// Unlike the single-sheet loader, the business key
											// flag is stored here as Y or N instead of the raw
											// text.
											case "BUSINESS_KEY_FLAG" : dbColumn.setBusinessKeyFlag((value != null) && ApplicationUtil.parseBoolean(value) ? "Y" : "N");
												break;
											default : 
												break;
										}
									} 
									//DBColumn extra properties
									else { 
										// Other headers become column extended properties,
										// following the same empty-value, UI-type and red-default
										// rules as table properties.
										if(!acceptNullValueCFields && "".equals(value.trim())) {
											continue;
										}

										String uiType = columnFieldsUIType.get(headerValue) == null ? "Text Box" : columnFieldsUIType.get(headerValue);
										KeyValue extendedProperty = new KeyValue();

										extendedProperty.setKey(headerValue);
										extendedProperty.setValue(value);
										extendedProperty.setOrder(columnMapPosition++);
										extendedProperty.setUIType(ExtendedProperty.UIType.getType(uiType));
										extendedProperty.setDisplayPolicy(KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
										extendedProperty.setPublished(true);
										extendedProperty.setVisibility(1);
			    	
										if ("Combo Box".equalsIgnoreCase(extendedProperty.getUIType().toString()) || "Radio".equalsIgnoreCase(extendedProperty.getUIType().toString())
											|| "List".equalsIgnoreCase(extendedProperty.getUIType().toString())
										   ) {
											String[] optionValues=(values.size()>rowCellIndex ? (values.get(rowCellIndex) != null ? values.get(rowCellIndex) : "") : "").split("\n");
											if(row.getCell(rowCellIndex) != null) {
												XSSFRichTextString richTextString = (XSSFRichTextString) row.getCell(rowCellIndex).getRichStringCellValue();
												String fullString = richTextString.toString();
			    	 
												StringBuilder defaultValue = new StringBuilder();
			    	 
												for(String option: optionValues) {
													if(!StringUtils.isBlank(option)) {
														int startIndex =  fullString.indexOf(option);
														XSSFFont font =  richTextString.getFontAtIndex(startIndex);
		 		
														if(font != null && ApplicationUtil.findRedFromRGB(font.getXSSFColor()))
														{
															if(defaultValue.length() > 0) {
																defaultValue.append("\n");
															}
															defaultValue.append(option.trim());
														}

														KeyValue childProperty = new KeyValue();
			    						 
														childProperty.setKey(option.trim());
														childProperty.setValue(option.trim());
														childProperty.setOrder(columnAttachablePosition++);
														childProperty.setParentKey("/"+extendedProperty.getKey());
														childProperty.setUIType(ExtendedProperty.UIType.TEXTBOX);
														childProperty.setDisplayPolicy(KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
														childProperty.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
														childProperty.setPublished(true);
														childProperty.setVisibility(1);
														extendedProperty.addKeyValue(childProperty);
													}
												}

												extendedProperty.setValue(defaultValue.toString());
											}
										}        	
										dbColumn.addExtendedProperty(extendedProperty);
									}
								}
								// Validation runs once per row after all its cells are applied, so
								// a repeated column row is validated again with its newest values.
								validateColumn(dbColumn);
								if(isValidColumn) {
									isValidColumn = dbColumn.getDBOperationHelper().isSuccessful();
								}
							}
						}
						rowNum ++;
					}
				}
				// Setting Valid Values
				if(rowNum > 0) {
	
					// Valid values are read only when the Column Fields pass counted at least one
					// row, since they can attach only to columns built there.
					sheet = workbook.getSheet(columnValidValuesSheetName);
					if(sheet != null) {
		
						Sheet codExtPropConfigSheet = workbook.getSheet(ValidValuesExtPropConfigSheetName);
						Map<String, String> codeFieldsUIType = new HashMap<>();
						if(codExtPropConfigSheet != null) {
							rowNum = 0;
	
							final String colNull = "ACCEPT_EMPTY_EXTENDED_VALUE";
	
							Iterator<Row> codExt = ApplicationUtil.removeEmptyRows(codExtPropConfigSheet).rowIterator();
							ArrayList<String> codExtConfValues = readHeaderRow(workbook, workbook.getSheetIndex(ValidValuesExtPropConfigSheetName));
	
							if(codExtConfValues.indexOf("FIELD") >= 0 && codExtConfValues.indexOf("TYPE") >= 0) {
								while (codExt.hasNext()) {
									Row row = codExt.next();
									if(rowNum != 0) {
										ArrayList<String> values = readRowValues(row);
										String stringCellValue;
										if(values.size() > codExtConfValues.indexOf("FIELD")) {
											String codeField = (stringCellValue = values.get(codExtConfValues.indexOf("FIELD"))) != null ? stringCellValue.trim() : "";
	
											if(values.size() > codExtConfValues.indexOf("TYPE")) {
												stringCellValue = values.get(codExtConfValues.indexOf("TYPE"));
												String type = stringCellValue != null ? stringCellValue.trim() : "";
												if(colNull.equals(codeField)){
													acceptNullValueVFields = ApplicationUtil.parseBoolean(type);
												} else if(values.size() > codExtConfValues.indexOf("FIELD")) {
													codeFieldsUIType.put(codeField, type);
												}
											}
										}
										
									}
									rowNum++;
								}
							}
						}
						rowNum = 0;
		    	
						// Localized labels for the ten valid-value user-defined fields, matched
						// the same way as the table and column labels.
						LinkedHashSet<String> excludeCodeHeaders = new LinkedHashSet<>(Arrays.asList(LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield1"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield2"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield3"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield4"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield5"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield6"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield7"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield8"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield9"),
								LanguageUtil.getLangPropertyForUser(userName,"com.ads.cm.userdefinedfield10")));
	
	
						Iterator<Row> codValuesIterator = ApplicationUtil.removeEmptyRows(sheet).rowIterator();
					
						ArrayList<String> cdExtFields = readHeaderRow(workbook, workbook.getSheetIndex(columnValidValuesSheetName));
						while (codValuesIterator.hasNext()) {
							Row row = codValuesIterator.next();
							if(rowNum != 0) {
								ArrayList<String> values = readRowValues(row);
								int cExtFieldSize = cdExtFields.size();
								DBColumn dbColumn = null;
								int tableNamePosition = 0;
								// TABLE_NAME, COLUMN_NAME and CODE_NAME must all be headers, or
								// the loop stops at the first data row.
								if((tableNamePosition =  cdExtFields.indexOf("TABLE_NAME")) < 0) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("TABLE_NAME Column does not exists in " + columnValidValuesSheetName);
									break;
								}
								if(values.size() <= tableNamePosition) { continue;} 
	
								int columnNamePosition = 0;
								if((columnNamePosition = cdExtFields.indexOf("COLUMN_NAME")) < 0) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("COLUMN_NAME Column does not exists in " + columnValidValuesSheetName);
									break;
								}
								if(values.size() <= columnNamePosition) { continue;}
	
								int codeNamePosition = 0;
								if((codeNamePosition = cdExtFields.indexOf("CODE_NAME")) < 0) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("CODE_NAME Column does not exists in " + columnValidValuesSheetName);
									break;
								}
								if(values.size() <= codeNamePosition) { continue; }
	
								String stringCellValue;
								String tableName = "";
								String columnName = "";
								String codeName = "";
								tableName = (stringCellValue = values.get(tableNamePosition)) != null ? stringCellValue.trim() : "";
								columnName = (stringCellValue = values.get(columnNamePosition)) != null ? stringCellValue.trim() : "";
								codeName = (stringCellValue =values.get(codeNamePosition)) != null ? stringCellValue.trim() : "";
				
								// A code attaches only to a column already built from Column
								// Fields, found by table and column names without regard to case;
								// any other row is skipped.
								DBTable dbTable = tableMap.get(tableName.toUpperCase());
	
								if(dbTable == null) {
									continue;
								}
	
								Map<String, DBColumn> codeMap = dbTable.getColumnMap();
								dbColumn = codeMap.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue())).get(columnName.toUpperCase());
	
								if(dbColumn == null) {
									continue;
								} 
	
								// The row number stays on the code so generateStyledErrorExcel can
								// report this row's status.
								CodeVo code = new CodeVo();
								code.setCodeName(codeName);
								code.setUserData(row.getRowNum());
				
								int codePos = 0;
								// Without a CODE_VALUE header, or when the row ends before that
								// cell, the row is skipped with no status message.
								if((codePos = cdExtFields.indexOf("CODE_VALUE")) < 0) {
									continue;
								}
								if(values.size() <= codePos) { continue; }
	
								// A blank code name drops the row without adding the code, so no
								// status for it appears in the report.
								if(codeName.length() > 0) {
	
									// The value is set from CODE_VALUE up front; the header loop
									// below sets it again from the same cell.
									code.setCodeValue((stringCellValue = values.get(codePos)) != null ? stringCellValue.trim() : "");
				    	
									for(int rowCellIndex = 0; rowCellIndex < cExtFieldSize; rowCellIndex ++){
				    		 
										String headerValue = cdExtFields.get(rowCellIndex);
				    		 
										String value = "";
				    		 
										if(values.size() > rowCellIndex) {
											value = values.get(rowCellIndex) == null ? "" : values.get(rowCellIndex).trim();
										}
				    		 
										if(excludeCodeHeaders.contains(headerValue)) {
											if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield1"))) {
												code.setUserDefinedField1(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield2"))) {
												code.setUserDefinedField2(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield3"))) {
												code.setUserDefinedField3(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield4"))) {
												code.setUserDefinedField4(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield5"))) {
												code.setUserDefinedField5(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield6"))) {
												code.setUserDefinedField6(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield7"))) {
												code.setUserDefinedField7(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield8"))) {
												code.setUserDefinedField8(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield9"))) {
												code.setUserDefinedField9(value);
											} else if (headerValue.equals(LanguageUtil.getLangPropertyForUser(userName, "com.ads.cm.userdefinedfield10"))) {
												code.setUserDefinedField10(value);
											}
										} else if(ApplicationConstants.METADATA_EXCEL_VALID_VALUES_HEADER.contains(headerValue)) {
											switch (headerValue) {
												case "CODE_VALUE" : code.setCodeValue(value);
													// Values over 255 characters are flagged here;
													// validateCodeValue repeats the check and writes the
													// same message.
													if(value.length() > 255) {
														code.getProcessStatus().setRequestSuccess(false);
														code.getProcessStatus().setStatusMessage("Code Value Cannot be more than 255 characters");
													} 
													break;
												case "CODE_DESCRIPTION" : code.setDescription(value);
													break;
												case "START_DATE" : code.setStartDate(value);
													break;
												case "END_DATE" : code.setEndDate(value);
													break;
												default : break;
											}
										} else {
											if(!acceptNullValueVFields && "".equals(value.trim())) {
												continue;
											} 
											String uiType = codeFieldsUIType.get(headerValue) == null ?  "Text Box" : codeFieldsUIType.get(headerValue);
							    	 		 
											KeyValue extendedProperty = new KeyValue();
							    	 		 
											extendedProperty.setKey(headerValue);
											extendedProperty.setValue(value);
											// Valid-value properties get no order, published or
											// visibility settings, unlike table and column ones,
											// and the same holds for their option children.
											extendedProperty.setUIType(ExtendedProperty.UIType.getType(uiType));
											extendedProperty.setDisplayPolicy(KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
							    	 		
											if("Combo Box".equalsIgnoreCase(extendedProperty.getUIType().toString()) || "Radio".equalsIgnoreCase(extendedProperty.getUIType().toString())
													|| "List".equalsIgnoreCase(extendedProperty.getUIType().toString())
													) { 
												String[] optionValues=((values.size()>rowCellIndex)? (values.get(rowCellIndex) != null ? values.get(rowCellIndex) : "") : "").split("\n");
												if(row.getCell(rowCellIndex) != null) {
													XSSFRichTextString richTextString = (XSSFRichTextString) row.getCell(rowCellIndex).getRichStringCellValue();
																	
													String fullString = richTextString.toString();
													
													StringBuilder defaultValue = new StringBuilder();
													
													for(String option: optionValues) {
														if(!StringUtils.isBlank(option)) {
															
															int startIndex =  fullString.indexOf(option);
															XSSFFont font =  richTextString.getFontAtIndex(startIndex);
														
															if(font != null && ApplicationUtil.findRedFromRGB(font.getXSSFColor()))
															{
																if(defaultValue.length() > 0) {
																	defaultValue.append("\n");
																}
																defaultValue.append(option.trim());
															}
						    		 					
															KeyValue childProperty = new KeyValue();
															childProperty.setKey(option.trim());
															childProperty.setValue(option.trim());
															childProperty.setParentKey("/"+extendedProperty.getKey());
															childProperty.setUIType(ExtendedProperty.UIType.TEXTBOX);
															childProperty.setDisplayPolicy(KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
															childProperty.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
															extendedProperty.addKeyValue(childProperty);
						    	 			
														}
													}
													extendedProperty.setValue(defaultValue.toString());
												}
											}
				    	 							 
											code.addExtendedProperty(extendedProperty);
										}
									}
				    	 	 
									// Null fields are replaced with empty strings before the
									// duplicate lookup and validation.
									if(code.getCodeName() == null) {
										code.setCodeName("");
									}
									if(code.getCodeValue() == null) {
										code.setCodeValue("");
									}
									if(code.getSystemEnvName() == null) {
										code.setSystemEnvName("");
									}
									if(code.getSystemName() == null) {
										code.setSystemName("");
									}	  
									// A code whose name and value pair the column already holds is
									// not added again; the new object is still validated, but only
									// codes kept on the column are written back by the report.
									CodeVo codeVo = dbColumn.getCodeValue(codeName,code.getCodeValue());
					    
									if(codeVo == null) {
										dbColumn.addValidValues(code);
									} 
									validateCodeValue(code);
					    
									if(isValidCodeValue) {
										isValidCodeValue = code.getProcessStatus().isRequestSuccess();
									}
								}
							}
							rowNum ++;
						}
					}
		
					// Indexes are read under the same condition as valid values, after Column
					// Fields yielded at least one row.
					sheet = workbook.getSheet(ColumnIndexesSheetName);
					if(sheet != null) {
			
						rowNum = 0;
			
						Iterator<Row> valuesItr = ApplicationUtil.removeEmptyRows(sheet).rowIterator();
						ArrayList<String> tColumnIndexes = readHeaderRow(workbook, workbook.getSheetIndex(ColumnIndexesSheetName));
	
	
						while(valuesItr.hasNext()) {
							Row row = valuesItr.next();
				    
							if(rowNum != 0) {
								ArrayList<String> values = readRowValues(row);
								int tColSize = tColumnIndexes.size();
								int tNamePosition = 0;
								// TABLE_NAME, COLUMN_NAME and NAME must all be headers, or the
								// loop stops at the first data row.
								if((tNamePosition = tColumnIndexes.indexOf("TABLE_NAME")) < 0) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("TABLE_NAME Column does not exists in " + tableFieldsSheetName);
									break;
								}
								if(values.size() <= tNamePosition) { continue; }
				
								int cNamePosition = 0;
								if((cNamePosition = tColumnIndexes.indexOf("COLUMN_NAME")) < 0) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("COLUMN_NAME Column does not exists in " + tableFieldsSheetName);
									break;
								}
								if(values.size() <= cNamePosition) { continue; }
				
								int name = 0;
								if((name = tColumnIndexes.indexOf("NAME")) < 0) {
									requestStatus.setRequestSuccess(false);
									requestStatus.setStatusMessage("NAME Column does not exists in " + tableFieldsSheetName);
									break;
								}
				    	 
								if(values.size() <= name) { continue; }
				
								String tableName = "";
								String indexName = "";
								String columnName = "";
								String stringCellValue;
								tableName = (stringCellValue = values.get(tNamePosition)) != null ? stringCellValue.trim() : "";
								columnName = (stringCellValue = values.get(cNamePosition)) != null ? stringCellValue.trim() : "";
								indexName = (stringCellValue = values.get(name)) != null ? stringCellValue.trim() : "";
			
								// An index row needs a table from Table Fields, one of its columns
								// from Column Fields found without regard to case, and a non-blank
								// index name; otherwise it is skipped.
								DBTable dbTable = tableMap.get(tableName.toUpperCase());
			
								if(dbTable == null) {
									continue;
								}
			
								Map<String, DBColumn> cMap = dbTable.getColumnMap();
								DBColumn dbcolumn =  cMap.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().toUpperCase(), e -> e.getValue())).get(columnName.toUpperCase());
			
								if(dbcolumn == null) {
									continue;
								}
			    	 
								if(indexName.length() == 0) { continue;}
			    	 
								// Rows sharing an index name on the same table reuse one DBIndex,
								// and each row adds one DBIndexColumn for its column, so three
								// rows named IX_A build a three-column index.
								DBIndex dbIndex = dbTable.getColumnIndex(indexName);
								DBIndexColumn ic = new DBIndexColumn();
								ic.setColumn(dbcolumn);
			
								if(dbIndex == null) {
									dbIndex = new DBIndex();
									dbIndex.setName(indexName);
								}
			
								dbTable.addColumnIndex(dbIndex);
								dbIndex.addIndexColumn(ic);
								// The index keeps the row number of its last row, so the report
								// writes the index status there.
								dbIndex.setUserData(row.getRowNum());
			
								for(int index = 0; index < tColSize; index ++) {
									String tColValue = tColumnIndexes.get(index);
									String value = "";
					    	
									if(values.size() > index) {
										value = values.get(index) == null ? "" : values.get(index).trim();
									}
					    	
									// TYPE, OWNER and UNIQUENESS describe the whole index and are
									// overwritten by each of its rows, while SORT_ORDER and
									// ORDINAL_POSITION belong to this row's index column.
									if(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER.contains(tColValue)) {
										switch (tColValue){
											case "TYPE" : dbIndex.setType(value);
												break;
											case "OWNER" : dbIndex.setOwner(value);
												break;
											case "UNIQUENESS" : dbIndex.setUniqueness(value);
												break;
											case "SORT_ORDER" : ic.setSortOrder(value);
												break;
											case "ORDINAL_POSITION" : ic.setOrdinalPosition(ApplicationUtil.parseInteger(value));
												break;
											default : 
												break;
										}
									}
								}
			
								validateIndex(dbIndex);
	
								if(isValidColumnIndexes) {
									// Index validity is read from the index's helper, which
									// validateIndex writes to.
									isValidColumnIndexes = dbIndex.getDBOperationHelper().isSuccessful();
								}
							}
							rowNum ++;
						}
					}
				}
			}
				
		} catch (Exception e) {
			// Objects built before the failure stay in the environment and are returned with it.
			logger.error("Exception Occured ", e);
			isValidTable = false;
		} finally {
			// The finally block always records IS_ENV_VALID, even after an exception. An
			// exception marks the environment as not valid.
			HashMap<String,Object> envUserData = (HashMap<String,Object>)environment.getUserData();
			// Existing user data is kept and extended; it has to be a HashMap for the cast above
			// to succeed.
			if(envUserData == null) {
				envUserData = new HashMap<>();
			}
			envUserData.put("IS_ENV_VALID", isValidTable && isValidColumn && isValidCodeValue && isValidColumnIndexes);
			environment.setUserData(envUserData);
		}
		
		return environment;
	}
	// Tests the display forms a table may take in the lower-cased selection list. For orders in
	// schema sales with an empty owner it accepts orders (sales), orders (sales)(view), orders
	// (sales)()(synonym) and the bare orders; with no schema it accepts orders, orders (view), and
	// orders () because the empty schema is not DefaultSchema. Only the candidates are
	// lower-cased, so the list must already be lower-case.
	private static boolean isInFilterList(Collection<String> searchNames, String nonSchemaTableName, String schema,String owner) {
		if( searchNames.contains(("".equals(schema) ? nonSchemaTableName : nonSchemaTableName + " ("+schema+")").toLowerCase())
				|| searchNames.contains(("".equals(schema) ? nonSchemaTableName : nonSchemaTableName + " ("+schema+")"+"(VIEW)").toLowerCase())
				|| searchNames.contains(("".equals(schema) ? nonSchemaTableName+" (VIEW)" : nonSchemaTableName).toLowerCase())
				|| searchNames.contains(("".equals(schema) ? nonSchemaTableName : nonSchemaTableName + " ("+schema+")"+"("+owner+")(SYNONYM)").toLowerCase())
				|| searchNames.contains(("DefaultSchema".equalsIgnoreCase(schema) ? nonSchemaTableName : nonSchemaTableName + " ("+schema+")").toLowerCase())
				|| searchNames.contains(("DefaultSchema".equalsIgnoreCase(schema) ? nonSchemaTableName+"(VIEW)" : nonSchemaTableName).toLowerCase())
				|| searchNames.contains(("DefaultSchema".equalsIgnoreCase(schema) ? nonSchemaTableName+" (VIEW)" : nonSchemaTableName).toLowerCase())
				|| searchNames.contains(("DefaultSchema".equalsIgnoreCase(schema) ? nonSchemaTableName+" ("+owner+")(SYNONYM)" : nonSchemaTableName).toLowerCase())
			) {
			return true;
		}else {
			return false;
		}
	}
	// Writes a status column into a copy of a single-sheet import workbook. On the copy's first
	// sheet it puts colLabel in a new header cell and, for every column of every table in the
	// environment, either successMessage or errorPrefix plus the helper's message in the row
	// recorded as that column's user data. Failures after the path check are logged, not thrown.
	public static void generateErrorExcel(String excelPath, String saveExcelPath, DBEnvironment environment, String colLabel, String successMessage, String errorPrefix) {

		if (saveExcelPath == null) {
			// The check runs before any file is opened, so a null target fails the call instead of
			// being logged.
			throw new RuntimeException("Missing Excel Path to save");
		} else {
	
			try (InputStream inputStream = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(excelPath)).toPath())) {
	
				try (Workbook workbook = WorkbookFactory.create(inputStream)) {
					
					try(OutputStream out = Files.newOutputStream(SaferFile.getInstance(saveExcelPath).toPath())) {
	
						// Writing the unchanged workbook first means the target file exists before
						// it is reopened below for annotation.
						workbook.write(out);
	
					}
	
					
					try (InputStream in = Files.newInputStream(SaferFile.getInstance(saveExcelPath).toPath()); Workbook wb = WorkbookFactory.create(in)) {
						try(OutputStream out = Files.newOutputStream(SaferFile.getInstance(saveExcelPath).toPath())) {
	
							// Only the first sheet is annotated.
							Sheet sheet = wb.getSheetAt(0);
							
							// header row
							Row row = sheet.getRow(0);
							
							// first free cell after any others in the header
							int cellidx = row.getLastCellNum();
	
							// The label goes one past the header's last cell, because
							// getLastCellNum is one more than the last cell index: headers in
							// columns 0 to 4 put it in column 5.
							Cell cell = row.createCell(cellidx);
							cell.setCellValue(colLabel); 
							
							// Only columns report a status in this layout; tables themselves get
							// no cell.
							Iterator<DBTable> iter = environment.getTableMap().values().iterator();
	
							while (iter.hasNext()) {
								DBTable table = iter.next();
	
								Iterator<DBColumn> operations = table.getColumnMap().values().iterator();
	
								while (operations.hasNext()) {
									DBColumn dbColumn = operations.next();
	
									DBOperationHelper helper = dbColumn.getDBOperationHelper();
									if (helper.isSuccessful()) {
										// Each column's user data must be the Integer row number
										// set by the loader, and that row must exist in the copy;
										// an exception here is logged and ends the report.
										row = sheet.getRow((Integer)dbColumn.getUserData());
										cell = row.createCell(cellidx);
	
										cell.setCellValue(successMessage);
									} else {
										row = sheet.getRow((Integer)dbColumn.getUserData());
										cell = row.createCell(cellidx);
	
										cell.setCellValue(errorPrefix + helper.getMessage());
									}
								}
							}
							wb.write(out);
						}
					} 
				}
			} catch (IOException e) {
				logger.error("Exception occured in method: generateErrorExcel ", e);
			} catch(Exception e) {
				logger.error("Exception occured in method: generateErrorExcel ", e);
			}		
		}
	}

	// Writes status columns into a copy of an advanced-template workbook, using the row numbers
	// the advanced loader stored on tables, columns, codes and indexes. Table Fields is always
	// handled; only the tabScope value columns goes on to Column Fields, Column Valid Values and
	// Column Indexes. Each annotated sheet gets colLabel in a new header cell styled like its
	// first header cell, then success text or red error text per object. Absent sheets are skipped
	// and I/O failures are logged.
	public static void generateStyledErrorExcel(String excelPath, String saveExcelPath, DBEnvironment environment, String colLabel, String successMessage, String errorPrefix, String tabScope) {

		saveExcelPath = FilenameUtils.normalize(saveExcelPath);
		
		try (InputStream inputStream = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(excelPath)).toPath())) {
			try (OutputStream out = Files.newOutputStream(SaferFile.getInstance(saveExcelPath).toPath());
					InputStream in = Files.newInputStream(SaferFile.getInstance(saveExcelPath).toPath())
					){
				 
				final String tableFieldsSheetName = "Table Fields";
				final String columnFieldsSheetName = "Column Fields";
				final String columnValidValuesSheetName = "Column Valid Values";
				final String columnIndexesSheetName = "Column Indexes";

				try (Workbook workbook = WorkbookFactory.create(inputStream)) {
					workbook.write(out);
				}

				try (Workbook wb = WorkbookFactory.create(in)){
					
					// One style, a red font with wrapped text, is created and shared by every
					// error cell, so failures do not each add a new style to the workbook.
					CellStyle errorCellStyle = wb.createCellStyle();
					errorCellStyle.setWrapText(true);
					Font font = wb.createFont();
					font.setColor(IndexedColors.RED.getIndex());
					errorCellStyle.setFont(font);
					Sheet sheet;
					Row row = null;
					Cell cell = null;
					
					DBTable table = null;
					DBColumn column = null;
					CodeVo code = null;
					
					if((sheet = wb.getSheet(tableFieldsSheetName)) != null ) {
						
						// header row
						row = sheet.getRow(0);									
						// first free cell after any others in the header
						int cellIndex = row.getLastCellNum();
						// The status header copies the style of the first header cell, so the
						// header row must have a cell in column 0.
						Cell originalCell = row.getCell(0);
						cell = row.createCell(cellIndex);
						cell.setCellValue(colLabel); 
						CellStyle style = originalCell.getCellStyle();
						cell.setCellStyle(style);

						Iterator<DBTable> iter = environment.getTableMap().values().iterator();
		
						while (iter.hasNext()) {
							table = iter.next();
		
							DBOperationHelper helper = table.getDBOperationHelper();
							// Tables without a row number get no cell; tables from the advanced
							// loader all carry one.
							if(table.getUserData() != null) {
		
								row = sheet.getRow((Integer)table.getUserData());
								cell = row.createCell(cellIndex);
		
								if (helper.isSuccessful()) {	
									cell.setCellValue(successMessage);
								} else {
									
									cell.setCellStyle(errorCellStyle);
									cell.setCellValue(errorPrefix + (helper.getMessage() != null ? helper.getMessage() : ""));
									
								}
							}
	
						}
					}
					
					// Any tabScope other than exactly columns, null included, writes the workbook
					// after the Table Fields sheet and returns, leaving the other sheets without
					// status columns.
					if(tabScope == null || !"columns".equals(tabScope)) {
						try(OutputStream outStream = Files.newOutputStream(SaferFile.getInstance(saveExcelPath).toPath())) {
							wb.write(outStream);
						}
						return;
					}
					
					
					// Column statuses go on the rows recorded by the Column Fields pass; columns
					// with null user data are skipped.
					if((sheet = wb.getSheet(columnFieldsSheetName)) != null ) {
						
						// header row
						row = sheet.getRow(0);									
						// first free cell after any others in the header
						int cellIndex = row.getLastCellNum();
						Cell originalCell = row.getCell(0);
						cell = row.createCell(cellIndex);
						cell.setCellValue(colLabel); 
						CellStyle style = originalCell.getCellStyle();
						cell.setCellStyle(style);
						
						Iterator<DBTable> iter = environment.getTableMap().values().iterator();
		
						while (iter.hasNext()) {
							table = iter.next();
		
							Collection<DBColumn> columns = table.getColumnMap().values();
							Iterator<DBColumn> cols = columns.iterator();
		
							while (cols.hasNext()) {
		
								column = cols.next();
								DBOperationHelper helper = column.getDBOperationHelper();
		
								if(column.getUserData() != null) {
		
									row = sheet.getRow((Integer)column.getUserData());
									cell = row.createCell(cellIndex);
		
									if (helper.isSuccessful()) {	
										cell.setCellValue(successMessage);
									} else {
										
										cell.setCellStyle(errorCellStyle);
										cell.setCellValue(errorPrefix + (helper.getMessage() != null ? helper.getMessage() : ""));
									}
								}
							}
						}
					}
					
					// Valid-value statuses come from each code's RequestStatus instead of a
					// DBOperationHelper.
					if((sheet = wb.getSheet(columnValidValuesSheetName)) != null ) {
						
						// header row
						row = sheet.getRow(0);									
						// first free cell after any others in the header
						int cellIndex = row.getLastCellNum();
						
						Cell originalCell = row.getCell(0);
						cell = row.createCell(cellIndex);
						cell.setCellValue(colLabel); 
						CellStyle style = originalCell.getCellStyle();
						cell.setCellStyle(style);
	
						Iterator<DBTable> iter = environment.getTableMap().values().iterator();
		
						while (iter.hasNext()) {
							table = iter.next();
		
							Collection<DBColumn> columns = table.getColumnMap().values();
							Iterator<DBColumn> cols = columns.iterator();
		
							while (cols.hasNext()) {
		
								column = cols.next();
		
								Collection<CodeVo> codes = column.getValidValues();
								Iterator<CodeVo> col = codes.iterator();
		
								while(col.hasNext()) {
									code = col.next();

									if(code.getUserData() != null) {
		
										row = sheet.getRow((Integer)code.getUserData());
										cell = row.createCell(cellIndex);
		
										if (code.getProcessStatus().isRequestSuccess()) {	
											cell.setCellValue(successMessage);
										} else {
											
											cell.setCellStyle(errorCellStyle);
											cell.setCellValue(errorPrefix + (code.getProcessStatus().getStatusMessage() != null ? code.getProcessStatus().getStatusMessage() : ""));
										}
									}
								}  
							}
						}
					}
					
					// Index statuses are read from the indexes each column returns, written at the
					// row each index recorded.
					if((sheet = wb.getSheet(columnIndexesSheetName)) != null ) {
						
						// header row
						row = sheet.getRow(0);									
						// first free cell after any others in the header
						int cellIndex = row.getLastCellNum();
						Cell originalCell = row.getCell(0);
						cell = row.createCell(cellIndex);
						cell.setCellValue(colLabel); 
						CellStyle style = originalCell.getCellStyle();
						cell.setCellStyle(style);
	
						Iterator<DBTable> iter = environment.getTableMap().values().iterator();
		
						while (iter.hasNext()) {
							table = iter.next();
		
							Collection<DBColumn> columns = table.getColumnMap().values();
							Iterator<DBColumn> cols = columns.iterator();
							while (cols.hasNext()) {
		
								column = cols.next();
		
								Collection<DBIndex> indexes = column.getColumnIndexes();
								Iterator<DBIndex> ind = indexes.iterator();
		
								while(ind.hasNext()) {
									DBIndex index = ind.next();
		
									DBOperationHelper helper = index.getDBOperationHelper();
									if(index.getUserData() != null) {
		
										row = sheet.getRow((Integer)index.getUserData());
										cell = row.createCell(cellIndex);
		
										if (helper.isSuccessful()) {	
											cell.setCellValue(successMessage);
										} else {
											
											cell.setCellStyle(errorCellStyle);
											cell.setCellValue(errorPrefix + (helper.getMessage() != null ? helper.getMessage() : ""));
										}
									}
								}
							}
						}
					}
					// The annotated workbook is written once, after all four sheets are handled.
					try(OutputStream outStream1 = Files.newOutputStream(SaferFile.getInstance(saveExcelPath).toPath())) {
						wb.write(outStream1);
					}
				}
			}
		}catch (IOException e) {
			logger.error("Exception occured in method: generateErrorExcel ", e);
		}catch (Exception e) {
			logger.error("Exception occured in method: generateErrorExcel ", e);
		}
	}

	
	// Marks the index helper failed with a message at the first rule broken, in this order: name
	// present; name, owner, type and uniqueness at most 250 characters; sort order at most 5.
	// Success is set once the name is present, so a later failure overrides it. Owner, type,
	// uniqueness and sort order are used without null checks, so the index must hold non-null
	// values for them.
	private static void validateIndex(DBIndex dbIndex) {
		DBOperationHelper helper = dbIndex.getDBOperationHelper();

		String indexName = dbIndex.getName();
		if (indexName == null || indexName.matches("") || "".equals(indexName)) {
			// Index Name is empty, mark the index as failed
			helper.setSuccessful(false);
			helper.setMessage("Index Name Cannot be Empty");
			return;
		} else {
			helper.setSuccessful(true);
			if (indexName.length() > 250) {
				helper.setSuccessful(false);
				helper.setMessage("Index Name Cannot be more than 250 Characters");
				return;
			}

			String owner = dbIndex.getOwner();
			if (owner.length() > 250) {
				helper.setSuccessful(false);
				helper.setMessage("Owner Cannot be more than 250 Characters");
				return;
			}

			String type = dbIndex.getType();
			if (type.length() > 250) {
				helper.setSuccessful(false);
				helper.setMessage("Type Cannot be more than 250 Characters");
				return;
			}

			String uniqueness = dbIndex.getUniqueness();
			if (uniqueness.length() > 250) {
				helper.setSuccessful(false);
				helper.setMessage("Uniqueness Cannot be more than 250 Characters");
				return;
			}

			String sortOrder = dbIndex.getSortOrder();
			if (sortOrder.length() > 5) {
				helper.setSuccessful(false);
				helper.setMessage("SortOrder Cannot be more than 5 Characters");
				return;
			}
		}
		
	}
	
	// Checks the name before the value, each required and at most 255 characters, and stops at the
	// first failure. It never sets success to true, so a failure recorded earlier on the same
	// status, such as the loader's 255-character check, stays in place.
	private static void validateCodeValue(CodeVo code) {
		RequestStatus status = code.getProcessStatus();

		String codeName = code.getCodeName();
		if (codeName == null || codeName.matches("") || "".equals(codeName)) {
			// Code Name is empty, mark the code as failed
			status.setRequestSuccess(false);
			status.setStatusMessage("Code Name Cannot be Empty");
			return;
		} else if(codeName.length() > 255) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Code Name Cannot be more than 255 characters");
			return;
		}

		String codeValue = code.getCodeValue();
		if (codeValue == null || codeValue.matches("") || "".equals(codeValue)) {
			// Code Value is empty
			status.setRequestSuccess(false);
			status.setStatusMessage("Code Value Cannot be Empty");
			return;
		} else if(codeValue.length() > 255) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Code Value Cannot be more than 255 characters");
			return;
		}		
	}


	// Resets the helper to success once the name is present, then fails a name longer than 255
	// characters without looking at its properties; otherwise extended-property errors are
	// appended to the helper's message.
	private static void validateTable(DBTable table) {
		DBOperationHelper helper = table.getDBOperationHelper();

		String tableName = table.getTableName();
		if (tableName == null || tableName.matches("") || "".equals(tableName)) {
			// Table Name is empty, mark the table as failed
			helper.setSuccessful(false);
			helper.setMessage("Table Name Cannot be Empty");
			return;
		} else {
			helper.setSuccessful(true);
			if (tableName.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("Table Name Cannot be more than 255 Characters");
				return;
			}
			
			validateExtendedProperties(helper, table.getExtendedProperties());
		}
	}

	// Applies length limits in a set order and stops at the first one broken, leaving a single
	// message: name 255, data domain 4000, class, alias and file starting position 255, data type
	// 50, length and precision 20, DB default 200, ETL default 50, minimum and maximum 200,
	// percent null 20, scale 50, foreign key names and reference id 255. Null attributes skip
	// their checks, and extended properties are checked only when every limit passes.
	private static void validateColumn(DBColumn column) {

		DBOperationHelper helper = column.getDBOperationHelper();

		String columnName = column.getColumnName();
		if (columnName == null || columnName.matches("") || "".equals(columnName)) {
			// Column Name is empty, mark the column as failed
			helper.setSuccessful(false);
			helper.setMessage("Column Name Cannot be Empty");
			return;
		} else {
			helper.setSuccessful(true);
			if (columnName.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("Column Name Cannot be more than 255 Characters");
				return;
			}


			String columnDataDomain = column.getDataDomain();
			if (columnDataDomain != null &&  columnDataDomain.length() > 4000) {
				helper.setSuccessful(false);
				helper.setMessage("Column Data Domain Cannot be more than 4000 Characters");
				return;
			}

			String columnClass = column.getColumnClass();
			if (columnClass != null && columnClass.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("Column Class Cannot be more than 255 Characters");
				return;
			}

			String columnAlias = column.getColumnAlias();
			if (columnAlias != null && columnAlias.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("Column Alias Cannot be more than 255 Characters");
				return;
			}

			String columnFileStartingPosition = column.getFileStartingPosition();
			if (columnFileStartingPosition != null && columnFileStartingPosition.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("File Starting Position Cannot be more than 255 Characters");
				return;
			}

			String dataType = column.getDatatype();
			if (dataType != null && dataType.length() > 50) {
				helper.setSuccessful(false);
				helper.setMessage("Data Type Cannot be more than 50 Characters");
				return;
			}

			String length = column.getLength();
			if (length != null && length.length() > 20) {
				helper.setSuccessful(false);
				helper.setMessage("Length Cannot be more than 20 Characters");
				return;
			}

			String precision = column.getPrecision();
			if (precision != null && precision.length() > 20) {
				helper.setSuccessful(false);
				helper.setMessage("Precision Cannot be more than 20 Characters");
				return;
			}

			String dbDefault = column.getDBDefaultValue();
			if (dbDefault != null && dbDefault.length() > 200) {
				helper.setSuccessful(false);
				helper.setMessage("DB Default Value Cannot be more than 200 Characters");
				return;
			}

			String etlDefault = column.getETLDefaultValue();
			if (etlDefault != null && etlDefault.length() > 50) {
				helper.setSuccessful(false);
				helper.setMessage("ETL Default Value Cannot be more than 50 Characters");
				return;
			}
			String minimumValue = column.getMinimumValue();
			if (minimumValue != null && minimumValue.length() > 200) {
				helper.setSuccessful(false);
				helper.setMessage("MinimumValue Cannot be more than 200 Characters");
				return;
			}
			String maximumValue = column.getMaximumValue();
			if (maximumValue != null && maximumValue.length() > 200) {
				helper.setSuccessful(false);
				helper.setMessage("MaximumValue Cannot be more than 200 Characters");
				return;
			}

			String percentNullValue = column.getPercentNullValue();
			if (percentNullValue != null && percentNullValue.length() > 20) {
				helper.setSuccessful(false);
				helper.setMessage("Percent Null Value Cannot be more than 20 Characters");
				return;
			}

			String columnScale = column.getScale();
			if (columnScale != null && columnScale.length() > 50) {
				helper.setSuccessful(false);
				helper.setMessage("Scale Cannot be more than 50 Characters");
				return;
			}

			String foreignKeyTableName = column.getForeignKeyTableName();
			if (foreignKeyTableName != null && foreignKeyTableName.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("ForeignKeyTableName Cannot be more than 255 Characters");
				return;
			}

			String foreignKeyColumnName = column.getForeignKeyColumnName();
			if (foreignKeyColumnName != null && foreignKeyColumnName.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("ForeignKeyColumnName Cannot be more than 255 Characters");
				return;
			}

			String referenceId = column.getReferenceId();
			if (referenceId != null && referenceId.length() > 255) {
				helper.setSuccessful(false);
				helper.setMessage("ReferenceId Cannot be more than 255 Characters");
				return;
			}
		    
			validateExtendedProperties(helper, column.getExtendedProperties());
		}

	}

	// Checks each property key and value, recording failures both on the property's own
	// RequestStatus and, through appendErrorMessage, on the owning object's helper, then repeats
	// for its option children. Keys must be non-blank, slash-free and at most 300 characters;
	// values must be at most 4000 after trimming. A null helper or an empty list returns at once.
	private static void validateExtendedProperties(DBOperationHelper helper, List<KeyValue> keyValues) {

		if (helper == null || keyValues == null || keyValues.isEmpty()) {
			return;
		}

		for (KeyValue property : keyValues) {
			
			RequestStatus status = property.getRequestStatus();
			
			if (StringUtils.isNotBlank(property.getKey())) {
				
				// The key is trimmed in place before the checks, so the stored key loses its
				// surrounding spaces.
				property.setKey(property.getKey().trim());
				// Keys holding a forward or back slash fail, and the property still goes on to the
				// length check, so one key can collect two messages.
				if (property.getKey().contains("/") || property.getKey().contains("\\")) {

					appendErrorMessage(helper, "Field does not support slash(/) " + property.getKey(), false);

					status.setRequestSuccess(false);
					status.setStatusMessage("Field does not support slash(/) " + property.getKey());

				}
				// The value is trimmed and checked only when the key is at most 300 characters; it
				// must not be null, which holds for the values the loaders set.
				if(property.getKey().length() > 300) {
					appendErrorMessage(helper, "Field Cannot more than 300 characters with field "  + property.getKey(), false);

					status.setRequestSuccess(false);
					status.setStatusMessage("Field Cannot more than 300 characters");
				} else {
					property.setValue(property.getValue().trim());
				  
					if(property.getValue() != null && property.getValue().length() > 4000) {
						appendErrorMessage(helper, "Value Cannot more than 4000 characters with field "  + property.getKey() + " and value " + property.getValue(), false);
	
						status.setRequestSuccess(false);
						status.setStatusMessage("Value Cannot more than 4000 characters");
					} 
				}
				
				
			} else { 

				appendErrorMessage(helper, "Field Cannot be empty ", false);

				status.setRequestSuccess(false);
				status.setStatusMessage("Field Cannot be empty");

			}


			// Option children are checked against the same helper, so their errors join the parent
			// object's message.
			if(!property.getKeyValues().isEmpty()) {
				validateExtendedProperties(helper, property.getKeyValues());
			}

		}
	}

	// Sets the message and marks the helper failed. If the helper had already failed with a
	// message, the new text is appended after a newline with a space on each side, so an
	// empty-field error followed by a slash error yields both, one per line. A message left on a
	// still-successful helper is replaced.
	private static void appendErrorMessage(DBOperationHelper helper, String message, boolean resetMessage) {

		if(!helper.isSuccessful()) {
			if(helper.getMessage() != null && helper.getMessage().length() > 0) {
				message = helper.getMessage() + " \n " + message; 
			}
		}

		helper.setMessage(message);
		helper.setSuccessful(false);  
	}
	
	// Reads the first sheet of a transformation workbook into a table named TRANSFORMATIONS, one
	// DBColumn per named row. The header row decides which columns are read, and each column's
	// user data becomes a list of one-entry maps from header to cell text. With a non-empty
	// tabScope, rows are filtered against the project list and the full transformation list. Only
	// IOException is caught here; other exceptions reach the caller.
	public static DBTable loadTransformations(String excelFilePath, String userName, String tabScope) {

		DBTable table = new DBTable("TRANSFORMATIONS");

		try (InputStream io = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(excelFilePath)).toPath());
		  Workbook wk = WorkbookFactory.create(io)) {

			List<String> projectTransformations = new ArrayList<>();
			List<String> globalTransformation= new ArrayList<>();
			TransformationFacade transformationFacade = new TransformationFacade();
			// With an empty tabScope both lists stay empty and no lookup is made; the inclusion
			// test below then accepts every named row.
			if(!"".equals(tabScope)) {
				projectTransformations = TransformationFacade.getProjectAssignedTransformations(tabScope);
				globalTransformation = TransformationFacade.getAllTransformationNameList();
			}
		
			String createdBy = userName;
			String lastModifiedBy = userName;
			Calendar createdDateTime = Calendar.getInstance();
			Calendar lastModifiedDateTime = createdDateTime;
	
		
			Sheet sheet = wk.getSheetAt(0);
	
			Iterator<Row> rowIterator = sheet.iterator();
	
			// The first stored row is taken as the header; an empty sheet makes next() throw
			// NoSuchElementException, which is not caught here.
			Row headerRowIterator =rowIterator.next();
			
			HashMap<String,String> headers = mapTransformationHeaders(headerRowIterator);
			// The header-to-column-index map is kept as the table's user data.
			table.setUserData(headers);
						
			while (rowIterator.hasNext()) {
				
				Row currentRow = rowIterator.next();
				// headers must hold TRANSF_NAME spelled exactly so, because
				// mapTransformationHeaders keys by the text as written; without it
				// Integer.parseInt(null) throws NumberFormatException, which reaches the caller.
				// TRANSF_USE_DESCR below has the same need.
				Cell transCell =  currentRow.getCell((short)Integer.parseInt(headers.get("TRANSF_NAME")));

				// Reject transformation names with special characters or longer than 50 characters
				String transformation = transCell != null ? transCell.toString() : "";
				// A name such as Trim&Upper, or one of 51 characters, stops the load at that row:
				// the table is returned flagged with validateTransName false and holds only the
				// columns from earlier rows.
				Pattern pattern = Pattern.compile("['\"<>&]");
				Matcher matcher = pattern.matcher(transformation);
				boolean cellMatcher = matcher.find();
				if(cellMatcher || (transformation != null && !"".equals(transformation) && (transformation.length() > 50))) {
					System.out.println(table);
					table.setValidateTransName(false);
					return table;
				}
				
				if(!"".equals(transformation)) {
					// A row is kept when its name is in the list returned for tabScope, when no
					// scope is given, or when it is absent from the full list. Example with a
					// scope: a name in the scope's list is kept, an unknown name is kept, and a
					// name known only outside the scope is dropped.
					if(projectTransformations.contains(transformation) || "".equals(tabScope)|| !(globalTransformation.contains(transformation))) {
						DBColumn column = new DBColumn(transformation);
						column.setTransName(transformation);
						transCell = currentRow.getCell((short)Integer.parseInt(headers.get("TRANSF_USE_DESCR")));
						column.setIntendedDesc(transCell != null ? transCell.toString().trim() : "");
						column.setTransformationScope(tabScope);
						
						List<Map<String,String>> columnMaps = new ArrayList<>();
						
						// Every other mapped header, pseudo code included, becomes a one-entry map
						// of header to trimmed cell text; HashMap iteration decides the list
						// order, so it need not follow the sheet's columns.
						for(Map.Entry<String,String> entry : headers.entrySet()) {
							String content = entry.getKey();
							if("TRANSF_NAME".equalsIgnoreCase(content) || "TRANSF_USE_DESCR".equalsIgnoreCase(content)) {
								continue;
							}
							Map<String,String> contentMap = new HashMap<>();
							transCell = currentRow.getCell((short)Integer.parseInt(headers.get(content)));
							
							String data = transCell != null ? getCellString(transCell) : "";
							contentMap.put(content, data);
							columnMaps.add(contentMap);
						}
						column.setUserData(columnMaps);
						
						column.setCreatedBy(createdBy);
						column.setCreatedDatetime(createdDateTime);
						column.setLastModifiedBy(lastModifiedBy);
						column.setLastModifiedDatetime(lastModifiedDateTime);
			
						table.addColumn(column);
					}
				}
			}
		}
		catch(IOException e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: loadTransformationsFromPOI with filepath" + excelFilePath + "projectName" +tabScope),e);
		}

		return table;
	}
	
	// Returns header text mapped to its column index as a string. TRANSF_NAME, PSUEDO_CODE and
	// TRANSF_USE_DESCR are matched ignoring case but stored under the text as written; audit
	// headers are dropped; any other header is kept only if the enabled transformation names text
	// contains it. Null header cells are skipped.
	private static HashMap<String,String> mapTransformationHeaders(Row rowIterator){
		
		List<String> removeColNames = new ArrayList<>(Arrays.asList(auditColumnNames));
		HashMap<String, String> mapTransHeaders = new HashMap<>();
		TransformationFacade transformationFacade = new TransformationFacade();
		String enabledTransNames = TransformationFacade.getEnabledTransformationNames();
		for(int cellIndex =0;cellIndex < rowIterator.getLastCellNum();cellIndex++) {
		
			Cell transCell =  rowIterator.getCell((short) cellIndex);
			if(transCell == null) {
				continue;
			}

			String content = transCell.toString();
			
			//If header content is Transformation Name then add it to the hashmap as it is only one at necessity
			if("TRANSF_NAME".equalsIgnoreCase(content)) {
				mapTransHeaders.put(content, String.valueOf(cellIndex));
			} else if("PSUEDO_CODE".equalsIgnoreCase(content)) {
				mapTransHeaders.put(content, String.valueOf(cellIndex));
			} else if("TRANSF_USE_DESCR".equalsIgnoreCase(content)) {
				mapTransHeaders.put(content, String.valueOf(cellIndex));
			} else if(removeColNames.contains(content)) {
				continue;
			} else {
				// contains on a String is a substring test, so a header is kept when it appears
				// anywhere inside the enabled names text, not only as a whole name.
				if(enabledTransNames.contains(content)) {
					mapTransHeaders.put(content, String.valueOf(cellIndex));
				}
			}
		}
	
		return mapTransHeaders;
	}
	
	// A numeric cell is truncated to an int, so 3.9 becomes "3". A formula cell yields its cached
	// string result, or its truncated number for a numeric result. Other types give "", and the
	// result is always trimmed and never null.
	private static String getCellString(Cell currentCell) {
		if(currentCell != null) {
			String data = "";
			if((currentCell != null) && CellType.NUMERIC == currentCell.getCellType()) {
				data = String.valueOf((int)currentCell.getNumericCellValue());
			} else if ((currentCell != null) && CellType.STRING == currentCell.getCellType()) {
				data = currentCell.getStringCellValue();
			} else if((currentCell != null) && CellType.FORMULA == currentCell.getCellType()) {
				data = CellType.NUMERIC == currentCell.getCachedFormulaResultType() ? String.valueOf((int)currentCell.getNumericCellValue()) : currentCell.getStringCellValue();
			}
			
			else {
				data = "";
			}
	
			if(data != null) {
				data = data.trim();
			} else {
				data = "";
			}
	
			return data;
		}
		return "";
	}
	
	
	// Checks a transformation workbook's header row and returns the verdict and a message joined
	// by a backtick, such as true followed by an empty message. The template needs TRANSF_NAME or
	// PSUEDO_CODE, a TRANSF_USE_DESCR header, and at least one header contained in the enabled
	// transformation names; with isCommonClicked only one such header is allowed. A read failure
	// is logged and gives false with an empty message.
	public static String validateTransformationTemplate(String excelFilePath,boolean isCommonClicked) {
		boolean isValidate = false;
		boolean isDescriptionFound = false;
		int transentCount = 0;
		String message="";
		try (InputStream io = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(excelFilePath)).toPath());
			  Workbook wk = WorkbookFactory.create(io)){
			
			Sheet sheet = wk.getSheetAt(0);
			Iterator<Row> rowIterator = sheet.iterator();
			Row headerRow =rowIterator.next();
			StringBuilder headers = new StringBuilder();
			
			new TransformationFacade();
			String enabledTransNames = TransformationFacade.getEnabledTransformationNames();
			
			for(int cellIndex =0;cellIndex < headerRow.getLastCellNum();cellIndex++) {
				Cell transCell =  headerRow.getCell((short) cellIndex);
				// Every header cell is dereferenced below, so a gap in the header row throws
				// NullPointerException, which is not caught here.
				headers.append(',').append(transCell);
				//If header content is Transformation Name then add it to the hashmap as it is only one at necessity
				if("TRANSF_NAME".equalsIgnoreCase(transCell.toString())) {
					isValidate=true;
				} else if("PSUEDO_CODE".equalsIgnoreCase(transCell.toString())) {
					isValidate=true;
				} 
				else if("TRANSF_USE_DESCR".equalsIgnoreCase(transCell.toString())) {
					isDescriptionFound=true;
				}
				else if(enabledTransNames.contains(transCell.toString())) {
					headers.append(',').append(transCell);
					transentCount++;
				}
			}	
			// The checks run in order and later ones overwrite the message: a sheet with no
			// description and no transformation header reports Please choose the correct template,
			// and the multiple-columns message wins whenever it applies.
			if(transentCount <=0) {
				message="Atleast one ETL pseudocode is mandatory to upload";
			}
			if(!isValidate) {
				message="Please choose the correct template";
			}
			if(isDescriptionFound == false) {
				message="Please choose the correct template";
				isValidate=false;
			}
			if(transentCount <=0) {
				isValidate=false;
			}
			if(isCommonClicked && (transentCount>1)) {
				message="The Excel file contains multiple ETL pseudocode columns. Only one ETL pseudocode column is supported";
				isValidate=false;			
			}
		}
		catch(IOException io) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: loadTransformationsFromPOI with filepath"+excelFilePath),io);
		}
		return isValidate+"`"+message;
	}
	
	// Reads the texts of row 0 of the sheet at templateIndex. A sheet without that row gives an
	// empty list, so every indexOf on it is -1 and the callers treat their required headers as
	// absent.
	private static ArrayList<String> readHeaderRow(Workbook workbook,int templateIndex){
		Sheet sheet = workbook.getSheetAt(templateIndex);

		Row row = sheet.getRow(0);
		if(row == null) {
			return new ArrayList<>();
		}
		return readRowValues(row);
	}

	// Returns one string per cell position from 0 to the last defined cell, with empty strings for
	// gaps, so list positions line up with header positions. Numeric cells, dates included, are
	// truncated to an int; text cells keep their spaces; other cells use Cell.toString trimmed,
	// which for a formula cell is its formula text. A row with no cells gives an empty list
	// because getLastCellNum is -1.
	private static ArrayList<String> readRowValues(Row row){
		ArrayList<String> values = new ArrayList<>();

		int lastCellnnm = row.getLastCellNum();

		for(int index = 0; index < lastCellnnm;index++){
			Cell c = row.getCell((short) index);
			if(c != null){
				String value = "";
				if((c != null) && c.getCellType() == CellType.NUMERIC) {
					value = "" + (int)c.getNumericCellValue();
				} else if ((c != null) && c.getCellType() == CellType.STRING) {
					if (c.getStringCellValue() != null) {
						value = c.toString();
					} else {
						value = "";
					}
				}
				else {
					value = c.toString().trim();
				}
				// Two longer header names are folded into shorter forms so either spelling maps to
				// the same header; the test applies to every cell, data cells included.
				if ("Src Column Definition Comments".equalsIgnoreCase(value)) {
					value = "Src Column Definition";
				} else if ("Tgt Column Definition Comments".equalsIgnoreCase(value)) {
					value = "Tgt Column Definition";
				}

				values.add(value);
			} else {
				values.add("");
			}
		}
		return values;
	}


}
