package com.security;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class GlobalSearchExporter {
    private static final Logger logger = LogManager.getLogger(com.security.GlobalSearchExporter.class);
    
    /**
     * Never returns null: if the detail sheets cannot be built, the error is logged and rethrown
     * as an unchecked exception, so callers can tell a failure from no data.
     */
    public static Workbook exportGlobalSearchToExcel(Map<String,Object> parameterMap) {
        CodesExcelHandler codesExcelHandler =new CodesExcelHandler();
        try {
		    return codesExcelHandler.exportDetailSheets(parameterMap);
        	
		} catch (Exception e) {
			logger.error("Error exporting Global Search Data to Excel", e);
			throw new IllegalStateException("Error exporting Global Search Data to Excel", e);
		}
    }
}
