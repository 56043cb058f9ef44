/*
 * Builds an Excel workbook of action center tasks with one sheet per task type. The public
 * download method fetches all tasks and then fills three instance maps in a required order: tasks
 * grouped by type, type ids by filter value, and key-value lists by task id. For each type it
 * writes a styled header row of localized fixed titles plus that type's key names. It then writes
 * one row per task with the fixed fields followed by the task's key values. The maps and the
 * static header array are state that the writers read, so the load steps must run before any sheet
 * is written.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.LanguageUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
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

public class ActionCenterExcelExporter {
    
	/**
	 * Default titles; each export call replaces this static array with localized titles before any
	 * sheet is written, so the header writer reads whatever language was set last.
	 */
	private static String[] headers = { "#", "Due Date", "Task Name", "Description", "Status", "Type", "Created Date Time", "Created By", "Mute Status", "No.Assigned Users", "No.Assets", "Total Messages",
			"Unread Messages" };

	private static final Logger logger = LogManager.getLogger(ChatHelper.class);

	/**
	 * Filled by the load steps and never cleared, so one instance keeps entries from earlier
	 * exports; keys are task type strings, which also become the sheet names.
	 */
	private Map<String, JSONArray> tasksByType = new HashMap<>();
	/**
	 * Keyed by numeric task id; each list holds the published key values fetched for that task and
	 * supplies the extra cells at the end of its row.
	 */
	private Map<Integer , List<KeyValue> > keyValuesByTaskId = new HashMap<>();
	/**
	 * Maps a filter value to its task type id, or to null when the filter's taskTypeID is absent
	 * or not an Integer.
	 */
	private Map<String, Integer> taskTypeIdByFilter = new HashMap<>();

	private ChatDao reportBuilder = new ChatDao();
	/**
	 * Holds the full task JSON from the last export; loadKeyValuesForTasks reads it, so it must be
	 * set before that step runs.
	 */
	private JSONObject response = null;


    /**
     * Loads task type IDs from the chat type filter definitions.
     */
    private void loadTaskTypeIds() {
        JSONArray filterArray = ChatDao.getChatTypeFilters();
        for (int i = 0; i < filterArray.length(); i++) {
            JSONObject filterObject = filterArray.getJSONObject(i);
            String filterValue = filterObject.optString("filterValue");
            // opt returns the raw value, so a missing id or one stored as a string or long yields
            // null instead of being converted as getInt would.
            Integer taskTypeId = filterObject.opt("taskTypeID") instanceof Integer 
                ? filterObject.getInt("taskTypeID") 
                : null;
            taskTypeIdByFilter.put(filterValue, taskTypeId);
        }
    }


    /**
     * Load Key Values for various tasks using the KeyValueDao.
     */
    private void loadKeyValuesForTasks() {
        JSONArray tasks = (JSONArray) response.get("tasks");
        KeyValueDao keyValueDao = new KeyValueDao();
        Connection con = null;
        try {
            con = ADSConnectionPool.getConnection();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject taskObject = tasks.getJSONObject(i);
                String taskId = taskObject.getString("taskId");
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectId(taskId);
                // Asks for this task's own key values, with the task type as the parent object
                // type.
                keyValue.setObjectTypeId(AMMObjectTypes.MAC_TASK_ID);
                keyValue.setParentObjectTypeId(AMMObjectTypes.MAC_TASKTYPE_ID);
                keyValue.setPublished(true);
                // taskId must be a numeric string: Integer.valueOf throws on anything else, the
                // catch logs it, and every later task is left without an entry.
                keyValuesByTaskId.put(Integer.valueOf(taskId), keyValueDao.getKeyValueConfigUIForMAC(keyValue));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in class ChatExcelHelper, method getAllKeyValuesForMAC", e);
        } finally {
			// The connection is released whether or not the loop finishes without an exception.
			ADSConnectionPool.release(con);
        }
    }


    /**
     * Groups tasks by their type and stores them in tasksByType map.
     */
    private void groupTasksByType(JSONObject getTaskJson) {
        JSONArray allTasks = (JSONArray) getTaskJson.get("tasks");
        for (int i = 0; i < allTasks.length(); i++) {
            JSONObject task = allTasks.getJSONObject(i);
            String taskType = task.getString("taskType");
            // getOrDefault hands back a fresh array for a new type, so the put below is what
            // registers it; tasks keep their response order within a type.
            JSONArray taskList = tasksByType.getOrDefault(taskType, new JSONArray());
            taskList.put(task);
            tasksByType.put(taskType, taskList);
        }
    }

    /**
     * Builds an Excel report of action center tasks, with one sheet per task type.
     * 
     * @return Workbook object containing the action report
     */
    public final Workbook downloadExcelActionCenterReport(UserDetails userDetails, String searchKey, String searchType,
                                                     JSONArray searchIDs, String orderByColumn, String orderCriteria,
                                                          String fromDate, String toDate, boolean includeCompletedTasks ) {
        Workbook actionReportExcel = null;
        try {
			// Rebuilt on each call in the user's language; the order must match the fixed values
			// that writeTaskRows adds for each row.
			headers = new String[]  {  "#", LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.duedate"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.taskname"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.description"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.status"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.type"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.createddatetime"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.createdby"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.mutestatus"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.noassignedusers"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.noassets"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.totalmessages"),
											LanguageUtil.getLangPropertyescapeHtmlChars(userDetails.getLanguage(), "com.ads.component.myactioncenter.exceleportcolumns.unreadmessages")
									}; 

			actionReportExcel = new XSSFWorkbook();
			// Get all tasks
			response = reportBuilder.getAllTasksJson(1, userDetails, searchKey, searchType, searchIDs,
			orderByColumn, orderCriteria, false, 1000000, fromDate, toDate, includeCompletedTasks);

            // The three load steps must precede the sheet loop: writeSheetHeader reads
            // taskTypeIdByFilter and writeTaskRows reads keyValuesByTaskId.
            groupTasksByType(response);
            loadTaskTypeIds();
            loadKeyValuesForTasks();

            // HashMap iteration, so the order of sheets in the workbook does not follow the task
            // order.
            for (Map.Entry<String, JSONArray> entry : tasksByType.entrySet()) {
                final String filterType = entry.getKey();
                final JSONArray tasks = entry.getValue();
                writeSheetHeader(filterType, actionReportExcel);
                // The sheet is looked up by the same name writeSheetHeader just used to create it.
                writeTaskRows(actionReportExcel.getSheet(filterType), tasks);
            }
        } catch (Exception e) {
            // A failure stops further sheets, but the sheets already written stay in the returned
            // workbook.
            logger.error("Exception Occured in class ChatExcelHelper, method downloadExcelActionCenterReport", e);
        }
        // Null only when the failure happens before the workbook is created, for example while
        // reading the localized titles.
        return actionReportExcel;
	}

    /**
     * Writes the sheet header for a given filter type and its corresponding Key Values.
     */
    private void writeSheetHeader(String filterType, Workbook actionReportExcel) {
        // POI rejects names it cannot use as sheet names; the resulting exception reaches the
        // caller's catch and ends the export.
        Sheet sh = actionReportExcel.createSheet(filterType);
        sh.setDefaultColumnWidth(30);
        Row headerRow = sh.createRow(0);
        headerRow.setHeightInPoints(sh.getDefaultRowHeightInPoints());

        // Create cellStyle for column headers
        XSSFCellStyle columnHeadercellStyle = (XSSFCellStyle) actionReportExcel.createCellStyle();
        columnHeadercellStyle.setWrapText(true);
        columnHeadercellStyle.setLocked(true);
        // Solid custom RGB fill for the header cells, paired below with bold white centered text.
        XSSFColor xssfColor = new XSSFColor(new byte[] { (byte) 39, (byte) 170, (byte) 225 });
        columnHeadercellStyle.setFillForegroundColor(xssfColor);
        Cell cell;
        columnHeadercellStyle.setAlignment(HorizontalAlignment.CENTER);
        columnHeadercellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font headerFont = actionReportExcel.createFont();
        headerFont.setBold(true);
        headerFont.setColor(IndexedColors.WHITE.getIndex());
        columnHeadercellStyle.setFont(headerFont);

        // Fixed titles take columns 0 to 12 and the type's key names continue from 13; with two
        // keys the header ends at column 14.
        int headerCellIndex = 0;
        cell = headerRow.createCell(headerCellIndex);
        for (int i = 0; i < headers.length; i++) {
            cell = headerRow.createCell(headerCellIndex++);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(columnHeadercellStyle);
            cell.setCellValue(headers[i]);
        }
        // A type missing from the filters, or mapped to null, becomes the object id string "null"
        // through String.valueOf.
        String taskTypeId = String.valueOf(taskTypeIdByFilter.get(filterType));
        KeyValue keyValue = new KeyValue();
        keyValue.setObjectId(taskTypeId);
        keyValue.setObjectTypeId(AMMObjectTypes.MAC_TASKTYPE_ID);
        // Type-level lookup: these key names head the extra columns whose values each task row
        // appends.
        keyValue.setParentObjectTypeId("-1");
        keyValue.setPublished(true);
        KeyValueDao keyValueDao = new KeyValueDao();
        List<KeyValue> keyValues = keyValueDao.getKeyValueConfigUIForMAC(keyValue);
        for (KeyValue value : keyValues) {
            cell = headerRow.createCell(headerCellIndex++);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(columnHeadercellStyle);
            cell.setCellValue(value.getKey());
        }

    }

    /**
     * Writes task rows to the given sheet.
     */
    private void writeTaskRows(Sheet sheet, JSONArray tasks) {
        // Row 0 holds the header, so data starts at row 1, and the # column counts from 1 within
        // this sheet.
        int rowCount = 1;
        for (int i = 0; i < tasks.length(); i++) {
            List<String> headerDataList = new ArrayList<>();
            JSONObject task = tasks.getJSONObject(i);
            Row row = sheet.createRow(rowCount++);
            headerDataList.add(Integer.toString(i + 1));
            // org.json get throws for a missing key, so every task needs each of these fields; a
            // JSON null is written as the text "null".
            headerDataList.add(String.valueOf(task.get("dueDate")));
            headerDataList.add(String.valueOf(task.get("taskName")));
            headerDataList.add(String.valueOf(task.get("taskDescription")));
            headerDataList
                    .add("false".equalsIgnoreCase(String.valueOf(task.get("completed"))) ? "PENDING" : "COMPLETED");
            headerDataList.add(String.valueOf(task.get("taskType")));
            headerDataList.add(String.valueOf(task.get("CreatedDateTime")));
            headerDataList.add(String.valueOf(task.get("createdByFullName")));

            headerDataList.add(String.valueOf(task.get("muteStatus")));
            headerDataList.add(String.valueOf(task.get("assignedUsers")));
            headerDataList.add(String.valueOf(task.get("totalAssets")));
            headerDataList.add(String.valueOf(task.get("totalMessages")));
            headerDataList.add(String.valueOf(task.get("unReadMessages")));

            // Relies on loadKeyValuesForTasks having stored a list for this task id; its values
            // fill the columns after the 13 fixed ones, in list order.
            List<KeyValue> keyValues = keyValuesByTaskId.get(Integer.valueOf(task.get("taskId").toString()));
            for (KeyValue keyvalue : keyValues) {
                headerDataList.add(String.valueOf(keyvalue.getValue()));
            }
            

            // Every cell is written as a string, counts and dates included, and carries no style.
            for (int k = 0; k < headerDataList.size(); k++) {
                Cell cell = row.createCell(k);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(headerDataList.get(k));
            }
        }
    }
}
