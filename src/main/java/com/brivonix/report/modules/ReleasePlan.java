/*
 * Builds and fills a release plan report at run time by editing JasperReports designs in code.
 * getJasperPrint loads a master template and adds detail bands, one per release for a project or
 * one for a release described by request parameters. Each band holds a calendar subreport, three
 * 3D pie chart subreports (by status, owner and type) and a details subreport. Chart data is read
 * from SQL queries into one-record map data sources, the chart templates get matching fields and
 * series, and every subreport design is compiled to a .jasper file under /reports before the
 * master design is compiled and filled. seriesFieldName and escapeStringLiteral turn query values
 * into the field names and string literals used inside those generated expressions.
 */
package com.brivonix.report.modules;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.Release;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.report.helper.ReportModule;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.security.ReleaseDao;
import com.security.ReportHelper;
import com.security.SqlQueryLoader;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.charts.design.JRDesignPie3DPlot;
import net.sf.jasperreports.charts.design.JRDesignPieDataset;
import net.sf.jasperreports.charts.design.JRDesignPieSeries;
import net.sf.jasperreports.charts.type.EdgeEnum;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBaseChartPlot;
import net.sf.jasperreports.engine.base.JRBaseFont;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignChart;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignFrame;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Report module for the release plan; all layout and data are assembled inside getJasperPrint, and
 * the constructor only sets the inherited identity fields.
 */
public class ReleasePlan extends ReportModule {

    /**
     * Created eagerly when the class loads; getInstance hands out this one object, so the
     * synchronized getJasperPrint runs calls made through it one at a time.
     */
    private static ReleasePlan instance = new ReleasePlan();

    public static ReleasePlan getInstance() {
        return instance;
    }

    /**
     * reportDescription names the main compiled file, and getJasperPrint later takes that file's
     * folder as SUBREPORT_DIR, so the subreport files must sit beside it. Word and RTF exports are
     * switched off for this report.
     */
    public ReleasePlan() {
        reportName = "REPORTRELEASEPLAN";
        reportFriendlyName = "Report_Release_Plan";
        downloadFileName = "Release_Plan_Report";
        reportDescription = "ReleasePlanReport.jasper";
        setExportableDOC(false);
        setExportableRTF(false);
    }

    @Override
    public String getOptionsPanel(HttpServletRequest request, String baseDir) {
        return "";
    }

    @Override
    public JasperPrint getJasperPrintReport(ReportHelper report, HttpServletRequest request, ServletContext context, Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public synchronized JasperPrint getJasperPrint(HttpServletRequest request, ServletContext context, Connection con) {
        // Chooses between the project path, which reads every release from the database and builds
        // one band per release, and the single-release path, which takes all release details from
        // request parameters.
        boolean projectLevel = ApplicationUtil.parseBoolean(request.getParameter("isProjectLevelReport"));
        // ps and rs are reused for each chart query and released right after it. ps2 and rs2 hold
        // the details query, whose result set must stay open until the fill at the end because the
        // JRResultSetDataSource wrapping it reads rows only then.
        PreparedStatement ps = null;
        ResultSet rs = null;
        PreparedStatement ps2 = null;
        ResultSet rs2 = null;
        // Details statements and result sets from earlier releases of the project loop are parked
        // here, paired by index, so they stay open for the fill and are released in the finally
        // block.
        List<PreparedStatement> earlierStatements = new ArrayList<>();
        List<ResultSet> earlierResults = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // Each holds the one-map collection behind a chart subreport's data source; each is
        // assigned only when its query returns at least one row.
        Collection rl_collections = null;
        Collection rl_collectionOwner = null;
        Collection rl_collectionType = null;
        // Only the paths are resolved here; the templates are loaded from these files each time a
        // band is built, so every band edits fresh copies.
        File calendar = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar.jrxml"));
        File status = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Status.jrxml"));
        File owner = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Owner.jrxml"));
        File type = new File(context.getRealPath("/reports/ReleasePlanSummaryReport_Type.jrxml"));
        File details = new File(context.getRealPath("/reports/ReleasePlanDetailsReport.jrxml"));
        try {
            // The master template; per-release parameters and detail bands are added to this
            // design, which is compiled once at the end.
            File jrxml = new File(context.getRealPath("/reports/ReleasePlanReport.jrxml"));
            JasperDesign design = JRXmlLoader.load(jrxml);
            // Cast to the design class so bands can be inserted at a given index with addBand.
            JRDesignSection detail = (JRDesignSection) design.getDetailSection();
            if (projectLevel) {
                // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                // projectId; that exception is caught below, logged, and the method returns null.
                int projectId = Integer.parseInt(request.getParameter("projectId"));
                String loginuser = request.getParameter("loginUser");
                new ReleaseDao();
                // An empty list means the loop never runs, so the master design is compiled and
                // filled with no added bands.
                List<Release> releases = ReleaseDao.getReleases(projectId, null, loginuser);
                for (int i = 0; i < releases.size(); i++) {
                    Release release = releases.get(i);
                    // Loaded inside the loop because fields, series and summary elements are added
                    // to these designs; reusing one copy would carry one release's fields into the
                    // next, and addField rejects a field name already declared.
                    JasperDesign calendarJasperDesign = JRXmlLoader.load(calendar);
                    JasperDesign statusJasperDesign = JRXmlLoader.load(status);
                    JasperDesign ownerJasperDesign = JRXmlLoader.load(owner);
                    JasperDesign typeJasperDesign = JRXmlLoader.load(type);
                    JasperDesign detailsJasperDesign = JRXmlLoader.load(details);
                    // Band of height 100 holding this release's header, calendar, three chart
                    // subreports and details; elements below are placed by x and y inside it.
                    JRDesignBand band = new JRDesignBand();
                    band.setHeight(100);
                    // Full-width blue header strip, 1260 wide and 25 high, with white bold text at
                    // the top of each release's band.
                    JRDesignStaticText summary = new JRDesignStaticText();
                    summary.setText("Summary ");
                    summary.setBackcolor(new Color(112, 168, 218));
                    summary.setForecolor(Color.WHITE);
                    summary.setMode(ModeEnum.OPAQUE);
                    summary.setHeight(25);
                    summary.setWidth(1260);
                    summary.setFontName("Century Gothic");
                    summary.setFontSize(11.0F);
                    summary.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                    summary.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                    summary.setBold(Boolean.TRUE);
                    band.addElement(summary);
                    // A one-pixel-high white opaque strip at y 0, starting at x 25, drawn over the
                    // top edge of the header.
                    JRDesignStaticText line = new JRDesignStaticText();
                    line.setBackcolor(Color.WHITE);
                    line.setForecolor(Color.WHITE);
                    line.setMode(ModeEnum.OPAQUE);
                    line.setHeight(1);
                    line.setWidth(1260);
                    line.setX(25);
                    band.addElement(line);
                    // Each value the subreports need is declared on the master design under a name
                    // suffixed with the release id, for example RELEASENAME_42 for release 42, so
                    // one design can carry separate values for every release; addParameter rejects
                    // a name declared twice, so a release id repeated in the list would end in the
                    // catch.
                    JRDesignParameter rl_collectionStatusParameter = new JRDesignParameter();
                    rl_collectionStatusParameter.setName("RELEASE_PLAN_SUMMARY_STATUS_" + release.getReleaseId());
                    // Typed as JRDataSource; the matching params entry added below is a
                    // JRMapCollectionDataSource built from the release's chart map.
                    rl_collectionStatusParameter.setValueClass(JRDataSource.class);
                    design.addParameter(rl_collectionStatusParameter);
                    JRDesignParameter rl_collectionOwnerParameter = new JRDesignParameter();
                    rl_collectionOwnerParameter.setName("RELEASE_PLAN_SUMMARY_OWNER_" + release.getReleaseId());
                    rl_collectionOwnerParameter.setValueClass(JRDataSource.class);
                    design.addParameter(rl_collectionOwnerParameter);
                    JRDesignParameter rl_collectionTypeParameter = new JRDesignParameter();
                    rl_collectionTypeParameter.setName("RELEASE_PLAN_SUMMARY_TYPE_" + release.getReleaseId());
                    rl_collectionTypeParameter.setValueClass(JRDataSource.class);
                    design.addParameter(rl_collectionTypeParameter);
                    // Carries this release's details rows, filled in below as a
                    // JRResultSetDataSource over rs2.
                    JRDesignParameter detailsRsParameter = new JRDesignParameter();
                    detailsRsParameter.setName("RELEASE_PLAN_DTLS_RS_" + release.getReleaseId());
                    detailsRsParameter.setValueClass(JRDataSource.class);
                    design.addParameter(detailsRsParameter);
                    JRDesignParameter releaseNameParameter = new JRDesignParameter();
                    releaseNameParameter.setName("RELEASENAME_" + release.getReleaseId());
                    releaseNameParameter.setValueClass(String.class);
                    design.addParameter(releaseNameParameter);
                    JRDesignParameter changeControlNoParameter = new JRDesignParameter();
                    changeControlNoParameter.setName("CHANGECONTROLNO_" + release.getReleaseId());
                    changeControlNoParameter.setValueClass(String.class);
                    design.addParameter(changeControlNoParameter);
                    JRDesignParameter releaseDescParameter = new JRDesignParameter();
                    releaseDescParameter.setName("RELEASEDESC_" + release.getReleaseId());
                    releaseDescParameter.setValueClass(String.class);
                    design.addParameter(releaseDescParameter);
                    JRDesignParameter monthAndYearParameter = new JRDesignParameter();
                    monthAndYearParameter.setName("MONTHANDYEAR_" + release.getReleaseId());
                    monthAndYearParameter.setValueClass(String.class);
                    design.addParameter(monthAndYearParameter);
                    JRDesignParameter releaseDateParameter = new JRDesignParameter();
                    releaseDateParameter.setName("RELEASEDATE_" + release.getReleaseId());
                    releaseDateParameter.setValueClass(String.class);
                    design.addParameter(releaseDateParameter);
                    JRDesignParameter releaseDateName = new JRDesignParameter();
                    releaseDateName.setName("RELEASEDAY_" + release.getReleaseId());
                    releaseDateName.setValueClass(String.class);
                    design.addParameter(releaseDateName);
                    JRDesignParameter releaseOwnerParameter = new JRDesignParameter();
                    releaseOwnerParameter.setName("RELEASEOWNER_" + release.getReleaseId());
                    releaseOwnerParameter.setValueClass(String.class);
                    design.addParameter(releaseOwnerParameter);
                    JRDesignParameter releaseStatusParameter = new JRDesignParameter();
                    releaseStatusParameter.setName("RELEASESTATUS_" + release.getReleaseId());
                    releaseStatusParameter.setValueClass(String.class);
                    design.addParameter(releaseStatusParameter);
                    //calendar subreport start
                    JRDesignSubreport calendarSubreport = new JRDesignSubreport(design);
                    // Calendar subreport sits at the left, x 0 to 350, and 30 below the band top
                    // so it clears the 25-high header; FLOAT lets it move down if elements above
                    // it grow.
                    calendarSubreport.setX(0);
                    calendarSubreport.setY(30);
                    calendarSubreport.setHeight(25);
                    calendarSubreport.setWidth(350);
                    calendarSubreport.setPositionType(PositionTypeEnum.FLOAT);
                    JRDesignExpression calendarJasperExpression = new JRDesignExpression();
                    // Evaluated at fill time: SUBREPORT_DIR, set near the end to the /reports
                    // folder with a trailing slash, plus a per-release name such as
                    // ReleasePlanSummaryReport_Calendar_42.jasper, which is the file compiled a
                    // few lines below.
                    calendarJasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Calendar_" + release.getReleaseId() + ".jasper\"");
                    calendarSubreport.setExpression(calendarJasperExpression);
                    // In this band the calendar is the one subreport given the report connection,
                    // so it runs against that connection; the chart and details subreports get
                    // data sources instead.
                    JRDesignExpression connection = new JRDesignExpression();
                    connection.setValueClass(Connection.class);
                    connection.setText("$P{REPORT_CONNECTION}");
                    calendarSubreport.setConnectionExpression(connection);
                    // Each of the following maps an unsuffixed name inside the subreport, such as
                    // RELEASENAME, to the master's suffixed parameter for this release, so a
                    // single calendar template serves every release.
                    JRDesignSubreportParameter releaseNameInnerParameter = new JRDesignSubreportParameter();
                    releaseNameInnerParameter.setName("RELEASENAME");
                    JRDesignExpression releaseNameExpression = new JRDesignExpression();
                    releaseNameExpression.setValueClass(String.class);
                    releaseNameExpression.setText("$P{RELEASENAME_" + release.getReleaseId() + "}");
                    releaseNameInnerParameter.setExpression(releaseNameExpression);
                    calendarSubreport.addParameter(releaseNameInnerParameter);
                    JRDesignSubreportParameter changeControlInnerParameter = new JRDesignSubreportParameter();
                    changeControlInnerParameter.setName("CHANGECONTROLNO");
                    JRDesignExpression changeControlExpression = new JRDesignExpression();
                    changeControlExpression.setValueClass(String.class);
                    changeControlExpression.setText("$P{CHANGECONTROLNO_" + release.getReleaseId() + "}");
                    changeControlInnerParameter.setExpression(changeControlExpression);
                    calendarSubreport.addParameter(changeControlInnerParameter);
                    JRDesignSubreportParameter releaseDescInnerParameter = new JRDesignSubreportParameter();
                    releaseDescInnerParameter.setName("RELEASEDESC");
                    JRDesignExpression releaseDescExpression = new JRDesignExpression();
                    releaseDescExpression.setValueClass(String.class);
                    releaseDescExpression.setText("$P{RELEASEDESC_" + release.getReleaseId() + "}");
                    releaseDescInnerParameter.setExpression(releaseDescExpression);
                    calendarSubreport.addParameter(releaseDescInnerParameter);
                    JRDesignSubreportParameter monthAndYearInnerParameter = new JRDesignSubreportParameter();
                    monthAndYearInnerParameter.setName("MONTHANDYEAR");
                    JRDesignExpression monthAndYearExpression = new JRDesignExpression();
                    monthAndYearExpression.setValueClass(String.class);
                    monthAndYearExpression.setText("$P{MONTHANDYEAR_" + release.getReleaseId() + "}");
                    monthAndYearInnerParameter.setExpression(monthAndYearExpression);
                    calendarSubreport.addParameter(monthAndYearInnerParameter);
                    JRDesignSubreportParameter releaseDateInnerParameter = new JRDesignSubreportParameter();
                    releaseDateInnerParameter.setName("RELEASEDATE");
                    JRDesignExpression releaseDateExpression = new JRDesignExpression();
                    releaseDateExpression.setValueClass(String.class);
                    releaseDateExpression.setText("$P{RELEASEDATE_" + release.getReleaseId() + "}");
                    releaseDateInnerParameter.setExpression(releaseDateExpression);
                    calendarSubreport.addParameter(releaseDateInnerParameter);
                    JRDesignSubreportParameter releaseDayInnerParameter = new JRDesignSubreportParameter();
                    releaseDayInnerParameter.setName("RELEASEDAY");
                    JRDesignExpression releaseDayExpression = new JRDesignExpression();
                    releaseDayExpression.setValueClass(String.class);
                    releaseDayExpression.setText("$P{RELEASEDAY_" + release.getReleaseId() + "}");
                    releaseDayInnerParameter.setExpression(releaseDayExpression);
                    calendarSubreport.addParameter(releaseDayInnerParameter);
                    JRDesignSubreportParameter releaseOwnerInnerParameter = new JRDesignSubreportParameter();
                    releaseOwnerInnerParameter.setName("RELEASEOWNER");
                    JRDesignExpression releaseOwnerExpression = new JRDesignExpression();
                    releaseOwnerExpression.setValueClass(String.class);
                    releaseOwnerExpression.setText("$P{RELEASEOWNER_" + release.getReleaseId() + "}");
                    releaseOwnerInnerParameter.setExpression(releaseOwnerExpression);
                    calendarSubreport.addParameter(releaseOwnerInnerParameter);
                    JRDesignSubreportParameter releaseStatusInnerParameter = new JRDesignSubreportParameter();
                    releaseStatusInnerParameter.setName("RELEASESTATUS");
                    JRDesignExpression releaseStatusExpression = new JRDesignExpression();
                    releaseStatusExpression.setValueClass(String.class);
                    releaseStatusExpression.setText("$P{RELEASESTATUS_" + release.getReleaseId() + "}");
                    releaseStatusInnerParameter.setExpression(releaseStatusExpression);
                    calendarSubreport.addParameter(releaseStatusInnerParameter);
                    // Compiled before the fill so the file named by the subreport expression
                    // exists; the calendar design itself is not edited, only the file name differs
                    // per release.
                    JasperCompileManager.compileReportToFile(calendarJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar_" + release.getReleaseId() + ".jasper"));
                    band.addElement(calendarSubreport);
                    //calendar subreport end
                    //status subreport start
                    JRDesignFont fontchart = new JRDesignFont(new JRBaseFont());
                    fontchart.setFontName("Century Gothic");
                    fontchart.setBold(Boolean.TRUE);
                    fontchart.setFontSize(12.0F);
                    // The status chart goes into the template's summary band, which prints once
                    // after the subreport's single data record.
                    JRDesignBand statusBand = (JRDesignBand) statusJasperDesign.getSummary();
                    // Scrollable, read-only result set so the code can jump to the last row to
                    // test for data and then rewind.
                    ps = SqlQueryLoader.prepareScrollableStatement(con, "com.brivonix.report.modules.releaseplan.releasestatuspiechartdata", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    ps.setString(1, release.getReleaseId() + "");
                    rs = ps.executeQuery();
                    // After last(), getRow() is 0 only when there are no rows; with no data the
                    // chart, its caption and its map are skipped and the status template is
                    // compiled unchanged.
                    rs.last();
                    if (rs.getRow() != 0) {
                        // Rewinds to before the first row so the while (rs.next()) loop below
                        // starts at row one.
                        rs.beforeFirst();
                        // Pie chart 200 high and 250 wide at x 5 inside the status subreport;
                        // labels are hidden and the legend sits at the bottom, so each slice is
                        // identified by its legend key.
                        JRDesignChart jrDesignChart = new JRDesignChart(statusJasperDesign, JRDesignChart.CHART_TYPE_PIE3D);
                        jrDesignChart.setHeight(200);
                        jrDesignChart.setWidth(250);
                        jrDesignChart.setX(5);
                        jrDesignChart.setTitleColor(Color.RED);
                        jrDesignChart.setTitleFont(fontchart);
                        jrDesignChart.setTitlePosition(EdgeEnum.TOP);
                        jrDesignChart.setTheme("aegean");
                        jrDesignChart.setLegendPosition(EdgeEnum.BOTTOM);
                        JRDesignPie3DPlot dpp = (JRDesignPie3DPlot) jrDesignChart.getPlot();
                        dpp.setShowLabels(Boolean.FALSE);
                        // The " By Status" caption goes on the master band at x 375, 25 to the
                        // right of the status subreport's x 350, and only when the release has
                        // status data.
                        JRDesignStaticText text = new JRDesignStaticText();
                        text.setText(" By Status");
                        text.setBackcolor(new Color(112, 168, 218));
                        text.setForecolor(Color.WHITE);
                        text.setMode(ModeEnum.OPAQUE);
                        text.setHeight(20);
                        text.setWidth(250);
                        text.setFontName("Century Gothic");
                        text.setFontSize(11.0F);
                        text.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                        text.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                        text.setX(375);
                        text.setY(35);
                        band.addElement(text);
                        // Fixed colours for series indexes 0 to 4, in query row order; a sixth or
                        // later slice has no entry in this list. clearSeriesColors first drops any
                        // colours the plot already holds.
                        List seriesColors = new ArrayList();
                        dpp.clearSeriesColors();
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54))); //red
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15))); //green
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13))); //yellow
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246))); //blue
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
                        dpp.setSeriesColors(seriesColors);
                        // The dataset comes from the chart itself; a pie series is added to it per
                        // row and it is set back on the chart after the loop.
                        JRDesignPieDataset jrDesignCategoryDataset = (JRDesignPieDataset) jrDesignChart.getDataset();
                        rl_collections = new ArrayList();
                        // This single map becomes the one record of the status subreport: its keys
                        // are field names and its values are counts, so every slice reads its
                        // value from that record.
                        Map<String, Object> tempMap = new HashMap<>();
                        // Each row adds one field, one slice and one map entry. For a row with
                        // MIGRATIONSTATUSNAME "In Progress" and RO_COUNT 7, the field is
                        // In_Progress_STATUS, the legend key reads In Progress - 7, and the map
                        // holds In_Progress_STATUS mapped to 7. Two names that produce the same
                        // field, such as "A B" and "A_B", would make addField fail.
                        while (rs.next()) {
                            JRDesignField field1 = new JRDesignField();
                            field1.setName(seriesFieldName(rs.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_"), "_STATUS"));
                            // Declared as Number so the value expression can feed the pie series;
                            // the map supplies the Integer from getInt.
                            field1.setValueClassName("java.lang.Number");
                            statusJasperDesign.addField(field1);
                            JRDesignPieSeries series = new JRDesignPieSeries();
                            // The name passes through escapeStringLiteral so quotes or backslashes
                            // in it still form a valid string literal in the generated key
                            // expression.
                            series.setKeyExpression(new JRDesignExpression("\"" + escapeStringLiteral(rs.getString("MIGRATIONSTATUSNAME")) + " - \"+$F{" + seriesFieldName(rs.getString("MIGRATIONSTATUSNAME"), "_STATUS") + "}"));
                            series.setValueExpression(new JRDesignExpression("$F{" + seriesFieldName(rs.getString("MIGRATIONSTATUSNAME"), "_STATUS") + "}"));
                            jrDesignCategoryDataset.addPieSeries(series);
                            tempMap.put(seriesFieldName(rs.getString("MIGRATIONSTATUSNAME"), "_STATUS"), rs.getInt("RO_COUNT"));
                        }
                        // The whole query is folded into one map, so the map data source yields
                        // exactly one record.
                        rl_collections.add(tempMap);
                        jrDesignChart.setDataset(jrDesignCategoryDataset);
                        statusBand.addElement(jrDesignChart);
                        // Height 240 leaves room below the 200-high chart; the band is then set
                        // back as the template's summary.
                        statusBand.setHeight(240);
                        statusJasperDesign.setSummary(statusBand);
                    }
                    // Released at once because ps and rs are reassigned by the owner query next;
                    // the finally block releases whatever they hold last.
                    ADSConnectionPool.release(rs, ps);
                    // Compiled whether or not data was found, so the subreport file always exists;
                    // with no rows it simply has no chart.
                    JasperCompileManager.compileReportToFile(statusJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Status_" + release.getReleaseId() + ".jasper"));
                    // Status subreport at x 350, directly right of the 350-wide calendar, reading
                    // its one record from the release's status data source parameter.
                    JRDesignSubreport statusSubReport = new JRDesignSubreport(design);
                    statusSubReport.setX(350);
                    statusSubReport.setY(30);
                    statusSubReport.setHeight(25);
                    statusSubReport.setWidth(250);
                    statusSubReport.setPositionType(PositionTypeEnum.FLOAT);
                    // Evaluated at fill time to the JRMapCollectionDataSource put in params under
                    // the suffixed name.
                    JRDesignExpression statusDataSource = new JRDesignExpression();
                    statusDataSource.setValueClass(JRMapCollectionDataSource.class);
                    statusDataSource.setText("$P{RELEASE_PLAN_SUMMARY_STATUS_" + release.getReleaseId() + "}");
                    statusSubReport.setDataSourceExpression(statusDataSource);
                    JRDesignExpression jasperExpression = new JRDesignExpression();
                    jasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Status_" + release.getReleaseId() + ".jasper\"");
                    statusSubReport.setExpression(jasperExpression);
                    JRDesignSubreportParameter statusInnerParameter = new JRDesignSubreportParameter();
                    statusInnerParameter.setName("RELEASE_PLAN_SUMMARY_STATUS_" + release.getReleaseId());
                    JRDesignExpression statusExpression = new JRDesignExpression();
                    statusExpression.setValueClass(JRDataSource.class);
                    statusExpression.setText("$P{RELEASE_PLAN_SUMMARY_STATUS_" + release.getReleaseId() + "}");
                    statusSubReport.addParameter(statusInnerParameter);
                    band.addElement(statusSubReport);
                    //status subreport end
                    //owner subreport start
                    JRDesignBand ownerBand = (JRDesignBand) ownerJasperDesign.getSummary();
                    ps = SqlQueryLoader.prepareScrollableStatement(con, "com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    ps.setString(1, release.getReleaseId() + "");
                    rs = ps.executeQuery();
                    rs.last();
                    if (rs.getRow() != 0) {
                        rs.beforeFirst();
                        // Same size and place as the status chart; no title colour or title
                        // position is set on this one.
                        JRDesignChart jrDesignChart = new JRDesignChart(ownerJasperDesign, JRDesignChart.CHART_TYPE_PIE3D);
                        jrDesignChart.setHeight(200);
                        jrDesignChart.setWidth(250);
                        jrDesignChart.setX(5);
                        jrDesignChart.setTitleFont(fontchart);
                        jrDesignChart.setTheme("aegean");
                        jrDesignChart.setLegendPosition(EdgeEnum.BOTTOM);
                        JRDesignPie3DPlot dpp = (JRDesignPie3DPlot) jrDesignChart.getPlot();
                        dpp.setShowLabels(Boolean.FALSE);
                        JRDesignStaticText text = new JRDesignStaticText();
                        text.setText(" By Owner");
                        text.setBackcolor(new Color(112, 168, 218));
                        text.setForecolor(Color.WHITE);
                        text.setMode(ModeEnum.OPAQUE);
                        text.setHeight(20);
                        text.setWidth(250);
                        text.setFontName("Century Gothic");
                        text.setFontSize(11.0F);
                        text.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                        text.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                        // Caption at x 625, 25 to the right of the owner subreport at x 600.
                        text.setX(625);
                        text.setY(35);
                        band.addElement(text);
                        List seriesColors = new ArrayList();
                        dpp.clearSeriesColors();
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54))); //red
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15))); //green
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13))); //yellow
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246))); //blue
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
                        dpp.setSeriesColors(seriesColors);
                        JRDesignPieDataset jrDesignCategoryDataset = (JRDesignPieDataset) jrDesignChart.getDataset();
                        rl_collectionOwner = new ArrayList();
                        Map<String, Object> tempMap = new HashMap<>();
                        while (rs.next()) {
                            JRDesignField field1 = new JRDesignField();
                            // Field, legend key and map key are all derived from the owner name;
                            // for example owner "Team A" with RO_COUNT 3 gives the field
                            // Team_A_OWNER, the key Team A - 3 and a map entry of 3.
                            field1.setName(seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_"), "_OWNER"));
                            field1.setValueClassName("java.lang.Number");
                            ownerJasperDesign.addField(field1);
                            JRDesignPieSeries series = new JRDesignPieSeries();
                            series.setKeyExpression(new JRDesignExpression("\"" + escapeStringLiteral(rs.getString("MIGRATION_OBJECT_OWNER")) + " - \"+$F{" + seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER"), "_OWNER") + "}"));
                            series.setValueExpression(new JRDesignExpression("$F{" + seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER"), "_OWNER") + "}"));
                            jrDesignCategoryDataset.addPieSeries(series);
                            tempMap.put(seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER"), "_OWNER"), rs.getInt("RO_COUNT"));
                        }
                        rl_collectionOwner.add(tempMap);
                        jrDesignChart.setDataset(jrDesignCategoryDataset);
                        ownerBand.addElement(jrDesignChart);
                        ownerBand.setHeight(240);
                        ownerJasperDesign.setSummary(ownerBand);
                    }
                    ADSConnectionPool.release(rs, ps);
                    // Owner template compiled to its per-release file even when the query returned
                    // nothing.
                    JasperCompileManager.compileReportToFile(ownerJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Owner_" + release.getReleaseId() + ".jasper"));
                    JRDesignSubreport ownerSubReport = new JRDesignSubreport(design);
                    // Third column at x 600, after the calendar (0 to 350) and the status chart
                    // (350 to 600).
                    ownerSubReport.setX(600);
                    ownerSubReport.setY(30);
                    ownerSubReport.setHeight(25);
                    ownerSubReport.setWidth(250);
                    ownerSubReport.setPositionType(PositionTypeEnum.FLOAT);
                    JRDesignExpression ownerDataSource = new JRDesignExpression();
                    ownerDataSource.setValueClass(JRMapCollectionDataSource.class);
                    ownerDataSource.setText("$P{RELEASE_PLAN_SUMMARY_OWNER_" + release.getReleaseId() + "}");
                    ownerSubReport.setDataSourceExpression(ownerDataSource);
                    JRDesignExpression ownerJasperExpression = new JRDesignExpression();
                    ownerJasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Owner_" + release.getReleaseId() + ".jasper\"");
                    ownerSubReport.setExpression(ownerJasperExpression);
                    JRDesignSubreportParameter ownerParameterInnerParameter = new JRDesignSubreportParameter();
                    ownerParameterInnerParameter.setName("RELEASE_PLAN_SUMMARY_OWNER_" + release.getReleaseId());
                    JRDesignExpression ownerExpression = new JRDesignExpression();
                    ownerExpression.setValueClass(JRDataSource.class);
                    ownerExpression.setText("$P{RELEASE_PLAN_SUMMARY_OWNER_" + release.getReleaseId() + "}");
                    ownerSubReport.addParameter(ownerParameterInnerParameter);
                    band.addElement(ownerSubReport);
                    //owner subreport end
                    //type subreport start
                    JRDesignBand typeBand = (JRDesignBand) typeJasperDesign.getSummary();
                    ps = SqlQueryLoader.prepareScrollableStatement(con, "com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    ps.setString(1, release.getReleaseId() + "");
                    rs = ps.executeQuery();
                    rs.last();
                    if (rs.getRow() != 0) {
                        rs.beforeFirst();
                        JRDesignChart jrDesignChart = new JRDesignChart(typeJasperDesign, JRDesignChart.CHART_TYPE_PIE3D);
                        jrDesignChart.setHeight(200);
                        jrDesignChart.setWidth(250);
                        jrDesignChart.setX(5);
                        jrDesignChart.setTitleFont(fontchart);
                        jrDesignChart.setTheme("aegean");
                        jrDesignChart.setLegendPosition(EdgeEnum.BOTTOM);
                        JRDesignPie3DPlot dpp = (JRDesignPie3DPlot) jrDesignChart.getPlot();
                        dpp.setShowLabels(Boolean.FALSE);
                        jrDesignChart.setTitlePosition(EdgeEnum.TOP);
                        JRDesignStaticText text = new JRDesignStaticText();
                        text.setText(" By Type");
                        text.setBackcolor(new Color(112, 168, 218));
                        text.setForecolor(Color.WHITE);
                        text.setMode(ModeEnum.OPAQUE);
                        text.setHeight(20);
                        text.setWidth(250);
                        text.setFontName("Century Gothic");
                        text.setFontSize(11.0F);
                        text.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                        text.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                        // Caption at x 875, over the type subreport that starts at x 850.
                        text.setX(875);
                        text.setY(35);
                        band.addElement(text);
                        List seriesColors = new ArrayList();
                        dpp.clearSeriesColors();
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54))); //red
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15))); //green
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13))); //yellow
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246))); //blue
                        seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
                        dpp.setSeriesColors(seriesColors);
                        JRDesignPieDataset jrDesignCategoryDataset = (JRDesignPieDataset) jrDesignChart.getDataset();
                        rl_collectionType = new ArrayList();
                        Map<String, Object> tempMap = new HashMap<>();
                        while (rs.next()) {
                            JRDesignField field1 = new JRDesignField();
                            field1.setName(seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_"), "_TYPE"));
                            field1.setValueClassName("java.lang.Number");
                            typeJasperDesign.addField(field1);
                            JRDesignPieSeries series = new JRDesignPieSeries();
                            series.setKeyExpression(new JRDesignExpression("\"" + escapeStringLiteral(rs.getString("MIGRATIONOBJECTTYPENAME")) + " - \"+$F{" + seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME"), "_TYPE") + "}"));
                            series.setValueExpression(new JRDesignExpression("$F{" + seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME"), "_TYPE") + "}"));
                            jrDesignCategoryDataset.addPieSeries(series);
                            tempMap.put(seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME"), "_TYPE"), rs.getInt("RO_COUNT"));
                        }
                        rl_collectionType.add(tempMap);
                        jrDesignChart.setDataset(jrDesignCategoryDataset);
                        typeBand.addElement(jrDesignChart);
                        typeBand.setHeight(240);
                        typeJasperDesign.setSummary(typeBand);
                    }
                    ADSConnectionPool.release(rs, ps);
                    // Type template compiled to its per-release file, with or without a chart.
                    JasperCompileManager.compileReportToFile(typeJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Type_" + release.getReleaseId() + ".jasper"));
                    JRDesignSubreport typeSubReport = new JRDesignSubreport(design);
                    // Fourth column, from x 850 to 1100.
                    typeSubReport.setX(850);
                    typeSubReport.setY(30);
                    typeSubReport.setHeight(25);
                    typeSubReport.setWidth(250);
                    typeSubReport.setPositionType(PositionTypeEnum.FLOAT);
                    JRDesignExpression typeSource = new JRDesignExpression();
                    typeSource.setValueClass(JRMapCollectionDataSource.class);
                    typeSource.setText("$P{RELEASE_PLAN_SUMMARY_TYPE_" + release.getReleaseId() + "}");
                    typeSubReport.setDataSourceExpression(typeSource);
                    JRDesignExpression jasperTypeExpression = new JRDesignExpression();
                    jasperTypeExpression.setValueClass(String.class);
                    jasperTypeExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Type_" + release.getReleaseId() + ".jasper\"");
                    typeSubReport.setExpression(jasperTypeExpression);
                    JRDesignSubreportParameter typeParameterInnerParameter = new JRDesignSubreportParameter();
                    typeParameterInnerParameter.setName("RELEASE_PLAN_SUMMARY_TYPE_" + release.getReleaseId());
                    JRDesignExpression typeExpression = new JRDesignExpression();
                    typeExpression.setValueClass(JRDataSource.class);
                    typeExpression.setText("$P{RELEASE_PLAN_SUMMARY_TYPE_" + release.getReleaseId() + "}");
                    // Passes the type data source into the subreport under the same suffixed
                    // parameter name.
                    typeParameterInnerParameter.setExpression(typeExpression);
                    typeSubReport.addParameter(typeParameterInnerParameter);
                    band.addElement(typeSubReport);
                    //type subreport end
                    //details subreport start
                    JasperCompileManager.compileReportToFile(detailsJasperDesign, context.getRealPath("/reports/ReleasePlanDetailsReport_" + release.getReleaseId() + ".jasper"));
                    JRDesignSubreport detailsSubreport = new JRDesignSubreport(design);
                    // Spans 1200 wide below the charts at y 70; x -18 shifts it slightly left of
                    // the band's origin.
                    detailsSubreport.setX(-18);
                    detailsSubreport.setY(70);
                    detailsSubreport.setHeight(25);
                    detailsSubreport.setWidth(1200);
                    detailsSubreport.setPositionType(PositionTypeEnum.FLOAT);
                    JRDesignExpression detailsInnerParameter = new JRDesignExpression();
                    // Filled from this release's JRResultSetDataSource, which wraps rs2 and reads
                    // it row by row during the fill.
                    detailsInnerParameter.setValueClass(JRResultSetDataSource.class);
                    detailsInnerParameter.setText("$P{RELEASE_PLAN_DTLS_RS_" + release.getReleaseId() + "}");
                    detailsSubreport.setDataSourceExpression(detailsInnerParameter);
                    JRDesignExpression detailsJasperExpression = new JRDesignExpression();
                    detailsJasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanDetailsReport_" + release.getReleaseId() + ".jasper\"");
                    detailsSubreport.setExpression(detailsJasperExpression);
                    JRDesignSubreportParameter detailsParameterInnerParameter = new JRDesignSubreportParameter();
                    detailsParameterInnerParameter.setName("RELEASE_PLAN_DTLS_RS_" + release.getReleaseId());
                    JRDesignExpression detailsExpression = new JRDesignExpression();
                    detailsExpression.setValueClass(JRResultSetDataSource.class);
                    detailsExpression.setText("$P{RELEASE_PLAN_DTLS_RS_" + release.getReleaseId() + "}");
                    detailsParameterInnerParameter.setExpression(detailsExpression);
                    detailsSubreport.addParameter(detailsParameterInnerParameter);
                    band.addElement(detailsSubreport);
                    //details subreport end
                    if (ps2 != null) {
                        earlierResults.add(rs2);
                        earlierStatements.add(ps2);
                    }
                    // The query text is loaded by key and passed through DateFormatUtil before
                    // preparing; the first and third placeholders both get RM_MIGRATION_OBJECT_ID
                    // and the second the release id.
                    ps2 = con.prepareStatement(DateFormatUtil.appendQueryWithSelectedDateFormat(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.getrelobjbyrelid")));
                    ps2.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                    ps2.setInt(2, release.getReleaseId());
                    ps2.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                    // Not closed here: the JRResultSetDataSource built from rs2 below reads it
                    // only when the report is filled.
                    rs2 = ps2.executeQuery();
                    // Inserted at index i so the bands appear in the same order as the release
                    // list.
                    detail.addBand(i, band);
                    // Parses the stored release date with the date-only pattern from
                    // DateFormatUtil; text that does not match throws ParseException, which is
                    // caught, logged and ends with null.
                    SimpleDateFormat formatter = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));
                    // Month and weekday names come from the default locale.
                    DateFormatSymbols symbols = new DateFormatSymbols();
                    Date date = formatter.parse(release.getReleaseDate());
                    params.put("RELEASENAME_" + release.getReleaseId(), release.getReleaseName());
                    params.put("CHANGECONTROLNO_" + release.getReleaseId(), release.getChangeControllNumber());
                    params.put("RELEASEDESC_" + release.getReleaseId(), release.getReleaseDescription());
                    // getMonth is zero-based and indexes getShortMonths directly, so index 0
                    // selects the first short month name; getYear counts years from 1900, so
                    // adding 1900 restores the full year.
                    params.put("MONTHANDYEAR_" + release.getReleaseId(), symbols.getShortMonths()[date.getMonth()] + " " + (date.getYear() + 1900));
                    // getDate is the day of the month, turned into text; day 5 becomes "5".
                    params.put("RELEASEDATE_" + release.getReleaseId(), date.getDate() + "");
                    // getDay returns 0 for Sunday, while getShortWeekdays is indexed by
                    // Calendar.SUNDAY, which is 1, with index 0 empty; the +1 aligns them, so
                    // Sunday's 0 reads index 1.
                    params.put("RELEASEDAY_" + release.getReleaseId(), symbols.getShortWeekdays()[date.getDay() + 1]);
                    params.put("RELEASEOWNER_" + release.getReleaseId(), release.getReleaseOwner());
                    params.put("RELEASESTATUS_" + release.getReleaseId(), release.getMigrationStatus().getMigrationStatusName());
                    // Data sources are built from whatever collection each chart variable holds
                    // when this release's values are stored.
                    params.put("RELEASE_PLAN_SUMMARY_STATUS_" + release.getReleaseId(), new JRMapCollectionDataSource(rl_collections));
                    params.put("RELEASE_PLAN_SUMMARY_OWNER_" + release.getReleaseId(), new JRMapCollectionDataSource(rl_collectionOwner));
                    params.put("RELEASE_PLAN_SUMMARY_TYPE_" + release.getReleaseId(), new JRMapCollectionDataSource(rl_collectionType));
                    params.put("RELEASE_PLAN_DTLS_RS_" + release.getReleaseId(), new JRResultSetDataSource(rs2));
                }
            } else {
                // Single-release path: one band of height 250, with every release detail taken as
                // text from request parameters and every parameter name left unsuffixed.
                JRDesignBand band = new JRDesignBand();
                band.setHeight(250);
                // getParameter returns null for a parameter that is absent; releaseId stays a
                // string and is bound with setString in each query below.
                String releaseId = request.getParameter("releaseId");
                String releaseName = request.getParameter("releaseName");
                String changeControlNo = request.getParameter("changeControlNo");
                String releaseDesc = request.getParameter("releaseDesc");
                String releaseDate = request.getParameter("releaseDate");
                String releaseMonthAndYear = request.getParameter("releaseMonthAndYear");
                String releaseDay = request.getParameter("releaseDay");
                String releaseOwner = request.getParameter("releaseOwner");
                String releaseStatus = request.getParameter("releaseStatus");
                // Loaded once, since this path builds only one band.
                JasperDesign calendarJasperDesign = JRXmlLoader.load(calendar);
                JasperDesign statusJasperDesign = JRXmlLoader.load(status);
                JasperDesign ownerJasperDesign = JRXmlLoader.load(owner);
                JasperDesign typeJasperDesign = JRXmlLoader.load(type);
                JasperDesign detailsJasperDesign = JRXmlLoader.load(details);
                JRDesignStaticText summary = new JRDesignStaticText();
                summary.setText("Summary ");
                summary.setBackcolor(new Color(112, 168, 218));
                summary.setForecolor(Color.WHITE);
                summary.setMode(ModeEnum.OPAQUE);
                summary.setHeight(25);
                summary.setWidth(1260);
                summary.setFontName("Century Gothic");
                summary.setFontSize(11.0F);
                summary.setBold(Boolean.TRUE);
                summary.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                summary.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                band.addElement(summary);
                JRDesignStaticText line = new JRDesignStaticText();
                line.setBackcolor(Color.WHITE);
                line.setForecolor(Color.WHITE);
                line.setMode(ModeEnum.OPAQUE);
                line.setHeight(1);
                line.setWidth(1260);
                line.setX(25);
                band.addElement(line);
                //calendar subreport start
                JRDesignSubreport calendarSubreport = new JRDesignSubreport(design);
                // Same column layout as the project path but 20 below the band top instead of 30.
                calendarSubreport.setX(0);
                calendarSubreport.setY(20);
                calendarSubreport.setHeight(25);
                calendarSubreport.setWidth(350);
                calendarSubreport.setPositionType(PositionTypeEnum.FLOAT);
                JRDesignExpression calendarJasperExpression = new JRDesignExpression();
                // Shared file names without a release id, so every single-release call compiles to
                // and reads from the same .jasper files.
                calendarJasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Calendar.jasper\"");
                calendarSubreport.setExpression(calendarJasperExpression);
                JRDesignExpression connection = new JRDesignExpression();
                connection.setValueClass(Connection.class);
                connection.setText("$P{REPORT_CONNECTION}");
                calendarSubreport.setConnectionExpression(connection);
                JRDesignSubreportParameter releaseNameInnerParameter = new JRDesignSubreportParameter();
                releaseNameInnerParameter.setName("RELEASENAME");
                JRDesignExpression releaseNameExpression = new JRDesignExpression();
                releaseNameExpression.setValueClass(String.class);
                // Unsuffixed here; this branch adds no parameter declarations to the master
                // design, so RELEASENAME and the other names referenced by these expressions must
                // already be declared in the master template for it to compile.
                releaseNameExpression.setText("$P{RELEASENAME}");
                releaseNameInnerParameter.setExpression(releaseNameExpression);
                calendarSubreport.addParameter(releaseNameInnerParameter);
                JRDesignSubreportParameter changeControlInnerParameter = new JRDesignSubreportParameter();
                changeControlInnerParameter.setName("CHANGECONTROLNO");
                JRDesignExpression changeControlExpression = new JRDesignExpression();
                changeControlExpression.setValueClass(String.class);
                changeControlExpression.setText("$P{CHANGECONTROLNO}");
                changeControlInnerParameter.setExpression(changeControlExpression);
                calendarSubreport.addParameter(changeControlInnerParameter);
                JRDesignSubreportParameter releaseDescInnerParameter = new JRDesignSubreportParameter();
                releaseDescInnerParameter.setName("RELEASEDESC");
                JRDesignExpression releaseDescExpression = new JRDesignExpression();
                releaseDescExpression.setValueClass(String.class);
                releaseDescExpression.setText("$P{RELEASEDESC}");
                releaseDescInnerParameter.setExpression(releaseDescExpression);
                calendarSubreport.addParameter(releaseDescInnerParameter);
                JRDesignSubreportParameter monthAndYearInnerParameter = new JRDesignSubreportParameter();
                monthAndYearInnerParameter.setName("MONTHANDYEAR");
                JRDesignExpression monthAndYearExpression = new JRDesignExpression();
                monthAndYearExpression.setValueClass(String.class);
                monthAndYearExpression.setText("$P{MONTHANDYEAR}");
                monthAndYearInnerParameter.setExpression(monthAndYearExpression);
                calendarSubreport.addParameter(monthAndYearInnerParameter);
                JRDesignSubreportParameter releaseDateInnerParameter = new JRDesignSubreportParameter();
                releaseDateInnerParameter.setName("RELEASEDATE");
                JRDesignExpression releaseDateExpression = new JRDesignExpression();
                releaseDateExpression.setValueClass(String.class);
                releaseDateExpression.setText("$P{RELEASEDATE}");
                releaseDateInnerParameter.setExpression(releaseDateExpression);
                calendarSubreport.addParameter(releaseDateInnerParameter);
                JRDesignSubreportParameter releaseDayInnerParameter = new JRDesignSubreportParameter();
                releaseDayInnerParameter.setName("RELEASEDAY");
                JRDesignExpression releaseDayExpression = new JRDesignExpression();
                releaseDayExpression.setValueClass(String.class);
                releaseDayExpression.setText("$P{RELEASEDAY}");
                releaseDayInnerParameter.setExpression(releaseDayExpression);
                calendarSubreport.addParameter(releaseDayInnerParameter);
                JRDesignSubreportParameter releaseOwnerInnerParameter = new JRDesignSubreportParameter();
                releaseOwnerInnerParameter.setName("RELEASEOWNER");
                JRDesignExpression releaseOwnerExpression = new JRDesignExpression();
                releaseOwnerExpression.setValueClass(String.class);
                releaseOwnerExpression.setText("$P{RELEASEOWNER}");
                releaseOwnerInnerParameter.setExpression(releaseOwnerExpression);
                calendarSubreport.addParameter(releaseOwnerInnerParameter);
                JRDesignSubreportParameter releaseStatusInnerParameter = new JRDesignSubreportParameter();
                releaseStatusInnerParameter.setName("RELEASESTATUS");
                JRDesignExpression releaseStatusExpression = new JRDesignExpression();
                releaseStatusExpression.setValueClass(String.class);
                releaseStatusExpression.setText("$P{RELEASESTATUS}");
                releaseStatusInnerParameter.setExpression(releaseStatusExpression);
                calendarSubreport.addParameter(releaseStatusInnerParameter);
                // Calendar template compiled to the shared file named by the expression above.
                JasperCompileManager.compileReportToFile(calendarJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Calendar.jasper"));
                band.addElement(calendarSubreport);
                //calendar subreport end
                //status subreport start
                JRDesignFont fontchart = new JRDesignFont(new JRBaseFont());
                fontchart.setFontName("Century Gothic");
                fontchart.setBold(Boolean.TRUE);
                fontchart.setFontSize(12.0F);
                JRDesignBand statusBand = (JRDesignBand) statusJasperDesign.getSummary();
                ps = SqlQueryLoader.prepareScrollableStatement(con, "com.brivonix.report.modules.releaseplan.releasestatuspiechartdata", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                ps.setString(1, releaseId + "");
                rs = ps.executeQuery();
                rs.last();
                // Same empty-result test as the project path: getRow() after last() is 0 only when
                // there are no rows.
                if (rs.getRow() != 0) {
                    // Here the chart is wrapped in a 200 by 250 frame at x 5, with the chart at x
                    // 0 inside it, placing it where the project path puts the bare chart.
                    JRDesignFrame frame = new JRDesignFrame();
                    frame.setX(5);
                    frame.setHeight(200);
                    frame.setWidth(250);
                    rs.beforeFirst();
                    JRDesignChart jrDesignChart = new JRDesignChart(statusJasperDesign, JRDesignChart.CHART_TYPE_PIE3D);
                    jrDesignChart.setHeight(200);
                    jrDesignChart.setWidth(250);
                    jrDesignChart.setX(0);
                    jrDesignChart.setTitleColor(Color.RED);
                    jrDesignChart.setTitleFont(fontchart);
                    jrDesignChart.setTitlePosition(EdgeEnum.TOP);
                    jrDesignChart.setTheme("aegean");
                    jrDesignChart.setLegendPosition(EdgeEnum.BOTTOM);
                    JRDesignPie3DPlot dpp = (JRDesignPie3DPlot) jrDesignChart.getPlot();
                    dpp.setShowLabels(Boolean.FALSE);
                    JRDesignStaticText text = new JRDesignStaticText();
                    text.setText(" By Status");
                    text.setBackcolor(new Color(112, 168, 218));
                    text.setForecolor(Color.WHITE);
                    text.setMode(ModeEnum.OPAQUE);
                    text.setHeight(20);
                    text.setWidth(250);
                    text.setFontName("Century Gothic");
                    text.setFontSize(11.0F);
                    text.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                    text.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                    text.setX(375);
                    text.setY(35);
                    band.addElement(text);
                    List seriesColors = new ArrayList();
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54))); //red
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15))); //green
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13))); //yellow
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246))); //blue
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
                    dpp.setSeriesColors(seriesColors);
                    JRDesignPieDataset jrDesignCategoryDataset = (JRDesignPieDataset) jrDesignChart.getDataset();
                    rl_collections = new ArrayList();
                    Map<String, Object> tempMap = new HashMap<>();
                    // Same mapping as the project path: one Number field, one legend key of the
                    // form "Name - count" and one map entry per row, keyed by seriesFieldName with
                    // _STATUS.
                    while (rs.next()) {
                        JRDesignField field1 = new JRDesignField();
                        field1.setName(seriesFieldName(rs.getString("MIGRATIONSTATUSNAME").replaceAll("\n", "_"), "_STATUS"));
                        field1.setValueClassName("java.lang.Number");
                        statusJasperDesign.addField(field1);
                        JRDesignPieSeries series = new JRDesignPieSeries();
                        series.setKeyExpression(new JRDesignExpression("\"" + escapeStringLiteral(rs.getString("MIGRATIONSTATUSNAME")) + " - \"+$F{" + seriesFieldName(rs.getString("MIGRATIONSTATUSNAME"), "_STATUS") + "}"));
                        series.setValueExpression(new JRDesignExpression("$F{" + seriesFieldName(rs.getString("MIGRATIONSTATUSNAME"), "_STATUS") + "}"));
                        jrDesignCategoryDataset.addPieSeries(series);
                        tempMap.put(seriesFieldName(rs.getString("MIGRATIONSTATUSNAME"), "_STATUS"), rs.getInt("RO_COUNT"));
                    }
                    rl_collections.add(tempMap);
                    jrDesignChart.setDataset(jrDesignCategoryDataset);
                    // The chart goes into the frame and the frame into the summary band, raised to
                    // 240 for the 200-high chart.
                    frame.addElement(jrDesignChart);
                    statusBand.addElement(frame);
                    statusBand.setHeight(240);
                    statusJasperDesign.setSummary(statusBand);
                }
                ADSConnectionPool.release(rs, ps);
                // Compiled to the shared status file even when no rows were found.
                JasperCompileManager.compileReportToFile(statusJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Status.jasper"));
                JRDesignSubreport statusSubReport = new JRDesignSubreport(design);
                statusSubReport.setX(350);
                statusSubReport.setY(20);
                statusSubReport.setHeight(25);
                statusSubReport.setWidth(250);
                statusSubReport.setPositionType(PositionTypeEnum.FLOAT);
                JRDesignExpression statusDataSource = new JRDesignExpression();
                statusDataSource.setValueClass(JRMapCollectionDataSource.class);
                statusDataSource.setText("$P{RELEASE_PLAN_SUMMARY_STATUS}");
                statusSubReport.setDataSourceExpression(statusDataSource);
                JRDesignExpression jasperExpression = new JRDesignExpression();
                jasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Status.jasper\"");
                statusSubReport.setExpression(jasperExpression);
                JRDesignSubreportParameter statusInnerParameter = new JRDesignSubreportParameter();
                statusInnerParameter.setName("RELEASE_PLAN_SUMMARY_STATUS");
                JRDesignExpression statusExpression = new JRDesignExpression();
                statusExpression.setValueClass(JRDataSource.class);
                statusExpression.setText("$P{RELEASE_PLAN_SUMMARY_STATUS}");
                statusSubReport.addParameter(statusInnerParameter);
                band.addElement(statusSubReport);
                //status subreport end
                //owner subreport start
                JRDesignBand ownerBand = (JRDesignBand) ownerJasperDesign.getSummary();
                ps = SqlQueryLoader.prepareScrollableStatement(con, "com.brivonix.report.modules.releaseplan.releaseobjectsbasedonusers", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                ps.setString(1, releaseId + "");
                rs = ps.executeQuery();
                rs.last();
                if (rs.getRow() != 0) {
                    JRDesignFrame frame = new JRDesignFrame();
                    frame.setHeight(200);
                    frame.setX(5);
                    frame.setWidth(250);
                    rs.beforeFirst();
                    JRDesignChart jrDesignChart = new JRDesignChart(ownerJasperDesign, JRDesignChart.CHART_TYPE_PIE3D);
                    jrDesignChart.setHeight(200);
                    jrDesignChart.setWidth(250);
                    jrDesignChart.setX(0);
                    jrDesignChart.setTitleFont(fontchart);
                    jrDesignChart.setTheme("aegean");
                    jrDesignChart.setLegendPosition(EdgeEnum.BOTTOM);
                    JRDesignPie3DPlot dpp = (JRDesignPie3DPlot) jrDesignChart.getPlot();
                    dpp.setShowLabels(Boolean.FALSE);
                    JRDesignStaticText text = new JRDesignStaticText();
                    text.setText(" By Owner");
                    text.setBackcolor(new Color(112, 168, 218));
                    text.setForecolor(Color.WHITE);
                    text.setMode(ModeEnum.OPAQUE);
                    text.setHeight(20);
                    text.setWidth(250);
                    text.setFontName("Century Gothic");
                    text.setFontSize(11.0F);
                    text.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                    text.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                    text.setX(625);
                    text.setY(35);
                    band.addElement(text);
                    List seriesColors = new ArrayList();
                    dpp.clearSeriesColors();
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54))); //red
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15))); //green
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13))); //yellow
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246))); //blue
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
                    dpp.setSeriesColors(seriesColors);
                    JRDesignPieDataset jrDesignCategoryDataset = (JRDesignPieDataset) jrDesignChart.getDataset();
                    rl_collectionOwner = new ArrayList();
                    Map<String, Object> tempMap = new HashMap<>();
                    while (rs.next()) {
                        JRDesignField field1 = new JRDesignField();
                        field1.setName(seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER").replaceAll("\n", "_"), "_OWNER"));
                        field1.setValueClassName("java.lang.Number");
                        ownerJasperDesign.addField(field1);
                        JRDesignPieSeries series = new JRDesignPieSeries();
                        series.setKeyExpression(new JRDesignExpression("\"" + escapeStringLiteral(rs.getString("MIGRATION_OBJECT_OWNER")) + " - \"+$F{" + seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER"), "_OWNER") + "}"));
                        series.setValueExpression(new JRDesignExpression("$F{" + seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER"), "_OWNER") + "}"));
                        jrDesignCategoryDataset.addPieSeries(series);
                        tempMap.put(seriesFieldName(rs.getString("MIGRATION_OBJECT_OWNER"), "_OWNER"), rs.getInt("RO_COUNT"));
                    }
                    rl_collectionOwner.add(tempMap);
                    jrDesignChart.setDataset(jrDesignCategoryDataset);
                    frame.addElement(jrDesignChart);
                    ownerBand.addElement(frame);
                    ownerBand.setHeight(240);
                    ownerJasperDesign.setSummary(ownerBand);
                }
                ADSConnectionPool.release(rs, ps);
                JasperCompileManager.compileReportToFile(ownerJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Owner.jasper"));
                JRDesignSubreport ownerSubReport = new JRDesignSubreport(design);
                ownerSubReport.setX(600);
                ownerSubReport.setY(20);
                ownerSubReport.setHeight(25);
                ownerSubReport.setWidth(250);
                ownerSubReport.setPositionType(PositionTypeEnum.FLOAT);
                JRDesignExpression ownerDataSource = new JRDesignExpression();
                ownerDataSource.setValueClass(JRMapCollectionDataSource.class);
                ownerDataSource.setText("$P{RELEASE_PLAN_SUMMARY_OWNER}");
                ownerSubReport.setDataSourceExpression(ownerDataSource);
                JRDesignExpression ownerJasperExpression = new JRDesignExpression();
                ownerJasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Owner.jasper\"");
                ownerSubReport.setExpression(ownerJasperExpression);
                JRDesignSubreportParameter ownerParameterInnerParameter = new JRDesignSubreportParameter();
                ownerParameterInnerParameter.setName("RELEASE_PLAN_SUMMARY_OWNER");
                JRDesignExpression ownerExpression = new JRDesignExpression();
                ownerExpression.setValueClass(JRDataSource.class);
                ownerExpression.setText("$P{RELEASE_PLAN_SUMMARY_OWNER}");
                ownerSubReport.addParameter(ownerParameterInnerParameter);
                band.addElement(ownerSubReport);
                //owner subreport end
                //type subreport start
                JRDesignBand typeBand = (JRDesignBand) typeJasperDesign.getSummary();
                ps = SqlQueryLoader.prepareScrollableStatement(con, "com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                ps.setString(1, releaseId + "");
                rs = ps.executeQuery();
                rs.last();
                if (rs.getRow() != 0) {
                    JRDesignFrame frame = new JRDesignFrame();
                    frame.setX(5);
                    frame.setHeight(200);
                    frame.setWidth(250);
                    rs.beforeFirst();
                    JRDesignChart jrDesignChart = new JRDesignChart(typeJasperDesign, JRDesignChart.CHART_TYPE_PIE3D);
                    jrDesignChart.setHeight(200);
                    jrDesignChart.setWidth(250);
                    jrDesignChart.setX(0);
                    jrDesignChart.setTitleFont(fontchart);
                    jrDesignChart.setTheme("aegean");
                    jrDesignChart.setLegendPosition(EdgeEnum.BOTTOM);
                    JRDesignPie3DPlot dpp = (JRDesignPie3DPlot) jrDesignChart.getPlot();
                    dpp.setShowLabels(Boolean.FALSE);
                    jrDesignChart.setTitlePosition(EdgeEnum.TOP);
                    JRDesignStaticText text = new JRDesignStaticText();
                    text.setText(" By Type");
                    text.setBackcolor(new Color(112, 168, 218));
                    text.setForecolor(Color.WHITE);
                    text.setMode(ModeEnum.OPAQUE);
                    text.setHeight(20);
                    text.setWidth(250);
                    text.setFontName("Century Gothic");
                    text.setFontSize(11.0F);
                    text.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
                    text.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                    text.setX(875);
                    text.setY(35);
                    band.addElement(text);
                    List seriesColors = new ArrayList();
                    dpp.clearSeriesColors();
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(0, new Color(246, 15, 54))); //red
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(1, new Color(15, 246, 15))); //green
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(2, new Color(226, 212, 13))); //yellow
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(3, new Color(15, 38, 246))); //blue
                    seriesColors.add(new JRBaseChartPlot.JRBaseSeriesColor(4, new Color(58, 230, 242)));
                    dpp.setSeriesColors(seriesColors);
                    JRDesignPieDataset jrDesignCategoryDataset = (JRDesignPieDataset) jrDesignChart.getDataset();
                    rl_collectionType = new ArrayList();
                    Map<String, Object> tempMap = new HashMap<>();
                    while (rs.next()) {
                        JRDesignField field1 = new JRDesignField();
                        field1.setName(seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME").replaceAll("\n", "_"), "_TYPE"));
                        field1.setValueClassName("java.lang.Number");
                        typeJasperDesign.addField(field1);
                        JRDesignPieSeries series = new JRDesignPieSeries();
                        series.setKeyExpression(new JRDesignExpression("\"" + escapeStringLiteral(rs.getString("MIGRATIONOBJECTTYPENAME")) + " - \"+$F{" + seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME"), "_TYPE") + "}"));
                        series.setValueExpression(new JRDesignExpression("$F{" + seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME"), "_TYPE") + "}"));
                        jrDesignCategoryDataset.addPieSeries(series);
                        tempMap.put(seriesFieldName(rs.getString("MIGRATIONOBJECTTYPENAME"), "_TYPE"), rs.getInt("RO_COUNT"));
                    }
                    rl_collectionType.add(tempMap);
                    jrDesignChart.setDataset(jrDesignCategoryDataset);
                    frame.addElement(jrDesignChart);
                    typeBand.addElement(frame);
                    typeBand.setHeight(240);
                    typeJasperDesign.setSummary(typeBand);
                }
                ADSConnectionPool.release(rs, ps);
                JasperCompileManager.compileReportToFile(typeJasperDesign, context.getRealPath("/reports/ReleasePlanSummaryReport_Type.jasper"));
                JRDesignSubreport typeSubReport = new JRDesignSubreport(design);
                typeSubReport.setX(850);
                typeSubReport.setY(20);
                typeSubReport.setHeight(25);
                typeSubReport.setWidth(250);
                typeSubReport.setPositionType(PositionTypeEnum.FLOAT);
                JRDesignExpression typeSource = new JRDesignExpression();
                typeSource.setValueClass(JRMapCollectionDataSource.class);
                typeSource.setText("$P{RELEASE_PLAN_SUMMARY_TYPE}");
                typeSubReport.setDataSourceExpression(typeSource);
                JRDesignExpression jasperTypeExpression = new JRDesignExpression();
                jasperTypeExpression.setValueClass(String.class);
                jasperTypeExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanSummaryReport_Type.jasper\"");
                typeSubReport.setExpression(jasperTypeExpression);
                JRDesignSubreportParameter typeParameterInnerParameter = new JRDesignSubreportParameter();
                typeParameterInnerParameter.setName("RELEASE_PLAN_SUMMARY_TYPE");
                JRDesignExpression typeExpression = new JRDesignExpression();
                typeExpression.setValueClass(JRDataSource.class);
                typeExpression.setText("$P{RELEASE_PLAN_SUMMARY_TYPE}");
                typeParameterInnerParameter.setExpression(typeExpression);
                typeSubReport.addParameter(typeParameterInnerParameter);
                band.addElement(typeSubReport);
                //type subreport end
                //details subreport start
                JasperCompileManager.compileReportToFile(detailsJasperDesign, context.getRealPath("/reports/ReleasePlanDetailsReport.jasper"));
                JRDesignSubreport detailsSubreport = new JRDesignSubreport(design);
                detailsSubreport.setX(-18);
                detailsSubreport.setY(70);
                detailsSubreport.setHeight(25);
                detailsSubreport.setWidth(1200);
                detailsSubreport.setPositionType(PositionTypeEnum.FLOAT);
                JRDesignExpression detailsInnerParameter = new JRDesignExpression();
                detailsInnerParameter.setValueClass(JRResultSetDataSource.class);
                detailsInnerParameter.setText("$P{RELEASE_PLAN_DTLS_RS}");
                detailsSubreport.setDataSourceExpression(detailsInnerParameter);
                JRDesignExpression detailsJasperExpression = new JRDesignExpression();
                detailsJasperExpression.setText("$P{SUBREPORT_DIR} + \"ReleasePlanDetailsReport.jasper\"");
                detailsSubreport.setExpression(detailsJasperExpression);
                JRDesignSubreportParameter detailsParameterInnerParameter = new JRDesignSubreportParameter();
                detailsParameterInnerParameter.setName("RELEASE_PLAN_DTLS_RS");
                JRDesignExpression detailsExpression = new JRDesignExpression();
                detailsExpression.setValueClass(JRResultSetDataSource.class);
                detailsExpression.setText("$P{RELEASE_PLAN_DTLS_RS}");
                detailsParameterInnerParameter.setExpression(detailsExpression);
                detailsSubreport.addParameter(detailsParameterInnerParameter);
                band.addElement(detailsSubreport);
                //details subreport end
                ps2 = con.prepareStatement(DateFormatUtil.appendQueryWithSelectedDateFormat(SqlQueryLoader.getQuery("com.brivonix.report.modules.releaseplan.getrelobjbyrelid")));
                ps2.setString(1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                ps2.setString(2, releaseId);
                ps2.setString(3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                rs2 = ps2.executeQuery();
                // The one band this path inserts, at index 0.
                detail.addBand(0, band);
                params.put("RELEASENAME", releaseName);
                params.put("CHANGECONTROLNO", changeControlNo);
                params.put("RELEASEDESC", releaseDesc);
                params.put("MONTHANDYEAR", releaseMonthAndYear);
                params.put("RELEASEDATE", releaseDate);
                params.put("RELEASEDAY", releaseDay);
                params.put("RELEASESTATUS", releaseStatus);
                params.put("RELEASEOWNER", releaseOwner);
                // Entries use the unsuffixed names the subreport expressions above refer to.
                params.put("RELEASE_PLAN_DTLS_RS", new JRResultSetDataSource(rs2));
                params.put("RELEASE_PLAN_SUMMARY_STATUS", new JRMapCollectionDataSource(rl_collections));
                params.put("RELEASE_PLAN_SUMMARY_OWNER", new JRMapCollectionDataSource(rl_collectionOwner));
                params.put("RELEASE_PLAN_SUMMARY_TYPE", new JRMapCollectionDataSource(rl_collectionType));
            }
            // Compiled after all bands and parameters are in place; the subreport files were
            // already written in each branch, so they exist when the fill looks them up.
            JasperReport jreport = JasperCompileManager.compileReport(design);
            // reportDescription is ReleasePlanReport.jasper, so the parent is the /reports folder;
            // with the appended slash, SUBREPORT_DIR plus a name such as
            // ReleasePlanSummaryReport_Status.jasper gives the path each compile step wrote to.
            File f = new File(context.getRealPath("/reports/" + reportDescription));
            params.put("SUBREPORT_DIR", f.getParentFile() + "/");
            // Values the master template reads by these names for its header and footer.
            params.put("LICENSEDTO", Authorizer.getCompanyName());
            params.put("ANALYTIXFOOTER", "\u00c2\u00a9 2018 Example Software, Inc. All rights reserved");
            // IS_IGNORE_PAGINATION is a JasperReports built-in parameter; when true the report is
            // filled as one long page.
            params.put("IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination(request));
            // Filling with con also sets REPORT_CONNECTION, which the calendar subreports use; the
            // open details result sets are read during this call, so they are released only in the
            // finally block afterwards.
            return JasperFillManager.fillReport(jreport, params, con);
        } catch (NumberFormatException nfe) {
            logger.error("Exception Occured ", nfe);
        } catch (SQLException se) {
            logger.error("Exception Occured ", se);
        } catch (ParseException ex) {
            logger.error("Exception Occured ", ex);
        } catch (JRException jre) {
            logger.error("Exception Occured ", jre);
        } catch (JRRuntimeException jrr) {
            logger.error("Exception Occured ", jrr);
        } catch (Exception ex) {
            logger.error("Exception Occured ", ex);
        } finally {
            // Releases the last chart statement, the last details statement and then every details
            // statement parked by the project loop, pairing the two lists by index; this runs
            // after fillReport has read them.
            ADSConnectionPool.release(rs, ps);
            ADSConnectionPool.release(rs2, ps2);
            for (int k = 0; k < earlierStatements.size(); k++) {
                ADSConnectionPool.release(earlierResults.get(k), earlierStatements.get(k));
            }
        }
        // Reached only after an exception was caught and logged.
        return null;
    }

    /**
     * Turns a display name into a report field name by replacing spaces and closing braces with
     * underscores and appending the suffix: ("In Progress", "_STATUS") gives In_Progress_STATUS
     * and ("a}b", "_TYPE") gives a_b_TYPE. A closing brace would end the $F{...} reference early.
     * Other characters pass through unchanged, and a null name throws NullPointerException.
     */
    private static String seriesFieldName(String name, String suffix) {
        return name.replaceAll(" ", "_").replace("}", "_").concat(suffix);
    }

    /**
     * Escapes text for use inside a double-quoted string in a generated report expression; the
     * caller adds the surrounding quotes. A null name returns the bare word null, which the caller
     * wraps in quotes, so the legend then shows null - count.
     */
    private static String escapeStringLiteral(String text) {
        if (text == null) {
            return "null";
        }
        // Initial capacity leaves room for a few escapes; the builder grows if more are needed.
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // Each character is handled exactly once, so the backslashes added for quotes and
                // control characters are never doubled again; the text say "hi" comes out as say
                // \"hi\".
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                // Newline, carriage return and tab become two-character escapes so the literal
                // stays on one line.
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '$':
                    sb.append("\\$");
                    break;
                // Every other character, including non-ASCII ones, is copied as it is.
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
