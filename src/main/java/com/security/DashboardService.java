/*
 * Wraps dashboard storage in a service layer. Create, update and delete go through DashboardDao,
 * and a history entry in HistoryDao is written after each successful save. It also renders the
 * reports and charts described in one JSON store into either a PDF document or an Excel workbook.
 * Dashboards, with their components and reports, can be exported to an XML file and imported back
 * from a zip. An import saves the dashboard first, then each report, building a map from old to
 * new report ids, and finally remaps and stores the components through that map. Each call builds
 * its own DAO objects; the only instance state is the time taken when the service was created.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardService {

	private static final Logger log=LogManager.getLogger(DashboardService.class.getName());

	/**
	 * Used here only to read the database time that initialises startTime below.
	 */
	private CommonDao dao=new CommonDao();
	/**
	 * Read once, when the instance is built. Both export methods append startTime.getTime() to the
	 * XML file name, so repeated exports of the same fileName from one instance resolve to the
	 * same path.
	 */
	private Timestamp startTime=dao.getDateTime();

	/**
	 * This method is used to add dashboard and records history entry
	 * @param repmDashboard
	 * @param userDetails
	 * @return
	 */
	public final RequestStatus<Object> saveDashboard(REPMDashboard repmDashboard, UserDetails userDetails) {

		DashboardDao dashboardDao=new DashboardDao();
		try {

			RequestStatus<Object> requestStatus;
			// On success the DAO's user object holds the new dashboard id. The id is set on the
			// bean before addHistory so that the history JSON records it. A user object that is
			// not an Integer makes the cast throw ClassCastException, which the catch below
			// handles.
			if ((requestStatus=dashboardDao.addDashboard(repmDashboard)).isRequestSuccess() ){
				repmDashboard.setDashboardId((int)requestStatus.getUserObject());
				//set history entry
				addHistory(DatabaseUtil.historyTypeAdd,repmDashboard,userDetails.getUserId());
			}
			return requestStatus;

		} catch (Exception e) {
			// Any failure, including one from the DAO, is only logged; the caller gets a freshly
			// constructed RequestStatus instead of the DAO's status.
			log.error(e.getMessage());
			return new RequestStatus<>();
		}

	}

	/**
	 * This method is used to update dashboard and records history entry
	 * @param repmDashboard
	 * @param userDetails
	 * @return
	 */
	public final RequestStatus<Object> updateDashboard(REPMDashboard repmDashboard, UserDetails userDetails) {

		DashboardDao dashboardDao=new DashboardDao();
		try {
			RequestStatus<Object> requestStatus;
			// The id written back comes from the DAO's user object, not from the bean passed in,
			// and history is recorded as an edit only when the update reports success.
			if ((requestStatus=dashboardDao.updateDashboard(repmDashboard)).isRequestSuccess() ){
				repmDashboard.setDashboardId((int)requestStatus.getUserObject());
				//set history entry
				addHistory(DatabaseUtil.historyTypeEdit,repmDashboard, userDetails.getUserId() );
			}
			return  requestStatus;

		} catch (Exception e) {
			log.error(e.getMessage());
			return new RequestStatus<>();
		}

	}

	/**
	 * 
	 * This method deletes the dashboards with the given comma-separated ids and their history events
	 * 
	 * @param requestIds
	 * @return * RequestStatus
	 */
	public static RequestStatus deleteDashboards(String requestIds) {
		DashboardDao dashboardDao=new DashboardDao();
		KeyValueDataService keyValueService=new KeyValueDataService();

		try {
			List<String> reportsList;
			// An input such as "3,7" becomes ["3","7"]. Each element goes through
			// Integer.parseInt, so a blank or space-padded id throws. The outer catch then returns
			// an empty status, after the key values of earlier ids in the list are already removed
			// and before any dashboard row is deleted.
			if (requestIds.contains(",")) {
				reportsList = Arrays.asList(requestIds.split(","));
			} else {
				reportsList = Arrays.asList(new String[]{requestIds});
			}
			reportsList.forEach(id->{
				List<REPMComponent> dashboardComponentDetails=dashboardDao.getDashboardComponentDetails(Integer.parseInt(id));
				for (int i=0;i<dashboardComponentDetails.size();i++){
					REPMComponent repmComponent=dashboardComponentDetails.get(i);

					// Key values are removed under the dashboard object type, keyed by each
					// component's id rather than by the dashboard id.
					keyValueService.deleteKeyValues(AMMObjectTypes.REPM_DASHBOARD_ID,""+repmComponent.getComponentId());
				}
			});

			RequestStatus<Object> requestStatus;
			//delete all dashboards
			if ((requestStatus=dashboardDao.deleteDashboards(requestIds)).isRequestSuccess() ){
				HistoryDao.deleteHistoryEventsByIds(requestIds, Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID));
			}
			return requestStatus;

		} catch (Exception e) {
			log.error(e.getMessage());
			return new RequestStatus<>();
		}

	}

	/**
	 *  This method is used to get Dashboard Details by dashboardId
	 * @param dashboardId
	 * @return
	 */
	public static REPMDashboard getDashboard(int dashboardId) {
		DashboardDao dashboardDao=new DashboardDao();
		try {
			// A failed load returns an empty REPMDashboard rather than null, so callers must check
			// its fields instead of testing for null.
			return dashboardDao.loadDashboardDetails(dashboardId);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new REPMDashboard();
		}
	}

	/**
	 *  This method is used to get Dashboard Names by categoryId
	 * @param categoryId
	 * @return
	 */
	public static List<String> getDashboardNames(int categoryId) {
		DashboardDao dashboardDao=new DashboardDao();
		try {
			return dashboardDao.getDashboardNames(categoryId);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<>();
		}
	}
	/**
	 * Load Dashboard List by categoryId
	 * @param categoryId
	 * @return
	 */
	public static List<REPMDashboard> getDashboardsByCategory(int categoryId) {
		DashboardDao dashboardDao=new DashboardDao();
		try {
			return dashboardDao.loadDashboardsList(categoryId);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Load Dashboards As Json Array by categoryId
	 * @param categoryId
	 * @return
	 */

	public static JSONArray getDashboardListJson(int categoryId) {
		DashboardDao dashboardDao=new DashboardDao();
		try {
			return dashboardDao.getDashboardReports(categoryId);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new JSONArray();
		}

	}

	/**
	 * This method is to remove all components of Dashboard
	 * @param dashboardId
	 * @return
	 */
	public static RequestStatus removeDashboard(int dashboardId) {
		DashboardDao dashboardDao = new DashboardDao();
		try {
			return dashboardDao.deleteDashboardComponents(dashboardId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new RequestStatus<>();
		}

	}
	/**
	 * This method is to get Dashboard Drop Down Options Information
	 * @return
	 */
	public static JSONObject getDashboardOptions() {
		DashboardDao dashboardDao = new DashboardDao();
		try {
			return dashboardDao.loadAllCategoriesWithDashboards();
		} catch (Exception e) {
			log.error(e.getMessage());
			return new JSONObject();
		}
	}

	/**
	 * This method will add history entry for reporting by history type
	 *
	 * @param historyType
	 *            * int
	 * @param dashboard
	 *            * REPMDashboard
	 * @param userId 
	 */
	private static void addHistory(int historyType, REPMDashboard dashboard, String userId) {
		try {
			// Builds the history payload by hand. For example, id 5, name Sales, category 2 and
			// category name Ops give
			// {"dashboardId":"5","dashboardName":"Sales","categoryId":"2","categoryName":"Ops"};
			// every value, numbers included, is written as a JSON string.
			StringBuilder builder = new StringBuilder("{");
			builder.append("\"dashboardId\"").append(":\"").append(dashboard.getDashboardId()).append("\"");
			builder.append(",\"dashboardName\"").append(":\"").append(dashboard.getDashboardName()).append("\"");
			builder.append(",\"categoryId\"").append(":\"").append(dashboard.getCategoryId()).append("\"");
			builder.append(",\"categoryName\"").append(":\"").append(dashboard.getCategoryName()).append("\"");
			builder.append("}");

			// The event is stored against the dashboard id, with the object type parsed from the
			// AMMObjectTypes constant as an int.
			HistoryDao.insertHistoryEvent(historyType,  builder.toString(), dashboard.getDashboardId(),
					Integer.parseInt(AMMObjectTypes.REPM_DASHBOARD_ID), userId);

		} catch (Exception e) {
			// Errors are logged with their stack trace and swallowed, so a failed history write
			// never changes the result of the save or update that called it.
			Logger LOG = LogManager.getLogger(DashboardService.class.getName());
			LOG.error("Exception occured in addHistory() method: " + e.getMessage(), e);
		}
	}
	
	/**
	 * This Method is To Save Dashboard Layout Pattern
	 * @param dashboardId
	 * @param layoutPattern
	 * @return
	 */
	public static RequestStatus saveDashboardMeta(String dashboardId, String layoutPattern) {
		DashboardDao reportingManagerDao = new DashboardDao();
		try {
			return reportingManagerDao.saveLayoutPattern(dashboardId, layoutPattern);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new RequestStatus<>();
		}
	}
	/**
	 * This method is to get Dashboard Layout Pattern
	 * @param dashboardId
	 * @return
	 */
	public static String getPortalSettingsPattern(int dashboardId) {
		DashboardDao reportingManagerDao = new DashboardDao();
		try {
			return reportingManagerDao.getLayoutPattern(dashboardId);
		} catch (Exception e) {
			log.error("getREPMPortalSettingsPattern {}",e.getMessage());
			// Callers receive an empty string both when no pattern is stored and when the lookup
			// fails.
			return "";
		}
	}
	/**
	 * This method is used to get the Report and charts query data by dashboard id
	 * @param dashboardId
	 * @param selectedReportIds
	 * @param selectedChartIds
	 * @return
	 */
	public static JSONObject getDashboardData(int dashboardId,List<Integer> selectedReportIds,List<Integer> selectedChartIds) {
		DashboardDao dashboardDao=new DashboardDao();
		try {
			return dashboardDao.getExistedIdsList(dashboardId);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new JSONObject();
		}
	}
	/**
	 * Reads a JSON store with REPORTS and CHARTS arrays and adds each report as a table on its own
	 * page, then each chart as an image page. The writer and document are opened lazily, before
	 * the first page is added, so a store with both arrays empty leaves them unopened. The same
	 * document instance is returned. Any failure is logged and rethrown as IllegalStateException.
	 */
	public static Document appendDashboardPdf(String commonDataStore,PdfWriter writer,Document document) {
		List<REPMReport> defaultReportsList = new ArrayList<>();
		List<String> chartData = new ArrayList<>();

		boolean opened = false;
		try {
			JSONObject jsonData = new JSONObject(commonDataStore);
			// get throws JSONException when either key is missing. The value is turned back into
			// text and parsed again as an array below.
			String reportsStore = String.valueOf(jsonData.get("REPORTS"));
			String chartsStore = String.valueOf(jsonData.get("CHARTS"));

			JSONArray reportsJson = new JSONArray(reportsStore);
			JSONArray chartsJson = new JSONArray(chartsStore);

			for (int i = 0; i < reportsJson.length(); i++) {
				REPMReport reportBean = new REPMReport();
				JSONObject reportObj = new JSONObject(reportsJson.get(i).toString());

				// Each report entry must carry reportId, rowsLimit and name. The query itself is
				// not taken from the JSON; it is loaded from the stored report by its id.
				reportBean.setReportId(Integer.parseInt(String.valueOf(reportObj.get("reportId"))));
				reportBean.setReportQuery(loadStoredQuery(reportBean.getReportId()));
				reportBean.setRowsLimit(String.valueOf(reportObj.get("rowsLimit")));
				reportBean.setReportName(String.valueOf(reportObj.get("name")));
				defaultReportsList.add(reportBean);
			}

			for (int i = 0; i < chartsJson.length(); i++) {
				String chartJson = chartsJson.getString(i);
				// Only the second comma-separated piece of each chart string is kept. For example,
				// "a,b`c" keeps "b`c", and any text after a second comma is dropped. That piece is
				// split on the backtick further down.
				chartData.add(chartJson.split(",")[1]);
			}

			ReportingManagerDao reportingManagerDao = new ReportingManagerDao();
			Font font = ApplicationUtil.getUnicodeFont(8, Font.NORMAL, BaseColor.BLACK);
			Font font1 = ApplicationUtil.getUnicodeFont(16, Font.NORMAL, BaseColor.RED);

			for (REPMReport report : defaultReportsList) {
				PdfPTable reportTable;
				
				// A report is rendered only when its query is non-blank and checkReportQuery
				// returns the string "true". Otherwise the else branch writes a placeholder page.
				if (!"".equals(report.getReportQuery().trim())
						&& "true".equals(ReportingManagerDao.checkReportQuery(report.getReportQuery()))) {
					HashMap<String, String> hmMetaData = reportingManagerDao.getScanHeaders(report.getReportQuery(), "");
					if (hmMetaData == null) {
						throw new RuntimeException("Invalid hmMetaData");
					}
					String dbScanHeaders = hmMetaData.get("DB_SCAN_HEADER");
					// The column count comes from the comma list in DB_SCAN_HEADER. For example,
					// "ID,NAME,DATE" gives a 3-column table, and the title cell spans all 3
					// columns.
					List<String> headerList = Arrays.asList(dbScanHeaders.split(","));
					reportTable = new PdfPTable(headerList.size());
					reportTable.setHorizontalAlignment(Element.ALIGN_LEFT);
					reportTable.setWidthPercentage(40);
					reportTable.setSpacingBefore(0f);
					reportTable.setSpacingAfter(0f);
					// The current milliseconds are appended to the title, so the same report never
					// gets the same title text twice.
					PdfPCell cellRep = new PdfPCell(new Paragraph("Report:" + report.getReportName() + "_"+System.currentTimeMillis()));
					cellRep.setColspan(headerList.size());
					cellRep.setHorizontalAlignment(Element.ALIGN_LEFT);
					cellRep.setPadding(10);
					cellRep.setBackgroundColor(new BaseColor(140, 221, 8));
					reportTable.addCell(cellRep);
					headerList.forEach(header -> {
						PdfPCell hcell = new PdfPCell(new Phrase(header, font));
						hcell.setBackgroundColor(BaseColor.LIGHT_GRAY);
						reportTable.addCell(hcell);
					});

					String query = report.getReportQuery();
					// A non-numeric rowsLimit throws NumberFormatException here, which ends up as
					// IllegalStateException. A value of 0 or less means all rows are written.
					int rowsLimit = Integer.parseInt(report.getRowsLimit());
					ArrayList<String> columnData = reportingManagerDao.getDhtmlxFormatData(query);
					if (columnData == null) {
						throw new Exception("Invalid columnData");
					}
					
					// Each data row is one string whose fields are separated by "~". A PdfPTable
					// fills cells left to right and wraps at the column count, so rows stay
					// aligned only while each one has as many fields as there are headers.
					columnData.stream().limit(rowsLimit > 0 ? rowsLimit : columnData.size()).map(c -> c.split("~")).forEachOrdered(rowString -> {
						for (int i = 0; i < rowString.length; i++) {
							reportTable.addCell(new Phrase(rowString[i], font));
						}
					});

					// The writer is opened before the document. The flag makes this happen only
					// once across the report and chart loops.
					if (!opened) {
						writer.open();
						document.open();
						opened = true;
					}
					document.newPage();
					document.add(reportTable);

				} else {
					// The placeholder is a 4-column table holding the title row and a red "Query
					// is not valid" cell that spans all four columns.
					reportTable = new PdfPTable(4);
					reportTable.setHorizontalAlignment(Element.ALIGN_LEFT);
					reportTable.setWidthPercentage(40);
					reportTable.setSpacingBefore(0f);
					reportTable.setSpacingAfter(0f);
					PdfPCell cellRep = new PdfPCell(new Paragraph("Report:" + report.getReportName() + "_"+System.currentTimeMillis()));
					cellRep.setColspan(4);
					cellRep.setHorizontalAlignment(Element.ALIGN_LEFT);
					cellRep.setPadding(10);
					cellRep.setBackgroundColor(new BaseColor(140, 221, 8));
					reportTable.addCell(cellRep);

					PdfPCell hcell = new PdfPCell(new Paragraph("Query is not valid", font1));
					hcell.setColspan(4);
					hcell.setHorizontalAlignment(Element.ALIGN_LEFT);
					hcell.setBackgroundColor(BaseColor.LIGHT_GRAY);
					reportTable.addCell(hcell);

					if (!opened) {
						writer.open();
						document.open();
						opened = true;
					}
					document.newPage();
					document.add(reportTable);

				}
			}
			for (String chart : chartData) {
				// The text before the backtick is decoded as the image bytes, and the text after
				// it is used as the chart title. An entry without a backtick fails when the title
				// is read, after the image is already decoded.
				byte[] imageBytes = Base64Util.decodeBytes(chart.split("`")[0]);
				Image jpg = Image.getInstance(imageBytes);

				if (!opened) {
					writer.open();
					document.open();
					opened = true;
				}

				document.newPage();
				// Image extends Rectangle, so the image's own width and height are passed as the
				// page size.
				document.setPageSize(jpg);
				// Pins the image to the lower-left corner of the page.
				jpg.setAbsolutePosition(0f, 0f);
				document.add(new Paragraph("Chart:" + chart.split("`")[1]+ "_"+System.currentTimeMillis()));
				document.add(jpg);
			}

		} catch (JSONException e) {
			log.error("Exception occured in getDashBoardPDFDocument - {}",e.getMessage());
			throw new IllegalStateException(e);
		} catch (DocumentException | IOException e) {
			log.error("Exception occured in getDashBoardPDFDocument - {}",e.getMessage());
			throw new IllegalStateException(e);
		}catch (Exception e) {
			log.error("Exception occured in getDashBoardPDFDocument - {}",e.getMessage());
			throw new IllegalStateException(e);
		}

		return document;
	}

	/**
	 * Build workbook for Excel
	 * @param commonDataStore
	 * @return
	 */
	public static Workbook buildExcelWorkbook(String commonDataStore) {

		// Header lookups use this instance and data rows use reportingManagerDao2 below. An
		// exception thrown inside the forEach lambda is unchecked and is not caught by the
		// JSONException handler, so it leaves the method.
		ReportingManagerDao reportingManagerDao = new ReportingManagerDao();
		XSSFWorkbook workbook = new XSSFWorkbook();
		// This one shared style (vertically centred, wrapped) is applied to data cells only.
		// Header cells keep the default style.
		CellStyle style = workbook.createCellStyle();
		style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
		
		List<REPMReport> defaultReportsList = new ArrayList<>();
		List<String> chartData = new ArrayList<>();

		try {
			JSONObject jsonData = new JSONObject(commonDataStore);
			String reportsStore = String.valueOf(jsonData.get("REPORTS"));
			String chartsStore = String.valueOf(jsonData.get("CHARTS"));

			JSONArray reportsJson = new JSONArray(reportsStore);
			JSONArray chartsJson = new JSONArray(chartsStore);

			for (int i = 0; i < reportsJson.length(); i++) {
				REPMReport reportBean = new REPMReport();
				JSONObject reportObj = new JSONObject(reportsJson.get(i).toString());

				reportBean.setReportId(Integer.parseInt(String.valueOf(reportObj.get("reportId"))));
				reportBean.setReportQuery(loadStoredQuery(reportBean.getReportId()));
				reportBean.setRowsLimit(String.valueOf(reportObj.get("rowsLimit")));
				reportBean.setReportName(String.valueOf(reportObj.get("name")));
				defaultReportsList.add(reportBean);
			}

			for (int i = 0; i < chartsJson.length(); i++) {
				String string = chartsJson.getString(i);
				chartData.add(string.split(",")[1]);
			}

			ReportingManagerDao reportingManagerDao2 = new ReportingManagerDao();

			defaultReportsList.forEach(report -> {
				// Each report gets its own sheet, named report name + "_Report_" + current
				// milliseconds. The sheet is created before the query is checked, so an invalid
				// report still produces a sheet.
				Sheet defaultSheet = workbook.createSheet(report.getReportName() + "_Report"+"_"+System.currentTimeMillis());

				if (!"".equals(report.getReportQuery().trim())
						&& "true".equals(ReportingManagerDao.checkReportQuery(report.getReportQuery()))) {

					defaultSheet.setDefaultColumnWidth(30);
					// Headers go in row 0 and data rows start at row 1, because count is
					// incremented before each createRow.
					Row row = defaultSheet.createRow(0);
					HashMap<String, String> hmMetaData = reportingManagerDao.getScanHeaders(report.getReportQuery(), "");
					if (hmMetaData == null) {
						throw new RuntimeException("Invalid hmMetaData");
					}
					String dbScanHeaders = hmMetaData.get("DB_SCAN_HEADER");
					List<String> headerList = Arrays.asList(dbScanHeaders.split(","));
					for (int i = 0; i < headerList.size(); i++) {
						Cell cellVal = row.createCell((short) i);
						cellVal.setCellType(CellType.STRING);
						cellVal.setCellValue(headerList.get(i));
					}

					String query = report.getReportQuery();
					int rowsLimit = Integer.parseInt(report.getRowsLimit());
					ArrayList<String> columnData = reportingManagerDao2.getDhtmlxFormatData(query);
					int count = 0;
					if (columnData == null) {
						throw new RuntimeException("Invalid columnData");
					}
					for (String data : columnData) {
						// With rowsLimit 2, rows 1 and 2 are written and the third pass breaks. A
						// limit of 0 or less never breaks, so all rows are written.
						if (rowsLimit > 0 && count >= rowsLimit) {
							break;
						}
						String[] arrayData = data.split("~");
						count++;
						Row dataRow = defaultSheet.createRow(count);
						for (int i = 0; i < arrayData.length; i++) {
							Cell cell = dataRow.createCell((short) i);
							cell.setCellType(CellType.STRING);
							cell.setCellStyle(style);
							// Values are trimmed before being written, unlike the PDF output,
							// which writes each field as it is.
							cell.setCellValue(arrayData[i].trim());
						}
					}
				} else {
					// For an invalid query, a bold red centred message is written in A1 and merged
					// across columns 0 to 6, A1 to G1. A new style and font are created for each
					// such sheet.
					defaultSheet.setDefaultColumnWidth(30);
					Row rowAvailableYear = defaultSheet.createRow(0);
					Cell cell1 = rowAvailableYear.createCell(0);
					cell1.setCellType(CellType.STRING);
					XSSFCellStyle errorStyle = workbook.createCellStyle();
					errorStyle.setAlignment(HorizontalAlignment.CENTER);
					org.apache.poi.ss.usermodel.Font font = workbook.createFont();
					font.setBold(true);
					font.setColor(IndexedColors.RED.getIndex());
					errorStyle.setFont(font);
					cell1.setCellStyle(errorStyle);
					cell1.setCellValue("Query is not valid");

					defaultSheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 6));
				}
			});
			
			for (String chart : chartData) {
				try {
					int my_picture_id;
					Sheet defaultSheet;
					// The decoded bytes are read back through a stream, and the sheet is named
					// chart title + "_Chart_" + milliseconds. The picture is registered as PNG
					// whatever its actual format.
					try (InputStream stream = new ByteArrayInputStream(Base64Util.decodeBytes(chart.split("`")[0]))) {
						byte[] byteArray = IOUtils.toByteArray(stream);
						defaultSheet = workbook.createSheet(chart.split("`")[1]+"_Chart"+"_"+System.currentTimeMillis());
						my_picture_id = workbook.addPicture((byteArray), Workbook.PICTURE_TYPE_PNG);
					}

					CreationHelper helper = workbook.getCreationHelper();
					Drawing drawing = defaultSheet.createDrawingPatriarch();
					ClientAnchor anchor = helper.createClientAnchor();
					// Zero-based anchor values put the picture's top-left corner at column B, row
					// 3. resize() then sizes the picture to its own dimensions.
					anchor.setCol1(1);
					anchor.setRow1(2);

					Picture pict = drawing.createPicture(anchor, my_picture_id);
					pict.resize();
				} catch (IOException ex) {
					log.error(ex.getMessage());
				}
			}

		} catch (JSONException e) {
			// Malformed store JSON is only logged. The workbook is still returned, holding
			// whatever sheets were built before the error.
			log.error(e.getMessage());
		}
		return workbook;

	}
	/**
	 * This method is used to get dashboard components data like REPORTS AND CHARTS by keyValues ids
	 * @param keyValuesIds
	 * @return
	 */
	public static List getDashboardsByIds(String keyValuesIds){
		DashboardDao dashboardDao=new DashboardDao();
		try{
			return dashboardDao.getComponentsGridDetails(keyValuesIds);

		} catch (Exception e) {
			log.error(e.getMessage());
			return new LinkedList<>();
		}

	}
	/**
	 * This method is used to get the all dashboard queries details
	 * @param selectedData
	 * @return
	 */
	public final JSONObject getQueriesOfSelectedIds(String selectedData) {
		JSONObject queriesList = new JSONObject();

		try {
			// The input looks like "REPORT:12,CHART:7". Entries containing "REPORT" are treated as
			// reports and all others as charts. The id is the text after the first colon and must
			// parse as an integer, or the whole call returns an empty object.
			List<String> selectedKeyValuesList = Arrays.asList(selectedData.split(","));

			List<Integer> selectedReportsIds=new LinkedList<>();
			List<Integer> selectedChartsIds=new LinkedList<>();
			selectedKeyValuesList.forEach(keyValue->{
				if (keyValue.contains("REPORT")){
					selectedReportsIds.add(Integer.valueOf(keyValue.split(":")[1]));
				}else {
					selectedChartsIds.add(Integer.valueOf(keyValue.split(":")[1]));
				}
			});

			ReportManager reportingManager = new ReportManager();
			selectedReportsIds.forEach(reportId->{
				try {
					// Reports and charts are both looked up with the "REPORTS" type. A query is
					// added, keyed for example "REPORT:12", only when isReadOnlyQuery accepts it.
					String query = reportingManager.loadQuery("REPORTS", "" + reportId);
					if (isReadOnlyQuery(query)) {
						queriesList.put("REPORT:" + reportId, query);
					}
				} catch (JSONException e) {
					log.error("Exception Occured during Method getQueriesOfSelectedIdsList", e);
				}

			});
			selectedChartsIds.forEach(chartId->{
				try {
					String query = reportingManager.loadQuery("REPORTS", "" + chartId);
					if(isReadOnlyQuery(query)){
						queriesList.put("CHART:" + chartId, query);
					}
				} catch (JSONException e) {
					log.error("Exception Occured during Method getQueriesOfSelectedIdsList", e);
				}

			});

		} catch (Exception e) {
			log.error(e.getMessage());
			return new JSONObject();
		}

		return queriesList;
	}
	/**
	 * Loads the stored query of the given report
	 * @param reportId
	 * @return
	 */
	private static String loadStoredQuery(int reportId) {
		ReportManager reportManager = new ReportManager();
		// defaultString turns a missing query into "", so the later trim() calls in the PDF and
		// Excel builders never receive null.
		return StringUtils.defaultString(reportManager.loadQuery("REPORTS", "" + reportId));
	}
	/**
	 * This method is used to check the given query is valid or not
	 * @param query
	 * @return
	 */
	private static boolean isReadOnlyQuery(String query) {
		List<String> keywords=new ArrayList<>();
		keywords.add("CREATE");
		keywords.add("ALTER");
		keywords.add("DELETE");
		keywords.add("DROP");
		keywords.add("TRUNCATE");
		keywords.add("RENAME");
		keywords.add("INSERT");
		keywords.add("UPDATE");
		keywords.add("REVOKE");
		keywords.add("COMMIT");
		keywords.add("SAVEPOINT");
		keywords.add("ROLLBACK");
		keywords.add("MERGE");
		keywords.add("GRANT");
		// Null, empty and "undefined" (in any case) are rejected without running anything.
		if (query != null && !"".equalsIgnoreCase(query) && !"undefined".equalsIgnoreCase(query)) {
			String strUpperCase = query.toUpperCase();
			// The pattern becomes \b(CREATE|ALTER|...|GRANT)\b and is matched against the
			// upper-cased query. Word boundaries mean a column such as UPDATED_AT or LAST_UPDATE
			// does not match, while a standalone UPDATE does.
			String refinedRegex = "\\b(" + StringUtils.join(keywords.iterator(), "|") + ")\\b";
			Pattern pattern = Pattern.compile(refinedRegex);
			Matcher matcher = pattern.matcher(strUpperCase);
			boolean executed;
			if (matcher.find()) {
				executed = false;
			} else {
				ReportService reportingManager = new ReportService();
				// When no keyword is found, the query is run through runSelectQuery, and only a
				// "true" reply (in any case) marks it as accepted.
				String validateStatus = ReportService.runSelectQuery(query);
				executed = "true".equalsIgnoreCase(validateStatus);
			}
			return executed;
		}else{
			return false;
		}
	}

	/**
	 * This method is used to export the selected dashboard to an xml file
	 * 
	 * @param selectedId
	 * @param fileName
	 * 
	 * @return RequestStatus
	 */
	public final RequestStatus<Object> exportDashboard(String selectedId, String fileName) {

		RequestStatus<Object> requestStatus = new RequestStatus<>();
		List<REPMDashboard> dashboardList = new ArrayList<>();
		try{

			// The dashboard is loaded, and its components and reports are then appended to that
			// same bean.
			REPMDashboard repmDashboard = getDashboard(Integer.parseInt(selectedId));
			repmDashboard=loadDashboardContents(Integer.parseInt(selectedId),repmDashboard);

			dashboardList.add(repmDashboard);
			if (!dashboardList.isEmpty()) {

				// create respective dashboards directory if not exists
				String dashboardsFolderName = fileName;
				// The folder is documents base/ReportingManager/ExportDashboard/<fileName>/, and
				// it is normalised before the File is created.
				String tempFolderPath =  ApplicationUtil.getDocumentsBasePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ExportDashboard" +ApplicationUtil.AMM_FILE_SEPERATOR + dashboardsFolderName+ApplicationUtil.AMM_FILE_SEPERATOR;
				File dashboardsFolder = SaferFile.getInstance(FilenameUtils.normalize(tempFolderPath));
				if (!dashboardsFolder.exists()) {
					// A failed mkdirs is only logged at debug level. The write below is still
					// attempted, and its failure lands in the catch.
					boolean mkdirs = dashboardsFolder.mkdirs();
					if (!mkdirs) {
						log.debug("Failed to create directory");
					}
				}
				// Names of 237 or more characters are cut to their first 237 before "_" +
				// startTime millis + ".xml" is appended. For example, "sales" becomes
				// "sales_<millis>.xml".
				String xmlFileName = dashboardsFolderName.length()>= 237 ? dashboardsFolderName.substring(0, 237) + "_" + startTime.getTime() + ".xml"
						: dashboardsFolderName + "_" + startTime.getTime() + ".xml";
				String fullFileName = tempFolderPath + xmlFileName;
				RepmFileStore.saveDashboards(dashboardList, fullFileName);
				requestStatus.setRequestSuccess(true);
				// The caller receives the full path of the written XML as the user object.
				requestStatus.setUserObject(fullFileName);

			}else {
				requestStatus.setRequestSuccess(false);
			}
		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			log.error("Exception Occured in exportDashboard method",e);
		} 
		return requestStatus;
	}

	/**
	 * Writes every dashboard in the comma-separated selectedIds into one XML file, using the same
	 * folder layout and file-name pattern as exportDashboard. A failure is logged, and the status
	 * is returned without being set explicitly.
	 */
	public final RequestStatus<Object> exportDashboards(String selectedIds, String fileName) {

		RequestStatus<Object> requestStatus = new RequestStatus<>();
		List<REPMDashboard> dashboardList = new ArrayList<>();
		try{
			List<String> reportsList = Arrays.asList(selectedIds.split(","));
			reportsList.forEach(id->{
				// A non-numeric id throws inside the lambda, which stops the export before
				// anything is written.
				REPMDashboard dashboard= getDashboard(Integer.parseInt(id));
				dashboard=loadDashboardContents(Integer.parseInt(id),dashboard);
				dashboardList.add(dashboard);
			});

			if (!dashboardList.isEmpty()) {

				// create respective dashboards directory if not exists
				String dashboardsFolderName = fileName;
				String tempFolderPath =  ApplicationUtil.getDocumentsBasePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + "ReportingManager" +
						ApplicationUtil.AMM_FILE_SEPERATOR + "ExportDashboard" +ApplicationUtil.AMM_FILE_SEPERATOR + dashboardsFolderName+ApplicationUtil.AMM_FILE_SEPERATOR;
				File dashboardsFolder = SaferFile.getInstance(tempFolderPath);
				if (!dashboardsFolder.exists()) {
					boolean mkdirs = dashboardsFolder.mkdirs();
					if (!mkdirs) {
						log.debug("Failed to create directory");
					}
				}
				String xmlFileName = dashboardsFolderName + "_" + startTime.getTime() + ".xml";
				String fullFileName = tempFolderPath + xmlFileName;
				RepmFileStore.saveDashboards(dashboardList, fullFileName);
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(fullFileName);

			}else {
				requestStatus.setRequestSuccess(false);
			}
		}catch (Exception e) {
			log.error("Exception Occured in exportDashboards method",e);
		}
		return requestStatus;
	}
	/**
	 * Appends the stored components and reports to the given bean and returns that same instance.
	 * An exception is logged, and the dashboard is returned with whatever was added before it.
	 */
	private static REPMDashboard loadDashboardContents(int id, REPMDashboard repmDashboard) {
		DashboardDao dashboardDao=new DashboardDao();
		ReportingManagerDao reportingManagerDao=new ReportingManagerDao();
		try{
			List<REPMComponent> dashboardComponentsList;
			if (!(dashboardComponentsList=dashboardDao.getDashboardComponentDetails(id)).isEmpty()) {
				dashboardComponentsList.forEach(c -> repmDashboard.addComponent(c));
			}

			List<REPMReport> reportDetailsList;
			if (!(reportDetailsList=reportingManagerDao.getDashboardReportDetails(id)).isEmpty()) {
				reportDetailsList.forEach(report -> {
					repmDashboard.addReport(report);
				});
			}

		}catch (Exception e){
			log.error("Exception Occured in exportReports method",e);
		}
		return repmDashboard;

	}


	/**
	 * This method is used to perform import operation for imported dashboards Category name and categoryId are required
	 * 
	 * @param propertiesMap
	 *             * Map
	 * @param userDetails
	 *             * UserDetails
	 * @return RequestStatus
	 */
	public final RequestStatus<Object> importDashboard(Map<String, String> propertiesMap,UserDetails userDetails) {

		RequestStatus<Object> response = null;
		Collection<REPMDashboard> importDashboardList = new ArrayList<>();
		ReportService reportManagerService= new ReportService();
		Map<Integer, Integer> reportIdsMap = new HashMap<>();

		String fileName=propertiesMap.get("filePath");
		String categoryId=propertiesMap.get("categoryId");
		String dashboardId=propertiesMap.get("dashboardId");
		String dashboardName=propertiesMap.get("dashboardName");
		String categoryName=propertiesMap.get("categoryName");


		// The zip is unpacked into this temp folder, and the finally block deletes it on every
		// path out of the try block.
		String ADDITION_PATH = "ReportingManager"+ApplicationUtil.AMM_FILE_SEPERATOR+"Temp";
		String tempFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH+ADDITION_PATH;

		DashboardService dash = new DashboardService();
		try {
			if (StringUtils.isNotEmpty(fileName)) {
				SaferFile dashboardZipFile = SaferFile.getInstance(FilenameUtils.normalize(fileName));
				File dashboardFolder = new File(tempFolderPath);
				// Every regular file in the unpacked folder is parsed. Each parse replaces
				// importDashboardList, so only the last file listed counts, and File.listFiles
				// gives no ordering guarantee.
				ApplicationUtil.unzip(dashboardZipFile, dashboardFolder);
				File[] listOfFiles;
				if (((listOfFiles = dashboardFolder.listFiles()) != null)) {
					for (File current : listOfFiles) {
						if (current.isDirectory()) {
							// directories are skipped
						} else {
							try {
								importDashboardList=RepmFileStore.loadDashboards(current.getAbsolutePath());
							} catch (Exception e1) {
								// The folder is deleted here and again by the finally block.
								ApplicationUtil.deleteFolder(tempFolderPath);
								log.error("Exception Occured in importXMLDashboard method",e1);
								return new RequestStatus<>();
							}
						}
					}
				}

				
			}

			// An empty fileName leaves the list empty, so such a call always ends here with an
			// empty status.
			if (importDashboardList == null || importDashboardList.isEmpty()) {
				ApplicationUtil.deleteFolder(tempFolderPath);
				return new RequestStatus<>();
			}

			// Only for a new import: the target name is either the supplied name or the first
			// imported dashboard's name. It is compared case-insensitively with the names already
			// in the category, and a clash returns failure together with the existing dashboard's
			// id.
			if (ApplicationUtil.isNullOrEmpty(dashboardId)){
				REPMDashboard currentDashboard =importDashboardList.iterator().next();
				Map<String,String> nameMap=dash.getDashboardNameMap(Integer.parseInt(categoryId));
				for(Map.Entry<String, String> entry : nameMap.entrySet()) {
					if(entry.getKey().equalsIgnoreCase(ApplicationUtil.isNullOrEmpty(dashboardName,true)?
							currentDashboard.getDashboardName() :dashboardName)) {
						RequestStatus<Object> status = new RequestStatus<>();
						status.setRequestSuccess(false);
						status.setStatusMessage("DashboardName Already exists");
						status.setId(entry.getValue());
						return status;
					}
				}
			}


			for (REPMDashboard dashboard : importDashboardList) {

				dashboard.setCategoryId(Integer.parseInt(categoryId));
				dashboard.setCategoryName(categoryName);

				// Only an empty string selects save. Any other dashboardId, null included, goes to
				// update, where Integer.parseInt(null) throws a NumberFormatException that is
				// caught below.
				if ("".equals(dashboardId)) {
					// An empty dashboardName keeps the name from the file; otherwise the supplied
					// name is trimmed and used.
					dashboard.setDashboardName("".equals(dashboardName) ? dashboard.getDashboardName() : dashboardName.trim());
					response = this.saveDashboard(dashboard, userDetails);
				} else {
					dashboard.setDashboardId(Integer.parseInt(dashboardId));
					response = this.updateDashboard(dashboard, userDetails);
				}

				if (response.isRequestSuccess()) {
					// Store Reports and assign respective keyValues

					List kvsList = new ArrayList<>();
					Collection<REPMReport> reportsList = dashboard.getReports();
					for (REPMReport report : reportsList) {
						report.setCategoryId(Integer.parseInt(categoryId));
						List list = report.getKeyValuesList();

						// Copy Temp For Latest ReportId
						int oldReportId = report.getReportId();

						List<String> reportReportNames;
						if(!(reportReportNames=ReportService.getReportNames(Integer.parseInt(categoryId))).isEmpty()) {
							String reportName;
							reportName=report.getReportName();
							// Renames the report only when the category already has reports;
							// uniqueName keeps appending or incrementing a numeric suffix until
							// the name is free.
							report.setReportName(uniqueName(reportName,reportReportNames,1));
						}
						RequestStatus<Object> reportSaveStatus;
						if ((reportSaveStatus=reportManagerService.saveReport(report, userDetails)).isRequestSuccess()) {
							reportIdsMap.put(oldReportId, report.getReportId());
							// The key values from the file are reassigned to the new report id and
							// collected, then stored in one batch after the loop.
							kvsList.addAll(ReportService.assignKeyValues(AMMObjectTypes.REPM_REPORT_ID,
									report.getReportId() + "", list, userDetails.getUserId()));
						}

					}
					if (!kvsList.isEmpty()) {
						ReportService.addKeyValues(kvsList, userDetails.getUserId());
					}

					// reportIdsMap is declared outside the dashboard loop, so with several
					// dashboards it also holds the pairs from earlier ones.
					if(!reportIdsMap.isEmpty()){
						// Remap component report ids and add the components to the dashboard
						int dashId=Integer.parseInt(""+response.getUserObject());

						dash.addReportsAndComponents(dashId, reportIdsMap,dashboard.getComponents(),userDetails);
					}
				}

			}

		} catch (IOException | NumberFormatException e) {
			log.error("Exception Occured in importXMLDashboard method",e);
			response = new RequestStatus<>();
		}finally {
			ApplicationUtil.deleteFolder(tempFolderPath);
		}

		return response;
	}
	

	private RequestStatus<Object> addReportsAndComponents(int dashboardId, Map<Integer, Integer> reportIdsMap, Collection<REPMComponent> components,
													 UserDetails userDetails) {
		RequestStatus<Object> requestStatus = new RequestStatus<>();

		try{
			// With no components, a fresh status is returned and the DAO is not called.
			if (components.isEmpty()) {
				return requestStatus;
			}
			// Relational ReportId
			for (REPMComponent componentBean : components) {
				// In the file, a component's reference id is the old report id; it is swapped for
				// the new one through the map.
				componentBean.setReferenceId(reportIdsMap.get(componentBean.getReferenceId()));
				componentBean.setDashboardId(dashboardId);
			}
			//Add Components

			requestStatus=addComponentsToDashboard( components, userDetails);
		}catch (Exception e) {
			log.error("Exception Occured in addReportsAndComponetsToDashboard method",e);
		}

		return requestStatus;
	}
	/**
	 * This method will add Components To dashboard
	 * @param componentsList
	 * @param userDetails
	 * @return
	 */
	public static RequestStatus<Object> addComponentsToDashboard(Collection<REPMComponent> componentsList, UserDetails userDetails) {
		RequestStatus<Object> requestStatus = new RequestStatus<>();
		DashboardDao dashboardDao=new DashboardDao();
		try{
			// If the DAO throws, the error is logged and the initial freshly built status is
			// returned.
			requestStatus =dashboardDao.addComponentsToDashboard(componentsList,userDetails.getUserId());
		}catch (Exception e) {
			log.error("Exception Occured in addComponentToDashboard method",e);
		}

		return requestStatus;
	}


	/**
	 * This method is used to get a name that is not in the given list of names
	 * @param dashboardName
	 * @param dashboardNames
	 * @param i
	 * @return
	 */
	private String uniqueName(String dashboardName, List<String> dashboardNames, int i) {

		// Trace with names ["Sales","Sales_1"], start "Sales", i=1. The first pass gives "Sales_1"
		// and i=2. The second pass finds the numeric suffix "1" and gives "Sales_2", which is
		// free. A non-numeric suffix such as "Q_A" becomes "Q_A_" + i instead.
		while (dashboardNames.contains(dashboardName)) {
			if (dashboardName.contains("_")) {
				String sub = dashboardName.substring(dashboardName.lastIndexOf('_') + 1, dashboardName.length());
				String inc = dashboardName.substring(0, dashboardName.lastIndexOf('_') + 1);
				if (isInteger(sub)) {
					dashboardName = (inc + (Integer.parseInt(sub) + 1));
				} else {
					dashboardName = dashboardName + "_" + i;
				}
			} else {
				dashboardName = dashboardName + "_" + i;
			}
			i++;
		}
		return dashboardName;
	}
	/**
	 * This Method will give Dashboard Names Connected to CategoryId
	 * @param categoryId
	 * @return
	 */

	public static Map<String, String> getDashboardNameMap(int categoryId) {
		DashboardDao dashboardDao=new DashboardDao();
		try{
			return dashboardDao.getDashboardNamesWithIds(categoryId);
		}catch (Exception e) {
			log.error(e.getMessage());
			return new HashMap<>();
		}
	}
	/**
	 * Integer.parseInt accepts a leading sign, so "-3" counts as an integer. Empty text, or a
	 * value beyond int range such as "2147483648", counts as not an integer, so uniqueName appends
	 * a suffix instead of incrementing.
	 */
	private static boolean isInteger(String sub) {
		boolean integer = false;
		// Exception occurs if the String is not integer
		try {
			Integer.parseInt(sub);
			integer = true;

		} catch (NumberFormatException ex) {
		}
		return integer;
	}
	/**
	 *  Save Dashboard Components
	 * @param componentsData
	 * @param dashboardId
	 * @param userId
	 */
	public static void saveComponents(List<REPMComponent> componentsData, int dashboardId,String userId) {
		List<REPMComponent> componentsList=new ArrayList<>();
		DashboardDao dashboardDao=new DashboardDao();
		try{
			//Update DashboardId and Save Component
			componentsData.forEach(c->{
				c.setDashboardId(dashboardId);
				componentsList.add(c);
			});

			dashboardDao.addComponentsToDashboard(componentsList,userId);

		}catch (Exception e) {
			log.error(e.getMessage());
		}
	}


	/**
	 *  Load Dashboard Component Status
	 * @param dashboardId
	 * @return
	 */
	public static RequestStatus loadDashboardStatus(int dashboardId) {
		DashboardDao dashboardDao=new DashboardDao();
		try{
			// Passes dashboardId to deleteDashboardComponentByComponentId and returns its status;
			// on failure it returns a freshly constructed RequestStatus.
			return dashboardDao.deleteDashboardComponentByComponentId(dashboardId);
		}catch (Exception e) {
			log.error(e.getMessage());
			return new RequestStatus<>();
		}
	}
}
