/*
 * Holds the column positions of a spreadsheet or delimited layout, with one public int field per
 * known header name and each field starting at -1. Both setColumnIndex overloads match header
 * names to those fields by reflection on the exact field name, then store the position where each
 * header appears. Callers then read the fields to locate columns, and a field still at -1 means
 * its header was absent. Headers with no matching field are logged and skipped.
 */
package com.ads.mm.excel;

import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Iterator;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelUtilHelper {

	
	/**
	 * -1 marks a column not found. Each field name is matched literally, so the header text must
	 * equal the field name, including its case and spelling.
	 */
	public int TABLE_NAME = -1;
	public int TABLE_DEF = -1;
	public int TABLE_COMMENTS = -1;
	public int LOGICAL_TABLE_NAME= -1;
	public int COLUMN_NAME = -1;
	public int COL_DEF = -1;
	public int LOGICAL_COLUMN_NAME = -1;
	public int COL_DATATYPE = -1;
	public int COL_DATA_DOMAIN = -1;
	public int COL_LENGTH = -1;
	public int COL_PRECISION = -1;
	public int COL_DB_DEFAULT_VALUE = -1;
	public int COL_ETL_DEFAULT_VALUE = -1;
	public int COL_IDENTITY_FLAG = -1;
	public int COL_NULLABLE_FLAG = -1;
	
	public int MIN_VALUE = -1;
	public int MAX_VALUE = -1;
	public int PERCENT_NULL_VALUE = -1;
	public int COL_SCALE = -1;
	public int PRIMARY_KEY_FLAG = -1;
	public int NATURAL_KEY_FLAG = -1;
	public int FOREIGN_KEY_FLAG = -1;
	public int FK_TABLE_NAME = -1;
	public int FK_COLUMN_NAME = -1;
	public int SDI_FLAG = -1;
	public int SDI_DESCRIPTION = -1;
	public int SDI_CLASSIFICATION = -1;
	public int TABLE_SDI_FLAG = -1;
	public int TABLE_SDI_DESCRIPTION = -1;
	public int TABLE_SDI_CLASSIFICATION = -1;
	public int COLUMN_COMMENTS = -1;
	public int COLUMN_USER_DEFINITION1= -1;
	public int COLUMN_USER_DEFINITION2 = -1;
	public int COLUMN_USER_DEFINITION3 = -1;
	public int COLUMN_USER_DEFINITION4 = -1;
	public int COLUMN_USER_DEFINITION5 = -1;
	public int COLUMN_USER_DEFINITION6 = -1;
	public int COLUMN_USER_DEFINITION7 = -1;
	public int COLUMN_USER_DEFINITION8 = -1;
	public int COLUMN_USER_DEFINITION9 = -1;
	public int COLUMN_USER_DEFINITION10 = -1;
	public int TABLE_USER_DEFINITION1 = -1;
	public int TABLE_USER_DEFINITION2 = -1;
	public int TABLE_USER_DEFINITION3 = -1;
	public int TABLE_USER_DEFINITION4 = -1;
	public int TABLE_USER_DEFINITION5 = -1;
	public int TABLE_USER_DEFINITION6 = -1;
	public int TABLE_USER_DEFINITION7 = -1;
	public int TABLE_USER_DEFINITION8 = -1;
	public int TABLE_USER_DEFINITION9 = -1;
	public int TABLE_USER_DEFINITION10 = -1;
	public int TABLE_USED_IN_GAP_ANALYTSIS = -1;
	public int COLUMN_USED_IN_GAP_ANALYSIS = -1;
	
	
	
	public int TRANSF_NAME = -1;
	public int PSUEDO_CODE = -1;
	public int TRANSF_USE_DESCR = -1;
	public int FILE_TYPE = -1;
	public int FILE_STARTING_POSITION = -1;
	public int TABLE_CLASS = -1;
	public int TABLE_ALIAS = -1;
	public int COLUMN_CLASS = -1;
	public int COLUMN_ALIAS = -1;
	public int BUSINESS_KEY_FLAG = -1;
	public int BUSINESS_ENTITY_TYPE = -1;
	public int INSERT_ORDER = -1;

	public void setColumnIndex(String fileName){
		 // Only the first row of the first sheet is read. Try-with-resources closes the workbook
		 // first and then the stream.
		 try (InputStream fis = Files.newInputStream(SaferFile.getInstance(FilenameUtils.normalize(fileName)).toPath())) {

	            try (Workbook workbook = WorkbookFactory.create(fis)) {
	            Sheet sheet = workbook.getSheetAt(0); //Get first worksheet

	            // An empty sheet gives a null row here. The resulting exception is caught by the
	            // outer handler, so fields not yet set keep their values.
	            Row firstRow = sheet.getRow(0); //Assuming that first row contains the headers
         
	            Iterator<Cell> cellIterator = firstRow.cellIterator();
	            Class<?> clazz = ExcelUtilHelper.class;
	            //Each header names a public index field, which receives the column index
	            while (cellIterator.hasNext()) {
	            	 Cell cell = cellIterator.next();
	            	 // A non-text header cell makes this call throw. That exception is not a
	            	 // NoSuchFieldException, so it ends the whole scan through the outer catch,
	            	 // and fields set so far are kept.
	            	 String columnName = cell.getStringCellValue();
	            	 try {
	            		 Field field = clazz.getField(columnName);
	            		 if (field != null) {
	            			 // The stored value is the cell's own column index, so a header in
	            			 // column C sets its field to 2 even when earlier cells are blank and
	            			 // skipped by the iterator.
	            			 field.setInt(this, cell.getColumnIndex());
	            		 }
	            		
					} catch (NoSuchFieldException e) {
						logger.error("Error Occured during method setColumnIndex()",e);
					}
	            }
	            }

	 } catch(IOException e){
		 LogManager.getLogger(ExcelUtilHelper.class.getName()).error("Exception occured in setColumnIndex() method: " + e.getMessage(), e) ;
	 }
	
	 catch (Exception e) {
		 LogManager.getLogger(ExcelUtilHelper.class.getName()).error("Exception occured in setColumnIndex() method: " + e.getMessage(), e) ;

	}
			
	}
	
	/**
	 * Assigns each name in a delimited list its zero-based position. For example, fields
	 * "TABLE_NAME,COLUMN_NAME" with delimiter "," sets TABLE_NAME to 0 and COLUMN_NAME to 1. A
	 * null list or delimiter leaves every field unchanged.
	 */
	public void setColumnIndex(String fields , String delimiter){
		if(fields == null || delimiter == null){
			return;
		}
		 
		 // String.split treats the delimiter as a regular expression and drops trailing empty
		 // tokens, so characters such as "|" need escaping. An empty token in the middle still
		 // uses up a position.
		 String[] fieldArr = fields.split(delimiter);
		 Class<?> clazz = ExcelUtilHelper.class;
        for(int i = 0;i< fieldArr.length; i++){
        	String columnName = fieldArr[i].toString();
       	 // Each name is handled separately, so an unknown name is logged and the loop moves on to
       	 // the next position.
       	 try {
       		 Field field = clazz.getField(columnName);
       		 if (field != null) {
       			 field.setInt(this, i);
       		 }
       		
			} catch (Exception e) {
				 LogManager.getLogger(ExcelUtilHelper.class.getName()).error("Exception occured in setColumnIndex() method: " + e.getMessage(), e) ;
			}
       }
		
		
	}
	
public static final Logger logger = LogManager.getLogger(ExcelUtilHelper.class.getName());	

}
