/*
 * Builds lineage reports in two formats from the same inputs: an Apache POI workbook from
 * buildLineageWorkbook and an iText PDF from createLineagePdf. Each puts the diagram image first
 * (the workbook only when image bytes are given) and then a table with one row per entry of
 * tableData. When the column list holds the localized mapping-sequence-id label, both switch to a
 * fixed grouped layout of columns 0 to 97. Before writing rows they collect source and target node
 * keys, fetch extra business properties through MappingHelper, and write those back into the
 * caller's row maps. Otherwise each cell is looked up in the row map by its header text.
 */
package com.brivonix.report.modules;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.codec.PngImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state except the user details, so one instance can render several reports for the same
 * user. Both report methods read the user's language for every localized label lookup. Both also
 * change the nested businessProps maps inside the tableData passed to them, so the caller's data
 * is enriched after either call.
 */
public class LineageServletModule {
    /**
     * Rows that fail while the workbook is written are logged here and skipped. Only IOException
     * and DocumentException from PDF building are logged here, and that method then returns null.
     */
    private static final Logger logger = LogManager.getLogger(LineageServletModule.class);

    /**
     * Supplies the language passed to LanguageUtil.getLangProperty in both report methods. Both
     * methods call getLanguage() on it before they choose a layout, so it must be non-null before
     * either report is built.
     */
    private UserDetails userDetails;

    /**
     * Leaves userDetails null, so an instance built this way cannot run either report method until
     * the field holds a value; neither method checks for null first.
     */
    public LineageServletModule() {
        new HashSet<>();
    }

    /**
     * Stores the user whose language decides which label text is matched against the column list
     * and used as a key into each row's transformation map.
     */
    public LineageServletModule(UserDetails userDetails) {
        new HashSet<>();
        this.userDetails = userDetails;
    }

    /**
     * This method is used to generate an Excel report using Apache POI library. The workbook contains a sheet with the
     * lineage image if the image data is not null or empty, and a sheet with the lineage properties of every row of the
     * table data.
     *
     * @param imageData byte array of the image to be inserted in the Excel sheet
     * @param tableData a list of LinkedHashMaps each containing the properties of one lineage row
     * @param columnList list of string representing the column names in the table
     * @return a Workbook object (generated Excel report)
     */
    public final Workbook buildLineageWorkbook(byte[] imageData, List<LinkedHashMap> tableData, List<String> columnList) {

        //add images
        Workbook wb = new XSSFWorkbook();
        // The image sheet is created only for non-null, non-empty bytes. With no image, "Lineage
        // Properties" becomes the first and only sheet of the workbook.
        if (!Objects.isNull(imageData) && imageData.length > 0) {
            // addPicture stores the bytes in the workbook and returns the index that createPicture
            // needs below; the bytes are registered with the JPEG picture type.
            int pictureIndex = wb.addPicture(imageData, Workbook.PICTURE_TYPE_JPEG);

            CreationHelper helper = wb.getCreationHelper();
            Sheet sheet = wb.createSheet("Lineage Image");

            // One drawing patriarch per sheet holds every shape on it; the picture is attached to
            // it through the anchor.
            Drawing drawing = sheet.createDrawingPatriarch();
            ClientAnchor anchor = helper.createClientAnchor();
            // Set anchor position
            anchor.setCol1(0);
            // The anchor indexes are zero-based, so the image's top-left corner sits in column A
            // at the third row, leaving the first two rows empty above it.
            anchor.setRow1(2);

            Picture pict = drawing.createPicture(anchor, pictureIndex);
            pict.resize(); // Resize the picture to its natural size
        }

        // Header style shared by the group header row and the column header row. The fill colour
        // is set as an RGB byte triple, which needs the XSSF cast because the Workbook interface
        // exposes no RGB setter. The font is bold and white.
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setWrapText(true);
        cellStyle.setLocked(true);
        ((XSSFCellStyle) cellStyle).setFillForegroundColor(new XSSFColor(new byte[]{39, (byte) 170, (byte) 225}));
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        // POI shows the foreground fill colour only when a fill pattern is set, so without
        // SOLID_FOREGROUND the headers would have no fill at all.
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        cellStyle.setFont(font);

        // Copies every attribute of the base header style, font included, and then replaces only
        // the fill colour. The copy is applied to the source group header and to column headers 7
        // to 15.
        CellStyle cellStyleSource = wb.createCellStyle();
        cellStyleSource.cloneStyleFrom(cellStyle);
        ((XSSFCellStyle) cellStyleSource).setFillForegroundColor(new XSSFColor(new byte[]{15, 15, 90}));

        // The same copy-and-recolour step as the source style, used for the target group header
        // and for column headers 16 to 24.
        CellStyle cellStyleTarget = wb.createCellStyle();
        cellStyleTarget.cloneStyleFrom(cellStyle);
        ((XSSFCellStyle) cellStyleTarget).setFillForegroundColor(new XSSFColor(new byte[]{33, (byte) 150, (byte) 188}));

        //COLOR SOURCE AND TARGET COLUMNS
        CellStyle cellStyleSourceColumn = wb.createCellStyle();
        // These two styles set only a font colour and no fill. Data rows use them for the source
        // column-name cell (green, column 11), the target column-name cell (red, column 20), and
        // the over-length source SQL message.
        Font fontSource = wb.createFont();
        fontSource.setColor(IndexedColors.GREEN.getIndex());
        cellStyleSourceColumn.setFont(fontSource);

        CellStyle cellStyleTargetColumn = wb.createCellStyle();
        Font fontTarget = wb.createFont();
        fontTarget.setColor(IndexedColors.RED.getIndex());
        cellStyleTargetColumn.setFont(fontTarget);

        // setDefaultColumnWidth is measured in characters, so every column without its own width
        // is about 30 characters wide.
        Sheet sheetTable = wb.createSheet("Lineage Properties");
        sheetTable.setDefaultColumnWidth(30);
        // Row 0 always exists. Its cell 0 starts blank, stays blank above the counter column in
        // the grouped layout, and is replaced by the first column name in the flat layout.
        Row headerRow = sheetTable.createRow(0);
        Cell headerCell = headerRow.createCell(0);
        headerCell.setCellValue("");

        // Counts the data rows written so far. It sets the sheet row (i + 2 for the grouped
        // layout, i + 1 for the flat one) and the counter text i + 1 shown in column 0.
        int i = 0;
        // The grouped layout is chosen only when the column list holds the mapping-sequence-id
        // label in the user's language. The match is by exact label text, so a list built in
        // another language falls through to the flat layout.
        if (columnList.contains(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mappingsequenceid"))) {

            headerCell.setCellStyle(cellStyle);
            headerCell = headerRow.createCell(1);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mappingdetails"));
            // Merges row 0 across columns 1 to 6, so one header label covers the six
            // mapping-detail columns. The ranges that follow cover 7 to 15, 16 to 24, 25 to 28, 29
            // to 37, 38 to 46 and 47 to 97, which matches the cells each data row fills.
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 1, 6));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyle);


            headerCell = headerRow.createCell(7);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.sourcedetails"));
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 7, 15));
            headerCell.setCellType(CellType.STRING);
            // The source group header uses the recoloured source style so that it matches column
            // headers 7 to 15 in row 1.
            headerCell.setCellStyle(cellStyleSource);

            headerCell = headerRow.createCell(16);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.targetdetails"));
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 16, 24));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyleTarget);

            headerCell = headerRow.createCell(25);
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyle);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.tranformationdetails"));
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 25, 28));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyle);

            headerCell = headerRow.createCell(29);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.SourceTechnicalBusinessDetails"));
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 29, 37));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyle);

            headerCell = headerRow.createCell(38);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.targettechnicalbusinessdetails"));
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 38, 46));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyle);

            headerCell = headerRow.createCell(47);
            headerCell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.userdefinedproperties"));
            // Spans 51 columns, 47 to 97: the fifty mapspecuserdefined columns (47 to 96) plus the
            // single mapoverviewuserdefined1 column (97).
            sheetTable.addMergedRegion(new CellRangeAddress(0, 0, 47, 97));
            headerCell.setCellType(CellType.STRING);
            headerCell.setCellStyle(cellStyle);

            // Row 1 holds one header per entry of columnList, in list order. The data cells below
            // are written at fixed indexes, so the list must be in the same order as the data
            // columns for labels to line up.
            headerRow = sheetTable.createRow(1);

            for (int j = 0; j < columnList.size(); j++) {
                headerCell = headerRow.createCell(j);
                headerCell.setCellValue(columnList.get(j));
                // The colour is picked by position and matches the group above. For example j = 7
                // and j = 15 get the source fill, j = 16 and j = 24 get the target fill, and j = 6
                // or j = 25 get the base header fill.
                if (j > 6 && j < 16) {
                    headerCell.setCellStyle(cellStyleSource);
                } else if (j > 15 && j < 25) {
                    headerCell.setCellStyle(cellStyleTarget);
                } else {
                    headerCell.setCellStyle(cellStyle);
                }
            }

            // collect the source and target node keys to look up their business properties
            JSONArray lineageDatalst;
            // A set removes duplicate node references, so a column that is the source of one row
            // and the target of another is requested once. Each entry has the form upper-cased
            // node key, then the lineage delimiter, then the table name from the same side.
            Set<String> listFactoryDetails = new HashSet<String>();
            for (LinkedHashMap tablesList : tableData) {
                // This test is repeated in all three loops below. Only rows with a non-empty
                // mapSeqId carry the nested source, target and transformation maps this code
                // reads; other rows are neither enriched nor written in the long form.
                if (tablesList.containsKey("mapSeqId") && !ApplicationUtil.isNullOrEmpty(tablesList.get("mapSeqId"))) {
                    // An empty source key adds nothing to the request, but the row is still
                    // enriched below if a returned entry's nodeKey happens to match the empty key.
                    if (!((LinkedHashMap) (tablesList.get("source"))).get("key").toString().isEmpty()) {
                        // For example a source key "col_1" with srcTabName "ORDERS" adds "COL_1",
                        // then the delimiter, then "ORDERS".
                        listFactoryDetails.add(((String) ((LinkedHashMap) (tablesList.get("source"))).get("key")).toUpperCase() + ApplicationConstants.LINEAGE_DELIMITER + ((String) ((LinkedHashMap) (tablesList.get("source"))).get("srcTabName")));
                    }
                    if (!((LinkedHashMap) (tablesList.get("target"))).get("key").toString().isEmpty()) {

                        listFactoryDetails.add(((String) ((LinkedHashMap) (tablesList.get("target"))).get("key")).toUpperCase() + ApplicationConstants.LINEAGE_DELIMITER + ((String) ((LinkedHashMap) (tablesList.get("target"))).get("tgtTabName")));
                    }
                }
            }

            MappingHelper helper = new MappingHelper();
            // All collected references are joined with backticks into one string and sent in a
            // single call; the second argument is passed unchanged. The call runs outside any try
            // block, so a failure here ends the whole method.
            JSONObject lineaageObj = helper.getLineageData(String.join("`", listFactoryDetails), "3");
            // Each element of "lineageData" is expected to carry nodeKey, logicalName,
            // expandedLogicalName, sdiFlag and an sdiClassList array; getJSONArray throws if
            // "lineageData" is missing.
            lineageDatalst = lineaageObj.getJSONArray("lineageData");

            // Every mapped row is compared against every returned entry, so the work grows as rows
            // times entries. When several entries match the same key, the last one wins because
            // each match overwrites the same four properties.
            for (LinkedHashMap tablesList : tableData) {
                if (tablesList.containsKey("mapSeqId") && !ApplicationUtil.isNullOrEmpty(tablesList.get("mapSeqId"))) {
                    for (int k = 0; k < lineageDatalst.length(); k++) {
                        JSONObject key = lineageDatalst.getJSONObject(k);
                        String nodeId = String.valueOf(key.get("nodeKey"));
                        // String.valueOf turns a JSON null or a missing-looking value into its
                        // text form, so a JSON null becomes the text "null" in the report rather
                        // than an empty cell.
                        String LogicName = String.valueOf(key.get("logicalName"));
                        String expandedLogicalName = String.valueOf(key.get("expandedLogicalName"));
                        String sdiFlag = String.valueOf(key.get("sdiFlag"));
                        JSONArray sdi = key.getJSONArray("sdiClassList");
                        // CDL.rowToString joins the array into one comma-separated line, quoting
                        // values that contain commas, and ends it with a newline; that newline is
                        // removed. For example ["PII","PCI"] becomes "PII,PCI".
                        String sdiClass = CDL.rowToString(sdi).replaceAll("\\n", "");
                        // The keys were upper-cased only in the request, so the match ignores case
                        // to pair the returned nodeKey with the row's original key. Both the
                        // source and target tests can match the same entry when a row maps a
                        // column onto itself.
                        if (((String) ((LinkedHashMap) (tablesList.get("source"))).get("key")).equalsIgnoreCase(nodeId)) {
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Logical Column Name", LogicName);
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Source ELN", expandedLogicalName);
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Source SDI Flag", sdiFlag);
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Source SDI Class", sdiClass);
                        }
                        if (((String) ((LinkedHashMap) (tablesList.get("target"))).get("key")).equalsIgnoreCase(nodeId)) {
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Logical Column Name", LogicName);
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Target ELN", expandedLogicalName);
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Target SDI Flag", sdiFlag);
                            ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Target SDI Class", sdiClass);

                        }
                    }
                }
            }

            // Each row is written inside its own try block, so a bad row is logged and the
            // remaining rows are still written.
            for (LinkedHashMap tablesList : tableData) {
                try {
                    if (tablesList.containsKey("mapSeqId") && !ApplicationUtil.isNullOrEmpty(tablesList.get("mapSeqId"))) {

                        String cellValue;
                        String mapSeqId = (String) tablesList.get("mapSeqId");
                        // For example the first data row (i = 0) lands on sheet row 2, which Excel
                        // shows as row 3, with counter "1".
                        Row adsRow = sheetTable.createRow(i + 2);//first two rows hold the group and column headers
                        Cell adsCell = adsRow.createCell(0);

                        // The technical and business maps are keyed by fixed English property
                        // names, while the transformation map is keyed by label text, so its
                        // lookups below go through LanguageUtil for the user's language.
                        LinkedHashMap transformation = (LinkedHashMap) tablesList.get("transformation");
                        LinkedHashMap sourceTechProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("source"))).get("techProperties"));
                        LinkedHashMap targetTechProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("target"))).get("techProperties"));
                        LinkedHashMap sourcebusinessProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("source"))).get("businessProps"));
                        LinkedHashMap targetbusinessProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("target"))).get("businessProps"));

                        //COUNTER
                        adsCell.setCellValue("" + (i + 1));
                        //MAPPING DETAILS
                        adsCell = adsRow.createCell(1); //project name
                        // The key is the label text LanguageUtil returns for the user's language,
                        // so the transformation map's keys must be those same labels; a missing
                        // key yields null and POI then leaves the cell blank.
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.projectname")));
                        adsCell = adsRow.createCell(2); //map name
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapname")));
                        adsCell = adsRow.createCell(3); //map spec version
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecversion")));
                        adsCell = adsRow.createCell(4); //job xref
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.job_xref")));
                        adsCell = adsRow.createCell(5); //source extract sql

                        //add validation for source extract SQL and give custom message
                        String sourceExtractSQL = (String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.sourceextractsql"));
                        // 32767 characters is the most text an Excel cell can hold, so longer SQL
                        // is replaced by a notice rather than stored. For example 40000 characters
                        // gives the notice, while exactly 32767 is stored as is. A null value
                        // throws here; the catch logs it and the row is skipped.
                        if (sourceExtractSQL.length() > 32767) {
                            // The notice is shown in the red-font column style so it stands out
                            // from the normal values in this column.
                            adsCell.setCellStyle(cellStyleTargetColumn);
                            adsCell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
                        } else {
                            adsCell.setCellValue(sourceExtractSQL);
                        }
                        adsCell = adsRow.createCell(6); //mapping sequence id
                        // The sequence id read above is written as text into column 6, the last of
                        // the mapping-detail columns.
                        adsCell.setCellValue(mapSeqId);

                        //SOURCE DETAILS
                        adsCell = adsRow.createCell(7); //system name
                        adsCell.setCellValue((String) sourceTechProps.get("System Name"));
                        adsCell = adsRow.createCell(8); //environment name
                        adsCell.setCellValue((String) sourceTechProps.get("Environment Name"));
                        adsCell = adsRow.createCell(9); //table name
                        // Table names arrive XML-escaped, so entities are turned back into
                        // characters before writing; for example "A&amp;B" becomes "A&B". The
                        // entity uid and column name cells below are unescaped the same way.
                        adsCell.setCellValue(StringEscapeUtils.unescapeXml((String) sourceTechProps.get("Table Name")));
                        adsCell = adsRow.createCell(10); //entity uid
                        adsCell.setCellValue(StringEscapeUtils.unescapeXml((String) sourceTechProps.get("Entity Uid")));
                        adsCell = adsRow.createCell(11); //column name
                        // Column 11 alone in the source block gets the green-font style, which
                        // marks the source column name in each row.
                        adsCell.setCellStyle(cellStyleSourceColumn);
                        adsCell.setCellValue(StringEscapeUtils.unescapeXml((String) sourceTechProps.get("Column Name")));
                        adsCell = adsRow.createCell(12); //logical column name
                        // These four business values are the ones written by the enrichment loop
                        // above. When no returned entry matched the source key, whatever the map
                        // already held under these names is written instead.
                        adsCell.setCellValue((String) sourcebusinessProps.get("Logical Column Name"));
                        adsCell = adsRow.createCell(13); //Source ELN
                        adsCell.setCellValue((String) sourcebusinessProps.get("Source ELN"));
                        adsCell = adsRow.createCell(14); //Source SDI Flag
                        adsCell.setCellValue((String) sourcebusinessProps.get("Source SDI Flag"));
                        adsCell = adsRow.createCell(15); //Source SDI Class
                        adsCell.setCellValue((String) sourcebusinessProps.get("Source SDI Class"));

                        //TARGET DETAILS
                        adsCell = adsRow.createCell(16); //system name
                        // The target block, columns 16 to 24, mirrors the source block in 7 to 15
                        // field for field, reading the target's technical and business maps.
                        adsCell.setCellValue((String) targetTechProps.get("System Name"));
                        adsCell = adsRow.createCell(17); //environment name
                        adsCell.setCellValue((String) targetTechProps.get("Environment Name"));
                        adsCell = adsRow.createCell(18); //table name
                        adsCell.setCellValue(StringEscapeUtils.unescapeXml((String) targetTechProps.get("Table Name")));
                        adsCell = adsRow.createCell(19); //entity uid
                        adsCell.setCellValue(StringEscapeUtils.unescapeXml((String) targetTechProps.get("Entity Uid")));
                        adsCell = adsRow.createCell(20);
                        // Column 20 gets the red-font style, which marks the target column name
                        // just as column 11 marks the source.
                        adsCell.setCellStyle(cellStyleTargetColumn); //column name
                        adsCell.setCellValue(StringEscapeUtils.unescapeXml((String) targetTechProps.get("Column Name")));
                        adsCell = adsRow.createCell(21); //logical column name
                        adsCell.setCellValue((String) targetbusinessProps.get("Logical Column Name"));
                        adsCell = adsRow.createCell(22); //Target ELN
                        adsCell.setCellValue((String) targetbusinessProps.get("Target ELN"));
                        adsCell = adsRow.createCell(23); //Target SDI Flag
                        adsCell.setCellValue((String) targetbusinessProps.get("Target SDI Flag"));
                        adsCell = adsRow.createCell(24); //Target SDI Class
                        adsCell.setCellValue((String) targetbusinessProps.get("Target SDI Class"));


                        //TRANSFORMATION DETAILS
                        adsCell = adsRow.createCell(25); //business rule
                        // Columns 25 to 28 come from the transformation map by localized label,
                        // like the mapping-detail columns 1 to 5.
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.businessrule")));
                        adsCell = adsRow.createCell(26); //extended business rule
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.extendedbusinessrule")));
                        adsCell = adsRow.createCell(27); //trans lkp condition
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.translookupcondition")));
                        adsCell = adsRow.createCell(28); //look up on
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.lookupon")));


                        //SOURCE TECHNICAL BUSINESS DETAILS
                        adsCell = adsRow.createCell(29); //data type
                        // Columns 29 to 32 take type, precision, length and scale from the source
                        // technical map; columns 33 to 37 take definition, comments, class, alias
                        // and key flag from the source business map.
                        cellValue = (String) sourceTechProps.get("Column Data Type");
                        adsCell.setCellValue(cellValue);

                        adsCell = adsRow.createCell(30); //precision
                        adsCell.setCellValue((String) sourceTechProps.get("Column Precision"));

                        adsCell = adsRow.createCell(31); //length
                        adsCell.setCellValue((String) sourceTechProps.get("Column Length"));
                        adsCell = adsRow.createCell(32); //scale
                        adsCell.setCellValue((String) sourceTechProps.get("Column Scale"));

                        adsCell = adsRow.createCell(33); //column definition
                        // The definition, comments, class, alias and key-flag values are read as
                        // they already are in the business map; the enrichment step does not set
                        // them.
                        adsCell.setCellValue((String) sourcebusinessProps.get("Column Definition"));
                        adsCell = adsRow.createCell(34); //column comments
                        adsCell.setCellValue((String) sourcebusinessProps.get("Column Comments"));
                        adsCell = adsRow.createCell(35); //column class
                        adsCell.setCellValue((String) sourcebusinessProps.get("Column Class"));
                        adsCell = adsRow.createCell(36); //column alias
                        adsCell.setCellValue((String) sourcebusinessProps.get("Column Alias"));
                        adsCell = adsRow.createCell(37); //business key flag
                        adsCell.setCellValue((String) sourcebusinessProps.get("Business Key Flag"));


                        //TARGET TECHNICAL BUSINESS DETAILS
                        adsCell = adsRow.createCell(38); //data type
                        // Columns 38 to 46 repeat the source technical-business layout of 29 to 37
                        // for the target side.
                        cellValue = (String) targetTechProps.get("Column Data Type");
                        adsCell.setCellValue(cellValue);

                        adsCell = adsRow.createCell(39); //precision
                        adsCell.setCellValue((String) targetTechProps.get("Column Precision"));
                        adsCell = adsRow.createCell(40); //length
                        adsCell.setCellValue((String) targetTechProps.get("Column Length"));
                        adsCell = adsRow.createCell(41); //scale
                        adsCell.setCellValue((String) targetTechProps.get("Column Scale"));

                        adsCell = adsRow.createCell(42); //column definition
                        adsCell.setCellValue((String) targetbusinessProps.get("Column Definition"));
                        adsCell = adsRow.createCell(43); //column comments
                        adsCell.setCellValue((String) targetbusinessProps.get("Column Comments"));
                        adsCell = adsRow.createCell(44); //column class
                        adsCell.setCellValue((String) targetbusinessProps.get("Column Class"));
                        adsCell = adsRow.createCell(45); //column alias
                        adsCell.setCellValue((String) targetbusinessProps.get("Column Alias"));
                        adsCell = adsRow.createCell(46); //business key flag
                        adsCell.setCellValue((String) targetbusinessProps.get("Business Key Flag"));

                        //USER DEFINED COLUMNS SHARED MAPPING DETAILS
                        adsCell = adsRow.createCell(47); //mapspecuserdefined1
                        // The user-defined properties follow the rule column = 46 + n for
                        // mapspecuserdefinedn. For example n = 1 goes to column 47 and n = 50 to
                        // column 96, filling the merged group header above except for its last
                        // column.
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined1")));

                        adsCell = adsRow.createCell(48); //mapspecuserdefined2
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined2")));
                        adsCell = adsRow.createCell(49); //mapspecuserdefined3
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined3")));
                        adsCell = adsRow.createCell(50); //mapspecuserdefined4
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined4")));
                        adsCell = adsRow.createCell(51); //mapspecuserdefined5
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined5")));


                        adsCell = adsRow.createCell(52); //mapspecuserdefined6
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined6")));
                        adsCell = adsRow.createCell(53); //mapspecuserdefined7
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined7")));
                        adsCell = adsRow.createCell(54); //mapspecuserdefined8
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined8")));
                        adsCell = adsRow.createCell(55); //mapspecuserdefined9
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined9")));
                        adsCell = adsRow.createCell(56); //mapspecuserdefined10
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined10")));
                        adsCell = adsRow.createCell(57); //mapspecuserdefined11
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined11")));
                        adsCell = adsRow.createCell(58); //mapspecuserdefined12
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined12")));
                        adsCell = adsRow.createCell(59); //mapspecuserdefined13
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined13")));
                        adsCell = adsRow.createCell(60); //mapspecuserdefined14
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined14")));
                        adsCell = adsRow.createCell(61); //mapspecuserdefined15
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined15")));
                        adsCell = adsRow.createCell(62); //mapspecuserdefined16
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined16")));
                        adsCell = adsRow.createCell(63); //mapspecuserdefined17
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined17")));
                        adsCell = adsRow.createCell(64); //mapspecuserdefined18
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined18")));
                        adsCell = adsRow.createCell(65); //mapspecuserdefined19
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined19")));
                        adsCell = adsRow.createCell(66); //mapspecuserdefined20
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined20")));

                        adsCell = adsRow.createCell(67); //mapspecuserdefined21
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined21")));
                        adsCell = adsRow.createCell(68); //mapspecuserdefined22
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined22")));
                        adsCell = adsRow.createCell(69); //mapspecuserdefined23
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined23")));
                        adsCell = adsRow.createCell(70); //mapspecuserdefined24
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined24")));
                        adsCell = adsRow.createCell(71); //mapspecuserdefined25
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined25")));
                        adsCell = adsRow.createCell(72); //mapspecuserdefined26
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined26")));
                        adsCell = adsRow.createCell(73); //mapspecuserdefined27
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined27")));
                        adsCell = adsRow.createCell(74); //mapspecuserdefined28
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined28")));
                        adsCell = adsRow.createCell(75); //mapspecuserdefined29
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined29")));
                        adsCell = adsRow.createCell(76); //mapspecuserdefined30
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined30")));
                        adsCell = adsRow.createCell(77); //mapspecuserdefined31
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined31")));
                        adsCell = adsRow.createCell(78); //mapspecuserdefined32
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined32")));
                        adsCell = adsRow.createCell(79); //mapspecuserdefined33
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined33")));
                        adsCell = adsRow.createCell(80); //mapspecuserdefined34
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined34")));
                        adsCell = adsRow.createCell(81); //mapspecuserdefined35
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined35")));
                        adsCell = adsRow.createCell(82); //mapspecuserdefined36
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined36")));
                        adsCell = adsRow.createCell(83); //mapspecuserdefined37
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined37")));
                        adsCell = adsRow.createCell(84); //mapspecuserdefined38
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined38")));
                        adsCell = adsRow.createCell(85); //mapspecuserdefined39
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined39")));
                        adsCell = adsRow.createCell(86); //mapspecuserdefined40
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined40")));
                        adsCell = adsRow.createCell(87); //mapspecuserdefined41
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined41")));
                        adsCell = adsRow.createCell(88); //mapspecuserdefined42
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined42")));
                        adsCell = adsRow.createCell(89); //mapspecuserdefined43
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined43")));
                        adsCell = adsRow.createCell(90); //mapspecuserdefined44
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined44")));
                        adsCell = adsRow.createCell(91); //mapspecuserdefined45
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined45")));
                        adsCell = adsRow.createCell(92); //mapspecuserdefined46
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined46")));
                        adsCell = adsRow.createCell(93); //mapspecuserdefined47
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined47")));
                        adsCell = adsRow.createCell(94); //mapspecuserdefined48
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined48")));
                        adsCell = adsRow.createCell(95); //mapspecuserdefined49
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined49")));

                        adsCell = adsRow.createCell(96); //mapspecuserdefined50
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined50")));

                        //USER DEFINED COLUMNS MAPPING OVERVIEW
                        adsCell = adsRow.createCell(97); //mapoverviewuserdefined1
                        // Column 97, the last one in the merged user-defined group, holds the
                        // single map-overview property.
                        adsCell.setCellValue((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapoverviewuserdefined1")));


                    } else {
                        // Rows without a mapSeqId get a short form: the counter in column 0 and
                        // only the source and target system, environment, table, entity uid and
                        // column cells. Every other column in the row stays empty.
                        Row adsRow = sheetTable.createRow(i + 2);//first two rows hold the group and column headers
                        Cell adsCell = adsRow.createCell(0);
                        //COUNTER
                        adsCell.setCellValue("" + (i + 1));

                        //SOURCE DETAILS
                        adsCell = adsRow.createCell(7); //system name
                        // Unlike mapped rows, these values come straight from the row map under
                        // localized grid labels. A missing key gives an empty string rather than a
                        // null.
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcesystemname")) ? (String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcesystemname")) : "");
                        adsCell = adsRow.createCell(8); //environment name
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourceenvironmentname")) ? (String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourceenvironmentname")) : "");
                        adsCell = adsRow.createCell(9); //table name
                        // Only the table name is XML-unescaped in the short form; the system,
                        // environment and column names are written as stored.
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcetablename")) ? StringEscapeUtils.unescapeXml((String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcetablename"))) : "");
                        adsCell = adsRow.createCell(10); //null entity uid
                        // Short-form rows carry no entity uid, so the cell is written empty to
                        // keep the block's cells present.
                        adsCell.setCellValue("");
                        adsCell = adsRow.createCell(11);
                        adsCell.setCellStyle(cellStyleSourceColumn);
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcecolumnname")) ? (String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.sourcecolumnname")) : "");

                        //TARGET DETAILS
                        adsCell = adsRow.createCell(16); //system name
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetsystemname")) ? (String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetsystemname")) : "");
                        adsCell = adsRow.createCell(17); //environment name
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetenvironmentname")) ? (String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetenvironmentname")) : "");
                        adsCell = adsRow.createCell(18); //table name
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targettablename")) ? StringEscapeUtils.unescapeXml((String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targettablename"))) : "");
                        adsCell = adsRow.createCell(19); //null entity uid
                        adsCell.setCellValue("");
                        adsCell = adsRow.createCell(20);
                        adsCell.setCellStyle(cellStyleTargetColumn);
                        adsCell.setCellValue(tablesList.containsKey(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetcolumnname")) ? (String) tablesList.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.targetcolumnname")) : "");

                    }
                    // The counter advances only after a row is written in full. When a row throws,
                    // the next row reuses the same sheet row index and counter number.
                    i++;
                } catch (Exception e) {
                    // Catching Exception keeps one malformed row from aborting the workbook; the
                    // partly written row is not removed.
                    logger.error("Exception in method generateLineageExcelReport ", e);

                }
            }


        } else {
            // The flat layout has a single header row, row 0, with one base-styled cell per column
            // name; creating cell 0 again replaces the blank cell made earlier.
            for (int j = 0; j < columnList.size(); j++) {
                headerCell = headerRow.createCell(j);
                headerCell.setCellValue(columnList.get(j));
                headerCell.setCellStyle(cellStyle);
            }

            for (LinkedHashMap tablesList : tableData) {
                try {
                    // Data starts on sheet row 1 because the flat layout has only the one header
                    // row.
                    Row adsRow = sheetTable.createRow(i + 1);//first row holds the column headers
                    Cell adsCell = adsRow.createCell(0);
                    //COUNTER
                    adsCell.setCellValue("" + (i + 1));
                    // k starts at 1 and rises with j, so each value lands in the same column as
                    // its header. Column 0 always holds the counter rather than a value looked up
                    // under the first column name.
                    int k = 1;
                    for (int j = 1; j < columnList.size(); j++) {
                        adsCell = adsRow.createCell(k++);

                        String headerCellValue = columnList.get(j);
                        // Each value is found by the exact header text; a missing key gives an
                        // empty string. The value is cast to String, so a non-string value throws,
                        // and the row is logged and skipped.
                        adsCell.setCellValue(tablesList.containsKey(headerCellValue) ? (String) tablesList.get(headerCellValue) : "");
                    }
                    i++;
                } catch (Exception e) {
                    logger.error("Exception in method lineageExcel ", e);
                }
            }
        }


        // The workbook is returned unwritten, so the caller must write it to a stream and close
        // it.
        return wb;
    }


    /**
     * Creates a PDF with the lineage image on the first page and the lineage properties table on the following pages.
     *
     * @return the PDF content, or null if it could not be created
     */
    public final ByteArrayOutputStream createLineagePdf(byte[] imageData, String title, List<LinkedHashMap> tableData, List<String> columnList) {
        // Declared outside the try so that the one Document is used through every stage; it stays
        // null only if the image cannot be read.
        Document document = null;
        // The writer streams the PDF into this buffer, and the buffer is what the method returns.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // An RGB grey used as the border colour of every header cell and of the default cell.
            BaseColor myColor = new BaseColor(226, 226, 226);
            // iText reads the bytes as a PNG here. Unlike the workbook method, there is no null or
            // empty check, so missing image bytes fail at this point.
            Image eachImage = PngImage.getImage(imageData);
            // Each page side is the image side plus a margin (250 wide, 200 high), capped at
            // 14400. For example a 1000 by 600 image gives a 1250 by 800 page, while a 20000 by
            // 500 image gives 14400 by 700.
            float pageWidth = (eachImage.getWidth() + 250 > 14400.0f) ? 14400.0f : eachImage.getWidth() + 250;
            float pageHeight = (eachImage.getHeight() + 200 > 14400.0f) ? 14400.0f : eachImage.getHeight() + 200;
            // Scaling is needed only when a side was capped; the capped side loses a further 200
            // so the image fits inside it. In the 20000 by 500 case the image is scaled to fit
            // 14200 by 700, keeping its aspect ratio.
            if (pageWidth == 14400.0f || pageHeight == 14400.0f) {
                //adjust picture size to fit in page
                eachImage.scaleToFit(pageWidth == 14400.0f ? pageWidth - 200 : pageWidth, pageHeight == 14400.0f ? pageHeight - 200 : pageHeight);
            }

            // The first page gets the size computed from the image; the table pages get a
            // different size set later.
            document = new Document(new Rectangle(pageWidth, pageHeight));
            // The writer must be attached before open(), or the content added afterwards would not
            // reach the buffer.
            PdfWriter.getInstance(document, baos);
            document.open();
            // Sets the document's title metadata, not visible text; the visible headings are the
            // paragraphs below.
            document.addTitle("DataLineageReport");

            PdfPTable image_table = new PdfPTable(6);
            image_table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            image_table.getDefaultCell().setColspan(1);
            image_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_BOTTOM);
            // The image is centred and allowed the full width of the page inside its margins.
            eachImage.setBorderColor(BaseColor.BLACK);
            eachImage.setAlignment(Image.ALIGN_CENTER);
            eachImage.setWidthPercentage(100);

            // Both headings use a blue bold font from ApplicationUtil, 12 point for the fixed
            // heading and 8 point for the caller's title, with spacing that separates them from
            // the image.
            Paragraph mainTitle = new Paragraph("LINEAGE ANALYZER", ApplicationUtil.getUnicodeFont(12, com.itextpdf.text.Font.BOLD, new BaseColor(0, 0, 255)));
            mainTitle.setSpacingAfter(20);
            mainTitle.setAlignment(Element.ALIGN_CENTER);
            Paragraph imageTitle = new Paragraph(title, ApplicationUtil.getUnicodeFont(8, com.itextpdf.text.Font.BOLD, new BaseColor(0, 0, 255)));
            imageTitle.setSpacingAfter(30);
            imageTitle.setAlignment(Element.ALIGN_CENTER);
            // The 10-unit margins apply to this first page too, because no content has been added
            // to it yet.
            document.setMargins(10, 10, 10, 10);
            document.add(mainTitle);
            document.add(imageTitle);
            document.add(eachImage);
            // Ends the image page. setPageSize affects only pages begun after it, so the second
            // newPage call, made on a still empty page, is what gives the table pages the 14400 by
            // 1000 size and the new margins.
            document.newPage();
            document.setPageSize(new Rectangle(0, 0, 14400.0f, 1000));
            document.setMargins(10, 10, 10, 10);
            document.newPage();

            // One table column per header name, all with the same relative width of 300. At 100
            // percent of a 14400-wide page with 10-unit margins, 98 columns come to about 146.7
            // units each.
            PdfPTable dataTable = new PdfPTable(columnList.size());
            int[] width = new int[columnList.size()];
            for (int i = 0; i < columnList.size(); i++) {
                width[i] = 300;
            }
            // White bold 11-point font used for every header cell in both layouts.
            final com.itextpdf.text.Font HEADER_FONT = ApplicationUtil.getUnicodeFont(11, com.itextpdf.text.Font.BOLD, BaseColor.WHITE);
            dataTable.setWidths(width);
            dataTable.setWidthPercentage(100);
            PdfPCell cell;
            // Chooses the layout by the same localized label test as the workbook method, so the
            // two reports choose alike for the same column list.
            if (columnList.contains(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mappingsequenceid"))) {
                // Marks the first two rows (group headers and column names) as headers, so iText
                // repeats them at the top of every page the table spans.
                dataTable.setHeaderRows(2);
                // The default cell shapes every cell added as a Phrase or Paragraph, which here
                // means the data cells: a minimum height of 100 and centred, wrapping text. Header
                // cells are built as their own PdfPCell objects and use their own settings.
                cell = dataTable.getDefaultCell();
                cell.setMinimumHeight(100);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setBackgroundColor(new BaseColor(39, 170, 225));
                cell.setBorderColor(myColor);
                cell.setNoWrap(false);
                // A blank header cell over the counter column, matching the blank cell at column 0
                // in the workbook's first row.
                PdfPCell mappingCell = new PdfPCell(new Phrase("", HEADER_FONT));
                mappingCell.setBackgroundColor(new BaseColor(39, 170, 225));
                mappingCell.setBorderColor(myColor);
                dataTable.addCell(mappingCell);

                // Each group header spans as many columns as its group has data cells: 6 for
                // mapping, 9 each for source and target, 4 for transformation, 9 each for the two
                // technical-business groups.
                PdfPCell headerMappingCell = new PdfPCell(new Phrase("Mapping Details", HEADER_FONT));
                headerMappingCell.setColspan(6);
                headerMappingCell.setMinimumHeight(25);
                headerMappingCell.setBorderColor(myColor);
                headerMappingCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerMappingCell.setBackgroundColor(new BaseColor(39, 170, 225));
                dataTable.addCell(headerMappingCell);

                PdfPCell headerMappingSource = new PdfPCell(new Phrase("Source Details", HEADER_FONT));
                headerMappingSource.setColspan(9);
                headerMappingSource.setBorderColor(myColor);
                headerMappingSource.setMinimumHeight(25);
                headerMappingSource.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerMappingSource.setBackgroundColor(new BaseColor(15, 15, 90));
                dataTable.addCell(headerMappingSource);

                PdfPCell headerMappingTarget = new PdfPCell(new Phrase("Target Details", HEADER_FONT));
                headerMappingTarget.setColspan(9);
                headerMappingTarget.setBorderColor(myColor);
                headerMappingTarget.setMinimumHeight(25);
                headerMappingTarget.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerMappingTarget.setBackgroundColor(new BaseColor(33, 150, 188));
                dataTable.addCell(headerMappingTarget);

                headerMappingTarget.setBorderColor(myColor);
                headerMappingTarget.setMinimumHeight(25);
                headerMappingTarget.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerMappingTarget.setBackgroundColor(new BaseColor(39, 170, 225));

                PdfPCell headerTransformation = new PdfPCell(new Phrase("Tranformation Details", HEADER_FONT));
                headerTransformation.setColspan(4);
                headerTransformation.setBorderColor(myColor);
                headerTransformation.setMinimumHeight(25);
                headerTransformation.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerTransformation.setBackgroundColor(new BaseColor(39, 170, 225));
                dataTable.addCell(headerTransformation);

                PdfPCell headerSourceTechBus = new PdfPCell(new Phrase("Source Technical Business Details", HEADER_FONT));
                headerSourceTechBus.setColspan(9);
                headerSourceTechBus.setBorderColor(myColor);
                headerSourceTechBus.setMinimumHeight(25);
                headerSourceTechBus.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerSourceTechBus.setBackgroundColor(new BaseColor(39, 170, 225));
                dataTable.addCell(headerSourceTechBus);

                PdfPCell headerTargetTechBus = new PdfPCell(new Phrase("Target Technical Business Details", HEADER_FONT));
                headerTargetTechBus.setColspan(9);
                headerTargetTechBus.setBorderColor(myColor);
                headerTargetTechBus.setMinimumHeight(25);
                headerTargetTechBus.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                headerTargetTechBus.setBackgroundColor(new BaseColor(39, 170, 225));
                dataTable.addCell(headerTargetTechBus);

                // Spans 51 columns. The group spans add up to 1 + 6 + 9 + 9 + 4 + 9 + 9 + 51 = 98,
                // so the first header row lines up with the column headers when the column list
                // holds 98 names.
                PdfPCell userDefinedPro = new PdfPCell();
                userDefinedPro.setBorderColor(myColor);
                userDefinedPro.setColspan(51);
                userDefinedPro.setPhrase(new Phrase("User Defined Properties", HEADER_FONT));
                userDefinedPro.setBorderColor(myColor);
                userDefinedPro.setMinimumHeight(25);
                userDefinedPro.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                userDefinedPro.setBackgroundColor(new BaseColor(39, 170, 225));
                dataTable.addCell(userDefinedPro);

                //LAST HEADERS
                for (int i = 0; i < columnList.size(); i++) {
                    // Column headers are coloured by position, as in the workbook: indexes 7 to 15
                    // get the source fill, 16 to 24 the target fill, and the rest the base fill.
                    PdfPCell headerCell = new PdfPCell(new Phrase(columnList.get(i), HEADER_FONT));
                    headerCell.setBorderColor(myColor);
                    headerCell.setMinimumHeight(25);
                    headerCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    if (i > 6 && i < 16)
                        headerCell.setBackgroundColor(new BaseColor(15, 15, 90));
                    else if (i > 15 && i < 25)
                        headerCell.setBackgroundColor(new BaseColor(33, 150, 188));
                    else
                        headerCell.setBackgroundColor(new BaseColor(39, 170, 225));
                    dataTable.addCell(headerCell);
                }

                // collect the source and target node keys to look up their business properties
                JSONArray lineageDatalst;
                // The same key collection and enrichment as in the workbook method, with a second
                // call to MappingHelper. If both reports are built from the same tableData, the
                // second run writes the same property names again and overwrites them.
                Set<String> listFactoryDetails = new HashSet<String>();
                for (LinkedHashMap tablesList : tableData) {
                    if (tablesList.containsKey("mapSeqId") && !ApplicationUtil.isNullOrEmpty(tablesList.get("mapSeqId"))) {
                        if (!((LinkedHashMap) (tablesList.get("source"))).get("key").toString().isEmpty()) {
                            listFactoryDetails.add(((String) ((LinkedHashMap) (tablesList.get("source"))).get("key")).toUpperCase() + ApplicationConstants.LINEAGE_DELIMITER + ((String) ((LinkedHashMap) (tablesList.get("source"))).get("srcTabName")));
                        }
                        if (!((LinkedHashMap) (tablesList.get("target"))).get("key").toString().isEmpty()) {

                            listFactoryDetails.add(((String) ((LinkedHashMap) (tablesList.get("target"))).get("key")).toUpperCase() + ApplicationConstants.LINEAGE_DELIMITER + ((String) ((LinkedHashMap) (tablesList.get("target"))).get("tgtTabName")));
                        }
                    }
                }

                MappingHelper helper = new MappingHelper();
                // The call and its JSON parsing are not inside any per-row handler; a runtime
                // failure here leaves the method entirely, since only IOException and
                // DocumentException are caught.
                JSONObject lineaageObj = helper.getLineageData(String.join("`", listFactoryDetails), "3");
                lineageDatalst = lineaageObj.getJSONArray("lineageData");

                for (LinkedHashMap tablesList : tableData) {

                    if (tablesList.containsKey("mapSeqId") && !ApplicationUtil.isNullOrEmpty(tablesList.get("mapSeqId"))) {
                        for (int j = 0; j < lineageDatalst.length(); j++) {

                            JSONObject key = lineageDatalst.getJSONObject(j);
                            String nodeId = String.valueOf(key.get("nodeKey"));
                            String LogicName = String.valueOf(key.get("logicalName"));
                            String expandedLogicalName = String.valueOf(key.get("expandedLogicalName"));
                            String sdiFlag = String.valueOf(key.get("sdiFlag"));
                            JSONArray sdi = key.getJSONArray("sdiClassList");
                            // As in the workbook, the comma-joined class list has its trailing
                            // newline removed so it fits on one line in the cell.
                            String sdiClass = CDL.rowToString(sdi).replaceAll("\\n", "");
                            if (((String) ((LinkedHashMap) (tablesList.get("source"))).get("key")).equalsIgnoreCase(nodeId)) {
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Logical Column Name", LogicName);
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Source ELN", expandedLogicalName);
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Source SDI Flag", sdiFlag);
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("source"))).get("businessProps")).put("Source SDI Class", sdiClass);
                            }
                            if (((String) ((LinkedHashMap) (tablesList.get("target"))).get("key")).equalsIgnoreCase(nodeId)) {
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Logical Column Name", LogicName);
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Target ELN", expandedLogicalName);
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Target SDI Flag", sdiFlag);
                                ((LinkedHashMap) ((LinkedHashMap) (tablesList.get("target"))).get("businessProps")).put("Target SDI Class", sdiClass);

                            }
                        }
                    }

                }


                // Data cells use black normal text. The source column name uses HIGHLIGHT_FONT and
                // the target column name and over-length notice use red, echoing the green and red
                // column styles of the workbook.
                final com.itextpdf.text.Font CELL_FONT = ApplicationUtil.getUnicodeFont(11, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
                final com.itextpdf.text.Font HIGHLIGHT_FONT = ApplicationUtil.getUnicodeFont(11, com.itextpdf.text.Font.NORMAL, new BaseColor(127, 255, 0));
                final com.itextpdf.text.Font HIGHLIGHT_RED_FONT = ApplicationUtil.getUnicodeFont(11, com.itextpdf.text.Font.NORMAL, BaseColor.RED);

                // Data cells copy the default cell, so changing its fill to white here, after all
                // header cells are added, gives the data rows a white fill.
                cell.setBackgroundColor(BaseColor.WHITE);
                // The counter is i + 1 for every row in the list, mapped or not. There is no
                // per-row catch, so a runtime error in any row ends the method without a result.
                for (int i = 0; i < tableData.size(); i++) {

                    LinkedHashMap tablesList = tableData.get(i);
                    if (tablesList.containsKey("mapSeqId") && !ApplicationUtil.isNullOrEmpty(tablesList.get("mapSeqId"))) {

                        LinkedHashMap transformation = (LinkedHashMap) tablesList.get("transformation");
                        LinkedHashMap sourceTechProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("source"))).get("techProperties"));
                        LinkedHashMap targetTechProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("target"))).get("techProperties"));
                        LinkedHashMap sourcebusinessProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("source"))).get("businessProps"));
                        LinkedHashMap targetbusinessProps = (LinkedHashMap) (((LinkedHashMap) (tablesList.get("target"))).get("businessProps"));
                        // Cells fill the table left to right and wrap to a new row after
                        // columnList.size() cells. The 98 cells added for each mapped row must
                        // therefore stay in exactly this order to sit under the right headers.
                        String mapSeqId = (String) tablesList.get("mapSeqId");
                        //COUNTER
                        dataTable.addCell(new Paragraph("" + (i + 1), CELL_FONT));

                        //MAPPING DETAILS
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.projectname")), CELL_FONT));
                        // The mapping-detail cells after the counter are project name, map name,
                        // spec version and job cross-reference, looked up by localized label as in
                        // the workbook.
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapname")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecversion")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.job_xref")), CELL_FONT));

                        String sourceExtractSQL = (String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.sourceextractsql"));
                        // The same 32767-character threshold as the workbook. Longer SQL is
                        // replaced by a notice in the red font, and a null value throws and ends
                        // the method.
                        if (sourceExtractSQL.length() > 32767) {
                            dataTable.addCell(new Paragraph("This field exceeds the PDF limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.", HIGHLIGHT_RED_FONT));
                        } else {
                            dataTable.addCell(new Paragraph(sourceExtractSQL, CELL_FONT));
                        }
                        // The sequence id closes the mapping-detail group as its sixth cell.
                        dataTable.addCell(new Paragraph(mapSeqId, CELL_FONT));


                        //SOURCE DETAILS
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("System Name"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Environment Name"), CELL_FONT));
                        dataTable.addCell(new Paragraph(StringEscapeUtils.unescapeXml((String) sourceTechProps.get("Table Name")), CELL_FONT));
                        // The entity uid is written as stored, and the source column name after it
                        // is also not XML-unescaped, unlike the workbook cells.
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Entity Uid"), CELL_FONT));
                        //THIS CELL COLOR
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Column Name"), HIGHLIGHT_FONT));

                        // The enriched business values are written in the same order as workbook
                        // columns 12 to 15.
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Logical Column Name"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Source ELN"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Source SDI Flag"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Source SDI Class"), CELL_FONT));


                        //TARGET DETAILS
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("System Name"), CELL_FONT));
                        // The nine target cells mirror the nine source cells, using the target's
                        // technical and business maps.
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Environment Name"), CELL_FONT));
                        dataTable.addCell(new Paragraph(StringEscapeUtils.unescapeXml((String) targetTechProps.get("Table Name")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Entity Uid"), CELL_FONT));
                        //THIS CELL COLOR
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Column Name"), HIGHLIGHT_RED_FONT));

                        // Logical name, ELN, SDI flag and SDI class come from the target business
                        // map, which the enrichment loop filled when a returned nodeKey matched
                        // the target key.
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Logical Column Name"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Target ELN"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Target SDI Flag"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Target SDI Class"), CELL_FONT));


                        //TRANSFORMATION DETAILS
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.businessrule")), CELL_FONT));
                        // The transformation group's remaining three cells follow the business
                        // rule: extended rule, lookup condition and lookup-on, all by localized
                        // label.
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.extendedbusinessrule")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.translookupcondition")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.lookupon")), CELL_FONT));


                        //SOURCE TECH BUSINESS DETAILS
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Column Data Type"), CELL_FONT));
                        // Source type, precision, length and scale, followed by the five source
                        // business cells, fill the nine-column source technical-business group.
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Column Precision"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Column Length"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourceTechProps.get("Column Scale"), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Column Definition"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Column Comments"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Column Class"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Column Alias"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) sourcebusinessProps.get("Business Key Flag"), CELL_FONT));

                        //TARGET TECH BUSINESS DETAILS
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Column Data Type"), CELL_FONT));
                        // The target technical-business group repeats the source group's nine
                        // fields in the same order.
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Column Precision"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Column Length"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetTechProps.get("Column Scale"), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Column Definition"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Column Comments"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Column Class"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Column Alias"), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) targetbusinessProps.get("Business Key Flag"), CELL_FONT));


                        //USER DEFINED PROPERTIES SHARED MAP DETAILS
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined1")), CELL_FONT));
                        // The fifty user-defined cells run from mapspecuserdefined1 to
                        // mapspecuserdefined50, in order, under the 51-column user-defined header
                        // together with the overview cell that follows.
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined2")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined3")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined4")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined5")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined6")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined7")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined8")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined9")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined10")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined11")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined12")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined13")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined14")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined15")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined16")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined17")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined18")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined19")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined20")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined21")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined22")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined23")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined24")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined25")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined26")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined27")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined28")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined29")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined30")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined31")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined32")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined33")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined34")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined35")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined36")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined37")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined38")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined39")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined40")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined41")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined42")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined43")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined44")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined45")), CELL_FONT));

                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined46")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined47")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined48")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined49")), CELL_FONT));
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined50")), CELL_FONT));


                        //USER DEFINED PROPERTIES MAP OVERVIEW
                        dataTable.addCell(new Paragraph((String) transformation.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.gridview.mappingspecificationdetails.mapoverviewuserdefined1")), CELL_FONT));

                    } else {                               //COUNTER
                        // Short-form rows here differ from the workbook: after the counter, each
                        // cell is looked up by its header text rather than through the fixed
                        // source and target labels, so a row always gets exactly columnList.size()
                        // cells.
                        dataTable.addCell(new Paragraph("" + (i + 1), CELL_FONT));

                        for (int j = 1; j < columnList.size(); j++) {
                            String headerCellValue = columnList.get(j);
                            // No font is passed, so these cells use iText's default font rather
                            // than CELL_FONT.
                            dataTable.addCell(new Paragraph(tablesList.containsKey(headerCellValue) ? (String) tablesList.get(headerCellValue) : ""));
                        }
                    }
                }
            } else {
                // The flat layout has a single repeating header row with one cell per column name.
                dataTable.setHeaderRows(1);
                cell = dataTable.getDefaultCell();
                cell.setMinimumHeight(100);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setBackgroundColor(new BaseColor(39, 170, 225));
                cell.setBorderColor(myColor);
                cell.setNoWrap(false);
                for (String header : columnList) {
                    PdfPCell headerCell = new PdfPCell(new Phrase(header, HEADER_FONT));
                    headerCell.setBorderColor(myColor);
                    headerCell.setMinimumHeight(25);
                    headerCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    // Flat-layout headers all use the same fill as the source group headers in the
                    // grouped layout.
                    headerCell.setBackgroundColor(new BaseColor(15, 15, 90));
                    dataTable.addCell(headerCell);
                }

                final com.itextpdf.text.Font CELL_FONT = ApplicationUtil.getUnicodeFont(11, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
                // Switched to white after the headers, so the data cells that copy the default
                // cell get a white fill.
                cell.setBackgroundColor(BaseColor.WHITE);

                for (int i = 0; i < tableData.size(); i++) {
                    LinkedHashMap tablesList = tableData.get(i);

                    //COUNTER
                    dataTable.addCell(new Paragraph("" + (i + 1), CELL_FONT));
                    // Starts at 1 because column 0 always holds the counter. A missing key gives
                    // an empty cell, and the count of cells per row stays equal to the number of
                    // columns.
                    for (int j = 1; j < columnList.size(); j++) {
                        String headerCellValue = columnList.get(j);
                        dataTable.addCell(new Paragraph(tablesList.containsKey(headerCellValue) ? (String) tablesList.get(headerCellValue) : ""));
                    }

                }
            }

            // The whole table is added at once; iText breaks it across pages, repeating the header
            // rows set above.
            document.add(dataTable);
            // Closing the document finishes the PDF and writes it into the buffer; before this the
            // buffer is not a complete file.
            document.close();
        } catch (IOException | DocumentException e) {
            // Only the message is logged, and the method returns null, so callers must check for
            // null before using the result.
            logger.error("Exception in method createPdf : {}", e.getMessage());
            return null;
        }
        // The caller gets the filled buffer, typically read with toByteArray or written to a
        // response stream.
        return baos;
    }


}
