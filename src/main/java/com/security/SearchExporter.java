/*
 * Runs global search queries and exports their results to an Excel workbook. The five static
 * search methods each hand the user's terms to a new GlobalSearchDao and turn any failure into a
 * logged error and an empty result. createGlobalSearchDataWorkbook then takes a map from page name
 * to result rows and makes one sheet per entry. Each sheet gets a bold header row chosen by that
 * page name, followed by the rows as plain text. The specification header labels are localized and
 * looked up once, when the class loads.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SearchExporter {
    private static final Logger logger = LogManager.getLogger(SearchExporter.class);
    /**
     * Built once at class initialization by joining localized labels with commas, and later split
     * on commas in fillSheetHeader. A label whose text contains a comma would therefore split into
     * extra header columns and shift every later label right by one.
     */
    private static String specificationHeaders = LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrcsysname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrcenvname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrctabname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccolname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrclogcolname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccoldef")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccolcomments")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccoldatatype")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccollen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapbussrule")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapcsmmapping")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.specificationartifacts")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.referenceTable")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapextbusstuletrans")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptranslookupcond")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maplookupcolumn")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maplookupon")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtsysname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtenvname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgttabname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcolname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtlogcolname")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcoldef")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcolcomments")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcoldatatype")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcollen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapspecrowcomnt")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefone")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwo")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthree")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffour")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffive")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsix")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseven")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeight")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnine")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeften")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeleven")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwelve")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirteen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffourteen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifteen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsixteen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseventeen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeighteen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnineteen")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwenty")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyone")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentytwo")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentythree")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfour")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfive")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentysix")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyseven")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyeight")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentynine")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirty")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyone")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtytwo")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtythree")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfour")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfive")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtysix")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyseven")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyeight")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtynine")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefforty")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyone")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortytwo")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortythree")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfour")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfive")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortysix")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyseven")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyeight")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortynine")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifty")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrcenvbusentitytype")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtenvbusentitytype")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrctabbusentitytype")+","+
            LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgttabbusentitytype");

    /**
     * Returns metadata search result
     *
     * @param searchString : metadata search terms provided by user
     * @param userDetails
     * @param pageStatus
     * @return List<ArrayList<String>>
     */
    public static List<ArrayList<String>> getMetadataSearchResults(String searchString, UserDetails userDetails,
                                                                   String pageStatus) {

        // A fresh DAO is made on every call, so no DAO state is shared between searches.
        GlobalSearchDao searchDao = new GlobalSearchDao();
        List<ArrayList<String>> results = new ArrayList<>();
        try {
            // If the DAO returns null, null is passed back to the caller, not the empty list made
            // above.
            results = searchDao.searchMetadata(searchString, userDetails, pageStatus);
        } catch (Exception e) {
            // On any exception the empty list is returned, so callers cannot tell a failed search
            // from one with no matches. The search text goes through replaceCLRFString before it
            // is logged.
            logger.error("Exception occured in method:getMetadataSearchResults searchString: "
                    + ApplicationUtil.replaceCLRFString(searchString), e);
        }
        return results;
    }

    /**
     * Returns mapping information search result
     *
     * @param searchString  : mapping information search terms provided by user
     * @param listScope
     * @param assignedTasks
     * @return List<ArrayList < String>>
     */
    public static List<ArrayList<String>> getMappingInformationSearchResults
    (String searchString, String listScope, String assignedTasks) {

        GlobalSearchDao searchDao = new GlobalSearchDao();
        List<ArrayList<String>> results = new ArrayList<>();
        try {
            // Same contract as getMetadataSearchResults: the DAO result on success, the initial
            // empty list after a logged exception.
            results = searchDao.searchDataMappings(searchString, listScope, assignedTasks);
        } catch (Exception e) {
            logger.error("Exception occured in method:getMappingInformationSearchResults searchString: "
                    + ApplicationUtil.replaceCLRFString(searchString), e);
        }
        return results;
    }


    /**
     * Searches mapping specifications with the given scope and task filter; a failure is logged
     * and an empty list is returned.
     */
    public static List<ArrayList<String>> getSpecificationSearchResults
            (String searchString, String listScope, String assignedTasks) {

        GlobalSearchDao searchDao = new GlobalSearchDao();
        List<ArrayList<String>> results = new ArrayList<>();
        try {
            results = searchDao.searchMappingSpecifications(searchString, listScope, assignedTasks);
        } catch (Exception e) {
            logger.error("Exception occured in method:getSpecificationSearchResults searchString: "
                    + ApplicationUtil.replaceCLRFString(searchString), e);
        }
        return results;
    }

    /**
     * Searches specification tabs for the overview page; a failure is logged and an empty list is
     * returned, as in the other search methods.
     */
    public static List<ArrayList<String>> getSpecificationOverviewSearchResults
            (String searchString, String listScope, String assignedTasks) {

        GlobalSearchDao searchDao = new GlobalSearchDao();
        List<ArrayList<String>> results = new ArrayList<>();
        try {
            results = searchDao.searchSpecTabs(searchString, listScope, assignedTasks);
        } catch (Exception e) {
            logger.error("Exception occured in method:getSpecificationOverviewSearchResults searchString: "
                    + ApplicationUtil.replaceCLRFString(searchString), e);
        }
        return results;
    }

    public static List<ArrayList<String>> getTransformationsSearchResults(String searchString,
                                                                          String listScope) {

        new GlobalSearchDao();
        List<ArrayList<String>> results = new ArrayList<>();
        try {
            // searchTransformations is called statically and takes only the search text and list
            // scope, with no assigned-task filter.
            results = GlobalSearchDao.searchTransformations(searchString, listScope);
        } catch (Exception e) {
            logger.error("Exception occured in method:getTransformationsSearchResults searchString: "
                    + ApplicationUtil.replaceCLRFString(searchString), e);
        }
        return results;
    }

    /**
     * Builds an in-memory XSSF (.xlsx) workbook whose sheet names are the map keys, which also
     * select the header layout. The caller owns the workbook and is responsible for writing it
     * out. Each key must be one of the page names that fillSheetHeader recognizes. For any other
     * key, that method's exception ends the loop here, and the workbook is returned with only the
     * sheets built so far.
     */
    public final Workbook createGlobalSearchDataWorkbook(Map<String, List<ArrayList<String>>> searchResultsDataMap) {
        Workbook wb = null;
        try {
            // The bold font and the two styles are created once and shared by every sheet, rather
            // than being made per cell.
            Font font = null;
            // If this constructor throws, the catch leaves wb null and null is returned.
            wb = new XSSFWorkbook();
            font = wb.createFont();
            font.setBold(true);
            CellStyle headerStyle = wb.createCellStyle();
            headerStyle.setWrapText(false);
            headerStyle.setFont(font);
            // Style for data cells
            CellStyle dataStyle = wb.createCellStyle();
            dataStyle.setWrapText(false);
            // Sheets are created in the map's iteration order, so a LinkedHashMap gives a
            // predictable tab order.
            Set<Map.Entry<String, List<ArrayList<String>>>> entryset = searchResultsDataMap.entrySet();
            for (Map.Entry<String, List<ArrayList<String>>> entry : entryset) {
                // The sheet is created before the null check, so a page whose result list is null
                // still appears as an empty tab with no header.
                Sheet sheet = wb.createSheet(entry.getKey());
                List<ArrayList<String>> searchResultsList = entry.getValue();
                // An empty, non-null list still gets a header row with no data rows below it.
                if (searchResultsList != null) {
                    fillSheetHeader(sheet, entry.getKey(), headerStyle);
                    fillSheetData(sheet, searchResultsList, dataStyle);
                }
            }
        } catch (Exception ex) {
            // Any failure, including an unknown page name or a rejected sheet name, stops
            // processing of later entries, but the partly built workbook is still returned.
            logger.error("Exception occured in getGlobalSearchDataWorkbook ", ex);
        }
        return wb;
    }

    /**
     * Writes header labels into row 0, choosing the label set by a case-insensitive match on the
     * page name. For example, "mapping information" selects the eight project and mapping columns.
     */
    private static void fillSheetHeader(final Sheet sheet, final String parentPageName, final CellStyle headerStyle) {
        final String[] arrGsDataHeaders;

        if ("Metadata".equalsIgnoreCase(parentPageName)) {
            // The row data from the metadata search is expected to follow this same 22-column
            // order, because fillSheetData places values by position only.
            arrGsDataHeaders = "SYSTEM,ENVIRONMENT,TABLE NAME,LOGICAL TABLE NAME,TABLE COMMENTS,TABLE DEFINITION,TABLE USER DEFINED 1,TABLE USER DEFINED 2,TABLE USER DEFINED 3,TABLE USER DEFINED 4,TABLE USER DEFINED 5,COLUMN NAME,LOGICAL COLUMN NAME,COLUMN COMMENTS,COLUMN DEFINITION,DATA TYPE,LENGTH,COLUMN USER DEFINED 1, COLUMN USER DEFINED 2,COLUMN USER DEFINED 3,COLUMN USER DEFINED 4,COLUMN USER DEFINED 5".split(",");
        } else if ("Mapping Information".equalsIgnoreCase(parentPageName)) {
            arrGsDataHeaders = "PROJECT,PROJECT DESCRIPTION,SUBJECT AREA,SUBJECT DESCRIPTION,MAPPING NAME,MAPPING DESCRIPTION,MAP VERSION,MAP STATUS".split(",");
        } else if ("Specification".equalsIgnoreCase(parentPageName)) {
            // The label count depends on the localized property texts, not on a fixed literal.
            arrGsDataHeaders = specificationHeaders.split(",");
        } else if ("Specification Overview".equalsIgnoreCase(parentPageName)) {
            arrGsDataHeaders = "MAP NAME,VERSION,VERSION LABEL,STATUS,CHANGE DESCRIPTION,JOB XREF,SOURCE EXTRACT QUERY,SOURCE EXTRACT DESCRIPTION,TARGET UPDATE STRATEGY,TARGET UPDATE STRATEGY NOTES,TEST DISPOSITION,TESTING NOTES,USER DEFINED 1,USER DEFINED 2,USER DEFINED 3,USER DEFINED 4,USER DEFINED 5".split(",");
        } else if ("Transformations".equalsIgnoreCase(parentPageName)) {
            new TransformationFacade();
            // The header is the fixed first column followed by the comma-separated names returned
            // by the facade. If getEnabledTransformationNames returns an empty string, the
            // trailing comma adds no column, because String.split drops trailing empty strings.
            String gsDataHeaders = "TRANSFORMATION NAME," + TransformationFacade.getEnabledTransformationNames();
            arrGsDataHeaders = gsDataHeaders.split(",");
        }else {
            // This exception is caught by createGlobalSearchDataWorkbook's catch block, so an
            // unrecognized page name ends the export instead of producing a sheet with no header.
            throw new RuntimeException("Not reachable String[] in fillSheetHeader");
        }

        int cellnum = 0;
        // Row 0 is reserved for headers; fillSheetData starts writing at row 1 so the two never
        // overwrite each other.
        final Row row = sheet.createRow(0);
        for (final String eachCellValue : arrGsDataHeaders) {
            // Columns are numbered from 0 in label order, so label i lands in column i.
            final Cell cell = row.createCell(cellnum++);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(headerStyle);
            cell.setCellValue(eachCellValue);
        }
    }

    /**
     * Writes one sheet row per result row, placing values by position. The number of cells in a
     * row follows that inner list's size, not the number of headers.
     */
    private static void fillSheetData(final Sheet sheet, final List<ArrayList<String>> sheetData, final CellStyle style) {
        // Exceptions are caught here rather than passed up, so a failure partway through keeps the
        // rows already written. Control then returns normally, and the workbook loop goes on to
        // the next sheet.
        try {
            int cellnum;
            // Starts at 1 to sit below the header row. For example, three result rows fill sheet
            // rows 1, 2 and 3.
            int rownum = 1;
            for (final ArrayList<String> eachRow : sheetData) {
                Row row = sheet.createRow(rownum++);
                cellnum = 0;
                for (final String eachCellValue : eachRow) {
                    Cell cell = row.createCell((short) cellnum++);
                    cell.setCellType(CellType.STRING);
                    cell.setCellStyle(style);
                    // Each value is passed through getPlainTextFromHTML, so the stored cell holds
                    // the converted text rather than the raw search value.
                    cell.setCellValue(ApplicationUtil.getPlainTextFromHTML(eachCellValue));
                }
            }
        } catch (Exception e) {
            // Only the logger records the failure; the caller gets a sheet whose data stops at the
            // failing row.
            logger.error("Exception occured in method:fillSheetData ", e);
        }
    }
}
