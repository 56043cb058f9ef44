/*
 * Manages report definitions: it creates, updates, deletes, copies, exports and imports them,
 * keeps their history events, key-value properties and preview thumbnails, and renders report data
 * into Excel workbooks and PDF tables. Most public methods build a fresh ReportingManagerDao per
 * call and delegate to it. On an exception they log the message and return an empty collection,
 * empty JSON or a freshly constructed RequestStatus instead of rethrowing. Thumbnails are stored
 * as records in the table from CommonDatabaseContext, scoped by category id and keyed as
 * name`id`Report or name`id`Chart, and saveThumbnails, getThumbnails and copyThumbnailsToReport
 * build that key the same way. Save and update write a history event only after a successful DAO
 * write, and importReports chains unzip, load, name check, save or update, then key-value merge.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.form.REPMReportForm;
import com.ads.repm.vo.REPMReport;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

/**
 * The Class ReportService.
 */
public class ReportService {

	/** The logger. */
	private static final Logger logger = LogManager.getLogger(ReportService.class.getName());

	/**
	 * One DAO per service instance, used here only to obtain the timestamp below.
	 */
	private CommonDao commonDao = new CommonDao();

	/**
	 * Captured once, when the instance is built, and used as the millisecond suffix of export file
	 * names, so every export from the same instance gets the same suffix.
	 */
	private Timestamp dateTime = commonDao.getDateTime();

	/**
	 * On success the status's user object holds the new report id. It is copied onto the report
	 * before addHistory so that the history event, and the key-value step in importReports, see
	 * the stored id. Any exception is logged and a freshly constructed RequestStatus is returned.
	 */
	public final RequestStatus saveReport(REPMReport report, UserDetails userDetails) {
		RequestStatus requestStatus;
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			if ((requestStatus = reportMgrDao.addReport(report)).isRequestSuccess()) {
				report.setReportId((Integer) requestStatus.getUserObject());
				addHistory(DatabaseUtil.historyTypeAdd, report, userDetails.getUserId());
			}
			return requestStatus;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Only a non-blank query goes through validateForSelectQuery; a blank query skips the check
	 * and goes straight to the DAO update.
	 */
	public final RequestStatus updateReport(REPMReport report, UserDetails userDetails) {
		RequestStatus requestStatus;
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// A rejected query returns a failed status with a user message and writes nothing.
			// History is recorded only after a successful update.
			if (!StringUtils.isBlank(report.getReportQuery())
					&& !ApplicationUtil.validateForSelectQuery(report.getReportQuery())) {
				(requestStatus = new RequestStatus()).setRequestSuccess(false);
				requestStatus
						.setStatusMessage("Please enter a valid SQL statement. Only single SELECT statement is supported.");
				return requestStatus;
			} else if ((requestStatus = reportMgrDao.updateReport(report)).isRequestSuccess())
				addHistory(DatabaseUtil.historyTypeEdit, report, userDetails.getUserId());
			return requestStatus;
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Expects JSON such as {"REPORTIDS":"4,7","CATEGORYID":"2","4":"Sales","7":"Costs"}: the id
	 * list, the category that owns the thumbnails, and one entry per id whose value becomes part
	 * of a record key. The report rows are deleted first. History, key-values and thumbnail
	 * records are removed only when that delete succeeds.
	 */
	public static RequestStatus deleteReports(String reportIdsObj) {
		RequestStatus requestStatus;
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			JSONObject jsonObject = new JSONObject(reportIdsObj);
			String reportIds = String.valueOf(jsonObject.get("REPORTIDS"));
			String categoryId = String.valueOf(jsonObject.get("CATEGORYID"));

			ArrayList<String> paths = new ArrayList<>();
			requestStatus = reportMgrDao.deleteReports(reportIds);
			Table repmThemesTable = CommonDatabaseContext.getTable();
			CSVRecordVo recordVo = new CSVRecordVo();
			recordVo.setObjectId(categoryId);
			recordVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
			if (requestStatus.isRequestSuccess()) {
				KeyValueDataService kvService = new KeyValueDataService();
				// History events for all ids are removed in one call that takes the same
				// comma-separated string.
				HistoryRecorder.deleteHistoryEventsByIds(reportIds, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
				List<String> reportIdList;
				// An id string without commas becomes a one-element list.
				if (reportIds.contains(",")) {
					reportIdList = Arrays.asList(reportIds.split(","));
				} else {
					reportIdList = Arrays.asList(new String[] { reportIds });
				}
				// For each id the key-values are deleted first and then two keys are queued; id 4
				// with value Sales gives Sales_4_Report and Sales_4_Chart. If the JSON has no
				// entry for an id, the JSONException is logged and the loop continues, but that
				// id's key-values have already been deleted.
				reportIdList.forEach(reportId -> {
					try {
						kvService.deleteKeyValues(AMMObjectTypes.REPM_REPORT_ID, reportId);
						paths.add(String.valueOf(jsonObject.get(reportId)) + "_" + reportId + "_" + "Report");
						paths.add(String.valueOf(jsonObject.get(reportId)) + "_" + reportId + "_" + "Chart");
					} catch (JSONException jsonException) {
						LogManager.getLogger(ReportService.class.getName()).error(
								"Exception occured in deleteReports() method: " + jsonException.getMessage(),
								jsonException);
					}
				});
				// All queued keys are removed in one call, scoped by the category id and category
				// object type set on recordVo.
				CsvRecordStore.deleteRecordsWithKeys(repmThemesTable, recordVo, paths);
			}
			return requestStatus;
		} catch (JSONException | DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Gets the report.
	 *
	 * @param reportId the report id
	 * @return the report
	 */
	public static REPMReport getReport(int reportId) {
		// Callers receive an empty REPMReport rather than an exception when loading fails.
		ReportingManagerDao reportDao = new ReportingManagerDao();
		try {
			return reportDao.loadReportDetails(reportId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new REPMReport();
		}
	}

	/**
	 * Gets the report names.
	 *
	 * @param categoryId the category id
	 * @return the report names list
	 */
	public static List<String> getReportNames(int categoryId) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// A failure yields an empty list, which looks the same as a category with no reports.
			return reportMgrDao.getReportNames(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}

	}

	/**
	 * Gets the reports.
	 *
	 * @param categoryId the category id
	 * @return the reports list
	 */
	public static List<REPMReport> getReports(int categoryId) {
		ReportingManagerDao reportDao = new ReportingManagerDao();
		try {
			return reportDao.loadReportsList(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Gets the all reports.
	 *
	 * @return the all reports
	 */
	public static ArrayList getAllReports() {
		ReportingManagerDao aReportDao = new ReportingManagerDao();
		try {
			// Returns a raw ArrayList; on failure it returns an empty one.
			return aReportDao.loadReportTables2();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Load report map.
	 *
	 * @param spalId the spal id
	 * @param paletteId the palette id
	 * @return the hash map
	 */
	public static HashMap<String, String> loadReportMap(String spalId, String paletteId) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Both ids are passed through unchanged; an empty map is returned on failure.
			return reportMgrDao.getScanHeaders(spalId, paletteId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new HashMap<>();
		}
	}

	/**
	 * List report files.
	 *
	 * @param tableName the table name
	 * @param reportId  the report id
	 * @return the array list
	 */
	public static ArrayList<String> listReportFiles(String tableName, int reportId) {
		ReportingManagerDao rptMgrDao = new ReportingManagerDao();
		try {
			// Only tableName reaches the DAO.
			return rptMgrDao.getDhtmlxFormatData(tableName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Load report data.
	 *
	 * @param query     the query
	 * @param requestId the request id
	 * @param from      the from
	 * @param rowcount  the rowcount
	 * @return the java script object notation
	 */
	public static JSONObject loadReportData(String query, int requestId, long from, long rowcount) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		JSONObject jsonData = new JSONObject();
		try {
			// On failure the empty JSONObject created above is returned unchanged.
			jsonData = reportMgrDao.getDhtmlxPagedData(query, requestId, from, rowcount);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return jsonData;
	}

	/**
	 * Load report data filtered.
	 *
	 * @param query     the query
	 * @param requestId the request id
	 * @param from      the from
	 * @param rowcount  the rowcount
	 * @param order     the order
	 * @param isAsc     the is asc
	 * @return the java script object notation
	 */
	public static JSONObject loadReportDataFiltered(String query, int requestId, long from, long rowcount, String order,
			boolean isAsc) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		JSONObject jsonData = new JSONObject();
		try {
			// Only the query, offset, row count and ordering arguments reach the DAO; the empty
			// JSONObject is returned on failure.
			jsonData = reportMgrDao.getDhtmlxFilteredData(query, from, rowcount, order, isAsc);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return jsonData;
	}

	/**
	 * Run select query.
	 *
	 * @param query the query
	 * @return the string
	 */
	public static String runSelectQuery(String query) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// The validation failure is raised as an exception so that it shares the catch below.
			// Callers therefore receive either checkReportQuery's result or an error message in
			// the same String.
			if (!ApplicationUtil.validateForSelectQuery(query)) {
				throw new Exception("Please enter a valid SQL statement. Only single SELECT statement is supported.");
			} else {
				return reportMgrDao.checkReportQuery(query);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			return e.getMessage();
		}
	}

	/**
	 * Count reports.
	 *
	 * @param categoryId the category id
	 * @return the int
	 */
	public static int countReports(String categoryId) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Returns 0 on failure, which looks the same as a category with no reports in use.
			return reportMgrDao.getReportsUsedCount(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return 0;
		}
	}

	/**
	 * Update report field.
	 *
	 * @param reportId    the report id
	 * @param reportQuery the report query
	 * @return the request status
	 */
	public static RequestStatus updateReportField(String reportId, String reportQuery) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Both strings are passed unchanged to saveColPrefData.
			return reportMgrDao.saveColPrefData(reportId, reportQuery);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Adds the history.
	 *
	 * @param historyAction the history action
	 * @param report        the report
	 * @param userId        the user id
	 */
	public static void addHistory(int historyAction, REPMReport report, String userId) {
		// Builds the JSON body of the history event from the report's id, name and category.
		JSONObject contentObject = new JSONObject();
		try {
			contentObject.put("reportId", report.getReportId());
			contentObject.put("reportName", report.getReportName());
			contentObject.put("categoryId", report.getCategoryId());
			contentObject.put("categoryName", report.getCategoryName());
			ReportManager reportManager = new ReportManager();
			// The trimmed query text is saved under the REPORTS area, keyed by report id. A null
			// query makes trim throw, so the catch logs it and no history event is written.
			RequestStatus queryFileStatus = reportManager.saveQueryHistory(
					"REPORTS", report.getReportId() + "", report.getReportQuery().trim());
			// When a file path comes back, it is made relative to the documents base, URL-encoded
			// and embedded in a Download link whose visible text is the HTML-escaped report name.
			// Without a path the event is recorded with no link.
			if(queryFileStatus.isRequestSuccess() && (queryFileStatus.getUserObject() != null)) {
				String path = (String) queryFileStatus.getUserObject();
				String relativePath = ApplicationUtil.getRelativePath(path,
						ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR);
				relativePath = URLEncoder.encode(relativePath, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
				contentObject.put("Download", "<a href='categoryaction/downloadQuery.erwin"
						+ "?path=" + relativePath + "'>" + StringEscapeUtils.escapeHtml4(report.getReportName()) + "</a>");
			}
					
			// The event is written whether or not the query file was saved, under the report
			// object type parsed to an int.
			HistoryRecorder.insertHistoryEvent(historyAction, contentObject.toString(), report.getReportId(),
					Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID), userId);
		} catch (Exception exception) {
			LogManager.getLogger(ReportService.class.getName())
					.error("Exception occured in addHistory() method: " + exception.getMessage(), exception);
		}
	}

	/**
	 * Gets the category tree.
	 *
	 * @return the category tree
	 */
	public static Map<String, Map<String, Object>> getCategoryTree() {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Delegates to loadPaletteColors. An empty LinkedHashMap is returned when the DAO or
			// JSON handling fails.
			return reportMgrDao.loadPaletteColors();
		} catch (DaoException | JSONException e) {
			logger.error(e.getMessage());
			return new LinkedHashMap<>();
		}
	}

	/**
	 * Execute select query.
	 *
	 * @param query the query
	 * @return the request status
	 */
	public static RequestStatus executeSelectQuery(String query) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Unlike runSelectQuery, a rejected query yields a failed status with a message, and
			// exceptions here are not logged.
			if (!ApplicationUtil.validateForSelectQuery(query)) {
				RequestStatus requestStatus = new RequestStatus();
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Only SELECT queries are allowed");
				return requestStatus;
			} else {
				return reportMgrDao.getQueryColumnInfo(query);
			}
		} catch (Exception e) {
			return new RequestStatus();
		}
	}

	/**
	 * Load report rows.
	 *
	 * @param query    the query
	 * @param reportId the report id
	 * @return the JSON array
	 */
	public static JSONArray loadReportRows(String query, int reportId) {
		ReportDataLoader reportDataLoader = new ReportDataLoader();
		try {
			// An empty JSONArray is returned when loading rows fails.
			return reportDataLoader.loadRows(query, reportId);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return new JSONArray();
		}
	}

	/**
	 * Copy report.
	 *
	 * @param reportId      the report id
	 * @param paletteIdsStr the palette ids str
	 * @return the request status
	 */
	public static RequestStatus copyReport(String reportId, String paletteIdsStr) {
		ReportingManagerDao reportingManagerDao = new ReportingManagerDao();
		try {
			// Delegates to addChartPalette with both strings unchanged.
			return reportingManagerDao.addChartPalette(reportId, paletteIdsStr);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Gets the all report ids.
	 *
	 * @return the all report ids
	 */
	public static ArrayList getAllReportIds() {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Delegates to getPaletteNames and returns an empty raw list on failure.
			return reportMgrDao.getPaletteNames();
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}

	}

	/**
	 * Sets the report property.
	 *
	 * @param palId      the pal id
	 * @param colorType  the color type
	 * @param colorValue the color value
	 * @return the request status
	 */
	public static RequestStatus setReportProperty(int palId, String colorType, String colorValue) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Passes the palette id and the colour type and value straight to updateChartColors.
			return reportMgrDao.updateChartColors(palId, colorType, colorValue);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Enable report.
	 *
	 * @param palId the pal id
	 * @return the request status
	 */
	public static RequestStatus enableReport(int palId) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Delegates to deleteChart with the given id; only DAO and number-format failures are
			// caught here.
			return reportMgrDao.deleteChart(palId);
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
			return new RequestStatus();
		}
	}

	/**
	 * Save thumbnail of rep chart.
	 *
	 * @param reportForm the report form
	 * @return the request status
	 */
	public static RequestStatus saveThumbnails(REPMReportForm reportForm) {
		// Writes up to two thumbnails, one for the report view and one for the chart view, into
		// the thumbnail table under the category.
		RequestStatus requestStatus = new RequestStatus();
		boolean isSuccess = false;
		try {
			String reportView = reportForm.getReportView();
			String chartView = reportForm.getChartView();
			String reportName = reportForm.getChartName();
			String categoryId = String.valueOf(reportForm.getCategoryId());
			String reportId = reportForm.getChartId();
			Table repmThemesTable = CommonDatabaseContext.getTable();
			// Only the exact empty string skips this step; a null view still proceeds and is
			// stored as the value.
			if (!"".equals(reportView)) {
				CSVRecordVo reportVo = new CSVRecordVo();
				reportVo.setObjectId(categoryId);
				reportVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
				// For chart name Sales and chart id 12 the key is Sales`12`Report.
				reportVo.setKey(reportName + "`" + reportId + "`"
						+ "Report");
				CSVRecordVo recordVo = CsvRecordStore.getRecord(repmThemesTable, reportVo);
				// A null value on the fetched record means nothing is stored under that key, so
				// the view is inserted; otherwise the stored record is overwritten.
				if (recordVo.getValue() == null) {
					reportVo.setValue(reportView);
					isSuccess = CsvRecordStore.insertRecord(repmThemesTable, reportVo);
				} else {
					reportVo.setValue(reportView);
					isSuccess = CsvRecordStore.updateRecord(repmThemesTable, reportVo);
				}

			}

			if (!"".equals(chartView)) {
				CSVRecordVo chartVo = new CSVRecordVo();
				chartVo.setObjectId(categoryId);
				chartVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
				chartVo.setKey(
						reportName + "`" + reportId + "`" + "Chart");
				CSVRecordVo recordVo = CsvRecordStore.getRecord(repmThemesTable, chartVo);
				if (recordVo.getValue() == null) {
					chartVo.setValue(chartView);
					isSuccess = CsvRecordStore.insertRecord(repmThemesTable, chartVo);
				} else {
					chartVo.setValue(chartView);
					isSuccess = CsvRecordStore.updateRecord(repmThemesTable, chartVo);
				}
			}
			// isSuccess holds the result of whichever write ran last. When both views are empty it
			// stays false, but the message is still set.
			requestStatus.setRequestSuccess(isSuccess);
			requestStatus.setStatusMessage("Record Inserted Successfully");
		} catch (Exception e) {
			// isSuccess keeps the result of any write that finished before the failure. If the
			// report write succeeded and the chart step threw, the status is successful but
			// carries the failure message.
			requestStatus.setRequestSuccess(isSuccess);
			requestStatus.setStatusMessage("Failed to insert the record into CSV");
			logger.error("Exception Occured in saveThumbnailOfRepChart method", e);
		}
		return requestStatus;
	}

	/**
	 * Gets the thumbnail of A report.
	 *
	 * @param categoryId the category id
	 * @return the thumbnail of A report
	 */
	public final List<CSVRecordVo> getThumbnails(String categoryId) {
		// Collects stored thumbnails for every enabled report and chart in the category, falling
		// back to a generated placeholder.
		List<CSVRecordVo> thumbnails = new ArrayList<>();
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			// Only reports returned by getEnableReports are visited. Each contributes up to two
			// entries, depending on its report and chart flags.
			List<REPMReport> reportList = reportMgrDao.getEnableReports(Integer.parseInt(categoryId));
			Table repmThemesTable = CommonDatabaseContext.getTable();
			// One CSVRecordVo is reused as the lookup probe; only its key changes between lookups.
			CSVRecordVo reportVo = new CSVRecordVo();
			reportVo.setObjectId(categoryId);
			reportVo.setObjectTypeId(AMMObjectTypes.REPM_CATEGORY_ID);
			for (REPMReport report : reportList) {
				if (report.isReportEnable()) {
					reportVo.setKey(report.getReportName() + "`" + report.getReportId()
							+ "`" + "Report");
					CSVRecordVo recordVo = CsvRecordStore.getRecord(repmThemesTable, reportVo);
					if (recordVo.getValue() != null) {
						thumbnails.add(recordVo);
					} else {
						// createThumbnail returns null when the placeholder image file is absent,
						// and that null is added to the list as is.
						CSVRecordVo thumbnailVo = createThumbnail("Report", report);
						thumbnails.add(thumbnailVo);
					}
				}
				if (report.isChartEnable()) {
					reportVo.setKey(report.getReportName() + "`" + report.getReportId()
							+ "`" + "Chart");
					CSVRecordVo recordVo = CsvRecordStore.getRecord(repmThemesTable, reportVo);
					if (recordVo.getValue() != null) {
						thumbnails.add(recordVo);
					} else {
						CSVRecordVo thumbnailVo = createThumbnail("Chart", report);
						thumbnails.add(thumbnailVo);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getThumbnailsOfRepChart method", e);
		}
		return thumbnails;
	}

	/**
	 * Builds an in-memory record, never stored, whose value is the placeholder image as a base64
	 * PNG data URI and whose key follows the name`id`Report or name`id`Chart form. Any type other
	 * than Report, compared case-insensitively, gets the Chart suffix.
	 */
	private static CSVRecordVo createThumbnail(String type, REPMReport report) {
		CSVRecordVo csvRecordVo = null;
		try {
			// Resolves images/repm/NoPreview.png under the application path.
			String noPreviewPath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "repm" + ApplicationUtil.AMM_FILE_SEPERATOR + "NoPreview.png";
			File file = new File(noPreviewPath);
			if (file.exists()) {
				byte[] imgbytes = null;
				// The stream is closed by try-with-resources even if reading fails; an IOException
				// is logged and null is returned.
				try (InputStream inputStream = Files.newInputStream(Paths.get(noPreviewPath))) {
					imgbytes = IOUtils.toByteArray(inputStream);
				}
				String encodedBase64 = Base64Util.encodeBytes(imgbytes);
				csvRecordVo = new CSVRecordVo();
				if ("Report".equalsIgnoreCase(type)) {
					csvRecordVo.setKey(report.getReportName() + "`"
							+ report.getReportId() + "`" + "Report");
				} else {
					csvRecordVo.setKey(report.getReportName() + "`"
							+ report.getReportId() + "`" + "Chart");
				}
				// No object id or type is set, so this record only carries a key and an image for
				// display.
				csvRecordVo.setValue("data:image/png;base64," + encodedBase64);
			}
		} catch (IOException e) {
			LogManager.getLogger(ReportService.class.getName())
					.error("Exception occured in getImagetoBase64() method: " + e.getMessage(), e);
		}
		return csvRecordVo;
	}

	/**
	 * Load report preview details.
	 *
	 * @param previewRequest the preview request
	 * @return the java script object notation
	 */
	public static JSONObject loadReportPreviewDetails(String previewRequest) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			return reportMgrDao.loadReportPreviewDetails(previewRequest);
		} catch (DaoException | JSONException e) {
			logger.error("Exception occured in loadReportPreviewDetails() method: " + e.getMessage(), e);
			return new JSONObject();
		}
	}

	/**
	 * Fills the given workbook. With isExport it creates the sheets Overview, Report and Chart in
	 * that order, plus Extended Properties when the report has key-values; otherwise it creates
	 * only Report. Each data string is one row whose cells are separated by ~. The same wb is
	 * returned unless extended properties were added, in which case it is the workbook returned by
	 * addExtendedProperties.
	 */
	public final Workbook buildReportWorkbook(String chartUrl, List<String> reportHeaders, int reportId,
			ArrayList<String> reportData, Workbook wb, Boolean isExport) {
		Row row;
		Sheet overviewSheet = null;
		Sheet reportDataSheet;
		Sheet chartSheet = null;
		if (isExport) {
			overviewSheet = wb.createSheet("Overview");
			overviewSheet.setDefaultColumnWidth(30);
		}
		reportDataSheet = wb.createSheet("Report");
		reportDataSheet.setDefaultColumnWidth(30);
		if (isExport) {
			chartSheet = wb.createSheet("Chart");
		}
		// Wrapped, vertically centred style applied only to data cells, not to header rows.
		CellStyle cs = wb.createCellStyle();
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		cs.setWrapText(true);
		if (isExport) {
			if (!"".equals(chartUrl)) {
				// chartUrl is expected to be a data URL; the part after the first comma is the
				// base64 payload. A string without a comma makes the [1] index throw.
				byte[] decodedBtye = Base64Util.decodeBytes(chartUrl.split(",")[1]);
				int pictureIndex = wb.addPicture(decodedBtye, Workbook.PICTURE_TYPE_PNG);
				CreationHelper helper = wb.getCreationHelper();
				Drawing drawing = chartSheet.createDrawingPatriarch();
				ClientAnchor anchor = helper.createClientAnchor();
				// Zero-based anchor at column 1, row 2 places the image's top-left at cell B3;
				// resize then gives the picture its native size.
				anchor.setCol1(1);
				anchor.setRow1(2);
				Picture pict = drawing.createPicture(anchor, pictureIndex);
				pict.resize();
			} else {
				// An empty chartUrl writes a text placeholder in A1 of the Chart sheet instead of
				// an image.
				row = chartSheet.createRow((short) 0);
				Cell cell = row.createCell(0);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("No Chart Available");
			}
		}
		List<String> overviewSheetHeaders = null;
		if (isExport && overviewSheet != null) {
			// These header texts double as the keys of reportDetails below, so a header and its
			// key must match exactly or the overview cell receives null.
			String headers = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
			row = overviewSheet.createRow(0);
			overviewSheetHeaders = new ArrayList<>(Arrays.asList(headers.split(",")));
			for (int i = 0; i < overviewSheetHeaders.size(); i++) {
				Cell cell = row.createCell((short) i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(overviewSheetHeaders.get(i));
			}

		}
		// Row 0 of the Report sheet holds the caller's column headers, so data rows start at row
		// 1.
		row = reportDataSheet.createRow(0);
		for (int i = 0; i < reportHeaders.size(); i++) {
			Cell cell = row.createCell((short) i);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(reportHeaders.get(i));
		}
		// The report is loaded again by id to fill the Overview row, even when isExport is false.
		REPMReport report = getReport(reportId);
		HashMap<String, String> reportDetails = new HashMap<>();
		reportDetails.put("Report Name", report.getReportName());
		reportDetails.put("SQL Query", report.getReportQuery());
		reportDetails.put("Description", report.getDescription());
		reportDetails.put("Created By", report.getAuditHistory().getCreatedBy());
		// Created and modified dates are formatted with the application's Java date pattern.
		reportDetails.put("Created Date", ApplicationUtil.convertDateToString(
				report.getAuditHistory().getCreatedDate(true),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		reportDetails.put("Modified By", report.getAuditHistory().getLastModifiedBy());
		reportDetails.put("Modified Date", ApplicationUtil.convertDateToString(
				report.getAuditHistory().getLastModifiedDate(true),
				DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
		if (isExport && overviewSheet != null) {
			row = overviewSheet.createRow(1);
			for (int i = 0; i < overviewSheetHeaders.size(); i++) {
				Cell cell = row.createCell((short) i);
				cell.setCellType(CellType.STRING);
				// Row 1 of Overview takes each value by looking up the header text in
				// reportDetails.
				cell.setCellValue(reportDetails.get(overviewSheetHeaders.get(i)));
			}
		}
		int reportDataRowCount = 0;
		for (String l : reportData) {
			// For example, "North ~ 120" becomes cells North and 120 after trim. String.split
			// drops trailing empty fields, so a~b~~ gives only two cells.
			String[] reportDataCellValues = l.split("~");
			reportDataRowCount++;
			// The counter is incremented before use, so the first data string goes to row 1, under
			// the headers.
			row = reportDataSheet.createRow((reportDataRowCount));
			for (int j = 0; j < reportDataCellValues.length; j++) {
				Cell cell = row.createCell((short) j);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				cell.setCellValue(reportDataCellValues[j].trim());
			}
		}
		if (isExport) {
			REPMReport repmReport = new REPMReport();
			// Key-values are loaded into a blank REPMReport only to obtain the list that drives
			// the extra sheet.
			ReportingManagerDao.addKeyValuesToReport(reportId, repmReport);
			List<KeyValue> keys = repmReport.getKeyValuesList();
			if (!keys.isEmpty()) {
				wb = addExtendedProperties(wb, keys);
			}
		}
		return wb;
	}

	/**
	 * Export report.
	 *
	 * @param reportId        the report id
	 * @param exportFileName  the export file name
	 * @return the request status
	 */
	public final RequestStatus exportReport(String reportId, String exportFileName) {
		// Writes a single report, with its key-values, to
		// <documents>/ReportingManager/ExportReport/<name>/<name>_<millis>.xml. On success the
		// full path is returned as the user object.
		RequestStatus requestStatus = new RequestStatus();
		List<REPMReport> reportList = new ArrayList<>();
		try {
			REPMReport report = getReport(Integer.parseInt(reportId));
			ReportingManagerDao.addKeyValuesToReport(report.getReportId(), report);
			reportList.add(report);
			String fileName = exportFileName;
			String exportBasePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportReport";
			String basePath = exportBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName
					+ ApplicationUtil.AMM_FILE_SEPERATOR;
			// Only the file part is shortened, to at most 237 characters; a 300-character name
			// keeps its first 237, while the folder name stays full length.
			String fileNameWithDate = fileName.length() >= 237 ? fileName.substring(0, 237) : fileName;
			fileNameWithDate = fileNameWithDate + "_" + dateTime.getTime() + ".xml";
			String finalPath = basePath + fileNameWithDate;
			// Both the folder and the file must resolve inside the export base. A name such as
			// ../x resolves outside it and ends in a failed status through the catch.
			if (!isInsideFolder(exportBasePath, basePath) || !isInsideFolder(exportBasePath, finalPath)) {
				throw new IOException("Invalid export file name");
			}
			File dir = SaferFile.getInstance(FilenameUtils.normalize(basePath));
			// A failure to create the folder is only logged at debug level; the write below is
			// still attempted.
			if (!dir.exists() && !dir.mkdirs()) {
				logger.debug("Failed to create directory");
			}
			RepmFileStore.saveReports(reportList, finalPath);
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(finalPath);
		} catch (Exception exception) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in exportReport method", exception);
		}
		return requestStatus;
	}

	/**
	 * Export reports.
	 *
	 * @param reportIds       the report ids
	 * @param exportFileName  the export file name
	 * @return the request status
	 */
	public final RequestStatus exportReports(String reportIds, String exportFileName) {
		// Same layout as exportReport but under ExportReports, for a comma-separated list of ids,
		// all written into one file.
		RequestStatus requestStatus = new RequestStatus();
		List<REPMReport> reportList = new ArrayList<>();
		try {
			// A non-numeric id makes parseInt throw inside the lambda; that propagates to the
			// outer catch and nothing is written.
			List<String> reportIdList = Arrays.asList(reportIds.split(","));
			reportIdList.forEach(reportId -> {
				REPMReport report = getReport(Integer.parseInt(reportId));
				ReportingManagerDao.addKeyValuesToReport(report.getReportId(), report);
				reportList.add(report);
			});
			// The file is written only when at least one report was loaded.
			if (!reportList.isEmpty()) {
				String fileName = exportFileName;
				String exportBasePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportReports";
				String basePath = exportBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
				// Unlike exportReport, the name is not truncated before the timestamp suffix.
				fileName = fileName + "_" + dateTime.getTime() + ".xml";
				String finalPath = basePath + fileName;
				if (!isInsideFolder(exportBasePath, basePath) || !isInsideFolder(exportBasePath, finalPath)) {
					// The failed flag is set before throwing, so the catch returns an explicit
					// failure.
					requestStatus.setRequestSuccess(false);
					throw new IOException("Invalid export file name");
				}
				File dir = SaferFile.getInstance(FilenameUtils.normalize(basePath));
				if (!dir.exists() && !dir.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				RepmFileStore.saveReports(reportList, finalPath);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(finalPath);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (Exception exception) {
			// Other exceptions leave the status as constructed, without setRequestSuccess having
			// been called.
			logger.error("Exception Occured in exportReports method", exception);
		}
		return requestStatus;
	}

	/**
	 * Import reports.
	 *
	 * @param importDetails the import details
	 * @param userDetails	 the user details
	 * @return the request status
	 */
	public final RequestStatus importReports(Map<String, String> importDetails, UserDetails userDetails) {
		// Unpacks an uploaded archive into a temp folder, loads reports from it, and saves them as
		// new reports or as an update of reportId in the given category. Their key-values are then
		// merged with any already stored. The temp folder is removed on every exit through the
		// finally block.
		RequestStatus requestStatus = null;
		List<REPMReport> importedReports = new ArrayList<>();
		String reportFilePath = importDetails.get("filePath");
		String categoryId = importDetails.get("categoryId");
		String reportId = importDetails.get("reportId");
		String reportName = importDetails.get("reportName");
		String categoryName = importDetails.get("categoryName");
		String basePath = ApplicationUtil.APPLICATION_TEMP_PATH + "ReportingManager" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "Temp";
		ReportService reportManager = new ReportService();
		
		try {
			if (StringUtils.isNotEmpty(reportFilePath)) {
				SaferFile source = SaferFile.getInstance(FilenameUtils.normalize(reportFilePath));
				File dir = new File(basePath);
				// The archive is extracted into the shared temp folder, which is then listed.
				ApplicationUtil.unzip(source, dir);
				File[] files = dir.listFiles();
				if (files != null) {
					// Each plain file is loaded in turn, and each load replaces importedReports,
					// so only the last non-directory file's reports are used.
					for (File file : files) {
						if (!file.isDirectory()) {
							importedReports = (List<REPMReport>) RepmFileStore.loadReports(file.getAbsolutePath());
						}
					}
				}
			}
			if (importedReports != null) {
				// The duplicate-name check runs only for a new import. It requires at least one
				// imported report, because index 0 is read.
				if (ApplicationUtil.isNullOrEmpty(reportId)) {
					REPMReport report = importedReports.get(0);
					// Reject the import when a report with the same name already exists in the category
					Map<String, String> usedReportNames = getReportIdNames(Integer.parseInt(categoryId));
					for (Map.Entry<String, String> entry : usedReportNames.entrySet()) {
						// The supplied reportName is used unless blank, otherwise the archive's
						// name; matching is case-insensitive, so sales clashes with Sales.
						if (entry.getKey().equalsIgnoreCase(ApplicationUtil.isNullOrEmpty(reportName, true)
								? report.getReportName() : reportName)) {
							RequestStatus status = new RequestStatus();
							status.setRequestSuccess(false);
							status.setStatusMessage("Report Already exists");
							// The id of the clashing report is returned so that the caller can
							// offer to update it.
							status.setId(entry.getValue());
							return status;
						}
					}
				} 
				List<KeyValue> allKeys = new ArrayList<>(); 
				for (REPMReport report : importedReports) {
					report.setCategoryId(Integer.parseInt(categoryId));
					report.setCategoryName(categoryName);
					// An empty reportId creates a report, taking the supplied name when it is
					// non-empty. Any other value, including null, takes the update branch, where
					// parseInt of null throws NumberFormatException, caught below.
					if ("".equals(reportId)) {
						report.setReportName(!"".equals(reportName) ? 
								reportName.trim() : report.getReportName());
						requestStatus = saveReport(report, userDetails);
					} else {
						report.setReportId(Integer.parseInt(reportId));
						requestStatus = updateReport(report, userDetails);
					}
					// Key-values are kept only for reports whose save or update succeeded,
					// re-pointed to the object id in that status, and completed by
					// fillRemaingKeyvalues; a failure there is logged per key.
					if (requestStatus.isRequestSuccess()) {
						KeyValueDataService keyValueService = new KeyValueDataService(userDetails);
						for (KeyValue key : report.getKeyValuesList()) {
							key.setObjectId(requestStatus.getUserObject() + "");
							key.setObjectTypeId(AMMObjectTypes.REPM_REPORT_ID);
							try {
								keyValueService.fillRemaingKeyvalues(key);
							} catch (Exception e) {
								logger.error("Exception Occured in exportReports method", e);
							}
							allKeys.add(key);
						}
					}					
				}
				// Stored keys are read only for the object id in the last status, so the merge
				// below matches stored keys of the last written report.
				if (!allKeys.isEmpty() && requestStatus != null && requestStatus.isRequestSuccess()) {
					KeyValueDataService keyValueService = new KeyValueDataService(userDetails);
					List<KeyValue> existingKeys = keyValueService.getKeyValueList(requestStatus.getUserObject() + "",
							AMMObjectTypes.REPM_REPORT_ID, 0);
					for (KeyValue key : allKeys) {
						for (KeyValue existingKey : existingKeys) {
							// Spring's copyProperties copies from existingKey onto key; the
							// imported value is then restored. A stored Owner=A matched by an
							// imported owner=B ends as the stored entry's properties with value B.
							if (existingKey.getKey().equalsIgnoreCase(key.getKey())) {
								String keyValue = key.getValue();
								BeanUtils.copyProperties(existingKey, key);
								key.setValue(keyValue);
							}
						}
					}
					// Merged keys are written in one insert-or-update call.
					addKeyValues(allKeys, userDetails.getUserId());
				}
				return requestStatus;
			} else {
				// A null result from loadReports returns a fresh status; the temp folder is also
				// removed again by finally.
				ApplicationUtil.deleteFolder(basePath);
				return new RequestStatus();
			}
		} catch (IOException | NumberFormatException exception) {
			logger.error("Exception Occured in exportReports method", exception);
			return new RequestStatus();
		} finally {
			// Runs on every exit, including the early duplicate-name return and caught exceptions.
			ApplicationUtil.deleteFolder(basePath);
		}
	}

	/**
	 * Canonical paths resolve .. segments and symbolic links before comparing. The separator is
	 * appended so that /base2/x does not count as inside /base: only /base/ followed by more path
	 * matches, and the base folder itself does not.
	 */
	private static boolean isInsideFolder(String baseFolder, String path) throws IOException {
		String base = new File(baseFolder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Returns report names mapped to their ids for the category, as importReports reads them; an
	 * empty map is returned on failure.
	 */
	public static Map<String, String> getReportIdNames(int categoryId) {
		ReportingManagerDao reportMgrDao = new ReportingManagerDao();
		try {
			return reportMgrDao.getExistedReportNamesWithIds(categoryId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new HashMap<>();
		}
	}

	/**
	 * Copy report thumbnail.
	 *
	 * @param reportVO  the report vo
	 * @param reportId  the report id
	 * @param newReport the new report
	 * @return true, if successful
	 */
	public static boolean copyThumbnailsToReport(List<CSVRecordVo> reportVO, int reportId, REPMReport newReport) {
		// Re-keys each given thumbnail record to the new report's name, the given reportId and the
		// new category, then inserts them all. The records passed in are changed in place.
		try {
			Set<CSVRecordVo> recordVOList = new HashSet<>();
			reportVO.forEach(vo -> {
				// A key containing `Report keeps the Report suffix; any other key becomes a Chart
				// key.
				vo.setKey(vo.getKey().contains("`Report")
						? newReport.getReportName() + "`" + reportId
								+ "`" + "Report"
						: newReport.getReportName() + "`" + reportId
								+ "`" + "Chart");
				vo.setObjectId(newReport.getCategoryId() + "");
				// Duplicates are dropped only as far as CSVRecordVo's equals and hashCode decide.
				recordVOList.add(vo);
			});
			Table repmThemesTable = CommonDatabaseContext.getTable();
			return CsvRecordStore.insertRecords(repmThemesTable, recordVOList);
		} catch (Exception e) {
			logger.error("Exception Occured in copyThumbnailsToReport method", e);
			return false;
		}
	}

	/**
	 * Appends an Extended Properties sheet: row 0 holds Key and Value, then each KeyValue fills
	 * one row from row 1 in list order.
	 */
	private static Workbook addExtendedProperties(Workbook wb, List<KeyValue> propertyValueList) {
		Row row;
		Sheet propertySheet = wb.createSheet("Extended Properties");
		propertySheet.setDefaultColumnWidth(30);
		String propertyType = "Key,Value";
		row = propertySheet.createRow(0);
		List<String> propertyHeaders = Arrays.asList(propertyType.split(","));
		for (int i = 0; i < propertyHeaders.size(); i++) {
			Cell cell = row.createCell((short) i);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(propertyHeaders.get(i));
		}
		int keyValueRow = 0;
		for (KeyValue l : propertyValueList) {
			keyValueRow++;
			row = propertySheet.createRow((keyValueRow));
			// Column 0 gets the key and column 1 the value.
			for (int j = 0; j < 2; j++) {
				Cell cell = row.createCell((short) j);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(j == 0 ? l.getKey() : l.getValue());
			}
		}
		return wb;
	}

	/** The Constant CELL_WIDTH. */
	private static final int CELL_WIDTH = 120;
	/** The Constant PAGE_HEIGHT. */
	private static final float PAGE_HEIGHT = 1000;
	/** The Constant PAGE_MARGIN. */
	private static final float PAGE_MARGIN = 10;
	/** The Constant DATAFONTSIZE. */
	private static final int DATAFONTSIZE = 8;
	/** The Constant BORDER_COLOR. */
	private static final BaseColor BORDER_COLOR = new BaseColor(199, 217, 249);
	/** The Constant CELL_COLOR. */
	private static final BaseColor CELL_COLOR = new BaseColor(39, 170, 225);
	/** The Constant TEXT_COLOR. */
	private static final BaseColor TEXT_COLOR = new BaseColor(0, 0, 255);

	/**
	 * Each column is 120 units wide, and the document page is resized so that its width equals the
	 * sum of the columns. For example, 5 columns give a 600 by 1000 page with 10-unit margins.
	 */
	public static PdfPTable createPdfTable(int cellCount, Document document) {
		PdfPTable table = new PdfPTable(cellCount);
		try {
			int cellWidth = CELL_WIDTH;
			int[] width = new int[cellCount];
			for (int i = 0; i < width.length; i++) {
				width[i] = cellWidth;
			}
			int totalWidth = width.length * cellWidth;
			// The width array has exactly cellCount entries, matching the table's column count; a
			// DocumentException is only logged and the table is still returned.
			table.setWidths(width);
			table.setWidthPercentage(100f);
			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			document.setPageSize(new Rectangle(0, 0, totalWidth, PAGE_HEIGHT));
			document.setMargins(PAGE_MARGIN, PAGE_MARGIN, PAGE_MARGIN, PAGE_MARGIN);
			// iText applies a new page size and margins from the next page, so newPage is called
			// after setting them.
			document.newPage();
		} catch (DocumentException exception) {
			logger.error("Exception Occured in getPDFGenerateTable method", exception);
		}
		return table;
	}

	/**
	 * Adds Key and Value headers, then each entry's key and value, all in the bold data font.
	 * Cells fill the table row by row, so each pair lines up on one row only when the table has
	 * two columns.
	 */
	public static PdfPTable fillPdfTable(PdfPTable table, List<KeyValue> list) {
		List<String> propterheader = Arrays.asList("Key,Value".split(","));
		Font fontCol = ApplicationUtil.getUnicodeFont(DATAFONTSIZE, Font.BOLD, TEXT_COLOR);
		PdfPCell cell = new PdfPCell(new Phrase("", fontCol));
		cell.setBackgroundColor(CELL_COLOR);
		cell.setBorderColor(BORDER_COLOR);
		propterheader.stream().forEach(header -> {
			table.addCell(new Paragraph(header, fontCol));
		});
		list.stream().forEach(l -> {
			for (int j = 0; j < 2; j++) {
				table.addCell(new Paragraph(j == 0 ? l.getKey() : l.getValue(), fontCol));
			}
		});
		return table;
	}

	/**
	 * An empty list skips the DAO. Both that case and any exception return a freshly constructed
	 * RequestStatus; otherwise the DAO's status is returned.
	 */
	public static RequestStatus addKeyValues(List<KeyValue> keyValueList, String userId) {
		RequestStatus reqStatus;
		try {
			if(!keyValueList.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				return keyValueDao.insertOrUpdateKeyValues(keyValueList, userId, false);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in addKeyValues method", exception);
		}
		return (reqStatus = new RequestStatus());
	}

	/**
	 * Stamps each key with the object id and type and a new audit history whose created and
	 * modified fields share one timestamp. The same list is returned, changed in place; null gives
	 * a new empty list.
	 */
	public static List<KeyValue> assignKeyValues(String objectType, String objectId, List<KeyValue> kvPopulated,
			String userId) {
		if (kvPopulated != null) {
			AuditHistory auditHistory;
			for (KeyValue key : kvPopulated) {
				key.setObjectId(objectId);
				key.setObjectTypeId(objectType);
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(userId);
				// The time is read once per key, so keys in one list may carry slightly different
				// timestamps.
				Timestamp date = CommonDao.getDateTime();
				auditHistory.setCreatedDate(date);
				auditHistory.setLastModifiedBy(userId);
				auditHistory.setLastModifiedDate(date);
				key.setAuditHistory(auditHistory);
			}
			return kvPopulated;
		} else {
			return new ArrayList<>();
		}
	}
}
