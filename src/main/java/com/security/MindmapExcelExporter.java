package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class MindmapExcelExporter{

	private static final Logger logger = LogManager.getLogger(MindmapExcelExporter.class);

	public final UserDetails userDetails;

	public MindmapExcelExporter(UserDetails userDetails){
		this.userDetails = userDetails;
	}

	/**
	 * Converts the provided JSON array to an excel book object in memory.
	 * @param mindmapJson : jsonArray containing the required data for the excel report.
	 * @return excel book object generated in memory.
	 */
	public final Workbook exportMindmapToExcel(JSONArray mindmapJson){
		// Any failure is logged and thrown on, so no partly filled workbook is returned.
		Workbook wb = null;
		try {
			wb = new XSSFWorkbook();
			Sheet sheet = wb.createSheet("Mindmap");
			int rowIterator  = 0;
			Row header = sheet.createRow(rowIterator++);
			header.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			//BOLD font for first Row
			Cell cell1 = header.createCell(0);
			cell1.setCellType(CellType.STRING);
			// One shared header style for all seven header cells. The fill color is given as raw
			// RGB bytes, which needs the XSSF cast.
			XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
			style.setWrapText(true);
			style.setLocked(true);
			style.setFillForegroundColor(new XSSFColor(new byte[] { 0x27, (byte) 0xAA, (byte) 0xE1 }));
			style.setAlignment(HorizontalAlignment.CENTER);
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			Font font = wb.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());

			style.setFont(font);
			cell1.setCellStyle(style);
			cell1.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.objectpath"));
			Cell cell2 = header.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellStyle(style);
			cell2.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.objectname"));
			Cell cell3 = header.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellStyle(style);
			cell3.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.objecttype"));
			Cell cell4 = header.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellStyle(style);
			cell4.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.relationship"));
			Cell cell5 = header.createCell(4);
			cell5.setCellType(CellType.STRING);
			cell5.setCellStyle(style);
			cell5.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.associatedobjectname"));
			Cell cell6 = header.createCell(5);
			cell6.setCellType(CellType.STRING);
			cell6.setCellStyle(style);
			cell6.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.associatedobjecttype"));
			Cell cell7 = header.createCell(6);
			cell7.setCellType(CellType.STRING);
			cell7.setCellStyle(style);
			cell7.setCellValue(LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.mindmaap.mindmapexcelheaders.associatedobjectpath"));
			//Changing font color for the associated object type column in every row
			Font fontUrl = wb.createFont();
			fontUrl.setColor(IndexedColors.INDIGO.getIndex());
			CellStyle cellStyleUrl = wb.createCellStyle();
			cellStyleUrl.setFont(fontUrl);
			//Other rows are normal text
			for (int i=0; i < mindmapJson.length() ; i++) {
				List<String> objects = new ArrayList<>();
				JSONObject jsonObj = mindmapJson.getJSONObject(i);
				Row contentRow = sheet.createRow(rowIterator++);
				// Backticks in paths become arrows, so a path "a`b" shows as "a→b". Missing paths
				// and relationship become "". The name and type keys are required, and a missing
				// one throws, which fails the export.
				objects.add(jsonObj.has("sourceObjectPath") ? jsonObj.getString("sourceObjectPath").replace('`','\u2192'): "");
				objects.add(jsonObj.getString("sourceObjectName"));
				objects.add(jsonObj.getString("sourceObjectType"));
				objects.add(jsonObj.has("relationship") ? jsonObj.getString("relationship"): "");
				objects.add(jsonObj.getString("targetObjectName"));
				objects.add(jsonObj.getString("targetObjectType"));
				objects.add(jsonObj.has("targetObjectPath") ? jsonObj.getString("targetObjectPath").replace('`','\u2192') : "");
				for(int index =0; index < objects.size(); index++) {
					Cell createCell = contentRow.createCell(index);
					createCell.setCellType(CellType.STRING);
					createCell.setCellValue(objects.get(index));
					// Column 5 is the associated object type, which gets the indigo font.
					if (index == 5) {//applying colored font style for the associated object type column
						createCell.setCellStyle(cellStyleUrl);
					}
				}
			}
		}catch(Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in exportMindmapToExcel method"),e);
			throw e;
		}
		return wb;
	}

	/**
	 * Saves the user preferences to the database using provided jsonObject.
	 * @param userPreferenceObject : jsonObject in the format {"attr1":"value1","attr2":"value2",...}
	 */
	public final void saveUserPreferences(JSONObject userPreferenceObject) {
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		Iterator<?> keys = userPreferenceObject.keys();
		while(keys.hasNext()){
			String key=(String)keys.next();
			String value = String.valueOf(userPreferenceObject.get(key));
			databaseUtilDAO.insertORUpdateUserPreference(userDetails.getUserId(), key, value);
		}
	}
}
